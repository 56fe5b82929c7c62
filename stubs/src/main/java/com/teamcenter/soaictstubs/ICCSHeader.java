package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSHeader of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCSHeader extends ICCSAdmin
{
    public ICCSHeader(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void connectExistingIcosToPFT(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("connectExistingIcosToPFT", new Object[] { string, stringHolder });
    }

    public void createIcosForAllPFTMembers(String string, boolean boolean1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("createIcosForAllPFTMembers", new Object[] { string, boolean1, stringHolder, stringHolder3 });
    }

    public void createPFTMapping(String string, pftMappingN_tHolder pftMappingNHolder) throws ICCTException
    {
        invoke("createPFTMapping", new Object[] { string, pftMappingNHolder });
    }

    public void importPFTAndCreateMapping(String string, String string1, boolean boolean2, pftMappingN_tHolder pftMappingNHolder) throws ICCTException
    {
        invoke("importPFTAndCreateMapping", new Object[] { string, string1, boolean2, pftMappingNHolder });
    }

    public void listGraphicsInformation(iccsGraphicsInformationNodeSeq_tHolder iccsGraphicsInformationNodeSeqHolder) throws ICCTException
    {
        invoke("listGraphicsInformation", new Object[] { iccsGraphicsInformationNodeSeqHolder });
    }

    public void refreshPFTColumns(String string, pftColumnDescriptorSeq_tHolder pftColumnDescriptorSeqHolder) throws ICCTException
    {
        invoke("refreshPFTColumns", new Object[] { string, pftColumnDescriptorSeqHolder });
    }

    public void validatePFTMapping(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("validatePFTMapping", new Object[] { string, stringHolder });
    }
}

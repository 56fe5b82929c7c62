package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSHeader of the server's client library, outside code.
 */
public class ICCSHeader
{
    public void connectExistingIcosToPFT(String string, StringHolder stringHolder)
    {
    }

    public void createIcosForAllPFTMembers(String string, boolean boolean1, StringHolder stringHolder, StringHolder stringHolder3)
    {
    }

    public void createPFTMapping(String string, pftMappingN_tHolder pftMappingNHolder)
    {
    }

    public void importPFTAndCreateMapping(String string, String string1, boolean boolean2, pftMappingN_tHolder pftMappingNHolder)
    {
    }

    public void listGraphicsInformation(iccsGraphicsInformationNodeSeq_tHolder iccsGraphicsInformationNodeSeqHolder)
    {
    }

    public void refreshPFTColumns(String string, pftColumnDescriptorSeq_tHolder pftColumnDescriptorSeqHolder)
    {
    }

    public void validatePFTMapping(String string, StringHolder stringHolder)
    {
    }
}

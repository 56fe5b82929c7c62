package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTMEAppearancePathNode of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTMEAppearancePathNode extends ICCT
{
    public ICCTMEAppearancePathNode(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void acctabilityCheck(String[] strings, String[] strings1, short short2, String string, String string4, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder6, uidSeq_tHolder uidSeqHolder7, uidSeq_tHolder uidSeqHolder8) throws ICCTException
    {
        invoke("acctabilityCheck", new Object[] { strings, strings1, short2, string, string4, uidSeqHolder, uidSeqHolder6, uidSeqHolder7, uidSeqHolder8 });
    }

    public void clearAcctabilityCheck(String[] strings) throws ICCTException
    {
        invoke("clearAcctabilityCheck", new Object[] { strings });
    }

    public void findOrCreatePathNodeFromAppearance(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findOrCreatePathNodeFromAppearance", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findOrCreatePathNodeFromBOMLine(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findOrCreatePathNodeFromBOMLine", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getConfiguredAppearance(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getConfiguredAppearance", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getLineFromSourceOrTarget(String string, String string1, BooleanHolder booleanHolder, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getLineFromSourceOrTarget", new Object[] { string, string1, booleanHolder, stringHolder, stringHolder4 });
    }

    public void getMEAppearancePathNodeFromAppearance(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getMEAppearancePathNodeFromAppearance", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getMEAppearancePathNodeFromBOMLine(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getMEAppearancePathNodeFromBOMLine", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getPathNodeItem(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getPathNodeItem", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getPathNodeParentHierarchy(String string, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder2, uidValueSeq_tHolder uidValueSeqHolder) throws ICCTException
    {
        invoke("getPathNodeParentHierarchy", new Object[] { string, uidSeqHolder, uidSeqHolder2, uidValueSeqHolder });
    }

    public void processBalancing(String string, String[] strings, String string2, String[] strings3, String string4, String string5, short short6, String string7, String string8, StringHolder stringHolder, StringHolder stringHolder10) throws ICCTException
    {
        invoke("processBalancing", new Object[] { string, strings, string2, strings3, string4, string5, short6, string7, string8, stringHolder, stringHolder10 });
    }

    public void updatePathNodeFromBOMLine(String string, short short1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("updatePathNodeFromBOMLine", new Object[] { string, short1, stringHolder, stringHolder3 });
    }
}

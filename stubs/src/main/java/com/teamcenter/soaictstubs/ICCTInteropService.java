package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTInteropService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTInteropService extends ICCT
{
    public ICCTInteropService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTInteropService(Connection connection)
    {
        super(connection, "InteropService", null);
    }

    public void generateBookmarkFromBom(String string, int int1, String[] strings, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateBookmarkFromBom", new Object[] { string, int1, strings, stringHolder });
    }

    public void generateBookmarkFromDataset(String string, int int1, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateBookmarkFromDataset", new Object[] { string, int1, stringHolder });
    }

    public void generateNXPlmxmlFromNav(uidSeqValue_u uidSeqValue, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("generateNXPlmxmlFromNav", new Object[] { uidSeqValue, stringHolder, stringHolder2 });
    }

    public void generatePlmxmlFromBom(String string, uidSeqValue_u uidSeqValue, int int2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("generatePlmxmlFromBom", new Object[] { string, uidSeqValue, int2, string3, stringHolder, stringHolder5 });
    }

    public void getInfoForVvi(uidSeqValue_u uidSeqValue, Object object, String string, String string3, stringSeqValue_uHolder stringSeqValueHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("getInfoForVvi", new Object[] { uidSeqValue, object, string, string3, stringSeqValueHolder, stringHolder });
    }

    public void getToolMimeType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getToolMimeType", new Object[] { string, stringHolder });
    }

    public void whereUsedInfo(String string, short short1, String string2, IntHolder intHolder, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder5) throws ICCTException
    {
        invoke("whereUsedInfo", new Object[] { string, short1, string2, intHolder, uidSeqHolder, uidSeqHolder5 });
    }
}

package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSession of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTSession extends ICCT
{
    public ICCTSession(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTSession(Connection connection)
    {
        super(connection, "Session", null);
    }

    public void clearDeadUsers(ListUsersSeq_tHolder listUsersSeqHolder) throws ICCTException
    {
        invoke("clearDeadUsers", new Object[] { listUsersSeqHolder });
    }

    public void convertTagsToUids(int[] ints, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("convertTagsToUids", new Object[] { ints, uidSeqValueHolder });
    }

    /**
     * The tags of the objects named by UIDs, row by row: each row of UIDs (as bytes) gives one row
     * of tags in the holder.
     */
    public void convertUidsArrayToTagsArray(byte[][][] uids, com.teamcenter.tc.kernel.icctstubs.tagSeqSeq_tHolder tagsHolder) throws ICCTException
    {
        invoke("convertUidsArrayToTagsArray", new Object[] { uids, tagsHolder });
    }

    public void enableAdministrationJournaling(boolean boolean0) throws ICCTException
    {
        invoke("enableAdministrationJournaling", new Object[] { boolean0 });
    }

    public void enableApplicationJournaling(boolean boolean0) throws ICCTException
    {
        invoke("enableApplicationJournaling", new Object[] { boolean0 });
    }

    public void enableJournaling(boolean boolean0) throws ICCTException
    {
        invoke("enableJournaling", new Object[] { boolean0 });
    }

    public void enableSecurityJournaling(boolean boolean0) throws ICCTException
    {
        invoke("enableSecurityJournaling", new Object[] { boolean0 });
    }

    public void forgetMarkpoint(int int0) throws ICCTException
    {
        invoke("forgetMarkpoint", new Object[] { int0 });
    }

    public void getUpdatedComponents(int flags, uidSeqValue_uHolder updateUid, stringSeqValue_uHolder updateEvent, uidSeqValue_uHolder deleteUid, uidSeqValue_uHolder notifyUid, uidSeqValue_uHolder notifyType, stringSeqValue_uHolder notifyEvent, booleanSeqValue_uHolder refreshFlag) throws ICCTException
    {
        invoke("getUpdatedComponents", new Object[] { flags, updateUid, updateEvent, deleteUid, notifyUid, notifyType, notifyEvent, refreshFlag });
    }

    public void getObjFromString(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getObjFromString", new Object[] { string, stringHolder });
    }

    public void getObjsFromStrings(String[] strings, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("getObjsFromStrings", new Object[] { strings, uidSeqValueHolder });
    }

    public void getServerConfigInfo(StringHolder stringHolder, StringHolder stringHolder1, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getServerConfigInfo", new Object[] { stringHolder, stringHolder1, stringHolder2, stringHolder3, stringHolder4 });
    }

    public void getSessionCookie(StringHolder stringHolder) throws ICCTException
    {
        invoke("getSessionCookie", new Object[] { stringHolder });
    }

    public void getStringFromObj(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getStringFromObj", new Object[] { string, stringHolder });
    }

    public void getStringsFromObjs(String[] strings, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getStringsFromObjs", new Object[] { strings, stringValueSeqHolder });
    }

    public void heartbeat() throws ICCTException
    {
        invoke("heartbeat", new Object[] {});
    }

    public Boolean isInV7Mode() throws ICCTException
    {
        return (Boolean) invoke("isInV7Mode", new Object[] {});
    }

    public void isNXManagerRunning(BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isNXManagerRunning", new Object[] { booleanHolder });
    }

    public void isUserSystemMember(BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isUserSystemMember", new Object[] { booleanHolder });
    }

    public void listLoginUsers(ListUsersSeq_tHolder listUsersSeqHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("listLoginUsers", new Object[] { listUsersSeqHolder, booleanHolder });
    }

    public int placeMarkpoint(String[] strings) throws ICCTException
    {
        Object result = invoke("placeMarkpoint", new Object[] { strings });
        return result == null ? 0 : (Integer) result;
    }

    public boolean rollToMarkpoint(int int0) throws ICCTException
    {
        Object result = invoke("rollToMarkpoint", new Object[] { int0 });
        return result == null ? false : (Boolean) result;
    }
}

package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTACL of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTACL extends ICCT
{
    public ICCTACL(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void clear(String string) throws ICCTException
    {
        invoke("clear", new Object[] { string });
    }

    public void create(String string, boolean boolean1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, boolean1, stringHolder, stringHolder3 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getACLsByType(int int0, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getACLsByType", new Object[] { int0, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getAccessorPrivileges(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder6, stringSeqValue_uHolder stringSeqValueHolder7) throws ICCTException
    {
        invoke("getAccessorPrivileges", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3, stringSeqValueHolder, uidSeqValueHolder5, uidSeqValueHolder6, stringSeqValueHolder7 });
    }

    public void getAccessors(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getAccessors", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getName", new Object[] { string, stringHolder });
    }

    public void grantPrivileges(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("grantPrivileges", new Object[] { string, string1, strings });
    }

    public void removeAccessors(String string, String[] strings) throws ICCTException
    {
        invoke("removeAccessors", new Object[] { string, strings });
    }

    public void revokePrivileges(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("revokePrivileges", new Object[] { string, string1, strings });
    }

    public void setName(String string, String string1) throws ICCTException
    {
        invoke("setName", new Object[] { string, string1 });
    }

    public void unload(String string) throws ICCTException
    {
        invoke("unload", new Object[] { string });
    }

    public void unsetPrivileges(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("unsetPrivileges", new Object[] { string, string1, strings });
    }
}

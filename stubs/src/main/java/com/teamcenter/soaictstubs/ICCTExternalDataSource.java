package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTExternalDataSource of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTExternalDataSource extends ICCT
{
    public ICCTExternalDataSource(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addProxyAccount(String string, String string1, String string2, int int3) throws ICCTException
    {
        invoke("addProxyAccount", new Object[] { string, string1, string2, int3 });
    }

    public void addProxyAccountAccessors(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("addProxyAccountAccessors", new Object[] { string, string1, strings });
    }

    public void clearProxyAccountAccessors(String string, String string1) throws ICCTException
    {
        invoke("clearProxyAccountAccessors", new Object[] { string, string1 });
    }

    public void create(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void find(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void findProxyAccount(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("findProxyAccount", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getGroupMemberProxyAccount(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3, IntHolder intHolder) throws ICCTException
    {
        invoke("getGroupMemberProxyAccount", new Object[] { string, string1, stringHolder, stringHolder3, intHolder });
    }

    public void getProxyAccount(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3, IntHolder intHolder) throws ICCTException
    {
        invoke("getProxyAccount", new Object[] { string, string1, stringHolder, stringHolder3, intHolder });
    }

    public void listProxyAccountAccessors(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("listProxyAccountAccessors", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void removeProxyAccount(String string, String string1) throws ICCTException
    {
        invoke("removeProxyAccount", new Object[] { string, string1 });
    }

    public void removeProxyAccountAccessors(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("removeProxyAccountAccessors", new Object[] { string, string1, strings });
    }

    public void setProxyAccount(String string, String string1, String string2, String string3, int int4) throws ICCTException
    {
        invoke("setProxyAccount", new Object[] { string, string1, string2, string3, int4 });
    }
}

package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTRole of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTRole extends ICCT
{
    public ICCTRole(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getMappedRoleAttrList(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getMappedRoleAttrList", new Object[] { stringSeqValueHolder });
    }

    public void getRoleAndIconIdList(stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder1, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getRoleAndIconIdList", new Object[] { stringSeqValueHolder, stringSeqValueHolder1, longSeqValueHolder });
    }

    public void getRoleNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getRoleNames", new Object[] { stringSeqValueHolder });
    }

    public void getUsers(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getUsers", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void setRoleDesc(String string, String string1) throws ICCTException
    {
        invoke("setRoleDesc", new Object[] { string, string1 });
    }

    public void setRoleName(String string, String string1) throws ICCTException
    {
        invoke("setRoleName", new Object[] { string, string1 });
    }
}

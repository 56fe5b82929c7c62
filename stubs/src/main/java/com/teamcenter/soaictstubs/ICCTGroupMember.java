package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTGroupMember of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTGroupMember extends ICCT
{
    public ICCTGroupMember(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askDefaultRole(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askDefaultRole", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void askMemberStatus(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askMemberStatus", new Object[] { string, booleanHolder });
    }

    public void create(String string, String string1, String string2, boolean boolean3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, boolean3, stringHolder, stringHolder5 });
    }

    public void getGroupMemberAndIconIdList(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder4, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getGroupMemberAndIconIdList", new Object[] { string, string1, stringSeqValueHolder, stringSeqValueHolder3, stringSeqValueHolder4, longSeqValueHolder });
    }

    public void getGroupMemberNames(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("getGroupMemberNames", new Object[] { string, string1, stringSeqValueHolder, stringSeqValueHolder3 });
    }

    public void getGroupMembers(String string, String string1, String string2, uidSeqValue_uHolder uidSeqValue_uHolder, uidSeqValue_uHolder uidSeqValue_uHolder4) throws ICCTException
    {
        invoke("getGroupMembers", new Object[] { string, string1, string2, uidSeqValue_uHolder, uidSeqValue_uHolder4 });
    }

    public void hasReleaseObject(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("hasReleaseObject", new Object[] { string, booleanHolder });
    }

    public void isDefaultRole(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isDefaultRole", new Object[] { string, booleanHolder });
    }

    public void setDefaultRole(String string, String string1, String string2) throws ICCTException
    {
        invoke("setDefaultRole", new Object[] { string, string1, string2 });
    }

    public void setGroup(String string, String string1) throws ICCTException
    {
        invoke("setGroup", new Object[] { string, string1 });
    }

    public void setMemberStatus(String string, boolean boolean1) throws ICCTException
    {
        invoke("setMemberStatus", new Object[] { string, boolean1 });
    }

    public void setPrivilege(String string, boolean boolean1) throws ICCTException
    {
        invoke("setPrivilege", new Object[] { string, boolean1 });
    }

    public void setRole(String string, String string1) throws ICCTException
    {
        invoke("setRole", new Object[] { string, string1 });
    }

    public void setUser(String string, String string1) throws ICCTException
    {
        invoke("setUser", new Object[] { string, string1 });
    }
}

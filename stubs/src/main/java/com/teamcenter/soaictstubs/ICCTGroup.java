package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTGroup of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTGroup extends ICCT
{
    public ICCTGroup(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addChildGroups(String[] strings, String string) throws ICCTException
    {
        invoke("addChildGroups", new Object[] { strings, string });
    }

    public void addRole(String string, String string1) throws ICCTException
    {
        invoke("addRole", new Object[] { string, string1 });
    }

    public void addRoles(String[] strings, String string) throws ICCTException
    {
        invoke("addRoles", new Object[] { strings, string });
    }

    public void create(String string, String string1, boolean boolean2, String string3, String string4, String string5, String string6, StringHolder stringHolder, StringHolder stringHolder8) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, boolean2, string3, string4, string5, string6, stringHolder, stringHolder8 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getChildGroupAndIconIdList(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getChildGroupAndIconIdList", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2, longSeqValueHolder });
    }

    public void getChildGroupNames(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getChildGroupNames", new Object[] { string, stringSeqValueHolder });
    }

    public void getChildGroups(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getChildGroups", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getDefaultRole(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getDefaultRole", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getFullName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getFullName", new Object[] { string, stringHolder });
    }

    public void getGroupAndIconIdList(stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder1, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getGroupAndIconIdList", new Object[] { stringSeqValueHolder, stringSeqValueHolder1, longSeqValueHolder });
    }

    public void getGroupInfo(String string, StringHolder stringHolder, StringHolder stringHolder2, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("getGroupInfo", new Object[] { string, stringHolder, stringHolder2, booleanHolder });
    }

    public void getGroupNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getGroupNames", new Object[] { stringSeqValueHolder });
    }

    public void getMappedGroupAttrList(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getMappedGroupAttrList", new Object[] { stringSeqValueHolder });
    }

    public void getRoleAndIconIdListForGroup(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getRoleAndIconIdListForGroup", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2, longSeqValueHolder });
    }

    public void getRoleNames(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getRoleNames", new Object[] { string, stringSeqValueHolder });
    }

    public void getRoleNamesAndChildGroupNames(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getRoleNamesAndChildGroupNames", new Object[] { string, stringSeqValueHolder });
    }

    public void getRoles(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getRoles", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getRolesAndChildGroups(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getRolesAndChildGroups", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getRootGroupAndIconIdList(stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder1, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getRootGroupAndIconIdList", new Object[] { stringSeqValueHolder, stringSeqValueHolder1, longSeqValueHolder });
    }

    public void getRootGroupNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getRootGroupNames", new Object[] { stringSeqValueHolder });
    }

    public void getRootGroups(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("getRootGroups", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }

    public void removeParent(String[] strings) throws ICCTException
    {
        invoke("removeParent", new Object[] { strings });
    }

    public void removeRole(String string, String string1) throws ICCTException
    {
        invoke("removeRole", new Object[] { string, string1 });
    }

    public void removeRoles(String[] strings, String string) throws ICCTException
    {
        invoke("removeRoles", new Object[] { strings, string });
    }

    public void setGroupDefaultLocalVolume(String string, String string1) throws ICCTException
    {
        invoke("setGroupDefaultLocalVolume", new Object[] { string, string1 });
    }

    public void setGroupDefaultVolume(String string, String string1) throws ICCTException
    {
        invoke("setGroupDefaultVolume", new Object[] { string, string1 });
    }

    public void setGroupDesc(String string, String string1) throws ICCTException
    {
        invoke("setGroupDesc", new Object[] { string, string1 });
    }

    public void setGroupInfo(String string, String string1, String string2, boolean boolean3) throws ICCTException
    {
        invoke("setGroupInfo", new Object[] { string, string1, string2, boolean3 });
    }

    public void setGroupName(String string, String string1) throws ICCTException
    {
        invoke("setGroupName", new Object[] { string, string1 });
    }

    public void setGroupPrivilege(String string, boolean boolean1) throws ICCTException
    {
        invoke("setGroupPrivilege", new Object[] { string, boolean1 });
    }
}

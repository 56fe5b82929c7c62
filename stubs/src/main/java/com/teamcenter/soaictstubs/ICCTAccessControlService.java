package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAccessControlService of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAccessControlService extends ICCT
{
    public ICCTAccessControlService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTAccessControlService(Connection connection)
    {
        super(connection, "AccessControlService", null);
    }

    public void checkAccessorsPrivilege(String[] strings, String string, String string2, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("checkAccessorsPrivilege", new Object[] { strings, string, string2, booleanHolder });
    }

    public void checkAccessorsPrivileges(String[] strings, String string, String[] strings2, booleanSeq_tHolder booleanSeqHolder) throws ICCTException
    {
        invoke("checkAccessorsPrivileges", new Object[] { strings, string, strings2, booleanSeqHolder });
    }

    public void checkPrivilege(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("checkPrivilege", new Object[] { string, string1, booleanHolder });
    }

    public void checkPrivileges(String string, String[] strings, booleanSeq_tHolder booleanSeqHolder) throws ICCTException
    {
        invoke("checkPrivileges", new Object[] { string, strings, booleanSeqHolder });
    }

    public void checkSitesPrivilege(String string, String string1, String string2, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("checkSitesPrivilege", new Object[] { string, string1, string2, booleanHolder });
    }

    public void checkUsersPrivilege(String string, String string1, String string2, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("checkUsersPrivilege", new Object[] { string, string1, string2, booleanHolder });
    }

    public void findAccessor(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("findAccessor", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void findNamedUid(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findNamedUid", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getAMTree(StringHolder stringHolder, StringHolder stringHolder1) throws ICCTException
    {
        invoke("getAMTree", new Object[] { stringHolder, stringHolder1 });
    }

    public void getAccessorInfo(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getAccessorInfo", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getAccessorTypes(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAccessorTypes", new Object[] { stringSeqValueHolder });
    }

    public void getAccessorsByType(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getAccessorsByType", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getEffectiveACLInfo(String string, aclInfoSeq_tHolder aclInfoSeqHolder) throws ICCTException
    {
        invoke("getEffectiveACLInfo", new Object[] { string, aclInfoSeqHolder });
    }

    public void getNamedUidName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNamedUidName", new Object[] { string, stringHolder });
    }

    public void getNamedUidTypes(uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder1) throws ICCTException
    {
        invoke("getNamedUidTypes", new Object[] { uidSeqHolder, uidSeqHolder1 });
    }

    public void getNewFile(StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewFile", new Object[] { stringHolder });
    }

    public void getRuleArguments(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getRuleArguments", new Object[] { string, stringSeqValueHolder });
    }

    public void getRuleNames(stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getRuleNames", new Object[] { stringSeqHolder });
    }

    public void getSecuredFile(StringHolder stringHolder, StringHolder stringHolder1) throws ICCTException
    {
        invoke("getSecuredFile", new Object[] { stringHolder, stringHolder1 });
    }

    public void getSessionAccessors(uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder1) throws ICCTException
    {
        invoke("getSessionAccessors", new Object[] { uidSeqHolder, uidSeqHolder1 });
    }

    public void grantPrivilege(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("grantPrivilege", new Object[] { string, string1, strings });
    }

    public void importAMTree(String string, boolean boolean1) throws ICCTException
    {
        invoke("importAMTree", new Object[] { string, boolean1 });
    }

    public void removeAccessor(String string, String string1) throws ICCTException
    {
        invoke("removeAccessor", new Object[] { string, string1 });
    }

    public void revokePrivilege(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("revokePrivilege", new Object[] { string, string1, strings });
    }

    public void saveAMTree() throws ICCTException
    {
        invoke("saveAMTree", new Object[] {});
    }

    public void unloadAMTree() throws ICCTException
    {
        invoke("unloadAMTree", new Object[] {});
    }

    public void unsetPrivileges(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("unsetPrivileges", new Object[] { string, string1, strings });
    }

    public void validateRuleArgument(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("validateRuleArgument", new Object[] { string, string1, booleanHolder });
    }
}

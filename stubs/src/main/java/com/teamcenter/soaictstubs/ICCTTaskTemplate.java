package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTaskTemplate of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTTaskTemplate extends ICCT
{
    public ICCTTaskTemplate(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addActionHandler(String string, int int1, String string2) throws ICCTException
    {
        invoke("addActionHandler", new Object[] { string, int1, string2 });
    }

    public void addRule(String string, int int1, String string2) throws ICCTException
    {
        invoke("addRule", new Object[] { string, int1, string2 });
    }

    public void copyTaskTemplate(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("copyTaskTemplate", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void create(Object object, String string, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { object, string, string2, string3, stringHolder, stringHolder5 });
    }

    public void createFromTemplate(Object object, String string, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("createFromTemplate", new Object[] { object, string, string2, string3, stringHolder, stringHolder5 });
    }

    public void extentModifiableTemplates(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("extentModifiableTemplates", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }

    public void extentTaskTemplates(int int0, int int1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("extentTaskTemplates", new Object[] { int0, int1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void extentTemplates(int int0, longValueSeq_tHolder longValueSeqHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("extentTemplates", new Object[] { int0, longValueSeqHolder, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void find(String string, int int1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("find", new Object[] { string, int1, stringHolder, stringHolder3 });
    }

    public void getActionHandlers(String string, int int1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("getActionHandlers", new Object[] { string, int1, uidSeqHolder, uidSeqHolder3 });
    }

    public void getAssignedProcesses(String string, String string1, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getAssignedProcesses", new Object[] { string, string1, stringValueSeqHolder });
    }

    public void getHandler(String string, int int1, int int2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("getHandler", new Object[] { string, int1, int2, string3, stringHolder, stringHolder5 });
    }

    public void getRegisteredHandlerNames(int int0, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getRegisteredHandlerNames", new Object[] { int0, stringValueSeqHolder });
    }

    public void getRules(String string, int int1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("getRules", new Object[] { string, int1, uidSeqHolder, uidSeqHolder3 });
    }

    public void modifyTemplate(String string, boolean[] booleans, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("modifyTemplate", new Object[] { string, booleans, stringHolder, stringHolder3 });
    }

    public void purgeObsoleteTemplates() throws ICCTException
    {
        invoke("purgeObsoleteTemplates", new Object[] {});
    }

    public void removeActionHandler(String string, int int1, String string2, boolean boolean3) throws ICCTException
    {
        invoke("removeActionHandler", new Object[] { string, int1, string2, boolean3 });
    }

    public void removeRule(String string, String string1) throws ICCTException
    {
        invoke("removeRule", new Object[] { string, string1 });
    }

    public void removeRuleHandler(String string, String string1, String string2, boolean boolean3) throws ICCTException
    {
        invoke("removeRuleHandler", new Object[] { string, string1, string2, boolean3 });
    }

    public void removeTaskTemplate(String string) throws ICCTException
    {
        invoke("removeTaskTemplate", new Object[] { string });
    }

    public void saveAssignedProcesses(String string, String string1, int int2, stringSeqValue_u stringSeqValue) throws ICCTException
    {
        invoke("saveAssignedProcesses", new Object[] { string, string1, int2, stringSeqValue });
    }

    public void unlockTemplates(uidSeqValue_u uidSeqValue) throws ICCTException
    {
        invoke("unlockTemplates", new Object[] { uidSeqValue });
    }
}

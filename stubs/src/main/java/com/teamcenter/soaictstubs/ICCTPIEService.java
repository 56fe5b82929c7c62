package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPIEService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTPIEService extends ICCT
{
    public ICCTPIEService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTPIEService(Connection connection)
    {
        super(connection, "PIEService", null);
    }

    public void addPIESessionInfo(String string, stringSeqValue_u stringSeqValue, String[] strings) throws ICCTException
    {
        invoke("addPIESessionInfo", new Object[] { string, stringSeqValue, strings });
    }

    public void askPIESessionInfo(String string, stringSeqValue_uHolder stringSeqValueHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("askPIESessionInfo", new Object[] { string, stringSeqValueHolder, stringValueSeqHolder });
    }

    public void createPIESession(String string, String string1, String string2, StringHolder stringHolder) throws ICCTException
    {
        invoke("createPIESession", new Object[] { string, string1, string2, stringHolder });
    }

    public void deletePIESession(String string) throws ICCTException
    {
        invoke("deletePIESession", new Object[] { string });
    }

    public void exportObjects(String string, String string1, String string2, String[] strings, StringHolder stringHolder) throws ICCTException
    {
        invoke("exportObjects", new Object[] { string, string1, string2, strings, stringHolder });
    }

    public void exportObjectsInSession(String string, String[] strings) throws ICCTException
    {
        invoke("exportObjectsInSession", new Object[] { string, strings });
    }

    public void exportObjectsInSessionToPLMXML(String string, String[] strings, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5, StringHolder stringHolder6) throws ICCTException
    {
        invoke("exportObjectsInSessionToPLMXML", new Object[] { string, strings, string2, string3, stringHolder, stringHolder5, stringHolder6 });
    }

    public void exportObjectsToJT(String string, String[] strings, String[] strings2, String string3, String string4, String string5, String string6, StringHolder stringHolder, StringHolder stringHolder8, StringHolder stringHolder9, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("exportObjectsToJT", new Object[] { string, strings, strings2, string3, string4, string5, string6, stringHolder, stringHolder8, stringHolder9, booleanHolder });
    }

    public void exportObjectsToPLMXML(String string, String[] strings, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7, StringHolder stringHolder8, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("exportObjectsToPLMXML", new Object[] { string, strings, string2, string3, string4, string5, stringHolder, stringHolder7, stringHolder8, booleanHolder });
    }

    public void exportProductViewStructure(String string, String string1, String string2, String string3, String string4, String string5, int int6, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("exportProductViewStructure", new Object[] { string, string1, string2, string3, string4, string5, int6, booleanHolder });
    }

    public void extentTransferModes(pieTransferModeInfoSeq_tHolder pieTransferModeInfoSeqHolder) throws ICCTException
    {
        invoke("extentTransferModes", new Object[] { pieTransferModeInfoSeqHolder });
    }

    public void getActionHandleNames(stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getActionHandleNames", new Object[] { stringValueSeqHolder });
    }

    public void getActionHandleNamesBySchema(int int0, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getActionHandleNamesBySchema", new Object[] { int0, stringValueSeqHolder });
    }

    public void getAttributesValues(String string, IntHolder intHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getAttributesValues", new Object[] { string, intHolder, stringValueSeqHolder });
    }

    public void getClosureRuleByScope(int int0, pieRulesInfoSeq_tHolder pieRulesInfoSeqHolder) throws ICCTException
    {
        invoke("getClosureRuleByScope", new Object[] { int0, pieRulesInfoSeqHolder });
    }

    public void getFilterHandlerNames(stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getFilterHandlerNames", new Object[] { stringValueSeqHolder });
    }

    public void getFilterHandlerNamesBySchema(int int0, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getFilterHandlerNamesBySchema", new Object[] { int0, stringValueSeqHolder });
    }

    public void getObjectDetailsForImport(String string, String string1, String string2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getObjectDetailsForImport", new Object[] { string, string1, string2, stringSeqValueHolder });
    }

    public void getPIESessionErrors(String string, uidSeqValue_uHolder uidSeqValueHolder, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getPIESessionErrors", new Object[] { string, uidSeqValueHolder, longSeqValueHolder });
    }

    public void getPIESessionICContext(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getPIESessionICContext", new Object[] { string, stringHolder });
    }

    public void getPIESessionLogLines(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPIESessionLogLines", new Object[] { string, stringSeqValueHolder });
    }

    public void getPersistentObjects(String[] strings, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("getPersistentObjects", new Object[] { strings, uidSeqValueHolder });
    }

    public void importObjects(String string, String string1, String string2, StringHolder stringHolder, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("importObjects", new Object[] { string, string1, string2, stringHolder, uidSeqValueHolder });
    }

    public void importObjectsFromPLMXML(String string, String string1, String string2, String string3, String string4, BooleanHolder booleanHolder, StringHolder stringHolder) throws ICCTException
    {
        invoke("importObjectsFromPLMXML", new Object[] { string, string1, string2, string3, string4, booleanHolder, stringHolder });
    }

    public void importObjectsInSession(String string, boolean boolean1, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("importObjectsInSession", new Object[] { string, boolean1, uidSeqValueHolder });
    }

    public void importObjectsInSessionFromPLMXML(String string, String string1, String string2, String string3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("importObjectsInSessionFromPLMXML", new Object[] { string, string1, string2, string3, stringHolder, stringHolder5 });
    }

    public void importObjectsWithSpecifiedValues(String string, String string1, String string2, String[] strings, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("importObjectsWithSpecifiedValues", new Object[] { string, string1, string2, strings, uidSeqValueHolder });
    }

    public void isDone(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isDone", new Object[] { string, booleanHolder });
    }

    public void setPIESessionICContext(String string, String string1) throws ICCTException
    {
        invoke("setPIESessionICContext", new Object[] { string, string1 });
    }
}

/*
 * The one-argument constructor fixes the type name to "DebugService" and passes a null uid. Each
 * method hands its name and its arguments, in order, to invoke, and the no-argument methods pass
 * an empty array.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTDebugService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTDebugService extends ICCT
{
    public ICCTDebugService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTDebugService(Connection connection)
    {
        super(connection, "DebugService", null);
    }

    public void SMTracking(int int0, int int1) throws ICCTException
    {
        invoke("SMTracking", new Object[] { int0, int1 });
    }

    public void askCatchingIfail(IntHolder intHolder) throws ICCTException
    {
        invoke("askCatchingIfail", new Object[] { intHolder });
    }

    public void askMemoryStatistics(stringSeqValue_uHolder stringSeqValueHolder, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("askMemoryStatistics", new Object[] { stringSeqValueHolder, longSeqValueHolder });
    }

    public void catchThisIfail(int int0) throws ICCTException
    {
        invoke("catchThisIfail", new Object[] { int0 });
    }

    public void corbaProfileControl(int int0) throws ICCTException
    {
        invoke("corbaProfileControl", new Object[] { int0 });
    }

    public void dumpByClass() throws ICCTException
    {
        invoke("dumpByClass", new Object[] {});
    }

    public void dumpCollections() throws ICCTException
    {
        invoke("dumpCollections", new Object[] {});
    }

    public void dumpFile(int int0, int int1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("dumpFile", new Object[] { int0, int1, stringSeqValueHolder });
    }

    public void dumpPreferences() throws ICCTException
    {
        invoke("dumpPreferences", new Object[] {});
    }

    public void getServerLogFilenames(StringHolder stringHolder, StringHolder stringHolder1) throws ICCTException
    {
        invoke("getServerLogFilenames", new Object[] { stringHolder, stringHolder1 });
    }

    public void getSqlSwitches(BooleanHolder booleanHolder, BooleanHolder booleanHolder1, BooleanHolder booleanHolder2, BooleanHolder booleanHolder3, BooleanHolder booleanHolder4) throws ICCTException
    {
        invoke("getSqlSwitches", new Object[] { booleanHolder, booleanHolder1, booleanHolder2, booleanHolder3, booleanHolder4 });
    }

    public void ipa(boolean boolean0) throws ICCTException
    {
        invoke("ipa", new Object[] { boolean0 });
    }

    public void isEnabled(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isEnabled", new Object[] { string, booleanHolder });
    }

    public void journalComment(String string) throws ICCTException
    {
        invoke("journalComment", new Object[] { string });
    }

    public void omPrintObject(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("omPrintObject", new Object[] { string, stringSeqValueHolder });
    }

    public void reportSMLogging() throws ICCTException
    {
        invoke("reportSMLogging", new Object[] {});
    }

    public void rereadPreferences() throws ICCTException
    {
        invoke("rereadPreferences", new Object[] {});
    }

    public void setSqlSwitches(boolean boolean0, boolean boolean1, boolean boolean2, boolean boolean3, boolean boolean4) throws ICCTException
    {
        invoke("setSqlSwitches", new Object[] { boolean0, boolean1, boolean2, boolean3, boolean4 });
    }

    public void sqlProfileAndReset() throws ICCTException
    {
        invoke("sqlProfileAndReset", new Object[] {});
    }

    public void sqlProfileReportAndReset(String string, IntHolder intHolder, IntHolder intHolder2, IntHolder intHolder3, DoubleHolder doubleHolder, DoubleHolder doubleHolder5, DoubleHolder doubleHolder6) throws ICCTException
    {
        invoke("sqlProfileReportAndReset", new Object[] { string, intHolder, intHolder2, intHolder3, doubleHolder, doubleHolder5, doubleHolder6 });
    }

    public void startBMFdebug() throws ICCTException
    {
        invoke("startBMFdebug", new Object[] {});
    }

    public void startIPA() throws ICCTException
    {
        invoke("startIPA", new Object[] {});
    }

    public void startSMLogging() throws ICCTException
    {
        invoke("startSMLogging", new Object[] {});
    }

    public void stopBMFdebug() throws ICCTException
    {
        invoke("stopBMFdebug", new Object[] {});
    }

    public void stopIPA() throws ICCTException
    {
        invoke("stopIPA", new Object[] {});
    }

    public void uidToTag(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("uidToTag", new Object[] { string, intHolder });
    }
}

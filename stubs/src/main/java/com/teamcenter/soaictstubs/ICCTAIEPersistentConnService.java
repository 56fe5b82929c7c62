package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAIEPersistentConnService of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAIEPersistentConnService extends ICCT
{
    public ICCTAIEPersistentConnService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTAIEPersistentConnService(Connection connection)
    {
        super(connection, "AIEPersistentConnService", null);
    }

    public void analyzePSERoot(String string, String string1, String string2, String string3, String[] strings, String string5, int int6) throws ICCTException
    {
        invoke("analyzePSERoot", new Object[] { string, string1, string2, string3, strings, string5, int6 });
    }

    public void analyzeRoot(String string, String string1, String string2, boolean boolean3, String[] strings, String string5, int int6) throws ICCTException
    {
        invoke("analyzeRoot", new Object[] { string, string1, string2, boolean3, strings, string5, int6 });
    }

    public void cancelAllUnmodifiedCheckouts(String string) throws ICCTException
    {
        invoke("cancelAllUnmodifiedCheckouts", new Object[] { string });
    }

    public void cancelExport(String string) throws ICCTException
    {
        invoke("cancelExport", new Object[] { string });
    }

    public void checkDatasetLicenses(String string, String[] strings, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("checkDatasetLicenses", new Object[] { string, strings, stringSeqValueHolder });
    }

    public void endImportOperation(String string) throws ICCTException
    {
        invoke("endImportOperation", new Object[] { string });
    }

    public void finishRMOperation(String string) throws ICCTException
    {
        invoke("finishRMOperation", new Object[] { string });
    }

    public void getAllSupplierUsers(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAllSupplierUsers", new Object[] { stringSeqValueHolder });
    }

    public void getChildren(String string, String string1, IntHolder intHolder, longSeqValue_uHolder longSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getChildren", new Object[] { string, string1, intHolder, longSeqValueHolder, stringSeqValueHolder });
    }

    public void getPreImportInfo(String string, boolean boolean1, String string2, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4, stringSeqValue_uHolder stringSeqValueHolder5, stringSeqValue_uHolder stringSeqValueHolder6, stringSeqValue_uHolder stringSeqValueHolder7, stringSeqValue_uHolder stringSeqValueHolder8, stringSeqValue_uHolder stringSeqValueHolder9, stringSeqValue_uHolder stringSeqValueHolder10, stringSeqValue_uHolder stringSeqValueHolder11, stringSeqValue_uHolder stringSeqValueHolder12, stringSeqValue_uHolder stringSeqValueHolder13, booleanSeqValue_uHolder booleanSeqValueHolder, booleanSeqValue_uHolder booleanSeqValueHolder15, stringSeqValue_uHolder stringSeqValueHolder16) throws ICCTException
    {
        invoke("getPreImportInfo", new Object[] { string, boolean1, string2, stringSeqValueHolder, stringSeqValueHolder4, stringSeqValueHolder5, stringSeqValueHolder6, stringSeqValueHolder7, stringSeqValueHolder8, stringSeqValueHolder9, stringSeqValueHolder10, stringSeqValueHolder11, stringSeqValueHolder12, stringSeqValueHolder13, booleanSeqValueHolder, booleanSeqValueHolder15, stringSeqValueHolder16 });
    }

    public void initializeExport(String string, int int1) throws ICCTException
    {
        invoke("initializeExport", new Object[] { string, int1 });
    }

    public void performBatchExport(String string, String string1, String string2, boolean boolean3, String string4, String string5, String string6, String string7, String string8, boolean boolean9, IntHolder intHolder) throws ICCTException
    {
        invoke("performBatchExport", new Object[] { string, string1, string2, boolean3, string4, string5, string6, string7, string8, boolean9, intHolder });
    }

    public void performBatchImport(String string, String[] strings, String string2, String string3, String string4, String string5, IntHolder intHolder, IntHolder intHolder7, stringSeqValue_uHolder stringSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder10, boolean boolean11, String string12, String string13, String string14, String string15, String string16, boolean boolean17, String string18) throws ICCTException
    {
        invoke("performBatchImport", new Object[] { string, strings, string2, string3, string4, string5, intHolder, intHolder7, stringSeqValueHolder, uidSeqValueHolder, uidSeqValueHolder10, boolean11, string12, string13, string14, string15, string16, boolean17, string18 });
    }

    public void performExport(String string, String string1, String string2, boolean boolean3, IntHolder intHolder) throws ICCTException
    {
        invoke("performExport", new Object[] { string, string1, string2, boolean3, intHolder });
    }

    public void performImport(String string, String[] strings, String string2, String string3, String string4, String string5, boolean[] booleans, IntHolder intHolder, IntHolder intHolder8, stringSeqValue_uHolder stringSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder11) throws ICCTException
    {
        invoke("performImport", new Object[] { string, strings, string2, string3, string4, string5, booleans, intHolder, intHolder8, stringSeqValueHolder, uidSeqValueHolder, uidSeqValueHolder11 });
    }

    public void setComponentInfo(String string, String string1, String string2, String[] strings) throws ICCTException
    {
        invoke("setComponentInfo", new Object[] { string, string1, string2, strings });
    }

    public void setExportInfo(String string, String string1, String string2, boolean boolean3, boolean boolean4, boolean boolean5, boolean boolean6) throws ICCTException
    {
        invoke("setExportInfo", new Object[] { string, string1, string2, boolean3, boolean4, boolean5, boolean6 });
    }

    public void startRMOperation(String string) throws ICCTException
    {
        invoke("startRMOperation", new Object[] { string });
    }

    public void updateConnData(String string, int int1, IntHolder intHolder) throws ICCTException
    {
        invoke("updateConnData", new Object[] { string, int1, intHolder });
    }

    public void updateImportInfo(String string, String[] strings, String[] strings2, String[] strings3, String[] strings4, String[] strings5, boolean[] booleans) throws ICCTException
    {
        invoke("updateImportInfo", new Object[] { string, strings, strings2, strings3, strings4, strings5, booleans });
    }
}

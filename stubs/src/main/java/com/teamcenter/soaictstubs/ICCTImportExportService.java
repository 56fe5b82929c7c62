package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTImportExportService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTImportExportService extends ICCT
{
    public ICCTImportExportService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTImportExportService(Connection connection)
    {
        super(connection, "ImportExportService", null);
    }

    public void askAssemblySyncInfo(String[] strings, String string, int int2, int int3, boolean boolean4, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder6) throws ICCTException
    {
        invoke("askAssemblySyncInfo", new Object[] { strings, string, int2, int3, boolean4, uidSeqValueHolder, uidSeqValueHolder6 });
    }

    public void askComponentSyncInfo(String[] strings, String string, int int2, boolean boolean3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("askComponentSyncInfo", new Object[] { strings, string, int2, boolean3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void checkObjectSyncStatus(String[] strings, longSeq_tHolder longSeqHolder) throws ICCTException
    {
        invoke("checkObjectSyncStatus", new Object[] { strings, longSeqHolder });
    }

    public void deleteProgressData(String string) throws ICCTException
    {
        invoke("deleteProgressData", new Object[] { string });
    }

    public void exportBusinessRules(stringSeqValue_u stringSeqValue, StringHolder stringHolder) throws ICCTException
    {
        invoke("exportBusinessRules", new Object[] { stringSeqValue, stringHolder });
    }

    public void multisiteSync(String[] strings, int int1, String string, int int3, boolean boolean4, boolean boolean5, StringHolder stringHolder) throws ICCTException
    {
        invoke("multisiteSync", new Object[] { strings, int1, string, int3, boolean4, boolean5, stringHolder });
    }

    public void getNewFile(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewFile", new Object[] { string, string1, stringHolder });
    }

    public void getProgressData(String string, IntHolder intHolder, IntHolder intHolder2, IntHolder intHolder3, StringHolder stringHolder, StringHolder stringHolder5, StringHolder stringHolder6) throws ICCTException
    {
        invoke("getProgressData", new Object[] { string, intHolder, intHolder2, intHolder3, stringHolder, stringHolder5, stringHolder6 });
    }

    public void importBusinessRules(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("importBusinessRules", new Object[] { string, string1, stringHolder });
    }

    public void listContents(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("listContents", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void locateObjectLocal(String string, BooleanHolder booleanHolder, BooleanHolder booleanHolder2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("locateObjectLocal", new Object[] { string, booleanHolder, booleanHolder2, stringHolder, stringHolder4 });
    }

    public void multipleObjRemoteImport(String[] strings, String string, boolean boolean2, StringHolder stringHolder) throws ICCTException
    {
        invoke("multipleObjRemoteImport", new Object[] { strings, string, boolean2, stringHolder });
    }

    public void performAssemblySync(String[] strings, String string, int int2, int int3, boolean boolean4, StringHolder stringHolder) throws ICCTException
    {
        invoke("performAssemblySync", new Object[] { strings, string, int2, int3, boolean4, stringHolder });
    }

    public void performComponentSync(String[] strings, String string, int int2, boolean boolean3, StringHolder stringHolder) throws ICCTException
    {
        invoke("performComponentSync", new Object[] { strings, string, int2, boolean3, stringHolder });
    }

    public void remoteExport(String[] strings, String string, String[] strings2, boolean boolean3, String string4, boolean boolean5) throws ICCTException
    {
        invoke("remoteExport", new Object[] { strings, string, strings2, boolean3, string4, boolean5 });
    }

    public void remoteImport(String string, String string1, boolean boolean2, StringHolder stringHolder) throws ICCTException
    {
        invoke("remoteImport", new Object[] { string, string1, boolean2, stringHolder });
    }

    public void stepExport(String[] strings, String string, String string2, int int3, int int4, String string5, boolean boolean6, StringHolder stringHolder) throws ICCTException
    {
        invoke("stepExport", new Object[] { strings, string, string2, int3, int4, string5, boolean6, stringHolder });
    }

    public void stepGetFiles(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2) throws ICCTException
    {
        invoke("stepGetFiles", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2 });
    }

    public void stepGetNewFile(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("stepGetNewFile", new Object[] { string, string1, stringHolder });
    }

    public void stepImport(String string, String string1, int int2, boolean boolean3, StringHolder stringHolder) throws ICCTException
    {
        invoke("stepImport", new Object[] { string, string1, int2, boolean3, stringHolder });
    }

    public void stepMakeTempDir(StringHolder stringHolder) throws ICCTException
    {
        invoke("stepMakeTempDir", new Object[] { stringHolder });
    }

    public void stepRemoveTempDir(String string) throws ICCTException
    {
        invoke("stepRemoveTempDir", new Object[] { string });
    }

    public void tcExport(String[] strings, String string, String string2, String[] strings3, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5, boolean boolean6) throws ICCTException
    {
        invoke("tcExport", new Object[] { strings, string, string2, strings3, stringSeqValueHolder, stringSeqValueHolder5, boolean6 });
    }

    public void tcImport(String string, String[] strings, uidSeqValue_u uidSeqValue) throws ICCTException
    {
        invoke("tcImport", new Object[] { string, strings, uidSeqValue });
    }
}

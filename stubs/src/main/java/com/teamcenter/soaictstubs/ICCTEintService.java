/*
 * The one-argument constructor fixes the type name to "EintService" with a null uid. Each method
 * hands its name and its arguments, in order, to invoke, and initEintModule passes an empty array.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTEintService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTEintService extends ICCT
{
    public ICCTEintService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTEintService(Connection connection)
    {
        super(connection, "EintService", null);
    }

    public void closeConnection(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("closeConnection", new Object[] { string, string1, string2, string3 });
    }

    public void closeQueryResultSet(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("closeQueryResultSet", new Object[] { string, string1, string2, string3 });
    }

    public void closeStatement(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("closeStatement", new Object[] { string, string1, string2, string3 });
    }

    public void createEintForm(String string, String string1, String string2, String[] strings, String[] strings4, String[] strings5, String[] strings6, boolean[] booleans, StringHolder stringHolder, StringHolder stringHolder9) throws ICCTException
    {
        invoke("createEintForm", new Object[] { string, string1, string2, strings, strings4, strings5, strings6, booleans, stringHolder, stringHolder9 });
    }

    public void executeQuery(String string, String string1, String string2, String string3, String string4) throws ICCTException
    {
        invoke("executeQuery", new Object[] { string, string1, string2, string3, string4 });
    }

    public void getColumns(String string, String string1, String string2, String string3, String string4, String string5, String string6, String string7, stringSeq_tHolder stringSeqHolder, longSeqValue_uHolder longSeqValueHolder, longSeqValue_uHolder longSeqValueHolder10) throws ICCTException
    {
        invoke("getColumns", new Object[] { string, string1, string2, string3, string4, string5, string6, string7, stringSeqHolder, longSeqValueHolder, longSeqValueHolder10 });
    }

    public void getConnection(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("getConnection", new Object[] { string, string1, string2, string3 });
    }

    public void getDataSourceNames(String string, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getDataSourceNames", new Object[] { string, stringSeqHolder });
    }

    public void getDsAdapter(String string) throws ICCTException
    {
        invoke("getDsAdapter", new Object[] { string });
    }

    public void getEintFormTypes(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("getEintFormTypes", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }

    public void getIndexInfo(String string, String string1, String string2, String string3, String string4, String string5, String string6, boolean boolean7, boolean boolean8, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getIndexInfo", new Object[] { string, string1, string2, string3, string4, string5, string6, boolean7, boolean8, stringSeqHolder });
    }

    public void getMetaData(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("getMetaData", new Object[] { string, string1, string2, string3 });
    }

    public void getObjMapFromTypeName(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getObjMapFromTypeName", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getObjectMappings(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getObjectMappings", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getQrsMetaData(String string, String string1, String string2, String string3, stringSeq_tHolder stringSeqHolder, stringSeq_tHolder stringSeqHolder5, longSeqValue_uHolder longSeqValueHolder, longSeqValue_uHolder longSeqValueHolder7) throws ICCTException
    {
        invoke("getQrsMetaData", new Object[] { string, string1, string2, string3, stringSeqHolder, stringSeqHolder5, longSeqValueHolder, longSeqValueHolder7 });
    }

    public void getRowDataAsString(String string, String string1, String string2, String string3, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getRowDataAsString", new Object[] { string, string1, string2, string3, stringSeqHolder });
    }

    public void getSavedQuery(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getSavedQuery", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getTables(String string, String string1, String string2, String string3, String string4, String string5, String string6, String[] strings, stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getTables", new Object[] { string, string1, string2, string3, string4, string5, string6, strings, stringSeqHolder });
    }

    public void importExternalData(String string, String[] strings, String[] strings2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("importExternalData", new Object[] { string, strings, strings2, uidSeqValueHolder, uidSeqValueHolder4, stringSeqValueHolder });
    }

    public void initEintModule() throws ICCTException
    {
        invoke("initEintModule", new Object[] {});
    }

    public void relateSavedQueryToFormType(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("relateSavedQueryToFormType", new Object[] { string, string1, stringHolder, stringHolder3 });
    }
}

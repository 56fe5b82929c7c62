package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTypeService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTTypeService extends ICCT
{
    public ICCTTypeService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTTypeService(Connection connection)
    {
        super(connection, "TypeService", null);
    }

    public void find(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder });
    }

    public void getChildTypeNames(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getChildTypeNames", new Object[] { string, string1, stringSeqValueHolder });
    }

    public void getCreateProperties(String string, stringSeq_tHolder stringSeqHolder, booleanSeq_tHolder booleanSeqHolder, booleanSeq_tHolder booleanSeqHolder3) throws ICCTException
    {
        invoke("getCreateProperties", new Object[] { string, stringSeqHolder, booleanSeqHolder, booleanSeqHolder3 });
    }

    public void getObjectType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getObjectType", new Object[] { string, stringHolder });
    }

    public void getObjectTypes(String[] strings, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("getObjectTypes", new Object[] { strings, uidSeqValueHolder });
    }

    public void getObjectTypesForQueryResult(String[] strings, String string, uidValueSeq_tHolder uidValueSeqHolder) throws ICCTException
    {
        invoke("getObjectTypesForQueryResult", new Object[] { strings, string, uidValueSeqHolder });
    }

    public void getTypeInfoHierarchy(String string, boolean boolean1, TypeInfoHierarchySeq_tHolder typeInfoHierarchySeqHolder) throws ICCTException
    {
        invoke("getTypeInfoHierarchy", new Object[] { string, boolean1, typeInfoHierarchySeqHolder });
    }

    public void getTypeNames(stringSeq_tHolder stringSeqHolder) throws ICCTException
    {
        invoke("getTypeNames", new Object[] { stringSeqHolder });
    }

    public void getTypes(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getTypes", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getViewerProperties(String string, stringSeq_tHolder stringSeqHolder, booleanSeq_tHolder booleanSeqHolder, booleanSeq_tHolder booleanSeqHolder3) throws ICCTException
    {
        invoke("getViewerProperties", new Object[] { string, stringSeqHolder, booleanSeqHolder, booleanSeqHolder3 });
    }
}

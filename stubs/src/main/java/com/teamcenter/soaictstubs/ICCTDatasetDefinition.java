/*
 * Each method passes its own name and its arguments, in declared order, to the inherited invoke.
 * Since all methods return void, results come back only through the holder arguments or as an
 * ICCTException.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTDatasetDefinition of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTDatasetDefinition extends ICCT
{
    public ICCTDatasetDefinition(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addNamedReferences(String string, String[] strings, String[] strings2, String[] strings3) throws ICCTException
    {
        invoke("addNamedReferences", new Object[] { string, strings, strings2, strings3 });
    }

    public void addToolOperationRef(String string, String string1, int int2, String string3, stringSeqValue_u stringSeqValue, int int5) throws ICCTException
    {
        invoke("addToolOperationRef", new Object[] { string, string1, int2, string3, stringSeqValue, int5 });
    }

    public void addTools(String string, String[] strings) throws ICCTException
    {
        invoke("addTools", new Object[] { string, strings });
    }

    public void askNamedReferences(String string, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("askNamedReferences", new Object[] { string, stringSeqValueHolder, stringSeqValueHolder2, stringSeqValueHolder3 });
    }

    public void create(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getDefaultTool(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getDefaultTool", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getOperationPostAction(String string, String string1, int int2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getOperationPostAction", new Object[] { string, string1, int2, stringHolder, stringHolder4 });
    }

    public void getOperationPreAction(String string, String string1, int int2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getOperationPreAction", new Object[] { string, string1, int2, stringHolder, stringHolder4 });
    }

    public void getPostActionParameters(String string, String string1, int int2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPostActionParameters", new Object[] { string, string1, int2, stringSeqValueHolder });
    }

    public void getPreActionParameters(String string, String string1, int int2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPreActionParameters", new Object[] { string, string1, int2, stringSeqValueHolder });
    }

    public void getToolInputSwitches(String string, String string1, int int2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getToolInputSwitches", new Object[] { string, string1, int2, stringSeqValueHolder });
    }

    public void getToolMimeType(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getToolMimeType", new Object[] { string, stringHolder });
    }

    public void getToolOperationRefs(String string, String string1, int int2, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getToolOperationRefs", new Object[] { string, string1, int2, stringSeqValueHolder, stringSeqValueHolder4, longSeqValueHolder });
    }

    public void getTools(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getTools", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getToolsForNamedRef(String string, String string1, int int2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("getToolsForNamedRef", new Object[] { string, string1, int2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void removeNamedReferences(String string, String[] strings, String[] strings2, String[] strings3) throws ICCTException
    {
        invoke("removeNamedReferences", new Object[] { string, strings, strings2, strings3 });
    }

    public void removeOperationPostAction(String string, String string1, int int2) throws ICCTException
    {
        invoke("removeOperationPostAction", new Object[] { string, string1, int2 });
    }

    public void removeOperationPreAction(String string, String string1, int int2) throws ICCTException
    {
        invoke("removeOperationPreAction", new Object[] { string, string1, int2 });
    }

    public void removePostActionParameters(String string, String string1, int int2, String[] strings) throws ICCTException
    {
        invoke("removePostActionParameters", new Object[] { string, string1, int2, strings });
    }

    public void removePreActionParameters(String string, String string1, int int2, String[] strings) throws ICCTException
    {
        invoke("removePreActionParameters", new Object[] { string, string1, int2, strings });
    }

    public void removeToolOperationParam(String string, String string1, int int2, String string3) throws ICCTException
    {
        invoke("removeToolOperationParam", new Object[] { string, string1, int2, string3 });
    }

    public void removeToolOperationRef(String string, String string1, int int2, String string3) throws ICCTException
    {
        invoke("removeToolOperationRef", new Object[] { string, string1, int2, string3 });
    }

    public void removeTools(String string, String[] strings) throws ICCTException
    {
        invoke("removeTools", new Object[] { string, strings });
    }

    public void setDatasetTypeDesc(String string, String string1) throws ICCTException
    {
        invoke("setDatasetTypeDesc", new Object[] { string, string1 });
    }

    public void setDatasetTypeName(String string, String string1) throws ICCTException
    {
        invoke("setDatasetTypeName", new Object[] { string, string1 });
    }

    public void setDefaultTool(String string, String string1) throws ICCTException
    {
        invoke("setDefaultTool", new Object[] { string, string1 });
    }

    public void setOperationPostAction(String string, String string1, int int2, String string3) throws ICCTException
    {
        invoke("setOperationPostAction", new Object[] { string, string1, int2, string3 });
    }

    public void setOperationPreAction(String string, String string1, int int2, String string3) throws ICCTException
    {
        invoke("setOperationPreAction", new Object[] { string, string1, int2, string3 });
    }

    public void setPostActionParameters(String string, String string1, int int2, String[] strings) throws ICCTException
    {
        invoke("setPostActionParameters", new Object[] { string, string1, int2, strings });
    }

    public void setPreActionParameters(String string, String string1, int int2, String[] strings) throws ICCTException
    {
        invoke("setPreActionParameters", new Object[] { string, string1, int2, strings });
    }
}

package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSubscriptionActionHandler of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTSubscriptionActionHandler extends ICCT
{
    public ICCTSubscriptionActionHandler(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askExecutionTime(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askExecutionTime", new Object[] { string, stringHolder });
    }

    public void askFunctionName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askFunctionName", new Object[] { string, stringHolder });
    }

    public void askFunctionType(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askFunctionType", new Object[] { string, intHolder });
    }

    public void askHandlerDescription(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askHandlerDescription", new Object[] { string, stringHolder });
    }

    public void askHandlerExecutionMode(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askHandlerExecutionMode", new Object[] { string, intHolder });
    }

    public void askHandlerId(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askHandlerId", new Object[] { string, stringHolder });
    }

    public void askHandlerStaticArgs(String string, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("askHandlerStaticArgs", new Object[] { string, stringValueSeqHolder });
    }

    public void askOverrideFlag(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("askOverrideFlag", new Object[] { string, booleanHolder });
    }

    public void askRetryCount(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askRetryCount", new Object[] { string, intHolder });
    }

    public void askRetryInterval(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("askRetryInterval", new Object[] { string, intHolder });
    }

    public void create(String string, String string1, int int2, int int3, String string4, String[] strings, int int6, boolean boolean7, String string8, int int9, StringHolder stringHolder, StringHolder stringHolder11) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, int2, int3, string4, strings, int6, boolean7, string8, int9, stringHolder, stringHolder11 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void setExecutionTime(String string, String string1) throws ICCTException
    {
        invoke("setExecutionTime", new Object[] { string, string1 });
    }

    public void setFunctionName(String string, String string1) throws ICCTException
    {
        invoke("setFunctionName", new Object[] { string, string1 });
    }

    public void setFunctionType(String string, int int1) throws ICCTException
    {
        invoke("setFunctionType", new Object[] { string, int1 });
    }

    public void setHandlerDescription(String string, String string1) throws ICCTException
    {
        invoke("setHandlerDescription", new Object[] { string, string1 });
    }

    public void setHandlerExecutionMode(String string, int int1) throws ICCTException
    {
        invoke("setHandlerExecutionMode", new Object[] { string, int1 });
    }

    public void setHandlerId(String string, String string1) throws ICCTException
    {
        invoke("setHandlerId", new Object[] { string, string1 });
    }

    public void setHandlerStaticArgs(String string, String[] strings) throws ICCTException
    {
        invoke("setHandlerStaticArgs", new Object[] { string, strings });
    }

    public void setOverrideFlag(String string, boolean boolean1) throws ICCTException
    {
        invoke("setOverrideFlag", new Object[] { string, boolean1 });
    }

    public void setRetryCount(String string, int int1) throws ICCTException
    {
        invoke("setRetryCount", new Object[] { string, int1 });
    }

    public void setRetryInterval(String string, int int1) throws ICCTException
    {
        invoke("setRetryInterval", new Object[] { string, int1 });
    }
}

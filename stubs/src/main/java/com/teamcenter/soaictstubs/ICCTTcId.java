package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTcId of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTTcId extends ICCT
{
    public ICCTTcId(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addSequence(String string, String string1, String string2, int int3) throws ICCTException
    {
        invoke("addSequence", new Object[] { string, string1, string2, int3 });
    }

    public void askSequence(String string, int int1, StringHolder stringHolder, StringHolder stringHolder3, IntHolder intHolder) throws ICCTException
    {
        invoke("askSequence", new Object[] { string, int1, stringHolder, stringHolder3, intHolder });
    }

    public void clearAll(String string) throws ICCTException
    {
        invoke("clearAll", new Object[] { string });
    }

    public void create(int int0, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { int0, stringHolder, stringHolder2 });
    }

    public void getInitialValue(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getInitialValue", new Object[] { string, stringHolder });
    }

    public void getNextValue(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getNextValue", new Object[] { string, stringHolder });
    }

    public void getSucceedingValue(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("getSucceedingValue", new Object[] { string, string1, stringHolder });
    }

    public void numberOfSequences(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("numberOfSequences", new Object[] { string, intHolder });
    }

    public void setDig(String string, int int1) throws ICCTException
    {
        invoke("setDig", new Object[] { string, int1 });
    }
}

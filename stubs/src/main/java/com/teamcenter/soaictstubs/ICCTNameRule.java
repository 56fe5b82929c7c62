package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTNameRule of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTNameRule extends ICCT
{
    public ICCTNameRule(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String[] strings, boolean boolean2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, strings, boolean2, string3, string4, stringHolder, stringHolder6 });
    }

    public void deleteRule(String string) throws ICCTException
    {
        invoke("deleteRule", new Object[] { string });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getAutogen(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("getAutogen", new Object[] { string, booleanHolder });
    }

    public void getInit(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getInit", new Object[] { string, stringHolder });
    }

    public void getMax(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getMax", new Object[] { string, stringHolder });
    }

    public void getPatterns(String string, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPatterns", new Object[] { string, intHolder, stringSeqValueHolder });
    }

    public void getRuleName(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getRuleName", new Object[] { string, stringHolder });
    }

    public void insertPattern(String string, int int1, String string2) throws ICCTException
    {
        invoke("insertPattern", new Object[] { string, int1, string2 });
    }

    public void modifyPattern(String string, String string1, String string2) throws ICCTException
    {
        invoke("modifyPattern", new Object[] { string, string1, string2 });
    }

    public void removePattern(String string, String string1) throws ICCTException
    {
        invoke("removePattern", new Object[] { string, string1 });
    }

    public void setAutogen(String string, boolean boolean1) throws ICCTException
    {
        invoke("setAutogen", new Object[] { string, boolean1 });
    }

    public void setInit(String string, String string1) throws ICCTException
    {
        invoke("setInit", new Object[] { string, string1 });
    }

    public void setMax(String string, String string1) throws ICCTException
    {
        invoke("setMax", new Object[] { string, string1 });
    }
}

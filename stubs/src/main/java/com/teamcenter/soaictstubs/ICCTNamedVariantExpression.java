package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTNamedVariantExpression of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTNamedVariantExpression extends ICCT
{
    public ICCTNamedVariantExpression(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String string2, String string3, int int4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, int4, string5, stringHolder, stringHolder7 });
    }

    public void getCode(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getCode", new Object[] { string, stringHolder });
    }

    public void getDescription(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getDescription", new Object[] { string, stringHolder });
    }

    public void getLiterals(String string, IntHolder intHolder, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder3) throws ICCTException
    {
        invoke("getLiterals", new Object[] { string, intHolder, uidValueSeqHolder, uidValueSeqHolder3 });
    }

    public void getOpCode(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getOpCode", new Object[] { string, intHolder });
    }

    public void getVariableOne(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getVariableOne", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getVariableTwo(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getVariableTwo", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void setCode(String string, String string1) throws ICCTException
    {
        invoke("setCode", new Object[] { string, string1 });
    }

    public void setDescription(String string, String string1) throws ICCTException
    {
        invoke("setDescription", new Object[] { string, string1 });
    }

    public void setLiterals(String string, int int1, String[] strings) throws ICCTException
    {
        invoke("setLiterals", new Object[] { string, int1, strings });
    }

    public void setOpCode(String string, int int1) throws ICCTException
    {
        invoke("setOpCode", new Object[] { string, int1 });
    }

    public void setVariableOne(String string, String string1) throws ICCTException
    {
        invoke("setVariableOne", new Object[] { string, string1 });
    }

    public void setVariableTwo(String string, String string1) throws ICCTException
    {
        invoke("setVariableTwo", new Object[] { string, string1 });
    }
}

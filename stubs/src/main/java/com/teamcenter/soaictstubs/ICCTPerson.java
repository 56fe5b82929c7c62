/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. Any result can reach the caller only through the
 * holder arguments or an ICCTException. The ten setPA methods differ only in the operation name
 * they send.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPerson of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTPerson extends ICCT
{
    public ICCTPerson(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getMappedPersonAttrList(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getMappedPersonAttrList", new Object[] { stringSeqValueHolder });
    }

    public void getPersonAndIconIdList(stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder1, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("getPersonAndIconIdList", new Object[] { stringSeqValueHolder, stringSeqValueHolder1, longSeqValueHolder });
    }

    public void getPersonNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPersonNames", new Object[] { stringSeqValueHolder });
    }

    public void setPA1(String string, String string1) throws ICCTException
    {
        invoke("setPA1", new Object[] { string, string1 });
    }

    public void setPA10(String string, String string1) throws ICCTException
    {
        invoke("setPA10", new Object[] { string, string1 });
    }

    public void setPA2(String string, String string1) throws ICCTException
    {
        invoke("setPA2", new Object[] { string, string1 });
    }

    public void setPA3(String string, String string1) throws ICCTException
    {
        invoke("setPA3", new Object[] { string, string1 });
    }

    public void setPA4(String string, String string1) throws ICCTException
    {
        invoke("setPA4", new Object[] { string, string1 });
    }

    public void setPA5(String string, String string1) throws ICCTException
    {
        invoke("setPA5", new Object[] { string, string1 });
    }

    public void setPA6(String string, String string1) throws ICCTException
    {
        invoke("setPA6", new Object[] { string, string1 });
    }

    public void setPA7(String string, String string1) throws ICCTException
    {
        invoke("setPA7", new Object[] { string, string1 });
    }

    public void setPA8(String string, String string1) throws ICCTException
    {
        invoke("setPA8", new Object[] { string, string1 });
    }

    public void setPA9(String string, String string1) throws ICCTException
    {
        invoke("setPA9", new Object[] { string, string1 });
    }

    public void setPersonName(String string, String string1) throws ICCTException
    {
        invoke("setPersonName", new Object[] { string, string1 });
    }
}

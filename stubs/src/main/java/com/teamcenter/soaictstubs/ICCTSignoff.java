package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSignoff of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTSignoff extends ICCT
{
    public ICCTSignoff(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void createAdhocSignoffs(String string, String string1, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder3) throws ICCTException
    {
        invoke("createAdhocSignoffs", new Object[] { string, string1, uidSeqHolder, uidSeqHolder3 });
    }

    public void createSignoff(String string, int int1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createSignoff", new Object[] { string, int1, string2, stringHolder, stringHolder4 });
    }

    public void delegate(String string, String string1) throws ICCTException
    {
        invoke("delegate", new Object[] { string, string1 });
    }

    public void initialize(String string, String string1) throws ICCTException
    {
        invoke("initialize", new Object[] { string, string1 });
    }

    public void releaseStandIn(String string, boolean boolean1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("releaseStandIn", new Object[] { string, boolean1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void setDecision(String string, int int1, String string2, String string3) throws ICCTException
    {
        invoke("setDecision", new Object[] { string, int1, string2, string3 });
    }

    public void setStandIn(String string, String string1, boolean boolean2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("setStandIn", new Object[] { string, string1, boolean2, uidSeqValueHolder, uidSeqValueHolder4 });
    }
}

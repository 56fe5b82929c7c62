package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTask of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTTask extends ICCT
{
    public ICCTTask(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addAttachments(String string, int int1, int[] ints, String[] strings) throws ICCTException
    {
        invoke("addAttachments", new Object[] { string, int1, ints, strings });
    }

    public void findSubtask(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("findSubtask", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getAllAttachments(String string, int int1, longSeq_tHolder longSeqHolder, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("getAllAttachments", new Object[] { string, int1, longSeqHolder, uidSeqHolder, uidSeqHolder4 });
    }

    public void getAttachments(String string, int int1, int int2, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("getAttachments", new Object[] { string, int1, int2, uidSeqHolder, uidSeqHolder4 });
    }

    public void isPrivilegedUser(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isPrivilegedUser", new Object[] { string, string1, booleanHolder });
    }

    public void performAction(String string, int int1, Object object) throws ICCTException
    {
        invoke("performAction", new Object[] { string, int1, object });
    }

    public void performOnSubTasks(String string, int int1, String string2) throws ICCTException
    {
        invoke("performOnSubTasks", new Object[] { string, int1, string2 });
    }

    public void performSecureAction(String string, int int1, String string2, String string3) throws ICCTException
    {
        invoke("performSecureAction", new Object[] { string, int1, string2, string3 });
    }

    public void releaseStandIn(String string, boolean boolean1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("releaseStandIn", new Object[] { string, boolean1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void removeAttachments(String string, String[] strings) throws ICCTException
    {
        invoke("removeAttachments", new Object[] { string, strings });
    }

    public void setStandIn(String string, String string1, boolean boolean2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("setStandIn", new Object[] { string, string1, boolean2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void transferCheckoutsOfTargets(String string, String string1, String string2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("transferCheckoutsOfTargets", new Object[] { string, string1, string2, uidSeqValueHolder, uidSeqValueHolder4 });
    }
}

package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSupercedure of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTSupercedure extends ICCT
{
    public ICCTSupercedure(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void appendAdd(String string, String string1) throws ICCTException
    {
        invoke("appendAdd", new Object[] { string, string1 });
    }

    public void appendCancel(String string, String string1) throws ICCTException
    {
        invoke("appendCancel", new Object[] { string, string1 });
    }

    public void create(String string, boolean boolean1, String[] strings, String[] strings3, StringHolder stringHolder, StringHolder stringHolder5) throws ICCTException
    {
        invoke("create", new Object[] { string, boolean1, strings, strings3, stringHolder, stringHolder5 });
    }

    public void deleteSupercedure(String string) throws ICCTException
    {
        invoke("deleteSupercedure", new Object[] { string });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findAll(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("findAll", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getAddSupercedures(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getAddSupercedures", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getAffectedBvr(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getAffectedBvr", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getBomAdds(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getBomAdds", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getBomCancels(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getBomCancels", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getBomLineAdds(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getBomLineAdds", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getBomLineCancels(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getBomLineCancels", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getCancelSupercedures(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getCancelSupercedures", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getEC(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getEC", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getFirstSupercedure(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getFirstSupercedure", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getProblemBvr(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getProblemBvr", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getPureAddsCancels(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, uidSeqValue_uHolder uidSeqValueHolder3, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("getPureAddsCancels", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, uidSeqValueHolder3, uidSeqValueHolder4 });
    }

    public void getPureAddsCancelsForWU(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3, uidSeqValue_uHolder uidSeqValueHolder4, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("getPureAddsCancelsForWU", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3, uidSeqValueHolder4, uidSeqValueHolder5 });
    }

    public void getSupercedureForWU(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getSupercedureForWU", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void getWatchBoxProperties(String string, stringValueSeq_tHolder stringValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder2) throws ICCTException
    {
        invoke("getWatchBoxProperties", new Object[] { string, stringValueSeqHolder, stringValueSeqHolder2 });
    }

    public void isAdd(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isAdd", new Object[] { string, string1, booleanHolder });
    }

    public void isCancel(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isCancel", new Object[] { string, string1, booleanHolder });
    }

    public void isTransfer(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isTransfer", new Object[] { string, booleanHolder });
    }

    public void removeAdd(String string, String string1) throws ICCTException
    {
        invoke("removeAdd", new Object[] { string, string1 });
    }

    public void removeCancel(String string, String string1) throws ICCTException
    {
        invoke("removeCancel", new Object[] { string, string1 });
    }
}

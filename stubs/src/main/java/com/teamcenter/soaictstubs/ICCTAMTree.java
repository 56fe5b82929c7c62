package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAMTree of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTAMTree extends ICCT
{
    public ICCTAMTree(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void add(String string, String string1, String string2) throws ICCTException
    {
        invoke("add", new Object[] { string, string1, string2 });
    }

    public void create(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder, StringHolder stringHolder6) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, string2, string3, string4, stringHolder, stringHolder6 });
    }

    public void findNodes(String string, String string1, String string2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("findNodes", new Object[] { string, string1, string2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void getChildren(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getChildren", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getParentNode(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getParentNode", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getRootNode(StringHolder stringHolder, StringHolder stringHolder1) throws ICCTException
    {
        invoke("getRootNode", new Object[] { stringHolder, stringHolder1 });
    }

    public void getRuleInfo(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getRuleInfo", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4 });
    }

    public void moveDown(String string) throws ICCTException
    {
        invoke("moveDown", new Object[] { string });
    }

    public void moveUp(String string) throws ICCTException
    {
        invoke("moveUp", new Object[] { string });
    }

    public void remove(String string) throws ICCTException
    {
        invoke("remove", new Object[] { string });
    }

    public void setRuleInfo(String string, String string1, String string2, String string3) throws ICCTException
    {
        invoke("setRuleInfo", new Object[] { string, string1, string2, string3 });
    }
}

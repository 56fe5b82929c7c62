package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAliasList of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAliasList extends ICCT
{
    public ICCTAliasList(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void addMembers(String string, String[] strings) throws ICCTException
    {
        invoke("addMembers", new Object[] { string, strings });
    }

    public void create(String string, stringSeqValue_u stringSeqValue, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, stringSeqValue, stringHolder, stringHolder3 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void removeMembers(String string, String[] strings) throws ICCTException
    {
        invoke("removeMembers", new Object[] { string, strings });
    }
}

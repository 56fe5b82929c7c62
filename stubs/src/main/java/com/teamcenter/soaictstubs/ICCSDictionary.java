package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSDictionary of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCSDictionary extends ICCSAdmin
{
    public ICCSDictionary(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askDefinition(ICSAttr_sHolder iCSAttrHolder, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askDefinition", new Object[] { iCSAttrHolder, intHolder, stringSeqValueHolder });
    }

    public void create(int int0) throws ICCTException
    {
        invoke("create", new Object[] { int0 });
    }

    public void getFreeId(IntHolder intHolder) throws ICCTException
    {
        invoke("getFreeId", new Object[] { intHolder });
    }

    public void load(int int0) throws ICCTException
    {
        invoke("load", new Object[] { int0 });
    }

    public void rename(int int0) throws ICCTException
    {
        invoke("rename", new Object[] { int0 });
    }

    public void saveAs(int int0) throws ICCTException
    {
        invoke("saveAs", new Object[] { int0 });
    }

    public void setDefinition(ICSAttr_s iCSAttr, int int1, stringSeqValue_u stringSeqValue) throws ICCTException
    {
        invoke("setDefinition", new Object[] { iCSAttr, int1, stringSeqValue });
    }
}

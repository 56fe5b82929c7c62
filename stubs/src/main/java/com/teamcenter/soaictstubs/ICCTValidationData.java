package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTValidationData of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTValidationData extends ICCT
{
    public ICCTValidationData(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void deleteValidationData(String string, boolean boolean1, boolean boolean2) throws ICCTException
    {
        invoke("deleteValidationData", new Object[] { string, boolean1, boolean2 });
    }

    public void invokeValidationProcess(String[] strings, String[] strings1) throws ICCTException
    {
        invoke("invokeValidationProcess", new Object[] { strings, strings1 });
    }

    public void modifyValidationData(String string, String string1, Object object, String string3, Object object4, Object object5, Object object6, Object object7, String string8) throws ICCTException
    {
        invoke("modifyValidationData", new Object[] { string, string1, object, string3, object4, object5, object6, object7, string8 });
    }
}

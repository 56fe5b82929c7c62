package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTClassService of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTClassService extends ICCT
{
    public ICCTClassService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTClassService(Connection connection)
    {
        super(connection, "ClassService", null);
    }

    public void find(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder });
    }

    public void findByClass(String string, String string1, String string2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("findByClass", new Object[] { string, string1, string2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public void findByClassMulti(String string, String[] strings, String[] strings2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4) throws ICCTException
    {
        invoke("findByClassMulti", new Object[] { string, strings, strings2, uidSeqValueHolder, uidSeqValueHolder4 });
    }

    public TCClassFactory getTCClassFactory() throws ICCTException
    {
        // the server answers the factory's UID
        return new TCClassFactory(connection, (String) invoke("getTCClassFactory", new Object[] {}));
    }
}

/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. The one-argument constructor fixes the type name
 * PublicationService and a null uid.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPublicationService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTPublicationService extends ICCT
{
    public ICCTPublicationService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTPublicationService(Connection connection)
    {
        super(connection, "PublicationService", null);
    }

    public void getPublicationRecord(int int0, String string, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getPublicationRecord", new Object[] { int0, string, stringHolder, stringHolder3 });
    }

    public void getUnpublished(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getUnpublished", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void publish(int int0, String[] strings) throws ICCTException
    {
        invoke("publish", new Object[] { int0, strings });
    }

    public void registerItemId(stringSeqValue_u stringSeqValue) throws ICCTException
    {
        invoke("registerItemId", new Object[] { stringSeqValue });
    }

    public void unpublish(int int0, String[] strings) throws ICCTException
    {
        invoke("unpublish", new Object[] { int0, strings });
    }

    public void unregisterItemId(stringSeqValue_u stringSeqValue) throws ICCTException
    {
        invoke("unregisterItemId", new Object[] { stringSeqValue });
    }
}

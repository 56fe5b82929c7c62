package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTReservationService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTReservationService extends ICCT
{
    public ICCTReservationService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTReservationService(Connection connection)
    {
        super(connection, "ReservationService", null);
    }

    public void addToNotifyList(String string, String string1) throws ICCTException
    {
        invoke("addToNotifyList", new Object[] { string, string1 });
    }

    public void cancelReservation(String string) throws ICCTException
    {
        invoke("cancelReservation", new Object[] { string });
    }

    public void getCheckOutHistory(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getCheckOutHistory", new Object[] { string, stringSeqValueHolder });
    }

    public void getNotificationList(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getNotificationList", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getReservation(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getReservation", new Object[] { string, stringHolder });
    }

    public void isReserved(String string, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isReserved", new Object[] { string, booleanHolder });
    }

    public void isReservedReplica(String[] strings, booleanSeq_tHolder booleanSeqHolder) throws ICCTException
    {
        invoke("isReservedReplica", new Object[] { strings, booleanSeqHolder });
    }

    public void removeFromNotifyList(String string, String string1) throws ICCTException
    {
        invoke("removeFromNotifyList", new Object[] { string, string1 });
    }

    public void reserve(String string, String string1, String string2, short short3) throws ICCTException
    {
        invoke("reserve", new Object[] { string, string1, string2, short3 });
    }

    public void unreserve(String string, boolean boolean1) throws ICCTException
    {
        invoke("unreserve", new Object[] { string, boolean1 });
    }
}

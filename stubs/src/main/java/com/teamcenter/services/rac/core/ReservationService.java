package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ReservationService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class ReservationService
{
    private final Connection connection;

    private ReservationService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData cancelCheckout(TCComponent[] tCComponents)
    {
        return (ServiceData) invoke("Core-Reservation", "cancelCheckout", new Object[] { tCComponents });
    }

    public ServiceData checkin(TCComponent[] tCComponents)
    {
        return (ServiceData) invoke("Core-Reservation", "checkin", new Object[] { tCComponents });
    }

    public static ReservationService getService(TCSession tCSession)
    {
        return new ReservationService(tCSession.getSoaConnection());
    }

    public ServiceData transferCheckout(TCComponent[] tCComponents, TCComponentUser tCComponentUser)
    {
        return (ServiceData) invoke("Core-Reservation", "transferCheckout", new Object[] { tCComponents, tCComponentUser });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}

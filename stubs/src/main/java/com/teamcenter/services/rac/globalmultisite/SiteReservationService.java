package com.teamcenter.services.rac.globalmultisite;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for SiteReservationService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class SiteReservationService
{
    private final Connection connection;

    private SiteReservationService(Connection connection)
    {
        this.connection = connection;
    }

    public static SiteReservationService getService(TCSession tCSession)
    {
        return new SiteReservationService(tCSession.getSoaConnection());
    }

    public ServiceData siteCheckIn(TCComponentBOMLine[] tCComponentBOMLines)
    {
        return (ServiceData) invoke("Globalmultisite-SiteReservation", "siteCheckIn", new Object[] { tCComponentBOMLines });
    }

    public ServiceData siteCheckIn(TCComponent[] tCComponents)
    {
        return (ServiceData) invoke("Globalmultisite-SiteReservation", "siteCheckIn", new Object[] { tCComponents });
    }

    public ServiceData siteCheckOut(TCComponent[] tCComponents, int int1, String string, String string3) throws ServiceException
    {
        return (ServiceData) call("Globalmultisite-SiteReservation", "siteCheckOut", new Object[] { tCComponents, int1, string, string3 });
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

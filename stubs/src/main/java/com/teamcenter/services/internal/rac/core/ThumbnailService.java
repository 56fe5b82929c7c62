package com.teamcenter.services.internal.rac.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.core._2009_10.Thumbnail;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ThumbnailService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class ThumbnailService
{
    private final Connection connection;

    private ThumbnailService(Connection connection)
    {
        this.connection = connection;
    }

    public static ThumbnailService getService(TCSession tCSession)
    {
        return new ThumbnailService(tCSession.getSoaConnection());
    }

    public Thumbnail.ThumbnailFileTicketsResponse getThumbnailFileTickets(TCComponent[] tCComponents, Thumbnail.SearchOrders searchOrders)
    {
        return (Thumbnail.ThumbnailFileTicketsResponse) invoke("Core-2009-10-Thumbnail", "getThumbnailFileTickets", new Object[] { tCComponents, searchOrders });
    }

    public com.teamcenter.services.internal.rac.core._2013_05.Thumbnail.ThumbnailFileTicketsResponse2 getThumbnailFileTickets2(TCComponent[] tCComponents, Thumbnail.SearchOrders searchOrders)
    {
        return (com.teamcenter.services.internal.rac.core._2013_05.Thumbnail.ThumbnailFileTicketsResponse2) invoke("Core-2013-05-Thumbnail", "getThumbnailFileTickets2", new Object[] { tCComponents, searchOrders });
    }

    public ServiceData updateThumbnail(TCComponent[] tCComponents, Thumbnail.UpdateThumbnailInputs[] updateThumbnailInputss)
    {
        return (ServiceData) invoke("Core-2009-10-Thumbnail", "updateThumbnail", new Object[] { tCComponents, updateThumbnailInputss });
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

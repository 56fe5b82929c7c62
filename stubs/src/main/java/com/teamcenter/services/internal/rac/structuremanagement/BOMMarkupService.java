package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for BOMMarkupService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class BOMMarkupService
{
    private final Connection connection;

    private BOMMarkupService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData applyBOMMarkup(BOMMarkup.ApplyBOMMarkupParam[] applyBOMMarkupParams)
    {
        return (ServiceData) invoke("Structuremanagement-2010-04-BOMMarkup", "applyBOMMarkup", new Object[] { applyBOMMarkupParams });
    }

    public BOMMarkup.CreateBOMMarkupResponse createBOMMarkup(BOMMarkup.CreateBOMMarkupParam[] createBOMMarkupParams)
    {
        return (BOMMarkup.CreateBOMMarkupResponse) invoke("Structuremanagement-2010-04-BOMMarkup", "createBOMMarkup", new Object[] { createBOMMarkupParams });
    }

    public static BOMMarkupService getService(TCSession tCSession)
    {
        return new BOMMarkupService(tCSession.getSoaConnection());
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

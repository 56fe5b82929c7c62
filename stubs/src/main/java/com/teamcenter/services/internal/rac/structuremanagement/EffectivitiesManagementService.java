package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2009_10.EffectivitiesManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for EffectivitiesManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class EffectivitiesManagementService
{
    private final Connection connection;

    private EffectivitiesManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData createOrUpdateEffectivites(EffectivitiesManagement.EffectivitiesInputInfo[] effectivitiesInputInfos, TCComponentItemRevision tCComponentItemRevision)
    {
        return (ServiceData) invoke("Structuremanagement-2009-10-EffectivitiesManagement", "createOrUpdateEffectivites", new Object[] { effectivitiesInputInfos, tCComponentItemRevision });
    }

    public static EffectivitiesManagementService getService(TCSession tCSession)
    {
        return new EffectivitiesManagementService(tCSession.getSoaConnection());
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

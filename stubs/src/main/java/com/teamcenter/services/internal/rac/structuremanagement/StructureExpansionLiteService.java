package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for StructureExpansionLiteService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class StructureExpansionLiteService
{
    private final Connection connection;

    private StructureExpansionLiteService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.internal.rac.structuremanagement._2013_12.StructureExpansionLite.ExpansionResponse2 expandNext2(TCComponent[] tCComponents, StructureExpansionLite.Controls controls)
    {
        return (com.teamcenter.services.internal.rac.structuremanagement._2013_12.StructureExpansionLite.ExpansionResponse2) invoke("Structuremanagement-2013-12-StructureExpansionLite", "expandNext2", new Object[] { tCComponents, controls });
    }

    public static StructureExpansionLiteService getService(TCSession tCSession)
    {
        return new StructureExpansionLiteService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.internal.rac.structuremanagement._2013_12.StructureExpansionLite.ExpansionResponse2 getUndelivered2(String[] strings, StructureExpansionLite.Controls controls)
    {
        return (com.teamcenter.services.internal.rac.structuremanagement._2013_12.StructureExpansionLite.ExpansionResponse2) invoke("Structuremanagement-2013-12-StructureExpansionLite", "getUndelivered2", new Object[] { strings, controls });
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

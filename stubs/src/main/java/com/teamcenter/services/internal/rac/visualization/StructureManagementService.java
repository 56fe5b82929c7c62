/*
 * Each operation passes its port name, operation name and arguments to invoke and casts the answer
 * to its response type; the two expandPSFromOccurrenceList overloads differ only in argument
 * types, which pick the 2008-06 or the 2011-12 port; getService builds a new instance on every
 * call.
 */
package com.teamcenter.services.internal.rac.visualization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for StructureManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class StructureManagementService implements StructureManagement
{
    private final Connection connection;

    private StructureManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMs(StructureManagement.CreateVisSCsFromBOMsInfo[] createVisSCsFromBOMsInfos)
    {
        return (StructureManagement.CreateVisSCsFromBOMsResponse) invoke("Visualization-2008-06-StructureManagement", "createVisSCsFromBOMs", new Object[] { createVisSCsFromBOMsInfos });
    }

    public StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(StructureManagement.ExpandPSFromOccurrenceListInfo[] infos, StructureManagement.ExpandPSFromOccurrenceListPref pref)
    {
        return (StructureManagement.ExpandPSFromOccurrenceListResponse) invoke("Visualization-2008-06-StructureManagement", "expandPSFromOccurrenceList", new Object[] { infos, pref });
    }

    public com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] infos, com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref pref)
    {
        return (com.teamcenter.services.internal.rac.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse) invoke("Visualization-2011-12-StructureManagement", "expandPSFromOccurrenceList", new Object[] { infos, pref });
    }

    public static StructureManagementService getService(TCSession tCSession)
    {
        return new StructureManagementService(tCSession.getSoaConnection());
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

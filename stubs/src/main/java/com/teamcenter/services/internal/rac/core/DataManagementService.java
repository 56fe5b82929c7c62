package com.teamcenter.services.internal.rac.core;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.core._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for DataManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DataManagementService
{
    private final Connection connection;

    private DataManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public DataManagement.CreateRelationsResponse createCachedRelations(DataManagement.Relationship[] relationships)
    {
        return (DataManagement.CreateRelationsResponse) invoke("Core-2008-06-DataManagement", "createCachedRelations", new Object[] { relationships });
    }

    public static DataManagementService getService(TCSession tCSession)
    {
        return new DataManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.internal.rac.core._2012_02.DataManagement.GetViewableDataResponse getViewableData(TCComponent[] tCComponents, String[] strings, String string)
    {
        return (com.teamcenter.services.internal.rac.core._2012_02.DataManagement.GetViewableDataResponse) invoke("Core-2012-02-DataManagement", "getViewableData", new Object[] { tCComponents, strings, string });
    }

    public com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse saveAsObjectsInBulkAndRelate(com.teamcenter.services.internal.rac.core._2016_10.DataManagement.SaveAsIn[] saveAsIns, com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn[] relateInfoIns)
    {
        return (com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse) invoke("Core-2016-10-DataManagement", "saveAsObjectsInBulkAndRelate", new Object[] { saveAsIns, relateInfoIns });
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

package com.teamcenter.services.rac.manufacturing;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.manufacturing._2013_12.ResourceManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ResourceManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class ResourceManagementService
{
    private final Connection connection;

    private ResourceManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public static ResourceManagementService getService(TCSession tCSession)
    {
        return new ResourceManagementService(tCSession.getSoaConnection());
    }

    public ServiceData importStep3DModels(String[] strings)
    {
        return (ServiceData) invoke("Manufacturing-ResourceManagement", "importStep3DModels", new Object[] { strings });
    }

    public ResourceManagement.ImportVendorCatalogHierarchyResponse importVendorCatalogHierarchy(String string, int int1)
    {
        return (ResourceManagement.ImportVendorCatalogHierarchyResponse) invoke("Manufacturing-2013-12-ResourceManagement", "importVendorCatalogHierarchy", new Object[] { string, int1 });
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

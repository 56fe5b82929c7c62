package com.teamcenter.services.internal.rac.vendormanagement;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.vendormanagement._2007_06.VendorManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for VendorManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class VendorManagementService
{
    private final Connection connection;

    private VendorManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public VendorManagement.CreateVendorPartsResponse createOrUpdateVendorParts(VendorManagement.VendorPartProperties[] vendorPartPropertiess, Object object, String string)
    {
        return (VendorManagement.CreateVendorPartsResponse) invoke("Vendormanagement-2007-06-VendorManagement", "createOrUpdateVendorParts", new Object[] { vendorPartPropertiess, object, string });
    }

    public com.teamcenter.services.internal.rac.vendormanagement._2008_05.VendorManagement.ItemIDResponse getItemIDwithContext(com.teamcenter.services.internal.rac.vendormanagement._2008_05.VendorManagement.ItemIDInput[] itemIDInputs)
    {
        return (com.teamcenter.services.internal.rac.vendormanagement._2008_05.VendorManagement.ItemIDResponse) invoke("Vendormanagement-2008-05-VendorManagement", "getItemIDwithContext", new Object[] { itemIDInputs });
    }

    public static VendorManagementService getService(TCSession tCSession)
    {
        return new VendorManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.internal.rac.vendormanagement._2008_06.VendorManagement.GetVPSRConditionsResponse getVPSRConditions()
    {
        return (com.teamcenter.services.internal.rac.vendormanagement._2008_06.VendorManagement.GetVPSRConditionsResponse) invoke("Vendormanagement-2008-06-VendorManagement", "getVPSRConditions", new Object[] {});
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

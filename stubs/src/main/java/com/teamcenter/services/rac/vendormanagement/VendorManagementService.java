/*
 * Stand-in for VendorManagementService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.vendormanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.vendormanagement._2012_09.VendorManagement;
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

    public ServiceData addRemoveVendorRoles(VendorManagement.VendorRoleData[] vendorRoleDatas, TCComponent tCComponent)
    {
        return (ServiceData) invoke("Vendormanagement-2012-09-VendorManagement", "addRemoveVendorRoles", new Object[] { vendorRoleDatas, tCComponent });
    }

    public ServiceData addRemoveVendorRoles(VendorManagement.VendorRoleData[] vendorRoleDatas, TCComponentItemRevision tCComponentItemRevision)
    {
        return (ServiceData) invoke("Vendormanagement-2012-09-VendorManagement", "addRemoveVendorRoles", new Object[] { vendorRoleDatas, tCComponentItemRevision });
    }

    public com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement.ChangeVendorResponse changeVendor(com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement.ChangeVendorInputInfo[] changeVendorInputInfos)
    {
        return (com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement.ChangeVendorResponse) invoke("Vendormanagement-2008-06-VendorManagement", "changeVendor", new Object[] { changeVendorInputInfos });
    }

    public com.teamcenter.services.rac.vendormanagement._2007_06.VendorManagement.CreateVendorPartsResponse createOrUpdateVendorParts(com.teamcenter.services.rac.vendormanagement._2007_06.VendorManagement.VendorPartProperties[] vendorPartPropertiess, Object object, String string)
    {
        return (com.teamcenter.services.rac.vendormanagement._2007_06.VendorManagement.CreateVendorPartsResponse) invoke("Vendormanagement-2007-06-VendorManagement", "createOrUpdateVendorParts", new Object[] { vendorPartPropertiess, object, string });
    }

    public static VendorManagementService getService(TCSession tCSession)
    {
        return new VendorManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement.GetVendorPartsWithSelRuleResponse getVendorPartsWithSelRule(com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement.GetVendorPartsWithSelRuleInputInfo[] getVendorPartsWithSelRuleInputInfos)
    {
        return (com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement.GetVendorPartsWithSelRuleResponse) invoke("Vendormanagement-2008-06-VendorManagement", "getVendorPartsWithSelRule", new Object[] { getVendorPartsWithSelRuleInputInfos });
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

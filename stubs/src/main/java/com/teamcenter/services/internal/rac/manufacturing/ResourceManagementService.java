/*
 * Each operation hands its port name, operation name and arguments to the connection's sender
 * through invoke, so a ServiceException reply reaches the caller as an IllegalStateException; the
 * reply is then cast to the declared response type, which lets null through but fails with
 * ClassCastException for a reply of any other type.
 */
package com.teamcenter.services.internal.rac.manufacturing;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.manufacturing._2016_09.ResourceManagement;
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

    public ServiceData createSetupSheets(String[] strings)
    {
        return (ServiceData) invoke("Manufacturing-ResourceManagement", "createSetupSheets", new Object[] { strings });
    }

    public ServiceData extractHolderData(String[] strings)
    {
        return (ServiceData) invoke("Manufacturing-ResourceManagement", "extractHolderData", new Object[] { strings });
    }

    public ServiceData importStep3DModels(String[] strings)
    {
        return (ServiceData) invoke("Manufacturing-ResourceManagement", "importStep3DModels", new Object[] { strings });
    }

    public static ResourceManagementService getService(TCSession tCSession)
    {
        return new ResourceManagementService(tCSession.getSoaConnection());
    }

    public ResourceManagementService.StepP21FileCounts2 getStepP21FileCounts2(String[] strings, String[] strings1)
    {
        return (ResourceManagementService.StepP21FileCounts2) invoke("Manufacturing-ResourceManagement", "getStepP21FileCounts2", new Object[] { strings, strings1 });
    }

    public ResourceManagement.GetVendorCatalogInfo3Response getVendorCatalogInfo3(int int0)
    {
        return (ResourceManagement.GetVendorCatalogInfo3Response) invoke("Manufacturing-2016-09-ResourceManagement", "getVendorCatalogInfo3", new Object[] { int0 });
    }

    public ResourceManagement.UnzipGTCPackageResponse unzipGTCPackage(String string)
    {
        return (ResourceManagement.UnzipGTCPackageResponse) invoke("Manufacturing-2016-09-ResourceManagement", "unzipGTCPackage", new Object[] { string });
    }

    public com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement.ImportStepP21Files3Response importStepP21Files3(String string, String string1, int int2)
    {
        return (com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement.ImportStepP21Files3Response) invoke("Manufacturing-2015-03-ResourceManagement", "importStepP21Files3", new Object[] { string, string1, int2 });
    }

    public com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement.MapClassificationObjectResponse mapClassificationObject(String string, String string1, String string2, String string3, String string4, String string5, String string6, int int7)
    {
        return (com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement.MapClassificationObjectResponse) invoke("Manufacturing-2015-03-ResourceManagement", "mapClassificationObject", new Object[] { string, string1, string2, string3, string4, string5, string6, int7 });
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

    /** The number of product files under each catalog root class, by class id. */
    public static class StepP21FileCounts2
    {
        public java.util.Map<String, java.math.BigInteger> countMap = new java.util.HashMap<String, java.math.BigInteger>();
    }
}

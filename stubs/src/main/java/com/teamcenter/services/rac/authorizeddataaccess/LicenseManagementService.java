package com.teamcenter.services.rac.authorizeddataaccess;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.authorizeddataaccess._2017_05.LicenseManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for LicenseManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class LicenseManagementService
{
    private final Connection connection;

    private LicenseManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData attachOrDetachLicensesFromObjects(LicenseManagement.LicenseAttachOrDetachInput[] licenseAttachOrDetachInputs)
    {
        return (ServiceData) invoke("Authorizeddataaccess-2017-05-LicenseManagement", "attachOrDetachLicensesFromObjects", new Object[] { licenseAttachOrDetachInputs });
    }

    public com.teamcenter.services.rac.authorizeddataaccess._2007_06.LicenseManagement.LicenseIdsAndTypesResponse getLicenseIdsAndTypes(com.teamcenter.services.rac.authorizeddataaccess._2007_06.LicenseManagement.LicenseTypeAndStatusFilter[] licenseTypeAndStatusFilters)
    {
        return (com.teamcenter.services.rac.authorizeddataaccess._2007_06.LicenseManagement.LicenseIdsAndTypesResponse) invoke("Authorizeddataaccess-2007-06-LicenseManagement", "getLicenseIdsAndTypes", new Object[] { licenseTypeAndStatusFilters });
    }

    public static LicenseManagementService getService(TCSession tCSession)
    {
        return new LicenseManagementService(tCSession.getSoaConnection());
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

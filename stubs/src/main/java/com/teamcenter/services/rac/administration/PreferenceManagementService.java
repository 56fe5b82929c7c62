package com.teamcenter.services.rac.administration;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.administration._2012_09.PreferenceManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for PreferenceManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class PreferenceManagementService
{
    private final Connection connection;

    private PreferenceManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData deletePreferencesAtLocations(PreferenceManagement.PreferencesAtLocationIn[] preferencesAtLocationIns)
    {
        return (ServiceData) invoke("Administration-2012-09-PreferenceManagement", "deletePreferencesAtLocations", new Object[] { preferencesAtLocationIns });
    }

    public PreferenceManagement.GetPreferencesAtLocationsResponse getPreferencesAtLocations(PreferenceManagement.PreferencesAtLocationIn[] preferencesAtLocationIns, boolean boolean1)
    {
        return (PreferenceManagement.GetPreferencesAtLocationsResponse) invoke("Administration-2012-09-PreferenceManagement", "getPreferencesAtLocations", new Object[] { preferencesAtLocationIns, boolean1 });
    }

    public static PreferenceManagementService getService(TCSession tCSession)
    {
        return new PreferenceManagementService(tCSession.getSoaConnection());
    }

    public PreferenceManagement.PreferenceResponseWithFileTicket importPreferencesAtLocations(PreferenceManagement.ImportPreferencesAtLocationsIn importPreferencesAtLocationsIn)
    {
        return (PreferenceManagement.PreferenceResponseWithFileTicket) invoke("Administration-2012-09-PreferenceManagement", "importPreferencesAtLocations", new Object[] { importPreferencesAtLocationsIn });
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

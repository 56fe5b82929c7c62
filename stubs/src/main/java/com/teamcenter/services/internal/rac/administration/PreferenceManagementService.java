package com.teamcenter.services.internal.rac.administration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.administration._2007_06.PreferenceManagement;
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

    public PreferenceManagement.PreferenceResponse getModifiedSitePreferences()
    {
        return (PreferenceManagement.PreferenceResponse) invoke("Administration-2007-06-PreferenceManagement", "getModifiedSitePreferences", new Object[] {});
    }

    public PreferenceManagement.PreferenceResponse getNonSessionPreferences(String string, TCComponent tCComponent)
    {
        return (PreferenceManagement.PreferenceResponse) invoke("Administration-2007-06-PreferenceManagement", "getNonSessionPreferences", new Object[] { string, tCComponent });
    }

    public static PreferenceManagementService getService(TCSession tCSession)
    {
        return new PreferenceManagementService(tCSession.getSoaConnection());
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

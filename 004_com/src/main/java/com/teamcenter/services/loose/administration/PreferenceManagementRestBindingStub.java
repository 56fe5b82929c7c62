/*
 * Implements the eight preference-management operations by forwarding each one to the connection's
 * sender under a pushed request id. Each method pushes a request id, then calls invoke3 with a
 * service name, an operation name, an argument array and a service class. It then turns a
 * ServiceException result into an IllegalStateException, empties the client data model unless
 * OPT_CACHE_MODEL_OBJECTS is exactly "true", and casts and returns the result where there is one.
 * The request id is popped in a finally block. Two operations use the unversioned service name and
 * six use the 2012-09 one.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2012_09.PreferenceManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of PreferenceManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class PreferenceManagementRestBindingStub extends PreferenceManagementService
{
    /**
     * Fetched once in the constructor. Every operation pushes and pops its request id on this same
     * sender object.
     */
    private Sender restSender;
    /**
     * Kept so that each call reads OPT_CACHE_MODEL_OBJECTS and reaches the client data model at
     * call time, not at construction.
     */
    private Connection localConnection;

    /**
     * Calls getSender immediately, so a null connection throws NullPointerException here rather
     * than at the first operation.
     */
    public PreferenceManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public ServiceData deletePreferenceDefinitions(String[] strings, boolean boolean1)
    {
        // The push sits before the try, so if pushRequestId itself throws, the finally-block pop
        // does not run.
        restSender.pushRequestId();
        try
        {
            // Goes to the unversioned Administration-PreferenceManagement name with the outer
            // service class as its tag, as refreshPreferences does. The string array and the
            // autoboxed boolean are sent as two separate arguments.
            Object result = restSender.invoke3("Administration-PreferenceManagement", "deletePreferenceDefinitions", new Object[] { strings, boolean1 }, PreferenceManagementService.class);
            // A ServiceException that arrives as a returned value is wrapped with the same
            // message. Callers need no checked handler, and the original stays reachable through
            // getCause.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Only the exact string "true" keeps the cache. For a null, "TRUE" or "yes" option,
            // the whole client data model is emptied after each call that returns normally,
            // including objects unrelated to preferences.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A null result is returned as null. A result of another type throws
            // ClassCastException, still inside the try, so the request id is popped.
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData deletePreferencesAtLocations(PreferenceManagement.PreferencesAtLocationIn[] preferencesAtLocationIns)
    {
        restSender.pushRequestId();
        try
        {
            // Sent to the 2012-09 service name with the PreferenceManagement interface class as
            // its tag. The whole array is the single argument.
            Object result = restSender.invoke3("Administration-2012-09-PreferenceManagement", "deletePreferencesAtLocations", new Object[] { preferencesAtLocationIns }, PreferenceManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public PreferenceManagement.GetPreferencesResponse getPreferences(String[] strings, boolean boolean1)
    {
        restSender.pushRequestId();
        try
        {
            // Uses the same string-array-and-boolean argument shape as deletePreferenceDefinitions
            // but goes to the 2012-09 service. The response carries ServiceData and an array of
            // CompletePreference entries.
            Object result = restSender.invoke3("Administration-2012-09-PreferenceManagement", "getPreferences", new Object[] { strings, boolean1 }, PreferenceManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (PreferenceManagement.GetPreferencesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public PreferenceManagement.PreferenceResponseWithFileTicket importPreferencesAtLocationDryRun(PreferenceManagement.ImportPreferencesAtLocationDryRunIn importPreferencesAtLocationDryRunIn)
    {
        restSender.pushRequestId();
        try
        {
            // The dry run and the real import below share the response type
            // PreferenceResponseWithFileTicket. The dry-run input holds a file ticket and one
            // location, whereas the real import takes several locations and an import action.
            Object result = restSender.invoke3("Administration-2012-09-PreferenceManagement", "importPreferencesAtLocationDryRun", new Object[] { importPreferencesAtLocationDryRunIn }, PreferenceManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (PreferenceManagement.PreferenceResponseWithFileTicket) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public PreferenceManagement.PreferenceResponseWithFileTicket importPreferencesAtLocations(PreferenceManagement.ImportPreferencesAtLocationsIn importPreferencesAtLocationsIn)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Administration-2012-09-PreferenceManagement", "importPreferencesAtLocations", new Object[] { importPreferencesAtLocationsIn }, PreferenceManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (PreferenceManagement.PreferenceResponseWithFileTicket) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public void refreshPreferences()
    {
        restSender.pushRequestId();
        try
        {
            // An empty argument array is sent. This void call still passes through the
            // ServiceException check and the cache clearing, so refreshing preferences can also
            // empty the client data model.
            Object result = restSender.invoke3("Administration-PreferenceManagement", "refreshPreferences", new Object[] {  }, PreferenceManagementService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData setPreferencesAtLocations(PreferenceManagement.SetPreferencesAtLocationsIn[] setPreferencesAtLocationsIns)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Administration-2012-09-PreferenceManagement", "setPreferencesAtLocations", new Object[] { setPreferencesAtLocationsIns }, PreferenceManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData setPreferencesDefinition(PreferenceManagement.SetPreferencesDefinitionIn[] setPreferencesDefinitionIns)
    {
        restSender.pushRequestId();
        try
        {
            // The sender's result is cast straight to ServiceData, with no response wrapper.
            Object result = restSender.invoke3("Administration-2012-09-PreferenceManagement", "setPreferencesDefinition", new Object[] { setPreferencesDefinitionIns }, PreferenceManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}

/*
 * Sends each preference-management operation to the server through the connection's Sender and
 * hands back the server's reply. Every method pushes a request id, marks a Monitor start, calls
 * invoke3 with a port name, an operation name, its arguments in parameter order and an interface
 * class, then casts the reply to its return type. Methods that declare ServiceException rethrow a
 * returned ServiceException object instead of casting it. After a reply, the client data model is
 * emptied unless the connection option OPT_CACHE_MODEL_OBJECTS is "true", and the request id is
 * popped in finally on every exit.
 */
package com.teamcenter.services.internal.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.administration._2007_06.PreferenceManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This class implements the PreferenceManagement service interfaces over the REST binding.
 */
public class PreferenceManagementRestBindingStub extends PreferenceManagementService {
    /**
     * Sender taken from the connection and used by every method; its request-id pushes and pops
     * are kept in pairs by the try/finally in each method.
     */
    private Sender restSender;
    /**
     * Kept to read OPT_CACHE_MODEL_OBJECTS and to reach the client data model after each reply.
     */
    private Connection localConnection;
    /**
     * Port used by every operation here except deletePreferenceCategories, always paired with the
     * _2007_06 PreferenceManagement interface class.
     */
    static final String PREFERENCEMANAGEMENT_200706_PORT_NAME = "Internal-Administration-2007-06-PreferenceManagement";
    /**
     * Port used only by deletePreferenceCategories, paired with the _2018_06 interface class.
     */
    static final String PREFERENCEMANAGEMENT_201806_PORT_NAME = "Internal-Administration-2018-06-PreferenceManagement";

    /**
     * The sender is read once here, so the stub keeps using that same Sender object for all later
     * calls.
     */
    public PreferenceManagementRestBindingStub(Connection connection)
    {
        restSender = connection.getSender();
        localConnection = connection;
    }

    @Override
    public ServiceData createPreferenceCategories(String[] categoryNames) throws ServiceException {
        try
        {
            // The push happens inside try, so the pop in finally runs even if Monitor.markStart or
            // invoke3 throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.createPreferenceCategories");
            // The argument array holds one element, the whole categoryNames array, matching the
            // single parameter of the operation.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_200706_PORT_NAME, "createPreferenceCategories", new Object[]{categoryNames}, PreferenceManagement.class);
            // invoke3 can return a ServiceException as its value. Rethrowing it here gives the
            // caller the declared checked exception instead of a ClassCastException from the cast
            // below.
            if (retVal instanceof ServiceException) {
                throw (ServiceException)retVal;
            }
            ServiceData serviceDataRESTRet = (ServiceData)retVal;

            // Only the exact string "true" keeps cached objects. Any other value, such as "TRUE"
            // or "false", empties the whole client data model, including objects loaded by earlier
            // calls. A null option value would throw NullPointerException at equals.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // markEnd is reached only when the call succeeds. An exception skips it, while
            // popRequestId in finally still runs.
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.createPreferenceCategories");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public ServiceData deletePreferences(PreferenceManagement.PreferencesDeleteInput[] preferences) throws ServiceException {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.deletePreferences");
            // The whole preferences array travels as one argument on the 2007-06 port.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_200706_PORT_NAME, "deletePreferences", new Object[]{preferences}, PreferenceManagement.class);
            // Same rethrow as in createPreferenceCategories, since this method also declares
            // ServiceException.
            if (retVal instanceof ServiceException) {
                throw (ServiceException)retVal;
            }
            ServiceData serviceDataRESTRet = (ServiceData)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.deletePreferences");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public PreferenceManagement.PreferenceExportResponse exportPreferences(PreferenceManagement.PreferencesExportInput preferences) {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.exportPreferences");
            // This method declares no ServiceException, so there is no instanceof check and the
            // reply goes straight to the cast below.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_200706_PORT_NAME, "exportPreferences", new Object[]{preferences}, PreferenceManagement.class);

            PreferenceManagement.PreferenceExportResponse serviceDataRESTRet = (PreferenceManagement.PreferenceExportResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.exportPreferences");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public PreferenceManagement.PreferenceResponse getModifiedSitePreferences() throws ServiceException {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.getModifiedSitePreferences");
            // The operation takes no parameters, but invoke3 still receives an empty, non-null
            // array.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_200706_PORT_NAME, "getModifiedSitePreferences", new Object[0], PreferenceManagement.class);
            // Same rethrow rule: a returned ServiceException becomes the declared checked
            // exception.
            if (retVal instanceof ServiceException) {
                throw (ServiceException)retVal;
            }
            PreferenceManagement.PreferenceResponse serviceDataRESTRet = (PreferenceManagement.PreferenceResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.getModifiedSitePreferences");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public PreferenceManagement.PreferenceResponse getNonSessionPreferences(String key, ModelObject object) {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.getNonSessionPreferences");
            // key and object are passed as two elements in that order, matching the operation's
            // parameter order.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_200706_PORT_NAME, "getNonSessionPreferences", new Object[]{key, object}, PreferenceManagement.class);

            PreferenceManagement.PreferenceResponse serviceDataRESTRet = (PreferenceManagement.PreferenceResponse)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.getNonSessionPreferences");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public ServiceData importPreferences(PreferenceManagement.PreferencesImportInput preferences) {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.importPreferences");
            // The import input is passed as a single argument on the 2007-06 port, and the reply
            // is cast to ServiceData.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_200706_PORT_NAME, "importPreferences", new Object[]{preferences}, PreferenceManagement.class);

            ServiceData serviceDataRESTRet = (ServiceData)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.importPreferences");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData deletePreferenceCategories(String[] categoryNames) {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.deletePreferenceCategories");
            // The port name and the interface class both switch to the 2018-06 pair together. This
            // is the only method in the class that uses them.
            Object retVal = restSender.invoke3(PREFERENCEMANAGEMENT_201806_PORT_NAME, "deletePreferenceCategories", new Object[]{categoryNames}, com.teamcenter.services.internal.loose.administration._2018_06.PreferenceManagement.class);

            ServiceData serviceDataRESTRet = (ServiceData)retVal;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.administration.PreferenceManagementRestBindingStub.deletePreferenceCategories");
            return serviceDataRESTRet;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}

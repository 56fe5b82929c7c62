/*
 * Declares the preference-management operations of two interface versions as abstract methods. A
 * static factory picks the implementation from the connection's binding. Callers obtain an
 * instance from getService and call the operations on it. The REST binding stub is the only
 * implementation the factory returns.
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
 * Implements both versioned interfaces, so the 2018 category deletion sits beside the 2007
 * operations on one object.
 */
public abstract class PreferenceManagementService implements com.teamcenter.services.internal.loose.administration._2007_06.PreferenceManagement, com.teamcenter.services.internal.loose.administration._2018_06.PreferenceManagement
{
    /**
     * Only the REST binding is served.
     */
    public static PreferenceManagementService getService(Connection connection)
    {
        // Any other binding ends in the exception; a binding named "SOAP" gives the message "The
        // SOAP binding is not supported."
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new PreferenceManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * The throws clauses follow the 2007 interface, so ServiceException can reach callers only
     * from createPreferenceCategories, deletePreferences and getModifiedSitePreferences.
     */
    public abstract ServiceData createPreferenceCategories(String[] categoryNames) throws ServiceException;

    public abstract ServiceData deletePreferences(PreferenceManagement.PreferencesDeleteInput[] preferences) throws ServiceException;

    public abstract PreferenceManagement.PreferenceExportResponse exportPreferences(PreferenceManagement.PreferencesExportInput preferences);

    public abstract PreferenceManagement.PreferenceResponse getModifiedSitePreferences() throws ServiceException;

    public abstract PreferenceManagement.PreferenceResponse getNonSessionPreferences(String key, ModelObject object);

    public abstract ServiceData importPreferences(PreferenceManagement.PreferencesImportInput preferences);

    /**
     * Comes from the 2018 interface and declares no checked exception.
     */
    public abstract ServiceData deletePreferenceCategories(String[] categoryNames);
}

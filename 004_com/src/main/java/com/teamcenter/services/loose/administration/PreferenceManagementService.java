/*
 * Abstract entry point for preference management. getService returns the REST stub for a REST
 * binding, in any letter case, and throws IllegalArgumentException naming any other binding. The
 * eight abstract operations cover deleting, reading, importing, refreshing and setting preferences
 * and their definitions.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2012_09.PreferenceManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

public abstract class PreferenceManagementService
{
    public static PreferenceManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new PreferenceManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ServiceData deletePreferenceDefinitions(String[] strings, boolean boolean1);

    public abstract ServiceData deletePreferencesAtLocations(PreferenceManagement.PreferencesAtLocationIn[] preferencesAtLocationIns);

    public abstract PreferenceManagement.GetPreferencesResponse getPreferences(String[] strings, boolean boolean1);

    /**
     * Both import operations return PreferenceResponseWithFileTicket. It adds a file ticket to the
     * conflicting and impacted preference lists of the dry-run response.
     */
    public abstract PreferenceManagement.PreferenceResponseWithFileTicket importPreferencesAtLocationDryRun(PreferenceManagement.ImportPreferencesAtLocationDryRunIn importPreferencesAtLocationDryRunIn);

    public abstract PreferenceManagement.PreferenceResponseWithFileTicket importPreferencesAtLocations(PreferenceManagement.ImportPreferencesAtLocationsIn importPreferencesAtLocationsIn);

    public abstract void refreshPreferences();

    public abstract ServiceData setPreferencesAtLocations(PreferenceManagement.SetPreferencesAtLocationsIn[] setPreferencesAtLocationsIns);

    public abstract ServiceData setPreferencesDefinition(PreferenceManagement.SetPreferencesDefinitionIn[] setPreferencesDefinitionIns);
}

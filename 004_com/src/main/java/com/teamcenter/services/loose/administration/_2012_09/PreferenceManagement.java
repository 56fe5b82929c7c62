/*
 * Declares the data records of the 2012-09 preference-management operations. A preference pairs a
 * definition with its values and is placed at a location given by a name and a model object.
 * String and array fields start empty rather than null, while nested record fields and ServiceData
 * start null, so callers must set those before sending.
 */
package com.teamcenter.services.loose.administration._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface PreferenceManagement
{
    public class CompletePreference
    {
        public PreferenceManagement.PreferenceDefinition definition;
        public PreferenceManagement.PreferenceValue values;
    }

    public class GetPreferencesResponse
    {
        public ServiceData data;
        public PreferenceManagement.CompletePreference[] response = new PreferenceManagement.CompletePreference[0];
    }

    public class ImportPreferencesAtLocationDryRunIn
    {
        public String fileTicket = "";
        public PreferenceManagement.PreferenceLocation location;
    }

    public class ImportPreferencesAtLocationDryRunResponse
    {
        public PreferenceManagement.CompletePreference[] conflictingPreferencesFromFile = new PreferenceManagement.CompletePreference[0];
        public PreferenceManagement.CompletePreference[] dbImpactedPreferences = new PreferenceManagement.CompletePreference[0];
        public ServiceData serviceData;
    }

    public class ImportPreferencesAtLocationsIn
    {
        public String fileTicket = "";
        public String importAction = "";
        /**
         * Takes several locations per import, where the dry-run input takes only one.
         */
        public PreferenceManagement.PreferenceLocation[] locations = new PreferenceManagement.PreferenceLocation[0];
    }

    public class PreferenceDefinition
    {
        public String category = "";
        public String description = "";
        public boolean isArray;
        public boolean isDisabled;
        public boolean isEnvEnabled;
        public boolean isOOTBPreference;
        public String name = "";
        public String protectionScope = "";
        public int type;
    }

    public class PreferenceLocation
    {
        public String location = "";
        public ModelObject object;
    }

    /**
     * Extends the dry-run response, so it carries the conflicting and impacted preference lists
     * and the ServiceData, plus a file ticket of its own.
     */
    public class PreferenceResponseWithFileTicket extends PreferenceManagement.ImportPreferencesAtLocationDryRunResponse
    {
        public String fileTicket = "";
    }

    public class PreferenceValue
    {
        public String valueOrigination = "";
        public String[] values = new String[0];
    }

    public class PreferencesAtLocationIn
    {
        public PreferenceManagement.PreferenceLocation location;
        public String[] preferenceNames = new String[0];
    }

    public class SetPreferences2In
    {
        public String preferenceName = "";
        public String[] values = new String[0];
    }

    public class SetPreferencesAtLocationsIn
    {
        public PreferenceManagement.PreferenceLocation location;
        /**
         * A single SetPreferences2In, not an array, so one location entry sets the values of one
         * preference name.
         */
        public PreferenceManagement.SetPreferences2In preferenceInputs;
    }

    public class SetPreferencesDefinitionIn
    {
        public PreferenceManagement.PreferenceDefinition definition;
        /**
         * Here the values sit as plain strings beside the definition, whereas CompletePreference
         * wraps them in a PreferenceValue that also records their origin.
         */
        public String[] values = new String[0];
    }
}

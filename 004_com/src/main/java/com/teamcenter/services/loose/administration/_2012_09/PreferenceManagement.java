package com.teamcenter.services.loose.administration._2012_09;

public interface PreferenceManagement
{
    public class CompletePreference
    {
        public Object definition;
        public Object values;
    }

    public class GetPreferencesResponse
    {
        public Object data;
        public Object[] response = new Object[0];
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
        public Object serviceData;
    }

    public class ImportPreferencesAtLocationsIn
    {
        public String fileTicket = "";
        public Object importAction;
        public int[] locations = new int[0];
    }

    public class PreferenceDefinition
    {
    }

    public class PreferenceLocation
    {
        public Object location;
        public Object object;
    }

    public class PreferenceResponseWithFileTicket
    {
        public String fileTicket = "";
        public Object serviceData;
    }

    public class PreferencesAtLocationIn
    {
        public PreferenceManagement.PreferenceLocation location;
        public Object preferenceNames;
    }

    public class SetPreferences2In
    {
        public String preferenceName = "";
        public String[] values = new String[0];
    }

    public class SetPreferencesAtLocationsIn
    {
        public PreferenceManagement.PreferenceLocation location;
        public PreferenceManagement.SetPreferences2In preferenceInputs;
    }

    public class SetPreferencesDefinitionIn
    {
        public PreferenceManagement.PreferenceDefinition definition;
        public Object values;
    }
}

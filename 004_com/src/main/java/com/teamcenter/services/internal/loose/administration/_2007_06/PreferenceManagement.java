package com.teamcenter.services.internal.loose.administration._2007_06;

public interface PreferenceManagement
{
    public class PreferenceExportResponse
    {
        public String fileTicket = "";
        public Object serviceData;
    }

    public class PreferenceResponse
    {
    }

    public class PreferencesDeleteInput
    {
    }

    public class PreferencesExportInput
    {
        public String[] categoryNames = new String[0];
        public Object preferenceScope;
    }

    public class PreferencesImportInput
    {
    }
}

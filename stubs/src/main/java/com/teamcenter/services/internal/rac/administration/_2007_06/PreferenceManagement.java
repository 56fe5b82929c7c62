/*
 * Plain data holders for preference results: a response holds arrays of entries, each pairing a
 * definition with context values.
 */
package com.teamcenter.services.internal.rac.administration._2007_06;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for PreferenceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface PreferenceManagement
{
    public class ContextInformation
    {
        public String contextName = "";
        public String[] value = new String[0];
    }

    public class InternalPreferenceInfo
    {
        public PreferenceManagement.ContextInformation[] contextInformation = new PreferenceManagement.ContextInformation[0];
        public PreferenceManagement.PreferenceDefinition preferenceDefinition;
    }

    public class PreferenceDefinition
    {
        public String preferenceName = "";
        public String preferenceDescription = "";
        public String preferenceCategory = "";
        public String preferenceScope = "";
        public String preferenceType = "";
        public boolean isArray;
        public boolean isDisabled;
    }

    public class PreferenceResponse
    {
        public PreferenceManagement.PreferencesArray[] preferencesArray = new PreferenceManagement.PreferencesArray[0];
        public ServiceData serviceData;
    }

    public class PreferencesArray
    {
        public PreferenceManagement.InternalPreferenceInfo[] prefsInfo = new PreferenceManagement.InternalPreferenceInfo[0];
    }
}

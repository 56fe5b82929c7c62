/*
 * Plain data holders for preference requests and answers: a location names where preferences are
 * read, deleted or imported, and each complete preference pairs a definition with its values.
 */
package com.teamcenter.services.rac.administration._2012_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for PreferenceManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface PreferenceManagement
{
    public class CompletePreference
    {
        public PreferenceManagement.PreferenceDefinition definition;
        public PreferenceManagement.PreferenceValue values;
    }

    public class GetPreferencesAtLocationsResponse
    {
        public ServiceData data;
        public PreferenceManagement.CompletePreference[] responses = new PreferenceManagement.CompletePreference[0];
    }

    public class ImportPreferencesAtLocationsIn
    {
        public String fileTicket = "";
        public String importAction = "";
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
        public TCComponent object;
    }

    public class PreferenceResponseWithFileTicket
    {
        public String fileTicket = "";
        public ServiceData serviceData;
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

    public class Respons
    {
    }
}

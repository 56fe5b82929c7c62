/*
 * Declares the client-side contract for a preference administration service. Nested plain data
 * classes carry requests and results. The interface methods take arrays of those classes and
 * return either a bare ServiceData or a wrapper holding ServiceData plus results. When built, each
 * data class fills its arrays and strings with empty values, so a caller can create one, set only
 * the fields it needs and pass it on without null arrays or strings. The ServiceData fields and
 * the ModelObject inside a location are left unset. Several inputs nest others: a set-at-locations
 * input holds one location and one name-with-values entry.
 */
package com.teamcenter.services.strong.administration._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The XML namespace annotation names the schema version this contract belongs to, separate from
 * the namespaces of other versions' interfaces.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Administration/2012-09/PreferenceManagement")
public interface PreferenceManagement
{
    /**
     * Result of reading preferences at given locations; responses starts as an empty array, so a
     * caller can read its length without a null check.
     */
    public static class GetPreferencesAtLocationsResponse
    {
        /**
         * Not set by the constructor, so it stays null until filled in.
         */
        public ServiceData data;
        public CompletePreference[] responses;

        public GetPreferencesAtLocationsResponse()
        {
            responses = new CompletePreference[0];
        }
    }

    /**
     * Same shape as the at-locations result, but the array is named response rather than
     * responses, and callers must use the matching name.
     */
    public static class GetPreferencesResponse
    {
        public ServiceData data;
        public CompletePreference[] response;

        public GetPreferencesResponse()
        {
            response = new CompletePreference[0];
        }
    }
     
    /**
     * Input for a trial import: one location, a file ticket string and category names; the
     * constructor builds a fresh PreferenceLocation whose object is null.
     */
    public static class ImportPreferencesAtLocationDryRunIn
    {
        public PreferenceLocation location;
        public String fileTicket;
        public String[] categoryNames;

        public ImportPreferencesAtLocationDryRunIn()
        {
            location     = new PreferenceLocation();
            fileTicket    = "";
            categoryNames = new String[0];
        }
    }
     
    /**
     * Trial-import result holding two preference arrays, both empty until filled; serviceData is
     * not initialized and stays null.
     */
    public static class ImportPreferencesAtLocationDryRunResponse
    {
        public ServiceData serviceData;
        public CompletePreference[] dbImpactedPreferences;
        public CompletePreference[] conflictingPreferencesFromFile;

        public ImportPreferencesAtLocationDryRunResponse()
        {
            dbImpactedPreferences          = new CompletePreference[0];
            conflictingPreferencesFromFile = new CompletePreference[0];
        }
    }
    
    /**
     * Uses field initializers instead of a constructor with the same effect: a new instance has
     * empty arrays and empty strings, including importAction. Unlike the dry-run input, it takes
     * an array of locations.
     */
    public static class ImportPreferencesAtLocationsIn
    {
        public PreferenceLocation[] locations = new PreferenceLocation[0];
        public String fileTicket = "";
        public String[] categoryNames = new String[0];
        public String importAction = "";
    }
    
     
    public static class PreferenceResponseWithFileTicket
    {
        public ServiceData serviceData;
        public String fileTicket;

        public PreferenceResponseWithFileTicket()
        {
            fileTicket = "";
        }
    }

    /**
     * The int type and the four boolean flags have no initializer, so a fresh definition has type
     * 0 and isArray, isDisabled, isEnvEnabled and isOOTBPreference all false; only the four
     * strings are set to empty.
     */
    public static class PreferenceDefinition
    {
        public String name; //Name of the preference
        public String category; //User given category name on the preference
        public String description; //User provided description
        public int type; //Value type of the preference
        public boolean isArray; //True indicates preference is defined as an array type.
        public boolean isDisabled; //Is Disabled flag. 
        public String protectionScope; //Protection scope of the preference
        public boolean isEnvEnabled;
        public boolean isOOTBPreference;

        public PreferenceDefinition()
        {
            name            = "";
            category        = "";
            description     = "";
            protectionScope = "";
        }
    }

    /**
     * Pairs one definition with its values; both are built fresh, so nested strings and arrays of
     * a new instance are empty rather than null.
     */
    public static class CompletePreference
    {
        public PreferenceDefinition definition; //Definition of the preference
        public PreferenceValue values; //Values of the preference

        public CompletePreference()
        {
            definition = new PreferenceDefinition();
            values     = new PreferenceValue();
        }
    }

    /**
     * object is set to null explicitly, so a default location names no business object and carries
     * only an empty location string.
     */
    public static class PreferenceLocation
    {
        public ModelObject object; //Business Object on which the location is defined
        public String location; //Location related to given Business Object

        public PreferenceLocation()
        {
            object   = null;
            location = "";
        }
    }

    public static class PreferenceValue
    {
        public String[] values; //Actual preference values
        public String valueOrigination; //Tells about where this preference defined.

        public PreferenceValue()
        {
            values           = new String[0];
            valueOrigination = "";
        }
    }

    public static class PreferencesAtLocationIn
    {
        public PreferenceLocation location; //Location of the preferences
        public String[] preferenceNames; //Names of the preferences

        public PreferencesAtLocationIn()
        {
            location        = new PreferenceLocation();
            preferenceNames = new String[0];
        }
    }

    /**
     * One preference name with its values; a default instance carries an empty name and an empty
     * values array.
     */
    public static class SetPreferences2In
    {
        public String preferenceName; //Preference name for which values need to be set.
        public String[] values; //values for the given preference.

        public SetPreferences2In()
        {
            preferenceName = "";
            values         = new String[0];
        }
    }

    /**
     * Holds a single SetPreferences2In, not an array, so each entry pairs one location with one
     * preference; setting three preferences at one location takes three entries in the array
     * passed to setPreferencesAtLocations.
     */
    public static class SetPreferencesAtLocationsIn
    {
        public PreferenceLocation location; //Preference Location
        public SetPreferences2In preferenceInputs;

        public SetPreferencesAtLocationsIn()
        {
            location          = new PreferenceLocation();
            preferenceInputs  = new SetPreferences2In();
        }
    }

    public static class SetPreferencesDefinitionIn
    {
        public PreferenceDefinition definition;  //Preference definition
        public String[] values;  //Preference Value if any.

        public SetPreferencesDefinitionIn()
        {
            definition  = new PreferenceDefinition();
            values      = new String[0];
        }
    }

    @InputParam(names = {"preferenceNames", "deleteAllCustomDefinitions"})
    public ServiceData deletePreferenceDefinitions(String[] preferenceNames, boolean deleteAllCustomDefinitions);

    @InputParam(names = "deletePreferencesAtLocationIn")
    public ServiceData deletePreferencesAtLocations(PreferencesAtLocationIn[] deletePreferencesAtLocationIn);

    @InputParam(names = {"preferenceNames", "includePreferenceDescriptions"})
    public GetPreferencesResponse getPreferences(String[] preferenceNames, boolean includePreferenceDescriptions);

    @InputParam(names = {"getPreferenceAtLocationIn", "includePreferenceDescriptions"})
    public GetPreferencesAtLocationsResponse getPreferencesAtLocations(PreferencesAtLocationIn[] getPreferenceAtLocationIn, boolean includePreferenceDescriptions);

    @InputParam(names = "importPreferences")
    public ImportPreferencesAtLocationDryRunResponse importPreferencesAtLocationDryRun(ImportPreferencesAtLocationDryRunIn importPreferences);

    @InputParam(names = "importPreferenceIn")
    public PreferenceResponseWithFileTicket importPreferencesAtLocations(ImportPreferencesAtLocationsIn importPreferenceIn);

    @InputParam(names = "locations")
    @Deprecated
    public ServiceData removeStalePreferenceInstancesAtLocations(PreferenceLocation[] locations);

    @InputParam(names = "preferenceInput")
    public ServiceData setPreferences2(SetPreferences2In[] preferenceInput);

    @InputParam(names = "setPreferenceIn")
    public ServiceData setPreferencesAtLocations(SetPreferencesAtLocationsIn[] setPreferenceIn);

    @InputParam(names = "preferenceInput")
    public ServiceData setPreferencesDefinition(SetPreferencesDefinitionIn[] preferenceInput);
}

package com.teamcenter.services.loose.core._2010_04;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.HashMap;
import java.util.Map;

/**
 * The Session service framework provides operations for performing session management.
 */
public interface Session
{
    /**
     * Section component holding non-Teamcenter objects.
     *
     *
     */
    public static class LHNNonTcObjectSectionComponent
    {
        /**
         * This is a raw Map with no key or value types, so callers must cast what they read from
         * it.
         */
        public Map nonTcObjects = new HashMap();
    }

    /**
     * Section components holding Teamcenter and non-Teamcenter objects.
     *
     *
     */
    public static class LHNSectionComponents
    {
        /**
         * Both maps are raw and start empty. Entry types are not enforced here, so callers must
         * cast.
         */
        public Map nonTcObjects = new HashMap();
        public Map tcObjects = new HashMap();
    }

    /**
     * Section component holding a Teamcenter object and its details.
     *
     *
     */
    public static class LHNTcObjectSectionComponent
    {
        /**
         * tcObject defaults to null. details is a raw, initially empty Map.
         */
        public ModelObject tcObject = null;
        /**
         * Map of extra details about the object.
         *
         *
         */
        public Map details = new HashMap();
    }

    /**
     * Response holding the returned preferences.
     */
    public static class MultiPreferenceResponse2
    {
        /**
         * Array of preferences used to pass back preference values and information.
         */
        public ReturnedPreferences2[] preferences = new ReturnedPreferences2[0];
        /**
         * Service data contains feedback data, possibly containing partial errors for the input
         * preferences.
         */
        public ServiceData data;
    }

    /**
     * This structure is a subset of the property information contained in a preference.
     */
    public static class ReturnedPreferences2
    {
        /**
         * Preference type enumeration value.
         */
        public int prefType;
        /**
         * Indicator that the preference is an array value
         */
        public boolean isArray = false;
        /**
         * Flag indicating if the preference with the current scope is disabled.
         */
        public boolean isDisabled = false;
        /**
         * Values for the preference.
         */
        public String[] values = new String[0];
        /**
         * Preference scope name.
         */
        public String scope = "";
        /**
         * Preference category name.
         */
        public String category = "";
        /**
         * Preference name.
         */
        public String name = "";
        /**
         * Preference description
         */
        public String description = "";

    }

    /**
     *
     * Returns the values of the given scoped preferences.
     *
     *
     * @param scopedPreferenceNames
     *
     * @deprecated
     */
    @Deprecated
    public MultiPreferenceResponse2 getPreferences2(com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] scopedPreferenceNames);

    /**
     *
     * This operation gets the shortcut and favorites definitions.
     *
     *
     *
     * @param shortcutInfos Input shortcut information.
     *
     */
    public GetShortcutsResponse getShortcuts(Map shortcutInfos) throws ServiceException;

    /**
     * Response holding the favorites and shortcuts.
     */
    public static class GetShortcutsResponse
    {
        /**
         * Output list of FavoritesContainers and FavoritesObjects.
         *
         *
         */
        public com.teamcenter.services.loose.core._2008_03.Session.FavoritesList favorites = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesList();
        /**
         *
         * Output map of shortcuts.
         *
         *
         */
        public Map shortcuts = new HashMap();
        /**
         * serviceData defaults to null, unlike favorites and shortcuts, which start as empty
         * containers.
         */
        public ServiceData serviceData;
    }

}

package com.teamcenter.services.loose.core._2007_01;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.HashMap;
import java.util.Map;

/**
 * This service provides operations to get preferences, get session
 * information and set the object property policy.
 */
@SuppressWarnings("unused")
public interface Session 
{
    /**
     * This operation accepts a list of zero or more preference scope-name pairs.
     * It returns the current values of each of the preferences found.
     */
    @Deprecated
    public MultiPreferencesResponse getPreferences(ScopedPreferenceNames[] preferences) throws ServiceException;
    
    /**
     * This operation sets the object property policy to use for the session.
     * 
     * @return Returns true if successful.
     */
    public boolean setObjectPropertyPolicy(String policyToUse) throws ServiceException;

    /**
     * This operation provides some useful information to the client for 
     * improved object handling within the current Teamcenter user session.
     */
    public GetTCSessionInfoResponse getTCSessionInfo() throws ServiceException;

    // -------------------------------------------------
    // Structures for getTCSessionInfo()
    // -------------------------------------------------

    /**
     * The GetTCSessionInfoResponse contains useful information for the current
     * user session and Teamcenter.
     */
    public static class GetTCSessionInfoResponse
    {
        /**
         * Until the response is filled, strings default to empty, ModelObject references to null,
         * booleans to false and moduleNumber to 0.
         */
        public String serverVersion = "";
        public String transientVolRootDir = "";
        public boolean isInV7Mode;
        public int moduleNumber;
        public ModelObject user = null;
        public ModelObject group = null;
        public ModelObject role = null;
        public ModelObject tcVolume = null;
        public ModelObject project = null;
        public ModelObject workContext = null;
        public ModelObject site = null;
        public boolean bypass;
        public boolean journaling;
        public boolean appJournaling;
        public boolean secJournaling;
        public boolean admJournaling;
        public boolean privileged;
        public boolean isPartBOMUsageEnabled;
        public boolean isSubscriptionMgrEnabled;
        /**
         * This starts as a zero-length array rather than null.
         */
        public TextInfo[] textInfos = new TextInfo[0];
        /**
         * This Map starts empty; it maps each extra key to its value.
         */
        public Map<String, String> extraInfo = new HashMap<String, String>();
        /**
         * serviceData has no initializer, so it is null until filled.
         */
        public ServiceData serviceData;
    }

    /**
     * TextInfo pairs a realName with its displayName, and both start as empty strings.
     */
    public static class TextInfo
    {
        public String realName = "";
        public String displayName = "";
    }

    /**
     * The ScopedPreferenceNames structure is the input to
     * <ul>
     * <li>getPreferences.</li>
     * </ul>
     */
    public static class ScopedPreferenceNames
    {
        public String scope = "";
        /**
         * names starts as a zero-length array rather than null, so a scope with no names is an
         * empty list.
         */
        public String[] names = new String[0];
    }

    /**
     * The MultiPreferencesResponse structure describes the preference setting
     * response.
     */
    public static class MultiPreferencesResponse
    {
        /**
         * This starts as a zero-length array; serviceData stays null until filled.
         */
        public ReturnedPreferences[] preferences = new ReturnedPreferences[0];
        public ServiceData serviceData;
    }
    
    /**
     * Each entry holds one preference's name, scope and values, with values starting as an empty
     * array.
     */
    public static class ReturnedPreferences
    {
        public String name = "";
        public String scope = "";
        public String[] values = new String[0];
    }
    
}

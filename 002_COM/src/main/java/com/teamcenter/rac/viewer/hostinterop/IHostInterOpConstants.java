package com.teamcenter.rac.viewer.hostinterop;

/**
 * Common values for parameters and extensions - these values must be
 * consistently applied to both the registry for the client side and should
 * match to any/all corresponding server side elements as well.
 */
public interface IHostInterOpConstants
{
    /**
     * Property variable for 'pending' input that needs to be held until client
     * status goes idle.
     */
    public static final String PARAM_PENDING_INPUT           = "PendingInputObject";

    /**
     * Property variable for 'pending' refresh action that needs to be held until client
     * status goes idle.
     */
    public static final String PARAM_PENDING_REFRESH         = "PendingRefreshObject";

    /**
     * Property variable for name of input-in-progress mutex.
     */
    public static final String PARAM_INPUT_IN_PROGESS_MUTEX = "InputInProgressMutex";

    /**
     * Property variable for timer for input-in-progress mutex.
     */
    public static final String PARAM_INPUT_IN_PROGESS_MUTEX_TIMER = "InputInProgressMutexTimer";

    /**
     * Property variable for name of primary view ID to embed in web content URL.
     */
    public static final String PARAM_VIEW_ID = "ViewID";

    /**
     * Property variable for name of secondary view ID to embed in web content URL.
     */
    public static final String PARAM_VIEW_SECONDARY_ID = "ViewSecondaryID";

    /**
     * TC Pref variable for Active Workspace URL.
     */
    public static final String PREF_TC_ACTIVE_WORKSPACE_URL = "ActiveWorkspaceHosting.URL";
    
    /**
     * TC Pref variable for on/off for RAC embedded summary
     */
    public static final String PREF_TC_USE_ACTIVE_WORKSPACE_SUMMARY = "TC_Use_ActiveWorkspace_Summary";
    
    /**
     * TC Pref variable for Active Workspace RAC location
    */
    public static final String PREF_TC_ACTIVE_WORKSPACE_URL_RAC  = "ActiveWorkspaceHosting.RAC.URL";

    /**
     * String array of 'extra' name/value pairs that needs to be added to embedded URL.
     */
    public static final String[] URI_EXTRAS_USE_EMBEDDED = { "embeddedLocationView=true" };

    /**
     * Hosting query parameter key for to indicate the embedded location view
     */
    public static final String URI_QUERY_PARAM_HOSTING_EMBEDDED_LOCATION_VIEW = "embeddedLocationView";

    /**
     * Hosting query parameter key for to indicate whether hosting is intended
     */
    public static final String URI_QUERY_PARAM_HOSTING_ENABLED = "ah";
    
    /**
     * Hosting query parameter key for to indicate whether the timer for hosted communication should be disabled
     */
    public static final String URI_QUERY_PARAM_HOSTING_TIMER_DISABLED = "ahnotimer";

    /**
     * Hosting query parameter key for locale
     */
    public static final String URI_QUERY_PARAM_HOSTING_LOCALE = "locale";

    // [DEBUG SETTINGS]

    /**
     * Debug setting to allow artificially swapping out the base URL of the component requested.
     */
    public static final String DEBUG_HOST_OVERRIDE_URL = "HostOverrideURL";

    /**
     * Debug setting to list client state changes in RAC console.
     */
    public static final String DEBUG_HOST_LIST_CLIENT_STATE_CHANGES = "HostListClientStateChanges";

    /**
     * Debug setting to list clipboard activity state changes in RAC console.
     */
    public static final String DEBUG_HOST_LIST_CLIPBOARD_ACTIVITY = "HostListClipboardActivity";

    /**
     * Debug setting to list service calls activity in RAC console.
     */
    public static final String DEBUG_HOST_LIST_SERVICE_CALLS = "HostListServiceCalls";

    /**
     * Debug setting to skip all debug activity in RAC console that is not service call related (client state changes, clipboard, and other 'special' diagnostic debug listings).
     */
    public static final String DEBUG_HOST_SKIP_CLIENT_DEBUG_NOISE = "HostSkipClientDebugNoise";

    /**
     * Debug setting to allow keep all the chrome in the AW RAC hosted client (not reduce view's chrome).
     */
    public static final String DEBUG_HOST_OVERRIDE_KEEP_ALL_CHROME = "HostOverrideKeepAllChrome";

    /**
     * Debug setting to allow forcing AW RAC hosted client to use AW authentication rather than RAC passing already authenticated JSESSIONID.
     */
    public static final String DEBUG_HOST_OVERRIDE_USE_AW_AUTHENTICATION = "HostOverrideUseAWAuthentication";

}

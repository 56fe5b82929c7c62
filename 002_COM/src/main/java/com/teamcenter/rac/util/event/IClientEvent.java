/*
 * Defines string constants that name client events, along with a few plain keys such as SOURCE,
 * PART_ID and PREF_NAME. Fields of an interface are implicitly public static final compile-time
 * constants, so their values are copied into each class that uses them, and a changed value only
 * takes effect where callers are recompiled. Most values are slash-separated paths grouped so that
 * related events share a prefix; for example, every session value starts with the SESSION path. A
 * few values are bare names without slashes and sit outside any such path.
 */
package com.teamcenter.rac.util.event;

/**
 * Events posted by the core client infrastructure
 */
public interface IClientEvent
{
    /* All Events */
    String SOURCE = "event.source";

    /* Workbench Event */
    String WORKBENCH_PRE_STARTUP            = "org/eclipse/ui/Workbench/PreStartup";
    String WORKBENCH_POST_STARTUP           = "org/eclipse/ui/Workbench/PostStartup";
    String WORKBENCH_PRE_SHUTDOWN           = "org/eclipse/ui/Workbench/PreShutdown";
    /**
     * Unlike the workbench paths around it, this value is a bare name, so a match on the
     * org/eclipse/ui/Workbench prefix does not cover it.
     */
    String WORKBENCH_PRE_SHUTDOWN_FORCED    = "shutdown_forced";
    String WORKBENCH_POST_SHUTDOWN          = "org/eclipse/ui/Workbench/PostShutdown";

    /**
     * The two application values share the com/teamcenter/rac/application path, and no other value
     * in this interface uses it.
     */
    String APPLICATION_DISPLAY              = "com/teamcenter/rac/application/Display";
    String APPLICATION_CLOSE                = "com/teamcenter/rac/application/Close";

    /* TCSession Events */
    String SESSION                          = "com/teamcenter/rac/aifrcp/event/Session";
    /**
     * Every session value below extends the SESSION path. The pre and post login and logout values
     * sit one more level under Login or Logout, so a match on the Login path covers
     * SESSION_PRE_LOGIN and SESSION_POST_LOGIN too.
     */
    String SESSION_LOGIN                    = "com/teamcenter/rac/aifrcp/event/Session/Login";
    String SESSION_PRE_LOGIN                = "com/teamcenter/rac/aifrcp/event/Session/Login/Pre";
    String SESSION_POST_LOGIN               = "com/teamcenter/rac/aifrcp/event/Session/Login/Post";
    String SESSION_CHANGED                  = "com/teamcenter/rac/aifrcp/event/Session/Changed";
    String SESSION_USER_DBA                 = "com/teamcenter/rac/aifrcp/event/Session/UserDBA";
    String SESSION_RESUME                   = "com/teamcenter/rac/aifrcp/event/Session/Resume";
    String SESSION_LOGOUT                   = "com/teamcenter/rac/aifrcp/event/Session/Logout";
    String SESSION_PRE_LOGOUT               = "com/teamcenter/rac/aifrcp/event/Session/Logout/Pre";
    String SESSION_POST_LOGOUT              = "com/teamcenter/rac/aifrcp/event/Session/Logout/Post";
    String POST_SETTING_RACBASE             = "com/teamcenter/rac/aifrcp/event/Session/PostSetRACBase";

    /* Part Events */
    String PART_LISTENER                    = "org/eclipse/ui/Part";
    /**
     * PART_ID is a plain key without slashes, while every Part event path that follows extends the
     * PART_LISTENER path.
     */
    String PART_ID                          = "partId";
    String PART_OPENED                      = "org/eclipse/ui/Part/Opened";
    String PART_ACTIVATED                   = "org/eclipse/ui/Part/Activated";
    String PART_VISIBLE                     = "org/eclipse/ui/Part/Visible";
    String PART_INPUT_CHANGED               = "org/eclipse/ui/Part/InputChanged";
    String PART_BROUGHT_TO_TOP              = "org/eclipse/ui/Part/BroughtToTop";
    String PART_HIDDEN                      = "org/eclipse/ui/Part/Hidden";
    String PART_DEACTIVATED                 = "org/eclipse/ui/Part/Deactivated";
    String PART_CLOSED                      = "org/eclipse/ui/Part/Closed";

    /* Perspective Events */
    String PERSPECTIVE_ID                           = "perspectiveId";
    /**
     * Every value from here through the post-login dialog country values extends the
     * PERSPECTIVE_LISTENER path, including the GDPR consent and license values, so a match on that
     * prefix covers those as well.
     */
    String PERSPECTIVE_LISTENER                     = "org/eclipse/ui/Perspective";
    String PERSPECTIVE_OPENED                       = "org/eclipse/ui/Perspective/Opened";
    String PERSPECTIVE_ACTIVATED                    = "org/eclipse/ui/Perspective/Activated";
    String PERSPECTIVE_CHANGED                      = "org/eclipse/ui/Perspective/Changed";
    /**
     * The Changed sub-values for reset, views, fast views and editors extend PERSPECTIVE_CHANGED,
     * so a match on that prefix covers all seven of them.
     */
    String PERSPECTIVE_CHANGED_RESET                = "org/eclipse/ui/Perspective/Changed/reset";
    String PERSPECTIVE_CHANGED_RESET_COMPLETE       = "org/eclipse/ui/Perspective/Changed/resetComplete";
    String PERSPECTIVE_CHANGED_VIEW_SHOW            = "org/eclipse/ui/Perspective/Changed/viewShow";
    String PERSPECTIVE_CHANGED_VIEW_HIDE            = "org/eclipse/ui/Perspective/Changed/viewHide";
    String PERSPECTIVE_CHANGED_FAST_VIEW_ADD        = "org/eclipse/ui/Perspective/Changed/fastViewAdd";
    String PERSPECTIVE_CHANGED_EDITOR_OPEN          = "org/eclipse/ui/Perspective/Changed/editorOpen";
    String PERSPECTIVE_CHANGED_EDITOR_CLOSE         = "org/eclipse/ui/Perspective/Changed/editorClose";
    String GDPR_CONSENT_ACCEPTED                    = "org/eclipse/ui/Perspective/GDPRConsentAccepted";
    String GDPR_CONSENT_NOT_ACCEPTED                = "org/eclipse/ui/Perspective/GDPRConsentNotAccepted";
    String GLOBAL_LICENSE_VIOLATED                  = "org/eclipse/ui/Perspective/GlobalLicenseViolated";
    String PERSPECTIVE_PRE_DEACTIVATED              = "org/eclipse/ui/Perspective/PreDeactivate";
    String PERSPECTIVE_DEACTIVATED                  = "org/eclipse/ui/Perspective/Deactivated";
    String PERSPECTIVE_CLOSED                       = "org/eclipse/ui/Perspective/Closed";
    String PERSPECTIVE_SAVED_AS                     = "org/eclipse/ui/Perspective/SavedAs";

    /* Post login dialog events */
    String POST_LOGIN_DIALOG_COUNTRY_CHOSEN         = "org/eclipse/ui/Perspective/PostLoginDialogCountryChosen";
    String POST_LOGIN_DIALOG_COUNTRY_NOT_CHOSEN     = "org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen";
    
    /* Page selection Events */
    String SELECTION_CHANGED                = "org/eclipse/ui/Selection/Changed";

    /* IWorkbenchWindow Events */
    String WINDOW_CREATED                   = "org/eclipse/ui/Window/Created";
    String WINDOW_OPENED                    = "org/eclipse/ui/Window/Opened";
    String WINDOW_ACTIVATED                 = "org/eclipse/ui/Window/Activated";
    String WINDOW_DEACTIVATED               = "org/eclipse/ui/Window/Deactivated";
    String WINDOW_CLOSED                    = "org/eclipse/ui/Window/Closed";

    /* Page Events */
    String PAGE_OPENED                      = "org/eclipse/ui/Page/Opened";
    String PAGE_ACTIVATED                   = "org/eclipse/ui/Page/Activated";
    String PAGE_CLOSED                      = "org/eclipse/ui/Page/Closed";

    /* WorkbenchActivityManager Events */
    String ACTIVITY_MANAGER_CHANGED         = "org/eclipse/ui/activities/Changed";

    /* Object Manager Event */
    String NEW_OBJECT_CREATED               = "com/teamcenter/rac/newObjectCreated";

    /**
     * The two revise values do not share a path: one ends in objectRevisedBeforeDialogClosed and
     * the other in newRevisionCreated, which differs in wording from its constant name.
     */
    String REVISE_OBJECT_BEFORE_REVISE_DIALOG_CLOSED       = "com/teamcenter/rac/objectRevisedBeforeDialogClosed";
    String REVISE_OBJECT_AFTER_REVISE_DIALOG_CLOSED       = "com/teamcenter/rac/newRevisionCreated";
    /* Object Wizard Event */
    String WIZARD_RESULT_OF_PRIMARY_STEP_COMPLETE   = "com/teamcenter/rac/wizard/resultOfObjectCreation";
    /**
     * SOURCE_OBJECT and WIZARD_MODEL share the com/teamcenter/rac/wizard path with the result
     * value above them.
     */
    String SOURCE_OBJECT                    = "com/teamcenter/rac/wizard/sourceobject";
    String WIZARD_MODEL   = "com/teamcenter/rac/wizard/wizardmodel";
    

    /* Web Browser View */
    String BROWSER_LAUNCH_REQUEST           = "com/teamcenter/rac/aifrcp/browser/launchRequest";
    /**
     * The URL and text values extend the same browser path as BROWSER_LAUNCH_REQUEST, and so does
     * the view secondary ID below.
     */
    String BROWSER_URL_TO_OPEN              = "com/teamcenter/rac/aifrcp/browser/urlToOpen";
    String BROWSER_TEXT_TO_OPEN             = "com/teamcenter/rac/aifrcp/browser/textToOpen";
    // secondary ID of the Browser view
    String BROWSER_VIEW_SECONDARY_ID        = "com/teamcenter/rac/aifrcp/browser/title";

    String COMMAND_LINE_ARG_COMPONENT_OPEN  = "com/teamcenter/rac/aif/kernel/URLClicked";

    /**
     * COMPLETE_LIST_LOADED is a bare name outside any path.
     */
    String COMPLETE_LIST_LOADED             = "Complete_List_Loading_Completed";

    /* Health Check Browser View */
    String HEALTH_BROWSER_DISPOSE           = "com/teamcenter/rac/common/health/HealthBrowserDispose";

    /* Update RAC Perspective header */
    String UPDATE_RAC_PERSPECTIVE_HEADER    = "com/teamcenter/rac/aif/kernel/updateHeader";

    /* Clipboard manager events */
    String CLIPBOARD_BASE                   = "com/teamcenter/rac/aif/Clipboard/Content";
    /**
     * The delete, change, old and new content values all extend CLIPBOARD_BASE.
     * CLIPBOARD_APPEND_MODE_CHANGE holds its own constant name and lies outside that path.
     */
    String CLIPBOARD_CONTENT_DELETE         = "com/teamcenter/rac/aif/Clipboard/Content/Deleted";
    String CLIPBOARD_CONTENT_CHANGE         = "com/teamcenter/rac/aif/Clipboard/Content/Change";
    String CLIPBOARD_CONTENT_OLD            = "com/teamcenter/rac/aif/Clipboard/Content/Old";
    String CLIPBOARD_CONTENT_NEW            = "com/teamcenter/rac/aif/Clipboard/Content/New";
    String CLIPBOARD_APPEND_MODE_CHANGE     = "CLIPBOARD_APPEND_MODE_CHANGE";

    /* Compare view events */
    String INPUT_CHANGE_TOPIC       = "com/teamcenter/rac/viewer/InputChangeTopic";
    String SS_VIEWER_SAVE_COMPLETE  = "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete";
    /**
     * INPUT_CHANGE_NEW_INPUT is a plain key, unlike the two viewer paths before it.
     */
    String INPUT_CHANGE_NEW_INPUT   = "NewInput";

    String PROPERTY_ERROR           = "com/teamcenter/rac/common/handlers/PropertyErrorHandler";
    String LOV_DEPENDENT_PROP_VALUE_CHANGED = "com/teamcenter/rac/common/dynamiclov/valueChanged";
    /**
     * The form identifier and modified value map keys are plain names, unlike the LOV value change
     * path before them.
     */
    String LOV_FORM_IDENTIFIER              = "formIdentifier";
    String LOV_MODIFIED_PROPERTY_VALUE_MAP        = "modifiedPropertyValueMap";

    /* Tree Events */
    String TREE_EVENT               = "org/eclipse/jface/tree";
    /**
     * Both tree values extend TREE_EVENT, so a match on that prefix covers expand and collapse.
     */
    String TREE_EXPANDED            = "org/eclipse/jface/tree/expanded";
    String TREE_COLLAPSED           = "org/eclipse/jface/tree/collapsed";

    /* Preference service events */
    String CLEAR_PREF_CACHE         = "com/teamcenter/rac/common/prefService/clearCache";

    /* Events for updating the activities for Local Selection change */
    String LOCAL_SELECTION                    = "com/teamcenter/rac/aifrcp/local/selection";

    /* Events for deselecting all activities */
    String ACTIVITY_ENABLEMENT        = "com/teamcenter/rac/aifrcp/deselectAllActivities";
    /* Events for updating preferences at the runtime. */
    String UPDATE_PREFERENCE        = "com/teamcenter/rac/aifrcp/Preference/UpdatePreference";
    /**
     * The preference name, array flag and value keys are plain names listed with the
     * UPDATE_PREFERENCE path.
     */
    String PREF_NAME                = "PrefName";
    String IS_ARRAY                 = "isArray";
    String PREF_VALUE               = "PrefValue";

    /*Events for property change */
    String PROPERTY_UPDATE          = "com/teamcenter/rac/PropertyRender/PropertyUpdate";
}

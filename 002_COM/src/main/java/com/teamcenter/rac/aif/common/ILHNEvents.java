/*
 * Collects string constants: slash-separated names for component open and close, task pane, query,
 * hidden-perspective and ois component events, plus short key strings such as perspectiveId,
 * title, oldName and newName.
 */
package com.teamcenter.rac.aif.common;

/**
 * Interface fields are implicitly public static final, and these are compile-time constants, so
 * classes using them get the text copied in when compiled and must be recompiled if a value
 * changes.
 */
public interface ILHNEvents
{
    /**
     * The component events here share the aifrcp/component prefix, while the later event names sit
     * under aifrcp/lhn.
     */
    public static final String COMPONENT_OPENED_EVENT = "com/teamcenter/rac/aifrcp/component/Open";
    public static final String COMPONENT_CLOSED_EVENT = "com/teamcenter/rac/aifrcp/component/Close";
    public static final String COMPONENT_CLOSE_ALL_EVENT = "com/teamcenter/rac/aifrcp/component/CloseAll";
    public static final String REMOVED_OPEN_ITEM_EVENT = "com/teamcenter/rac/aifrcp/component/RemovedOpenItem";
    public static final String APP_TASK_PANE_REFRESH_EVENT = "com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh";
    public static final String PERSPECTIVE_ID = "perspectiveId";
    public static final String ADDITIONAL_INFO = "additionalInfo";
    public static final String TOOLTIP = "tooltip";
    public static final String APP_TASK_PANE_SECTION_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection";
    public static final String QUERY_TITLE_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/QueryTitleChange";
    public static final String OLD_NAME = "oldName";
    public static final String NEW_NAME = "newName";
    public static final String QUERY_NAMES_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/QueryNamesChange";
    public static final String QUERY_VALUES_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/QueryValuesChange";
    public static final String TITLE = "title";
    public static final String COMPONENT_ID = "component_id";
    public static final String ITEM_GLOBAL_OPEN = "global_open";
    public static final String NEW_SET = "newSet";
    /**
     * The field name matches the last segment of its value, unlike the upper-case names around it.
     */
    public static final String EnableLHN_HiddenPerspectives = "com/teamcenter/rac/aifrcp/lhn/EnableLHN_HiddenPerspectives";
    public static final String UPDATE_LHN_HIDDENPERSPECTIVES = "com/teamcenter/rac/aifrcp/lhn/UpdateLHN_HiddenPerspectives";
    /**
     * The ois names add an ois/component segment under the lhn prefix.
     */
    public static final String OIS_COMPONENTS_OPENED = "com/teamcenter/rac/aifrcp/lhn/ois/component/opened";
    public static final String OIS_COMPONENTS_CLOSED = "com/teamcenter/rac/aifrcp/lhn/ois/component/closed";
    public static final String OIS_COMPONENTS_UPDATED = "com/teamcenter/rac/aifrcp/lhn/ois/component/updated";
    /**
     * Despite its parameter-style name, this value is also a slash-separated path.
     */
    public static final String COMPONENT_PARAM = "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter";
}

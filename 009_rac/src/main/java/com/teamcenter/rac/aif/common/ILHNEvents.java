/*
 * Shared string constants: slash-separated event identifiers under com/teamcenter/rac/aifrcp for
 * component open and close and for task pane, query title, query names, query values and
 * hidden-perspective changes. Alongside them are short plain keys such as perspectiveId, tooltip,
 * title, newName and newSet.
 */
package com.teamcenter.rac.aif.common;

public interface ILHNEvents {
	/**
	 * Fields of an interface are implicitly public, static and final, so implementing classes can
	 * use these names unqualified.
	 */
	public static final String COMPONENT_OPENED = "com/teamcenter/rac/aifrcp/component/Open";
	public static final String COMPONENT_CLOSED = "com/teamcenter/rac/aifrcp/component/Close";
	public static final String APP_TASK_PANE_REFRESH = "com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh";
	public static final String PERSPECTIVE_ID = "perspectiveId";
	public static final String ADDITIONAL_INFO = "additionalInfo";
	public static final String TOOLTIP = "tooltip";
	public static final String APP_TASK_PANE_SECTION_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection";
	public static final String QUERY_TITLE_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/QueryTitleChange";
	public static final String NEW_NAME = "newName";
	public static final String QUERY_NAMES_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/QueryNamesChange";
	public static final String QUERY_VALUES_CHANGE_EVENT = "com/teamcenter/rac/aifrcp/lhn/QueryValuesChange";
	public static final String TITLE = "title";
	public static final String NEW_SET = "newSet";
	public static final String EnableLHN_HiddenPerspectives = "com/teamcenter/rac/aifrcp/lhn/EnableLHN_HiddenPerspectives";
	public static final String UPDATE_LHN_HIDDENPERSPECTIVES = "com/teamcenter/rac/aifrcp/lhn/UpdateLHN_HiddenPerspectives";
}

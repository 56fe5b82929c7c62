/*
 * Defines string constants for viewer events: a property key, SOURCE, and topic names that all sit
 * under one shared path prefix.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerEvent {
	String SOURCE = "event.source";

	String BASE = "com/teamcenter/rac/util/viewer";
	String ALL = BASE + "/*";
	String NOVIEWDATAFOUND = BASE + "/NoViewDataFound";
	String PLEASEUSEPSEAPPLICATION = BASE + "/PleaseUsePSEApplication";
	String NOPORTALVIEWERLICENSE = BASE + "/NoPortalViewerLicense";
	String NOPORTALVIEWERINSTALLED = BASE + "/NoPortalViewerInstalled";
	String NOREGISTEREDVIEWER = BASE + "/NoRegisteredViewer";
	String RELOADVIEW = BASE + "/ReloadView";
	String CHECKPORTALVIEWERVERSION = BASE + "/CheckPortalViewerVersion";
	String BUSYSTART = BASE + "/BusyStart";
	String BUSYEND = BASE + "/BusyEnd";
	String LOADINGDISPLAY = BASE + "/LoadingDisplay";
	String SETDIRTY = BASE + "/Dirty";
	String RESETDIRTY = BASE + "/ResetDirty";
	String VIEWER_LOAD_ERROR = BASE + "/ViewerLoadError";

	// Used for the viewer header
	String SHOW_HEADER = "com/teamcenter/rac/util/viewer/ShowViewHeader";
	/**
	 * Written out in full, but with the same prefix as BASE, so these share the prefix that ALL
	 * covers.
	 */
	String HIDE_HEADER = "com/teamcenter/rac/util/viewer/HideViewHeader";
	String UPDATE_HEADER = "com/teamcenter/rac/util/viewer/UpdateViewHeader";

}

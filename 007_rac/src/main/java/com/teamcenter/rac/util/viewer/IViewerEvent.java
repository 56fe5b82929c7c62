/*
 * Event topic strings for viewer notifications. Each topic except SOURCE lies under the BASE path,
 * so ALL, with its trailing wildcard, covers all of them. AbstractViewPanel queues BUSYSTART and
 * BUSYEND whenever its busy flag actually changes value.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerEvent
{
    String SOURCE = "event.source";
    String BASE = "com/teamcenter/rac/util/viewer";
    String ALL = "com/teamcenter/rac/util/viewer/*";
    String NOVIEWDATAFOUND = "com/teamcenter/rac/util/viewer/NoViewDataFound";
    String PLEASEUSEPSEAPPLICATION = "com/teamcenter/rac/util/viewer/PleaseUsePSEApplication";
    String NOPORTALVIEWERLICENSE = "com/teamcenter/rac/util/viewer/NoPortalViewerLicense";
    String NOPORTALVIEWERINSTALLED = "com/teamcenter/rac/util/viewer/NoPortalViewerInstalled";
    String NOREGISTEREDVIEWER = "com/teamcenter/rac/util/viewer/NoRegisteredViewer";
    String RELOADVIEW = "com/teamcenter/rac/util/viewer/ReloadView";
    String CHECKPORTALVIEWERVERSION = "com/teamcenter/rac/util/viewer/CheckPortalViewerVersion";
    String BUSYSTART = "com/teamcenter/rac/util/viewer/BusyStart";
    String BUSYEND = "com/teamcenter/rac/util/viewer/BusyEnd";
    String LOADINGDISPLAY = "com/teamcenter/rac/util/viewer/LoadingDisplay";
    String VIEWER_LOAD_ERROR = "com/teamcenter/rac/util/viewer/ViewerLoadError";
}

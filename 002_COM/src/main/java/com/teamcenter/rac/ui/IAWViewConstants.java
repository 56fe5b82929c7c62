package com.teamcenter.rac.ui;

/**
 * Certain Active Workspace view ids and view secondary ids which are needed
 * by the client to integrated or open the views. The client needs to know the 
 * view ids etc so that when a search or inbox command is executed we can open 
 * the corresponding Active Workspace view. 
 */
public interface IAWViewConstants 
{
    /** Preference to use Active Workspace Inbox in the client. */
    public static final String PREF_TC_USE_ACTIVE_WORKSPACE_INBOX = "TC_Use_ActiveWorkspace_Inbox";    
    
    /**
     * Development-time override that causes the Rich Client Active Workspace commands to open the inbox and search
     * views in a Rich Client hosted Active Workspace Browser without having to change any preferences.
     **/
    public static final String DEBUG_HOST_OVERRIDE_USE_AW_INBOX = "HostOverrideUseAWInbox";
    
    /** View Id for Active workspace Worklist view. */
    public static final String VIEW_ID_AW_WORKLIST_VIEW = "com.teamcenter.rac.ui.views.ActiveWorkspaceWorklistView"; //$NON-NLS-1$

    /** Secondary ID for the Active workspace Worklist view. */
    public static final String VIEW_SECONDARY_ID_AW_WORKLIST_VIEW = "com.teamcenter.rac.ui.views.ActiveWorkspaceView.Inbox"; //$NON-NLS-1$

    /** View Id for Active workspace Search view. */
    public static final String VIEW_ID_AW_SEARCH_VIEW = "com.teamcenter.rac.ui.views.ActiveWorkspaceSearchView"; //$NON-NLS-1$

    /** Secondary ID for the Active workspace Search view. */
    public static final String VIEW_SECONDARY_ID_AW_SEARCH_VIEW = "com.teamcenter.rac.ui.views.ActiveWorkspaceView.Search"; //$NON-NLS-1$
    
    /** View Id for Active workspace embedded browser view */
    public static final String VIEW_ID_AW_SECONDARY_VIEW = "com.teamcenter.rac.ui.views.ActiveWorkspaceView";
    
    /** Secondary id of the Active workspace embedded browser view */
    public static final String VIEW_ID_AW_SECONDARY_VIEW_SECONDARY_ID = "com.teamcenter.rac.ui.views.ActiveWorkspaceView.newView";
}

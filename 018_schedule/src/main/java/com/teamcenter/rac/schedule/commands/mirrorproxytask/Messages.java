package com.teamcenter.rac.schedule.commands.mirrorproxytask;

import org.eclipse.osgi.util.NLS;

/**
 * NLS holder whose public static fields are filled from the messages_locale bundle when the class
 * loads; each field name must match a key in that bundle.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.commands.mirrorproxytask.messages_locale"; //$NON-NLS-1$

    public static String MirrorProxyTaskDialog_NoSubSchedule;
    public static String MirrorProxyTaskDialog_MirrorProxyTask;
    public static String MirrorProxyTaskDialog_AllSubLevels;
    public static String MirrorProxyTaskDialog_FirstSubLevel;
    public static String MirrorProxyTaskDialog_Ok;
    public static String MirrorProxyTaskDialog_Cancel;
    public static String MirrorProxyTaskDialog_CreateProxyTaskInSubSchedules;
    public static String MirrorProxyTaskDialog_SelectedTasks;    
    public static String MirrorProxyTaskDialog_Error;
    public static String MirrorProxyTaskDialog_MirrorTask;
    public static String MirrorProxyTaskDialog_Success;
    public static String MirrorProxyTaskHandler_MirrorProxyTask;
    public static String MirrorProxyTaskHandler_PleaseSelectTask;
    public static String MirrorProxyTaskDialog_AllSubSchedulesLocked;
    public static String MirrorProxyTaskDialog_LockedSubSchedules;
    public static String MirrorProxyTaskDialog_LockedSubSchedule;
    
    static 
    {
        // Runs once at class load, so the fields are set before any of them can be read.
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    /**
     * Only static fields are used, so no instances are made.
     */
    private Messages()
    {
    }
}

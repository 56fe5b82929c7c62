/*
 * Holds the localized strings for the go-to-task handler and the proxy tasks dialog. When the
 * class loads, NLS fills each public static field from the bundle named below.
 */
package com.teamcenter.rac.schedule.commands.gototask;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * NLS.initializeMessages binds by field name, so each field needs a matching key in this
     * bundle.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.commands.gototask.messages_locale"; //$NON-NLS-1$
    public static String GotoTask_SelTask;
    public static String GotoTask_SelProxyTask;
    public static String GotoTask_NoProxyTasksAvailable;
    public static String GotoTask_ProxyTasks;
    public static String GotoTaskHandler_HT_ORPH_MSG;
    public static String GotoTaskHandler_HT_ORPH_TITLE;
    public static String GotoTaskHandler_NO_HOME_PERMISSION;
    public static String ProxyTasksDialog_CANT_OPEN;
    public static String ProxyTasksDialog_Close;
    public static String ProxyTasksDialog_ErrorGettingProxyTasks;
    public static String ProxyTasksDialog_Goto;
    public static String ProxyTasksDialog_NAV_TITLE;
    public static String ProxyTasksDialog_ProxyTasks;
    public static String ProxyTasksDialog_SchedulesForProxyTasks;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The constructor is private, so the class only serves as a holder of static strings.
     */
    private Messages() {
    }
}

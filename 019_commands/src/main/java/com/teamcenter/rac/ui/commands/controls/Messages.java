/*
 * Holds the localized strings for the types-list control. The static block loads the properties
 * bundle named by BUNDLE_NAME, and NLS assigns each public static String field the bundle value
 * whose key equals the field name.
 */
package com.teamcenter.rac.ui.commands.controls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.controls.messages_locale"; //$NON-NLS-1$

    public static String              TypesList_loadingJobName;

    public static String              TypesList_loadingTaskName;

    // Filter
    public static String              TypesList_filterDefaultText;

    // Tree nodes
    public static String              TypesList_nodeTextCompleteNode;

    public static String              TypesList_nodeTextLoadingNode;

    public static String              TypesList_nodeTextMruNode;

    // Debug
    public static String              TypesList_debugReadOnlyPrefix;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private Messages()
    {
    }
}

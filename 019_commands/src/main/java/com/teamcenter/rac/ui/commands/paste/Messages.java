/*
 * Holds localized texts for the paste job; the static block fills each public String field from
 * the named bundle when the class loads.
 */
package com.teamcenter.rac.ui.commands.paste;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.paste.messages_locale"; //$NON-NLS-1$

    public static String Job_formatSubTask;

    public static String Job_jobName;

    public static String Job_taskName;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}

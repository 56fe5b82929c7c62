/*
 * Holds localized strings for this package; the static block fills each public static String field
 * from the messages_locale bundle, matching fields to keys by name.
 */
package com.teamcenter.rac.ui.commands.cme;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{

    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.cme.messages_locale";

    private Messages()
    {
    }

    public static String NewConfigurationContextHandler_wizard_title;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}

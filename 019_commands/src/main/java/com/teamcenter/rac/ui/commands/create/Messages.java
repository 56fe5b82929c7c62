/*
 * Loads the wizard page message strings from this package's properties bundle into the public
 * static fields through NLS, matching each key to a field name.
 */
package com.teamcenter.rac.ui.commands.create;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.create.messages_locale"; //$NON-NLS-1$

    // Messaging of wizard pages
    public static String WizardPage_pageIsValid;

    public static String WizardPage_dummyMessage;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    private Messages()
    {
    }
}

/*
 * Loads the package's locale message bundle through NLS when the class initializes; the private
 * constructor prevents instances.
 */
package com.teamcenter.rac.vns.dialogs.open;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.vns.dialogs.open.messages_locale"; //$NON-NLS-1$

    static {
        // initialize resource bundle
        NLS.initializeMessages (BUNDLE_NAME, Messages.class);
    }

    private Messages () {
    }
}

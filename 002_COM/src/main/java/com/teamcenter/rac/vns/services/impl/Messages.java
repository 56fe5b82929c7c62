/*
 * Loads this package's localized strings from the messages_locale resource bundle through Eclipse
 * NLS when the class initializes.
 */
package com.teamcenter.rac.vns.services.impl;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.vns.services.impl.messages_locale"; //$NON-NLS-1$

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only through its static members.
     */
    private Messages() {
    }
}

package com.teamcenter.rac.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility accessor for a particular message bundle
 */
public class Messages {
    /**
     * The bundle is loaded once, at class initialization. A missing bundle makes the class fail to
     * initialize.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.util.messages_locale"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * @return the string matching the supplied key in the active locale's message resources
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException missingItem) {
            // A missing key yields the key wrapped in '!' marks, e.g. "!title!", instead of an
            // exception.
            return '!' + key + '!';
        }
    }
}

/*
 * Looks up localized strings by key in one resource bundle that is loaded once when the class
 * initializes. A missing key yields the key wrapped in exclamation marks, e.g. "title" gives
 * "!title!", instead of an exception.
 */
package com.teamcenter.rac.viewer.stylesheet.menuextensions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.viewer.stylesheet.menuextensions.messages_locale"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(
            BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(final String sKey) {

        String s_value;

        try {
            s_value = RESOURCE_BUNDLE.getString(sKey);
        } catch (final MissingResourceException e) {
            s_value = '!' + sKey + '!';
        }

        return s_value;
    }
}

/*
 * Looks up strings from the messages_locale resource bundle, which is loaded once when the class
 * initializes; a missing key comes back wrapped in exclamation marks, so key X returns !X!.
 */
package com.teamcenter.rac.dialogs.login;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.dialogs.login.messages_locale"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(final String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (final MissingResourceException e) {
            return new StringBuilder().append('!').append(key).append('!').toString();
        }
    }
}

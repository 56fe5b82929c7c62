/*
 * Fetches localized strings from a resource bundle loaded once at class initialization and fills
 * placeholders with MessageFormat; an absent key returns as !key! instead of throwing.
 */
package com.teamcenter.rac.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.messages_locale"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static String getFormattedString(String key, Object[] params) {
        try {
            // A missing key already arrives here as !key!, which MessageFormat returns unchanged.
            return MessageFormat.format(getString(key), params);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

}

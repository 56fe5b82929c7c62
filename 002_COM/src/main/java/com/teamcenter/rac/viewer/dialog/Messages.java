/*
 * Looks up localized strings for the dialogs from one resource bundle loaded at class
 * initialization. A missing key returns the key wrapped in exclamation marks, so "all" becomes
 * "!all!". getFormattedString fills MessageFormat placeholders such as {0} with the given
 * arguments.
 */
package com.teamcenter.rac.viewer.dialog;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.viewer.dialog.messages_locale"; //$NON-NLS-1$

    /**
     * If the bundle cannot be found, the class fails to initialize and no message lookups work.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
    
    public static String getFormattedString(String key, Object[] messageArgs) {
        try {
        	return MessageFormat.format(getString(key), messageArgs);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}

/*
 * Looks up localized strings in one resource bundle, loaded once when the class is initialized,
 * and can format them with MessageFormat.
 */
package com.teamcenter.rac.ui.views;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.views.messages_locale";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.teamcenter.rac.ui.views.messages_locale");

    public static String getString( String key ) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {}
        // A missing key returns the key between exclamation marks, so "abc" gives "!abc!". The gap
        // shows on screen instead of an exception being thrown.
        return '!' + key + '!';
    }

    public static String getFormattedString( String key, Object[] args ) {
        try {
            return MessageFormat.format(getString(key), args);
        } catch (MissingResourceException e) {}
        return '!' + key + '!';
    }
}

package com.teamcenter.rac.aif.common.search;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String            BUNDLE_NAME     = "com.teamcenter.rac.aif.common.search.messages_locale";

    /**
     * Loaded once, at class initialization; if the bundle is absent, the class itself fails to
     * initialize.
     */
    private static final ResourceBundle    RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * Gets a string from this package's resource bundle.
     *
     * @param key the resource key
     * @return the localized string, or the key enclosed in '!' if it is missing.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key returns a marker instead of throwing, e.g. "!SearchComposite.0!".
            return '!' + key + '!';
        }
    }
}

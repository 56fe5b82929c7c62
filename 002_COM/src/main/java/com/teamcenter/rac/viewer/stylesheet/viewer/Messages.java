/*
 * Resolves localized strings from two resource bundles, a locale bundle and a plain one, both
 * loaded when the class is first used. getString tries the locale bundle first, then the plain
 * bundle. When neither has the key, it returns the key wrapped in exclamation marks, so a missing
 * key yields a marked string instead of an exception.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.teamcenter.rac.viewer.stylesheet.viewer.messages_locale";
    private static final String BUNDLE_NAME_NON = "com.teamcenter.rac.viewer.stylesheet.viewer.messages";
    
    /**
     * If either bundle is missing, ResourceBundle.getBundle throws during class initialization,
     * and no method of this class can be used.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    private static final ResourceBundle RESOURCE_BUNDLE_NON = ResourceBundle.getBundle(BUNDLE_NAME_NON);

    public static String noContent_MSG;
    
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
        	try{
        		return RESOURCE_BUNDLE_NON.getString(key);
        	}catch (MissingResourceException e1){
        		return '!' + key + '!';
        	}
        }
    }

    /**
     * Unlike the one-argument form, this consults only the locale bundle; a missing key yields
     * defaultValue, or the marked key when defaultValue is null.
     */
    public static String getString(String key, String defaultValue) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
        	if(defaultValue != null) {
        		return defaultValue;
        	}
            return '!' + key + '!';
        }
    }
    
    public static String[] getStringArray(String key) {
        try {
            // Splits the resolved value on commas and trims each part; for example "a, b ,c"
            // becomes a, b and c. A missing key comes back from getString as the single marked
            // key.
            String[] values = getString(key).split(",");
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();
            }
            return values;
        } catch (MissingResourceException e) {
        	return new String[] { '!' + key + '!' };
        }
    }
}

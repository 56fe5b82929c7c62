/*
 * Looks up localized strings in one fixed resource bundle, loaded once when the class is
 * initialized. A missing key comes back wrapped in exclamation marks instead of raising an error.
 */
package com.teamcenter.rac.kernel.effectivityintent;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.kernel.effectivity.messages_locale";
    private static final ResourceBundle RESOURCE_BUNDLE;
    
    static {
        RESOURCE_BUNDLE = ResourceBundle.getBundle("com.teamcenter.rac.kernel.effectivity.messages_locale");
    }
    
    private Messages() {
    }
    
    public static String getString(final String key) {
        try {
            return Messages.RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e) {
            // Example: a missing key "effectivitySave.ERROR" returns "!effectivitySave.ERROR!".
            return '!' + key + '!';
        }
    }
    
    /**
     * getString already handles missing keys, so a missing key is formatted as the pattern "!key!"
     * with its arguments.
     */
    public static String getFormattedString(final String key, final Object[] arguments) {
        try {
            return MessageFormat.format(getString(key), arguments);
        }
        catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}

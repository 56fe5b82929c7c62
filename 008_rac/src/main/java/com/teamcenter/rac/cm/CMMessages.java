package com.teamcenter.rac.cm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the change-management panels, read by key from the messages_locale bundle of this
 * package.
 */
public class CMMessages
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.cm.messages_locale"; //$NON-NLS-1$

    private CMMessages()
    {
    }

    /**
     * The text of the key, or the key between '!' when the bundle or the key is missing.
     */
    public static String getString(String key)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}

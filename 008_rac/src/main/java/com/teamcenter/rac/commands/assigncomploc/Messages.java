package com.teamcenter.rac.commands.assigncomploc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of this package, read by key from the messages bundle beside it; a missing key shows
 * between '!'.
 */
public class Messages
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.commands.assigncomploc.messages"; //$NON-NLS-1$

    private Messages()
    {
    }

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

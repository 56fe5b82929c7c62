package com.teamcenter.rac.views;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the views package, from its messages bundle. A text that is not there shows as its
 * key in '!' marks.
 */
public class Messages
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.views.messages"; //$NON-NLS-1$

    private static ResourceBundle s_bundle;

    private Messages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            if (s_bundle == null)
                s_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            return s_bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}

package com.teamcenter.rac.commands.send.optionsetoptionslocalization;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts for transfer option sets (display name, description and group of each option).
 * Keys are "&lt;optionSet&gt;_&lt;option&gt;_displayName|_description|_groupName"; the texts live in the
 * "optionsetoptionslocalization" bundle of this package. A missing bundle or key gives the
 * caller's fallback, which is the text the server sent.
 */
public final class OptionSetOptionLocalize
{
    private static final String BUNDLE_NAME =
        "com.teamcenter.rac.commands.send.optionsetoptionslocalization.optionsetoptionslocalization";

    private static ResourceBundle bundle;
    private static boolean loaded;

    private OptionSetOptionLocalize()
    {
    }

    private static synchronized ResourceBundle getBundle()
    {
        if( !loaded )
        {
            loaded = true;
            try
            {
                bundle = ResourceBundle.getBundle( BUNDLE_NAME, Locale.getDefault(),
                                                   OptionSetOptionLocalize.class.getClassLoader() );
            }
            catch( MissingResourceException e )
            {
                bundle = null;
            }
        }
        return bundle;
    }

    /**
     * @param key          bundle key
     * @param defaultValue text returned when the key is not localized
     */
    public static String getString( String key, String defaultValue )
    {
        ResourceBundle b = getBundle();
        if( b == null || key == null )
        {
            return defaultValue;
        }
        try
        {
            String value = b.getString( key );
            return value == null || value.isEmpty() ? defaultValue : value;
        }
        catch( MissingResourceException e )
        {
            return defaultValue;
        }
    }
}

package com.teamcenter.rac.util.registry;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class for retrieving the value of the Messages in a Locale-sensitive manner.
 */
public class Messages 
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.util.registry.messages_locale"; //$NON-NLS-1$

    /**
     * Loaded once when the class initializes. A missing bundle fails class initialization.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = 
        ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() 
    {
    }

    public static String getString( String key ) 
    {
        try 
        {
            return RESOURCE_BUNDLE.getString(key);
        } 
        catch( MissingResourceException e ) 
        {
            // Unknown keys come back wrapped in '!', for example "!title!", instead of throwing.
            return '!' + key + '!';
        }
    }
}

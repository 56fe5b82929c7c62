package com.teamcenter.rac.aifrcp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads externalized strings from the resource bundle of this plug-in.
 * 
 */
public class Messages
{
    /**
     * The base name of the resource bundle.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.aifrcp.messages_locale"; //$NON-NLS-1$
    
    /**
     * The ResourceBundle containing the externalized strings.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(Messages.BUNDLE_NAME);
    
    /**
     * The private constructor prevents instantiation.
     */
    private Messages()
    {    }
    
    /**
     * Fetch a message from the resource-bundle.
     * 
     * @param key
     *            the key identifying the message.
     * @return the message as a string - the value if it is found in the bundle, or "&#33;"+key+"&#33;" if it is not found.
     */
    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key returns "!key!" instead of throwing, so an absent string shows up
            // visibly. For example, "title" gives "!title!".
            return '!' + key + '!';
        }
    }
    
    /**
     * @param key
     *            the key identifying the message.
     * @return the message as a String array, or "&#33;"+key+"&#33;" if it cannot be found. Note that the String is split on commas to give the array - any commas internal to messages will be swallowed.
     */
    public static String[] getArray(String key)
    {
        String[] parts = null;
        try
        {
            // Values are split on commas with no trimming, so "a, b" gives "a" and " b". Trailing
            // empty parts are dropped by String.split.
            parts = RESOURCE_BUNDLE.getString(key).split(",");
        }
        catch (MissingResourceException e)
        {
            // A missing key gives a one-element array holding "!key!".
            parts = new String[] { '!' + key + '!' };
        }
        return parts;
    }
}

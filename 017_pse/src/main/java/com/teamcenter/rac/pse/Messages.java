package com.teamcenter.rac.pse;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of this package, loaded from the messages_locale bundle beside it. Each public static
 * field gets the text of the key with the same name; a missing key is marked by NLS. getString reads single keys by name.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.teamcenter.rac.pse.messages_locale"; //$NON-NLS-1$


    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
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

    /**
     * The text of the key with {0} replaced by the insertion.
     */
    public static String getStringWithInsertion(String key, String insertion)
    {
        return MessageFormat.format(getString(key), insertion);
    }

    /**
     * The text of the key with {0}, {1} ... replaced by the insertions in order.
     */
    public static String getStringWithInsertions(String key, String[] insertions)
    {
        return MessageFormat.format(getString(key), (Object[]) insertions);
    }
}

/*
 * Looks up localized texts for this package in one resource bundle, which is loaded once when the
 * class initialises.
 */
package com.teamcenter.rac.commands.genericsaveas;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages
{

    static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch(MissingResourceException e)
        {
            // A missing key yields the key wrapped in exclamation marks, so abc gives !abc!, and
            // the gap shows in the text instead of failing.
            return (new StringBuilder()).append('!').append(key).append('!').toString();
        }
    }

    private static final String BUNDLE_NAME = "com.teamcenter.rac.commands.genericsaveas.messages_locale";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.teamcenter.rac.commands.genericsaveas.messages_locale");

}

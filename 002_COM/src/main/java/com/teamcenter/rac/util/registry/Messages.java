/*
 * Looks up localized text in this package's messages_locale resource bundle, and returns a missing
 * key wrapped in exclamation marks, e.g. "!foo!".
 */
package com.teamcenter.rac.util.registry;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages 
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.util.registry.messages_locale"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle (BUNDLE_NAME);

	private Messages() 
	{
	}

	public static String getString(String key) 
	{
		try 
		{
			return RESOURCE_BUNDLE.getString (key);
		}
		catch (MissingResourceException e) 
		{
			return '!' + key + '!';
		}
	}
}

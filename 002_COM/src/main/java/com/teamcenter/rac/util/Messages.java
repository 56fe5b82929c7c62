/*
 * Looks up localized strings in one resource bundle loaded at class initialization; a missing key
 * returns the key wrapped in exclamation marks, so "foo" gives "!foo!".
 */
package com.teamcenter.rac.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.util.messages_locale"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}
}

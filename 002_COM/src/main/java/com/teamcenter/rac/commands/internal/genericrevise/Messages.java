package com.teamcenter.rac.commands.internal.genericrevise;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.commands.genericrevise.messages_locale";

	private static ResourceBundle resourceBundle;

	/**
	 * The localized message of the key, or "!key!" where the bundle or the key is missing.
	 */
	static String getString(String key)
	{
		try
		{
			if (resourceBundle == null)
			{
				resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
			}
			return resourceBundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}
}

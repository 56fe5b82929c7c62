package com.teamcenter.rac.commands.internal.genericsaveas;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.commands.genericsaveas.messages_locale";

	/**
	 * Loaded once at class init, so a missing bundle makes the class fail to load.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * This is used to get messages related to deep copy dialog.
	 * 
	 * @param key
	 *            for which message needs to be displayed.
	 * @return message related to specific key.
	 */
	static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key comes back as "!key!" instead of throwing.
			return '!' + key + '!';
		}
	}

}

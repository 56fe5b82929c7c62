/*
 * Looks up localized strings for the handlers package from a resource bundle that is loaded once,
 * when the class loads.
 */
package com.teamcenter.rac.handlers;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.handlers.messages_locale";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
		}
		// A missing key yields the key between exclamation marks, for example !title! for title,
		// instead of an exception.
		return '!' + key + '!';
	}
}

/*
 * Looks up handler message strings in one resource bundle, loaded once when the class initializes,
 * and marks keys that are missing instead of failing.
 */
package com.teamcenter.rac.handlers;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AifrcpHandlersMessages {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.handlers.messages_locale";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private AifrcpHandlersMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key "foo" comes back as "!foo!", so it shows up visibly in the UI.
			return '!' + key + '!';
		}
	}
}

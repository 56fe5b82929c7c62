/*
 * Looks up localized strings in one fixed resource bundle, returning the key wrapped in
 * exclamation marks when it is missing, and fills argument placeholders with MessageFormat.
 */
package com.teamcenter.rac.viewer.contextpaste;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.viewer.contextpaste.messages_locale";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key, Object[] messageArguments) {
		try {
			// A missing key reaches MessageFormat as the '!key!' marker, not as an exception.
			return MessageFormat.format(getString(key), messageArguments);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

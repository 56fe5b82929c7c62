/*
 * Looks up localized strings in the package's messages_locale bundle; a missing key comes back
 * wrapped in exclamation marks, for example "!Foo!".
 */
package com.teamcenter.rac.ui.views.providers;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.views.providers.messages_locale"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

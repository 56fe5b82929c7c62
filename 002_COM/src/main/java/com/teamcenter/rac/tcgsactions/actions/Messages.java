/*
 * Looks up localized strings from a resource bundle loaded once, and returns the key wrapped in
 * exclamation marks when it is missing.
 */
package com.teamcenter.rac.tcgsactions.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {

	private static final String BUNDLE_NAME = "com.teamcenter.rac.tcgsactions.actions.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as abc yields !abc! instead of throwing.
			return '!' + key + '!';
		}
	}
}

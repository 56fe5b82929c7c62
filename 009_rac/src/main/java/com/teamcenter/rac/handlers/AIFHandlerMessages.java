/*
 * Looks up localized handler messages in one resource bundle that is loaded when the class
 * initializes.
 */
package com.teamcenter.rac.handlers;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized access to handler messages.
 */
public class AIFHandlerMessages {

	private static final String BUNDLE_NAME = "com.teamcenter.rac.handlers.messages_locale"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private AIFHandlerMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key does not throw; key "save" comes back as "!save!", so the gap shows in
			// the UI.
			return '!' + key + '!';
		}
	}
}

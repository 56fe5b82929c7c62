package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to retrieve messages from the resource file.
 */
public class Messages 
{
	/**
	 * Loaded through the standard ResourceBundle lookup, which tries locale-specific variants of
	 * this base name before the base file.
	 */
	private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.project.schedulingEngine.messages_locale"; //$NON-NLS-1$

	/**
	 * The bundle is resolved once, at class initialisation. If it cannot be found, the first use
	 * of this class fails with ExceptionInInitializerError.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * This method is used to get the label from the resource file that corresponds to the input 
	 * string.
	 * 
	 * @param key
	 * The string that is used as a key and placed in the resource file along with the 
	 * language-specific message to be placed on the screen.
	 * 
	 * @return
	 * The language-specific string, or the key enclosed in '!' if it is missing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back visibly marked instead of throwing, for example
			// "MULT_OPER_ERR" becomes "!MULT_OPER_ERR!". A null key still throws
			// NullPointerException, which is not caught here.
			return '!' + key + '!';
		}
	}
}

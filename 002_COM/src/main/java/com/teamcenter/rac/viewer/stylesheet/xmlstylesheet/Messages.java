/*
 * Looks up strings for this package from its locale resource bundle, which is loaded once when the
 * class initializes. A missing key yields "!key!" instead of an exception, unless the two-argument
 * lookup is given a non-null default.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String	BUNDLE_NAME	= "com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.xmlstylesheet_locale";

	private static final ResourceBundle	RESOURCE_BUNDLE	= 
			ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	public static String getString(String key, String defaultString) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			if(defaultString != null)
				return defaultString;
			else
				return '!' + key + '!';
		}
	}

	/**
	 * Splits on commas and trims each part, so "a, b ,c" gives a, b and c. A missing key yields
	 * the single element "!key!", because getString already catches the lookup failure.
	 */
	public static String[] getStringArray(String key) {
		try {
			String arrayStr = Messages.getString(key);
			String[] values = arrayStr.split(",");
			// Trim
			for(int i = 0; i < values.length; i++)
				values[i] = values[i].trim();
			return values;
		} catch (MissingResourceException e) {
			return new String[] { '!' + key + '!' };
		}
	}
}

/*
 * Looks up localized text in the project_locale resource bundle, which is loaded once at class
 * initialization with the default locale. A key absent from the bundle comes back as the key
 * between exclamation marks, and getFormattedString fills MessageFormat placeholders in that text.
 */
package com.teamcenter.rac.project;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages 
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.project.project_locale";

	private static final ResourceBundle projectReg = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Resolved once at class load; if the key is absent, the value is the literal
	 * !memberPanel.TITLE!.
	 */
	public static final String USERS = getString("memberPanel.TITLE");
	public static final String TRUE ="true";
	public static final String FALSE="false";
	
	private Messages() {	}

	public static String getString(String key) {
		try {
			return projectReg.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getFormattedString(String key, Object[] args) {
		try {
			return MessageFormat.format(getString(key), args);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

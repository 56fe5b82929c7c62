/*
 * Looks up localized About-dialog strings by key, through the Registry bound to this class.
 */
package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.util.Registry;

public class Messages {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.aif.commands.about.about_locale"; //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		return Registry.getRegistry(Messages.class).getString(key);
	}
}

/*
 * Static helpers that fetch localized about-dialog strings from the registry tied to this class.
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
	
	/**
	 * Fills the key's pattern with the given values, in argument order.
	 */
	public static String getStringWithSubstitution(String key,String... content) {
        return Registry.getRegistry(Messages.class).getStringWithSubstitution(key,content);
    }
}

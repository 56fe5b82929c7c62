package com.teamcenter.rac.common;

import com.teamcenter.rac.util.Registry;

/**
 * Localized strings of the common plug-in, by key.
 */
public class Messages {

	private Messages() {
	}

	/**
	 * Resolves a localized string by key through the registry tied to this class.
	 */
	public static String getString(String key) {
		return Registry.getRegistry(Messages.class).getString(key);
	}
}

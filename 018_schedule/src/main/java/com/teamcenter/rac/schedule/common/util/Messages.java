/*
 * Loads the localized text for the two public static string fields from the messages_locale
 * bundle; NLS fills each field by its name when the class initializes.
 */
package com.teamcenter.rac.schedule.common.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.common.util.messages_locale"; //$NON-NLS-1$

	public static String ProxyDependencyDeleteHelper_DEL_MSG;
	public static String ProxyDependencyDeleteHelper_DEL_TITLE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

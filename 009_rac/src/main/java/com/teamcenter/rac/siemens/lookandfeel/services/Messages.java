/*
 * Loads the localized strings for its public static fields from the messages_locale bundle when
 * the class loads; ColorService formats them with MessageFormat.
 */
package com.teamcenter.rac.siemens.lookandfeel.services;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    public static String ColorService_UnableToGetCachesColor;
	public static String ColorService_UnableToGetColor;
    public static String ColorService_UnableToGetInteger;
    public static String ColorService_UnableToGetIntegerArray;

    private static final String BUNDLE_NAME = "com.teamcenter.rac.siemens.lookandfeel.services.messages_locale"; //$NON-NLS-1$

    static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private because only the static fields are used.
	 */
	private Messages() {}
}

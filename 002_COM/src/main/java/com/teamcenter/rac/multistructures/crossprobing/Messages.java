/*
 * Holds localized cross-probing strings. When the class loads, the static block fills each public
 * static String field from the messages_locale bundle entry whose key matches the field name.
 */
package com.teamcenter.rac.multistructures.crossprobing;

import org.eclipse.osgi.util.NLS;

/**
 * Messages.
 */
public class Messages extends NLS {
	private  static final String BUNDLE_NAME = "com.teamcenter.rac.multistructures.crossprobing.messages_locale"; //$NON-NLS-1$

    public static String InvalidRoot_Title;
    public static String InvalidRoot_Message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Hide constructor.
	 */
	private Messages() {
		// Do nothing.
	}
}

/*
 * Holds the localized strings used by the expand handlers and level dialog. The static block has
 * NLS fill each public static field from the bundle by matching the field name to a key, and the
 * private constructor prevents instances.
 */
package com.teamcenter.rac.multistructures.expand;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.multistructures.expand.messages_locale"; //$NON-NLS-1$
	public static String Expand_StatusMsg;

	public static String ExpandBelowHandler_Expand_Below;
	public static String ExpandBelowHandler_Expand_Tree_Msg;

	public static String ExpandToLevelDialog_ExpandToLevel;
	public static String ExpandToLevelDialog_CollapseLowerLevels;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

/*
 * Loads localized strings when the class is first used: NLS.initializeMessages fills each public
 * static String field from the messages_locale bundle entry whose key equals the field name.
 */
package com.teamcenter.rac.ui.handlers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.handlers.messages_locale"; //$NON-NLS-1$

	public static String ExpandCollapseHandler_AccessNthLevel;
	public static String ExpandCollapseHandler_ExpandNthLevel;
	public static String ExpandCollapseHandler_ExpandOneLevel;
	public static String ExpandCollapseHandler_MultipleSelectionName;
	public static String ExpandCollapseHandler_SubTaskProcessingStatus;
	public static String ExpandCollapseHandler_TopJobExpanding;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are made; callers read the static fields.
	 */
	private Messages() {
	}
}

package com.teamcenter.rac.vns.handler;

import org.eclipse.osgi.util.NLS;

/**
 * The Class Messages.
 */
public class Messages extends NLS {

	/**
	 * NLS fills these fields from messages_locale by matching field names, so renaming a field
	 * means renaming its key too.
	 */
	public static String AssociatePrimaryViewDynamicMenu_NONE;
	public static String AssociatePrimaryViewDynamicMenu_ToolTip;
	public static String AssociatePrimaryViewDynamicMenu_UNABLE_TO_PREFIX;
	public static String AssociatePrimaryViewDynamicMenu_NO_PRIMARY_VIEW;
	public static String AssociatePrimaryViewDynamicMenu_NO_PRIMARY_VIEW_TITLE;

	/** The Constant BUNDLE_NAME. */
	private static final String BUNDLE_NAME =
			"com.teamcenter.rac.vns.handler.messages_locale"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Instantiates a new messages.
	 */
	private Messages() {
		// nothing
	}
}

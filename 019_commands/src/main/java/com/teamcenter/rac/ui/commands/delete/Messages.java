/*
 * Holds the localized strings for the delete command. When the class first loads, the static block
 * has NLS fill each public static field from the messages_locale bundle, matching keys to field
 * names.
 */
package com.teamcenter.rac.ui.commands.delete;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.teamcenter.rac.ui.commands.delete.messages_locale";
	public static String DeleteJob_JobName;
	public static String DeleteJob_JobTitle;
	public static String DeleteJob_SubTask;
	public static String DeleteSwtDialog_Cancel;
	public static String DeleteSwtDialog_Delete;
	public static String DeleteSwtDialog_DeleteSelected;
	public static String DeleteSwtDialog_LessDetails2;
	public static String DeleteSwtDialog_MoreDetails1;
	public static String DeleteSwtDialog_MoreDetails2;
	public static String DeleteSwtDialog_OK;
	public static String DeleteSwtDialog_OkToDelete;

	static
	{
		NLS.initializeMessages("com.teamcenter.rac.ui.commands.delete.messages_locale", Messages.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated; only its static fields are
	 * used.
	 */
	private Messages() {
	}
}

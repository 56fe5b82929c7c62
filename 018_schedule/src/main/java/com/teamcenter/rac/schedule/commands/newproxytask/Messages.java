/*
 * Holds the localized strings for the proxy task and cross-schedule dependency wizard. When the
 * class loads, Eclipse NLS fills each public static String field from the properties bundle named
 * by BUNDLE_NAME, matching each key to a field name. Renaming a field therefore needs the matching
 * bundle key renamed too.
 */
package com.teamcenter.rac.schedule.commands.newproxytask;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.commands.newproxytask.messages_locale"; //$NON-NLS-1$

	public static String NewProxy_CreateDepDesc;
	public static String NewProxy_CreateDepTitle;
	public static String NewProxy_DepType;
	public static String NewProxy_Lag;
	public static String NewProxy_NewProxyTitle;
	public static String NewProxy_Predecessor;
	public static String NewProxy_PredOrSucc;
	public static String NewProxy_CreateXDep;
	public static String NewProxy_SchChooseDesc;
	public static String NewProxy_SchChooseTitle;
	public static String NewProxy_SelTask;
	public static String NewProxy_Successor;
	public static String NewProxy_TaskChooseDesc;
	public static String NewProxy_TaskChooseTitle;
	public static String NewProxyTaskDlg_CrossSchedDepCantBeCreated;
	public static String NewProxyTaskDlg_Error;
	public static String NewProxyTaskDlg_ProxyTaskCantBeCreated;
	public static String NewProxyTaskDlg_SchedulesCantHaveDifferentMasters;
	public static String CrossScheduleDep_Title;
	public static String FindInDisplay_NodeNotFound_MESSAGE;
	public static String FindInDisplay_NodeNotFound_TITLE;
	public static String FindInDisplayButton_TIP;
	public static String ClearButton_TIP;

	/**
	 * Runs once, when the class is first used, so every field is set before any caller reads it.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}

/*
 * Holds localized strings for the execution view. At class load, NLS.initializeMessages fills each
 * public static field with the value of the same-named key in this package's messages_locale
 * bundle; the private constructor keeps the class from being instantiated.
 */
package com.teamcenter.rac.schedule.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.views.messages_locale"; //$NON-NLS-1$
  /**
   * Field names must match bundle keys exactly, because the binding is done by name.
   */
  public static String ExecutionView_save_bt;
  public static String ExecutionView_save_bt_tt;
  public static String ExecutionView_save_err;
  public static String ExecutionView_invalid_prop;
  public static String ExecutionView_clear_bt;
  public static String ExecutionView_clear_bt_tt;
  public static String ExecutionView_ErrorMsg;
  public static String ExecutionView_ErrorTitle;
  public static String ExecutionView_InvalidInput;
  public static String ExecutionView_job_message;
  public static String ExecutionView_NeedValidInput;
  public static String ExecutionView_NEW_TASK_NO_UPDATE;
  public static String ExecutionView_ORPHANED_NO_UPDATE;
  public static String ExecutionView_NO_TASK_SEL;
  public static String ExecutionView_pc_error_msg;
  public static String ExecutionView_pc_error_title;
  public static String ExecutionView_SI;
  public static String ExecutionView_SINGLE_SEL;
  public static String ExecutionView_SUMMARY_NO_UPDATE;
static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {}
}

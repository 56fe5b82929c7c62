/*
 * Holds the viewer's localized UI strings as public static fields that the Eclipse NLS mechanism
 * fills in. When the class is first used, the static initializer loads the bundle and gives each
 * field the value whose key equals the field name. Callers then read text such as
 * Messages.REFRESH_ACTION directly.
 */
package com.teamcenter.rac.viewer;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS
{
  /**
   * The literal passed to initializeMessages below is the same string, so both must be changed
   * together.
   */
  private static final String BUNDLE_NAME = "com.teamcenter.rac.viewer.messages_locale";
  /**
   * Each field name must match a key in the bundle's properties files; renaming a field without
   * renaming its key breaks the match for that field.
   */
  public static String EXPANDING;
  public static String REFRESH_ACTION;
  public static String REFRESH_TOOLTIP;
  public static String COLUMN_ACTION;
  public static String COLUMN_TOOLTIP;
  public static String FILTER_ACTION;
  public static String FILTER_TOOLTIP;
  public static String UNDEFINED_COLUMN_HEADER;
  public static String DYNAMIC_FIND_TOOLTIP;
  public static String DynamicFindFilterContributionItem_DynamicFilter_findText;
  public static String LOADING_MESSAGE;
  public static String SAVING_MESSAGE;
  public static String QUERY_MSG;
  public static String QUERY_NAME;
  public static String BUSINESS_OBJECT;
  public static String SELECT_ALL;
  public static String COLUMN;
  public static String HIDE_SHOW_MS_RIBBON;
  public static String FILTER;
  public static String UPDATE_COLUMN_PREF_JOBNAME;
  public static String SAVE_MODIFIED_VIEWER;
  public static String MULTI_NAMED_REFERENCES;
  public static String FAILED_TO_OPEN;
  public static String FAILED_TO_SAVE;
  public static String NON_EDITABLE_FOR_SAVE;
  public static String SAVE_TO_TC;
  public static String OPEN_NAMED_REF;
  public static String SAVE_ACTION;
  public static String OPEN_ACTION;
  public static String MSEXCEL_IS_RUNNING;
  public static String checkoutEditProperties_NAME;
  public static String checkOutEdit_NAME;
  public static String checkOut_NAME;
  public static String saveCheckOut_NAME;
  public static String saveCheckIn_NAME;
  public static String cancelCheckOut_NAME;
  public static String clear_NAME;
  public static String checkoutEditProperties_TIP;
  public static String checkOutEdit_TIP;
  public static String checkOut_TIP;
  public static String saveCheckOut_TIP;
  public static String saveCheckIn_TIP;
  public static String cancelCheckOut_TIP;
  public static String clear_TIP;
  public static String ExcelEmbeddingBlock_MSG;
  public static String ExcelEmbeddingBlock_Title;

  static {
    // Runs once, at class initialization, before any field is read, and assigns every field in one
    // step.
    NLS.initializeMessages("com.teamcenter.rac.viewer.messages_locale", Messages.class);
  }

  /**
   * Private, so the class is used only through its static fields.
   */
  private Messages() {
	  
  }
}

/*
 * Element and attribute names of the status preference XML: view elements carry a name, and row
 * elements carry id, state, status and indicator attributes.
 */
package com.teamcenter.rac.schedule.commands.status;

public class StatusIndicatoConstants
{
	
  
  public static final String PREF_VIEWCONFIG = "viewConfig";
  public static final String PREF_VIEW = "view";
  public static final String PREF_NAME = "name";
  public static final String PREF_ROW = "row";
  public static final String PREF_ID = "id";
  public static final String PREF_STATE = "state";
  public static final String PREF_STATUS = "status";
  public static final String PREF_INDICATOR = "indicator";

}

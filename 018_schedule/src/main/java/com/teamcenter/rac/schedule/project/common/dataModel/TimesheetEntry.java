/*
 * Read-only record of booked time: an id, a date, task and resource ids, a minute count, billing
 * code, sub-code and type, and a cost modifier id, plus the property names they are stored under.
 * Only getters are declared, so the interface offers no way to change an entry.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;

public abstract interface TimesheetEntry extends Proxy
{
  public static final String DATE_PROP = "date";
  public static final String MINUTES_PROP = "minutes";
  public static final String USER_TAG_PROP = "user_tag";
  public static final String TASK_TAG_PROP = "scheduletask_tag";
  public static final String BILL_CODE_PROP = "bill_code";
  public static final String BILL_SUBCODE_PROP = "bill_sub_code";
  public static final String BILL_TYPE_PROP = "bill_type";
  public static final String BILLRATE_TAG_PROP = "billrate_tag";
  public static final String RELEASE_STATUS_LIST_PROP = "release_status_list";
  public static final String DATE_RELEASED_PROP = "date_released";
  public static final String DB_TYPE = "TimeSheetEntry";

  public abstract long getID();

  public abstract Calendar getDate();

  public abstract long getTaskID();

  public abstract long getResourceID();

  public abstract int getMinutes();

  public abstract String getBillCode();

  public abstract String getBillSubCode();

  public abstract String getBillType();

  public abstract long getCostModifierID();
}

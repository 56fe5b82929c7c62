/*
 * Contract for a program view filter: matches decides whether an object passes. The constants name
 * comparison criteria and the fields a filter can test.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public interface ProgramFilter
{
  /**
   * Comparison criteria codes lie between 15000 and 15007, while the FIELD_ codes below run from 1
   * to 14, so no criteria code equals a field code.
   */
  public static final int CRITERIA_GREATER_THAN = 15001;

  public static final int CRITERIA_LESS_THAN = 15003;

  public static final int CRITERIA_EQUAL_TO = 15000;

  public static final int CRITERIA_GREATER_THAN_EQUAL_TO = 15002;

  public static final int CRITERIA_LESS_THAN_EQUAL_TO = 15004;

  public static final int CRITERIA_NOT_EQUAL_TO = 15005;

  public static final int CRITERIA_BETWEEN = 15007;

  public static final int FIELD_COMPLETE_PERCENT = 1;

  public static final int FIELD_ACTUAL_START_DATE = 2;

  public static final int FIELD_ACTUAL_FINISH_DATE = 3;

  public static final int FIELD_WORK_COMPLETE = 4;

  public static final int FIELD_ASSIGNEE = 5;

  public static final int FIELD_DESCRIPTION = 6;

  public static final int FIELD_DURATION = 7;

  public static final int FIELD_TASK_NAME = 8;

  public static final int FIELD_PRIORITY = 9;

  public static final int FIELD_SCHEDULED_START_DATE = 10;

  public static final int FIELD_SCHEDULED_FINISH_DATE = 11;

  public static final int FIELD_WORK_ESTIMATE = 12;

  public static final int FIELD_STATUS = 13;

  public static final int FIELD_SCHEDULE_NAME = 14;

  /**
   * Returns true when o passes this filter. NestedProgramFilter also calls it on each filter
   * inside its groups.
   */
  public boolean matches(Object o);
}

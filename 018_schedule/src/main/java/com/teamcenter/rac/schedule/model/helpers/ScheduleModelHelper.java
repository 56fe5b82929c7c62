/*
 * Wraps one schedule component given at construction and reads its summary task through the
 * reference property named by ATTR_SCH_SUMMARY_TASK; the string constants are property names
 * shared with callers.
 */
package com.teamcenter.rac.schedule.model.helpers;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;

public class ScheduleModelHelper
{
  /**
   * Set once by the constructor and never reassigned here; both getters read it.
   */
  private TCComponentSchedule schedule;
  
  public static final String ATTR_NAME = "object_name";
  public static final String ATTR_SUBTASKS = "Schedule Tasks";
  public static final String        ATTR_RIGHTMASKS = "Rights Mask"; 
  public static final String ATTR_START_DATE = "start_date";
  public static final String ATTR_END_DATE = "finish_date";
  public static final String ATTR_SCH_SUMMARY_TASK = "fnd0SummaryTask";
  public static final String ATTR_RESOURCE_TAG = "resource_tag";
  public static final String ATTR_IS_TEMPLATE = "is_template";
  public static final String ATTR_PUBLISHED = "published";
  public static final String ATTR_USER_STATUS = "status";
  
  public static final String ISPUBLIC_PROP = "is_public";
  public static final String ISPUBLISHED_PROP = "published";
  public static final String ALLOWEXECUPDATES_PROP = "fnd0allowExecUpdates";
  public static final String STATUS_PROP = "fnd0status";
  
  public TCComponentSchedule getSchedule()
  {
    return schedule;
  }
  
  /**
   * The cast means a non-null reference of another type throws ClassCastException, while a null
   * reference is returned as null; a null schedule throws NullPointerException.
   */
  public TCComponentScheduleTask getScheduleSummaryTask() throws TCException
  {
    return (TCComponentScheduleTask) schedule.getReferenceProperty(ATTR_SCH_SUMMARY_TASK);
  }
  public ScheduleModelHelper(TCComponentSchedule schedule)
  {
    this.schedule = schedule;
  }
}

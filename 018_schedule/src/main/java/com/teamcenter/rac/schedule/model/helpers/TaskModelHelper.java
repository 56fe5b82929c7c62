/*
 * Finds the schedule that owns a task, reading fnd0schedule_tag for proxy tasks and the
 * TaskHelper.ATTR_SCHEDULE reference for schedule tasks, with a type check before each read.
 */
package com.teamcenter.rac.schedule.model.helpers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TypeHelper;

public class TaskModelHelper
{
  
  public TaskModelHelper(TCComponent targetSchTask)
  {
  }
  
  /**
   * Returns null for any other component type; both checks run in order, so an object passing both
   * would get the schedule-task result.
   */
  public TCComponent getScheduleForTask(TCComponent tcTask) throws TCException
  {
    TCComponent schedule = null;
    if (isLinkedTask(tcTask))
    {
      TypeHelper.validateType(tcTask, "Fnd0ProxyTask");
      schedule = tcTask.getReferenceProperty("fnd0schedule_tag");
    }
    if (tcTask instanceof TCComponentScheduleTask)
    {
      TypeHelper.validateType(tcTask, "ScheduleTask");
      schedule = tcTask.getReferenceProperty(TaskHelper.ATTR_SCHEDULE);
    }
    return schedule;
  }
  
  public TCComponent getScheduleForProxyTask(TCComponent proxyTask)
      throws TCException
  {
    TypeHelper.validateType(proxyTask, "Fnd0ProxyTask");
    return proxyTask.getReferenceProperty("fnd0schedule_tag");
  }

  public boolean isLinkedTask(TCComponent task)
  {
    // instanceof yields false for null, so a null task counts as not linked.
    return task instanceof TCComponentFnd0ProxyTask;

  }
}

/*
 * Keeps one static map, shared by every caller, from schedule task to its privilege user.
 * setPrivilegeUser with a null task records the user against the summary task of the current
 * schedule instead. Nothing is stored when the current project is not a schedule or its summary
 * task is not a schedule task. A later call for the same task replaces the earlier user, and
 * releaseSingleton empties the map.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class UIPrivilegeUserCache
{
  private static Map<TCComponentScheduleTask, TCComponent> taskPrivlegeUserMap = new HashMap();

  public static Map<TCComponentScheduleTask, TCComponent> getTaskPrivlegeUserMap() {
    return taskPrivlegeUserMap;
  }

  public static void setPrivilegeUser(TCComponentScheduleTask task, TCComponent privilegeUser)
  {
    if (null != task)
      taskPrivlegeUserMap.put(task, privilegeUser);
    else {
      TCComponent currScheduleCom = ScheduleViewApplication.getApplication().getCurrentProject();
      if ((null != currScheduleCom) && ((currScheduleCom instanceof TCComponentSchedule))) {
        TCComponent summaryTask = TaskHelper.getSummaryTaskForSchedule((TCComponentSchedule)currScheduleCom);

        if ((summaryTask instanceof TCComponentScheduleTask)) {
          TCComponentScheduleTask summaryScheduleTask = (TCComponentScheduleTask)summaryTask;
          taskPrivlegeUserMap.put(summaryScheduleTask, privilegeUser);
        }
      }
    }
  }

  public static void releaseSingleton()
  {
    taskPrivlegeUserMap.clear();
  }
}

package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

/**
 * Static cost rollup entry points, looked up by schedule and task ids or by a task.
 */
public class CostRollupCalcUtil
{

  public static CostDetail getCostRollup(String scheduleUid, String taskId, String currency, String context)
  {
    return null;
  }

  public static CostDetail getCostRollup(ScheduleTask task, String currency)
  {
    return null;
  }
}

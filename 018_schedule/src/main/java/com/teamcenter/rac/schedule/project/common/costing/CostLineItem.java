/*
 * Contract for one line of a cost breakdown, one per resource in CostRollupCalcUtil: estimated,
 * accrued and timesheet minutes, estimated and accrued cost, base and applied rate, and the detail
 * it belongs to.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;

public abstract interface CostLineItem extends Comparable
{
  public abstract String getID();

  public abstract String getName();

  public abstract int getEstimatedMinutes();

  public abstract int getAccruedMinutes();

  public abstract int getTimesheetMinutes();

  public abstract CostValue getEstimatedCost();

  public abstract CostValue getAccruedCost();

  public abstract CostValue getResourceRate();

  public abstract CostValue getAppliedResourceRate();

  public abstract CostDetail getCostDetail();

  public abstract void refresh();
}

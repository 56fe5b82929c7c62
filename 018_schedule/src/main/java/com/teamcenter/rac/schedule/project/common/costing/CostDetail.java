/*
 * Contract for one cost rollup: total estimated and accrued minutes and costs, fixed costs,
 * billing code, sub-code and type, a bill rate, and a breakdown into CostLineItem entries, plus
 * the task it belongs to.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.HashMap;

public abstract interface CostDetail
{
  /**
   * CostRollupCalcUtil fills the minute totals as int sums over every resource on the task.
   */
  public abstract int getTotalEstimatedMinutes();

  public abstract int getTotalAccruedMinutes();

  public abstract CostValue getTotalEstimatedCost();

  public abstract CostValue getTotalAccruedCost();

  /**
   * Keyed by the UID of each fixed-cost component where CostRollupCalcUtil builds the map.
   */
  public abstract HashMap<String, FixedCostDetail> getFixedCostMap();

  public abstract String getBillingCode();

  public abstract String getBillingSubCode();

  public abstract String getBillingType();

  public abstract BillRateDetail getBillRate();

  public abstract void setBillingCode(String aBillingCode);

  public abstract void setBillingSubCode(String aBillingSubCode);

  public abstract void setBillingType(String aBillingType);

  public abstract void setBillRate(BillRateDetail aBillRate);

  /**
   * CostRollupCalcUtil puts one line per resource here, keyed by the resource UID.
   */
  public abstract HashMap<String, CostLineItem> getBreakDown();

  public abstract String getName();

  public abstract String getCurrency();

  public abstract void setCurrency(String aCurrency);

  public abstract String getID();

  public abstract void refresh();

  public abstract int getTaskType();

  public abstract boolean isSummaryTask();

  public abstract ScheduleTask getTask();

  public abstract void setTask(ScheduleTask task);
}

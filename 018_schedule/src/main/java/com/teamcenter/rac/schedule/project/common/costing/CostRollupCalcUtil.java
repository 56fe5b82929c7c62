/*
 * Builds a CostDetail for one task by reading its server component directly. ResourceCostUtil
 * fills one time-and-cost holder per resource. The first loop turns each holder into a breakdown
 * line and adds it to the running totals. The second loop reads each fixed cost, works out its
 * accrued amount from the task state and percent complete, and adds it to a separate fixed total.
 * That fixed total is then folded into the grand totals and also stored on its own on the detail.
 * Any TCException is logged and returns null.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.commands.costs.ResourceCostUtil;
import com.teamcenter.rac.schedule.commands.costs.ResourceTimeCostHolder;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.costing.CostDetailImpl;
import com.teamcenter.rac.schedule.project.costing.CostHolder;
import com.teamcenter.rac.schedule.project.costing.CostLineItemImpl;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACCostAbstract;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.math.BigDecimal;
import java.util.HashMap;

public class CostRollupCalcUtil
{

  /**
   * The costs of the task of that UID (CostBuilder's selection: task, its schedule, the master schedule, the
   * currency): each resource assigned to it with its estimated and accrued work and their cost at its rate in
   * the schedule (or the task's bill rate), its timesheets, its fixed costs and its billing codes; null when the
   * task cannot be read.
   */
  public static CostDetail getCostRollup(String taskUid, String scheduleUid, String masterScheduleUid, String currency)
  {
    try
    {
      // The task UID is resolved through the master schedule's session.
      TCComponent task = TaskHelper.getMasterSchedule().getSession().stringToComponent(taskUid);
      HashMap<String, ResourceTimeCostHolder> holders = new HashMap<String, ResourceTimeCostHolder>();
      // The three ResourceCostUtil calls share one holder map, and it is read only after all three
      // have run.
      ResourceCostUtil.getEstimatedHoursAndCostsPerResource(task, holders);
      ResourceCostUtil.processTimesheetsPerResource(task, holders);
      ResourceCostUtil.allocateNonTimesheetWorkPerResource(task, holders);
      HashMap<String, CostLineItem> breakDown = new HashMap<String, CostLineItem>();
      CostHolder total = new CostHolder(currency);
      // The minute totals are plain int sums over all the holders.
      int estimated = 0;
      int accrued = 0;
      int timesheets = 0;
      for (ResourceTimeCostHolder holder : holders.values())
      {
        String uid = holder.getResUid();
        CostValue estimatedCost = new CostValueImpl(holder.getEstimatedCost(), currency);
        CostValue accruedCost = new CostValueImpl(holder.getTotalAccruedCost(), currency);
        // A null resource UID gets an empty display name and no component lookup; otherwise the
        // resource component is fetched for its display string. The last two values are the core
        // rate and then the user-modified rate.
        breakDown.put(uid, new CostLineItemImpl(uid, uid == null ? "" : task.getSession().stringToComponent(uid).toString(),
            holder.getEstimatedMinutes(), holder.getTotalAccruedMinutes(), holder.getAccruedTSMinutes(), estimatedCost, accruedCost,
            new CostValueImpl(holder.getUserCoreRate(), currency), new CostValueImpl(holder.getUserModifiedRate(), currency)));
        total.addToEstimated(estimatedCost);
        total.addToAccrued(accruedCost);
        estimated += holder.getEstimatedMinutes();
        accrued += holder.getTotalAccruedMinutes();
        timesheets += holder.getAccruedTSMinutes();
      }
      HashMap<String, FixedCostDetail> fixedCosts = new HashMap<String, FixedCostDetail>();
      CostHolder fixedTotal = new CostHolder(currency);
      // The state is read once: fixed costs count as started unless it is not_started, and as
      // finished when it is complete or closed.
      String state = TaskHelper.getFnd0State(task);
      for (TCComponent cost : task.getReferenceListProperty(ScheduleTask.FIXED_COST_TAGS_PROP))
      {
        // A missing form or a blank cost string leaves the estimate null.
        BigDecimal estimate = value(cost.getReferenceProperty(FixedCost.EST_COST_TAG_PROP));
        // The accrued cost is passed as null and filled in from determineAccruedCost just below;
        // passing the component sets the state to ISPLAIN.
        FixedCostDetail fixed = new FixedCostDetailImpl(cost.getProperty(FixedCost.NAME_PROP), cost.getIntProperty(FixedCost.ACCRUAL_TYPE_PROP),
            estimate, value(cost.getReferenceProperty(FixedCost.ACT_COST_TAG_PROP)), null, currency, cost.getLogicalProperty(FixedCost.USE_ACT_COST_PROP),
            cost.getProperty(FixedCost.BILL_CODE_PROP), cost.getProperty(FixedCost.BILL_SUBCODE_PROP), cost.getProperty(FixedCost.BILL_TYPE_PROP), cost);
        // Example: with accrual type 1 and 40 percent complete, the estimate's getCostValue is
        // called with 0.4; with type 2 on a task that is not complete or closed, the result is
        // zero.
        CostValue fixedAccrued = FixedCostCalcUtil.determineAccruedCost(currency, fixed, !"not_started".equals(state),
            "complete".equals(state) || "closed".equals(state), TaskHelper.getPercentageComplete(task));
        fixed.setAccruedCost(fixedAccrued.getValue());
        fixedCosts.put(cost.getUid(), fixed);
        fixedTotal.addToEstimated(new CostValueImpl(estimate, currency));
        fixedTotal.addToAccrued(fixedAccrued);
      }
      // Fixed costs join the grand totals only here, after the resource loop, and are also kept
      // apart on the detail below.
      total.addToEstimated(fixedTotal.getEstimatedCost());
      total.addToAccrued(fixedTotal.getAccuredCost());
      TCComponent billRate = task.getReferenceProperty(ScheduleTask.BILL_RATE_TAG_PROP);
      CostDetailImpl detail = new CostDetailImpl(taskUid, currency, task.toString(), estimated, accrued, timesheets, total.getEstimatedCost(),
          total.getAccuredCost(), fixedCosts, task.getProperty(ScheduleTask.BILL_CODE_PROP), task.getProperty(ScheduleTask.BILL_SUBCODE_PROP),
          task.getProperty(ScheduleTask.BILL_TYPE_PROP), RACCostAbstract.tcCompToBillRateDetail(billRate), breakDown);
      detail.setTotalFixedEstimated(fixedTotal.getEstimatedCost());
      detail.setTotalFixedAccrued(fixedTotal.getAccuredCost());
      return detail;
    }
    catch (TCException e)
    {
      // A read failure at any step drops the whole rollup rather than returning part of it.
      Logger.singleton().error(CostRollupCalcUtil.class.getName(), "getCostRollup", e.getMessage());
      return null;
    }
  }

  /**
   * The cost of a cost value form; null without one.
   */
  private static BigDecimal value(TCComponent form) throws TCException
  {
    // Example: " 12.50 " gives 12.50, while an empty or null cost gives null; a non-numeric string
    // makes new BigDecimal throw NumberFormatException, which is not a TCException.
    String cost = form == null ? "" : form.getStringProperty("cost");
    return cost == null || cost.trim().isEmpty() ? null : new BigDecimal(cost.trim());
  }

  public static CostDetail getCostRollup(ScheduleTask task, String currency)
  {
    return null;
  }
}

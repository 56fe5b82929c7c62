/*
 * Works out how much of a fixed cost has accrued. Every overload ends in the FixedCost form with
 * started and finished flags and a percent complete. A FixedCostDetail is wrapped in
 * FixedCostDetailAdapter, and a ScheduleTask supplies the flags from its state: 0 is not started,
 * and 2 or 3 is finished.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.costing.FixedCostDetailAdapter;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;

import java.math.BigDecimal;

public class FixedCostCalcUtil
{
  public static final CostValue determineAccruedCost(String currency, FixedCostDetail costDetail, boolean hasStarted, boolean hasFinished, double completedPct)
  {
    FixedCostDetailAdapter fx = new FixedCostDetailAdapter(costDetail);
    return determineAccruedCost(currency, fx, hasStarted, hasFinished, completedPct);
  }

  public static final CostValue determineAccruedCost(String currency, FixedCost fixedCost, ScheduleTask task)
  {
    return determineAccruedCost(currency, fixedCost, task.getState() != 0, (task.getState() == 3) || (task.getState() == 2), task.getCompletePercent());
  }

  public static final CostValue determineAccruedCost(String currency, FixedCostDetail costDetail, ScheduleTask task)
  {
    return determineAccruedCost(currency, costDetail, task.getState() != 0, (task.getState() == 3) || (task.getState() == 2), task.getCompletePercent());
  }

  public static final CostValue determineAccruedCost(String currency, FixedCost fixedCost, boolean hasStarted, boolean hasFinished, double completedPct)
  {
    // Zero is returned when the accrual type's condition is not met or the type is not 0, 1 or 2.
    CostValue costValue = new CostValueImpl(new BigDecimal(0.0D), currency);

    if (fixedCost.useActualCost())
    {
      // An actual cost overrides the accrual rule, whatever the task's state.
      costValue = fixedCost.getActualCost();
    }
    else
    {
      CostValue estimatedCost = fixedCost.getEstimatedCost();
      switch (fixedCost.getAccrualType()) {
      // Type 0: the full estimate accrues as soon as the task has started.
      case 0:
        if (hasStarted)
        {
          costValue = estimatedCost;
        }
        break;
      // Type 1: prorated by progress; for example, 60 percent complete passes 0.6 to getCostValue.
      case 1:
        costValue = estimatedCost.getCostValue(completedPct / 100.0D);
        break;
      // Type 2: the full estimate accrues only once the task is finished.
      case 2:
        if (hasFinished)
        {
          costValue = estimatedCost;
        }
      }
    }

    return costValue;
  }

  public static final CostValue determineEstimatedCost(String currency, FixedCost fixedCost, boolean hasStarted, boolean hasFinished, double completedPct)
  {
    // Delegates unchanged, so the estimate follows the same accrual rules as the accrued cost.
    return determineAccruedCost(currency, fixedCost, hasStarted, hasFinished, completedPct);
  }
}

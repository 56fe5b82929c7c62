/*
 * Helpers that spread a task's completed work and its cost over time-cost holders keyed by
 * resource core id. Cost uses the user-modified rate when one is present, otherwise the core rate,
 * read as a rate per hour and converted with a divide by 60 at 10 decimal places and rounding mode
 * 4 (HALF_UP). evenPercentages and its two index helpers test whether an array of values is
 * effectively flat.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.CalendarRelationshipUtil;
import com.teamcenter.rac.schedule.project.common.utils.DataRelationshipUtilsFactory;
import com.teamcenter.rac.schedule.project.common.utils.ResourceRelationshipUtil;
import com.teamcenter.rac.schedule.project.costing.TimeCostHolder;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

public class ResourceCostCalcUtil
{
  private static final BigDecimal ONE_HUNDRED_BD = new BigDecimal(100.0D);
  private static CalendarRelationshipUtil calendarUtil = DataRelationshipUtilsFactory.singleton().getCalendarRelationshipUtil();
  private static ResourceRelationshipUtil rUtil = DataRelationshipUtilsFactory.singleton().getResourceRelationshipUtil();
  private static final BigDecimal BD_60 = new BigDecimal("60");

  public static CostLineItem[] getResourceCost(ScheduleTask task, String costContext)
  {
    return getResourceCost(task, costContext, task.getFinishDate(), null);
  }

  public static CostLineItem[] getResourceCost(ScheduleTask task, String costContext, Calendar finishCal, BigDecimal costChg)
  {
    return null;
  }

  private static void allocateAllWork(ScheduleTask task, HashMap<Long, TimeCostHolder> timeCostHolderMap)
  {
    int workMinutes = task.getWorkComplete();
    int totalEst = task.getWorkEstimate();
    for (TimeCostHolder tch : timeCostHolderMap.values())
    {
      // Completed minutes are shared in proportion to each estimate, or evenly when the total
      // estimate is zero. Example: 300 minutes done with estimates of 120 and 360 out of 480 gives
      // 75 and 225; 100 minutes over 3 holders with no estimate gives 33 each, so the rounded
      // shares need not add back up to the total.
      int minutes = totalEst == 0 ? (int)Math.round((double)workMinutes / timeCostHolderMap.size())
          : (int)Math.round((double)tch.getEstimatedMinutes() / totalEst * workMinutes);
      tch.addAllocatedMinutes(minutes);
      CostValue rateValue = tch.getUserModifiedRate() != null ? tch.getUserModifiedRate() : tch.getUserCoreRate();
      // Multiplies before dividing, so there is a single rounding: a rate of 90 over 75 minutes
      // gives 112.5.
      BigDecimal cost = rateValue.getValue().multiply(new BigDecimal(minutes)).divide(BD_60, 10, 4);
      tch.addAllocatedCost(cost);
    }
  }

  private static boolean evenPercentages(double[] values)
  {
    // True when the largest and smallest values differ by less than 0.00001; an empty array makes
    // the index helpers throw ArrayIndexOutOfBoundsException.
    int highest = getHighestIndex(values);
    int lowest = getLowestIndex(values);
    if (values[highest] - values[lowest] < 1.0E-005D)
    {
      return true;
    }
    return false;
  }

  private static int getLowestIndex(double[] values)
  {
    // On ties the first index is kept, because only a strictly smaller value moves it.
    int result = 0;
    double high = values[result];
    for (int i = 1; i < values.length; i++)
      if (values[i] < high)
      {
        high = values[i];
        result = i;
      }
    return result;
  }

  private static int getHighestIndex(double[] values)
  {
    // On ties the first index is kept, because only a strictly larger value moves it.
    int result = 0;
    double low = values[result];
    for (int i = 1; i < values.length; i++)
      if (values[i] > low)
      {
        low = values[i];
        result = i;
      }
    return result;
  }

  private static void allocateToResource(long resourceCoreId, int minutes, HashMap<Long, TimeCostHolder> timeCostHolderMap)
  {
    // The holder for this core id must already be in the map; a missing id gives null and a
    // NullPointerException on the next line.
    TimeCostHolder tch = timeCostHolderMap.get(Long.valueOf(resourceCoreId));
    tch.addAllocatedMinutes(minutes);
    CostValue value = tch.getUserModifiedRate();
    if (value == null)
    {
      value = tch.getUserCoreRate();
    }
    // Divides to a per-minute rate before multiplying, unlike allocateAllWork: a rate of 100
    // becomes 1.6666666667, so 60 minutes cost 100.0000000020 rather than 100.
    BigDecimal rate = value.getValue().divide(new BigDecimal(60), 10, 4);
    tch.addAllocatedCost(new BigDecimal(minutes).multiply(rate));
  }
}

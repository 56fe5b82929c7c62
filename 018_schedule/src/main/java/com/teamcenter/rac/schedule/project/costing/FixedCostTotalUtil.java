/*
 * Sums a task's fixed costs into a CostHolder in the given currency. Each cost's estimate is added
 * as it is. The accrued part is left to FixedCostCalcUtil, which gets the task's started and
 * finished flags and its percent complete.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.FixedCostCalcUtil;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Collection;

public class FixedCostTotalUtil {

	public static CostHolder totalFixedCosts( Schedule schedule, ScheduleTask task, String currencyType )
	{
		return null;
	}
	
	// This method totals the fixed costs of a task.
	public static CostHolder totalFixedCosts( ScheduleTask task, String currencyType, Collection<FixedCost> fixedCosts )
	{

		CostHolder fixedHolder = new CostHolder(currencyType);
		
		// state 0: not started; states 2 and 3: finished
		boolean isStarted = (task.getState() != 0);
		boolean isFinished = (task.getState() == 3 ||
							  task.getState() == 2 );
		// Read once and passed unchanged to the accrual calculation for every fixed cost of the
		// task.
		double dPercentComplete = task.getCompletePercent();
			
		// A null collection yields a holder created with the currency and nothing added to it.
		if( fixedCosts != null )
		{
		
			for( FixedCost fixedCost : fixedCosts )
			{
				
				CostValue estimateAmount = fixedCost.getEstimatedCost();
				CostValue accruedAmount = FixedCostCalcUtil.determineAccruedCost(
						currencyType,
						fixedCost, 
						isStarted, 
						isFinished, 
						dPercentComplete);
				
				// Add to fixed holder
				fixedHolder.addToEstimated(estimateAmount);
				fixedHolder.addToAccrued(accruedAmount);
			}
	
		}
		return fixedHolder;
	}
	
	
}

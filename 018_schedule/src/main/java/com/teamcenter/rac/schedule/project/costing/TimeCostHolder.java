/*
 * Accumulates time and cost totals for one resource ID. Timesheet amounts count toward their own
 * total and toward the overall accrued total. Allocated amounts count only toward the overall
 * total, so the overall total equals the timesheet sum plus the allocated sum. The two rates are
 * stored alongside the totals and are not used in any sum.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;

import java.math.BigDecimal;

public class TimeCostHolder {

	private int estimatedMinutes;
	private int accruedTSMinutes;
	private int totalAccruedMinutes;
	
	private BigDecimal estimatedCost;
	private BigDecimal accruedTSCost;
	private BigDecimal totalAccruedCost;
	
	private CostValue userCoreRate;
	private CostValue userModifiedRate;
	
	private long resID;
	
	public TimeCostHolder(long resID)
	{
		this.resID = resID;
		estimatedMinutes = 0;
		accruedTSMinutes = 0;
		totalAccruedMinutes = 0;
		
		// All totals start at zero so each add method can build on them straight away.
		estimatedCost = new BigDecimal("0");
		accruedTSCost = new BigDecimal("0"); 
		totalAccruedCost = new BigDecimal("0");
		
	}
	
	public int getEstimatedMinutes() {
		return estimatedMinutes;
	}

	public int getAccruedTSMinutes() {
		return accruedTSMinutes;
	}

	public int getTotalAccruedMinutes() {
		return totalAccruedMinutes;
	}

	public BigDecimal getEstimatedCost() {
		return estimatedCost;
	}

	public BigDecimal getAccruedTSCost() {
		return accruedTSCost;
	}

	public BigDecimal getTotalAccruedCost() {
		return totalAccruedCost;
	}
	
	public long getResID() {
		return resID;
	}

	public void addEstimatedMinutes(int estimatedMinutes) {
		this.estimatedMinutes += estimatedMinutes;
	}

	/**
	 * Example: adding 60 timesheet minutes and then 30 allocated minutes leaves accruedTSMinutes
	 * at 60 and totalAccruedMinutes at 90. Minutes are int, so sums past Integer.MAX_VALUE wrap
	 * around.
	 */
	public void addAccruedTSMinutes(int accruedTSMinutes) {
		this.accruedTSMinutes += accruedTSMinutes;
		this.totalAccruedMinutes += accruedTSMinutes;
	}
	
	public void addAllocatedMinutes(int accruedAllocMinutes) {
		this.totalAccruedMinutes += accruedAllocMinutes;
	}

	public void addEstimatedCost(BigDecimal estimatedCost) {
		// BigDecimal is immutable, so add returns a new value that must be assigned back. A null
		// argument throws NullPointerException.
		this.estimatedCost = this.estimatedCost.add(estimatedCost);
	}
	
	public void addAccruedTSCost(BigDecimal accruedTSCost) {
		this.accruedTSCost = this.accruedTSCost.add(accruedTSCost);
		
		this.totalAccruedCost = this.totalAccruedCost.add(accruedTSCost);
	}
	
	public void addAllocatedCost(BigDecimal accruedCost) {
		this.totalAccruedCost = this.totalAccruedCost.add(accruedCost);
	}

	public CostValue getUserCoreRate() {
		return userCoreRate;
	}

	public void setUserCoreRate(CostValue userCoreRate) {
		this.userCoreRate = userCoreRate;
	}

	public CostValue getUserModifiedRate() {
		return userModifiedRate;
	}

	public void setUserModifiedRate(CostValue userModifiedRate) {
		this.userModifiedRate = userModifiedRate;
	}
	
}

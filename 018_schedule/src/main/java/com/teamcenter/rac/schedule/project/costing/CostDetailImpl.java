/*
 * Holds the cost rollup for one schedule item: hours, estimated and accrued costs, fixed-cost
 * totals, billing fields, bill rate and a line-item breakdown. CostBuilder reads it and starts its
 * recalculations. refresh resets the totals from the fixed-cost sums, and setTask caches the
 * task's type, which isSummaryTask reads. The maps passed in are stored by reference, not copied.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.BillRateDetail;
import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.costing.CostLineItem;
import com.teamcenter.rac.schedule.project.common.costing.FixedCostDetail;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;

import java.math.BigDecimal;
import java.util.HashMap;

public class CostDetailImpl implements CostDetail {

	private String ID;
	private int totalEstimatedMinutes;
	private int totalAccruedMinutes;
	private int totalTsMinutes;
	private CostValue totalEstimatedCost;
	private CostValue totalAccruedCost;
	private CostValue totalFixedEstimated;
	private CostValue totalFixedAccrued;
	private HashMap<String, FixedCostDetail> fixedCostMap;
	private String billingCode;
	private String billingSubCode;
	private String billingType;
	private BillRateDetail billRate;
	private HashMap<String, CostLineItem> breakDown;
	private String name;
	private ScheduleTask task;
	/**
	 * Stays -1 until setTask is called, and isSummaryTask is false for that value.
	 */
	private int taskType = -1;

	private String currency;

	public CostDetailImpl(String id, String currency) {
		ID = id;
		this.currency = currency;
	}

	public CostDetailImpl(String id, String currency, String name, int totalEstimatedMinutes,
			int totalAccruedMinutes, int totalTsMinutes, CostValue totalEstimatedCost, CostValue totalAccruedCost,
			HashMap<String, FixedCostDetail> fixedCostMap, String billingCode, String billingSubCode,
			String billingType, BillRateDetail billRate, HashMap<String, CostLineItem> breakDown) {
		// Sets the ID and currency first, then stores the name and every total through
		// setCostDetail.
		this(id, currency);
		this.name = name;
		setCostDetail(totalEstimatedMinutes, totalAccruedMinutes, totalTsMinutes, totalEstimatedCost, totalAccruedCost,
				fixedCostMap, billingCode, billingSubCode, billingType, billRate, breakDown);
	}

	/**
	 * Overwrites every total and reference at once; the given maps are stored as the same objects,
	 * so later changes to them show through the getters.
	 */
	public void setCostDetail(int totalEstimatedMinutes, int totalAccruedMinutes, int totalTsMinutes,
			CostValue totalEstimatedCost, CostValue totalAccruedCost, HashMap<String, FixedCostDetail> fixedCostMap,
			String billingCode, String billingSubCode, String billingType, BillRateDetail billRate,
			HashMap<String, CostLineItem> breakDown) {
		this.totalEstimatedMinutes = totalEstimatedMinutes;
		this.totalAccruedMinutes = totalAccruedMinutes;
		this.totalTsMinutes = totalTsMinutes;
		this.totalEstimatedCost = totalEstimatedCost;
		this.totalAccruedCost = totalAccruedCost;
		this.fixedCostMap = fixedCostMap;
		this.billingCode = billingCode;
		this.billingSubCode = billingSubCode;
		this.billingType = billingType;
		this.billRate = billRate;
		this.breakDown = breakDown;
	}

	// getters
	public BillRateDetail getBillRate() {
		return billRate;
	}

	public String getBillingCode() {
		return billingCode;
	}

	public String getBillingSubCode() {
		return billingSubCode;
	}

	public String getBillingType() {
		return billingType;
	}

	public HashMap<String, CostLineItem> getBreakDown() {
		return breakDown;
	}

	public HashMap<String, FixedCostDetail> getFixedCostMap() {
		return fixedCostMap;
	}

	public int getTotalAccruedMinutes() {
		return totalAccruedMinutes;
	}

	public int getTotalEstimatedMinutes() {
		return totalEstimatedMinutes;
	}

	public int getTotalTsMinutes() {
		return totalTsMinutes;
	}

	public CostValue getTotalAccruedCost() {
		return totalAccruedCost;
	}

	public CostValue getTotalEstimatedCost() {
		return totalEstimatedCost;
	}

	@Override
	public String getName() {
		return name;
	}

	// methods

	protected void recalculateWithCostDetail() {
		recalculateWithModifiedFixedCosts();
		recalculateWithNewBillRate();
	}

	protected void recalculateWithModifiedFixedCosts() {
	}

	/**
	 * Resets both totals to the fixed estimated and fixed accrued sums alone, in this detail's
	 * currency. A null fixed total counts as zero, because CostHolder.add keeps the running value
	 * when given null.
	 */
	protected void recalculateWithModifiedBreakdown() {
		CostHolder holder = new CostHolder(currency);
		holder.addToAccrued(totalFixedAccrued);
		holder.addToEstimated(totalFixedEstimated);
		totalAccruedCost = holder.getAccuredCost();
		totalEstimatedCost = holder.getEstimatedCost();
	}

	// method setters
	public void setBillingCode(String code) {
		billingCode = code;
	}

	public void setBillingSubCode(String code) {
		billingSubCode = code;
	}

	public void setBillingType(String type) {
		billingType = type;
	}

	public void setBillRate(BillRateDetail detail) {
		billRate = detail;
	}

	protected void recalculateWithNewBillRate() {
	}

	/**
	 * Turns minutes into hours with minutes / 60.0 and multiplies by the rate, keeping its
	 * currency; 90 minutes at a rate of 40 gives 1.5 × 40 = 60. On ArithmeticException the cost
	 * becomes zero in the same currency.
	 */
	private CostValue getCost(CostValue value, int minutes) {
		CostValue cost = null;
		try {
			BigDecimal hours = new BigDecimal(minutes / 60.0);
			cost = new CostValueImpl(hours.multiply(value.getValue()), value.getCurrency());
		} catch (ArithmeticException ae) {
			Logger.singleton().error(this.getClass().getName(), "getCost", "Arimethic exception - the cost has been set to 0");
			BigDecimal hours = new BigDecimal(0);
			cost = new CostValueImpl(hours.multiply(value.getValue()), value.getCurrency());
		}
		return cost;
	}

	public CostValue getTotalFixedEstimated() {
		return totalFixedEstimated;
	}

	public void setTotalFixedEstimated(CostValue totalFixedEstimated) {
		this.totalFixedEstimated = totalFixedEstimated;
	}

	public CostValue getTotalFixedAccrued() {
		return totalFixedAccrued;
	}

	public void setTotalFixedAccrued(CostValue totalFixedAccrued) {
		this.totalFixedAccrued = totalFixedAccrued;
	}

	@Override
	public ScheduleTask getTask() {
		return this.task;
	}

	@Override
	public void setTask(ScheduleTask task) {
		// task must be non-null; its type is cached when it is set.
		this.task = task;
		taskType = this.task.getType();
	}

	@Override
	public int getTaskType() {
		return taskType;
	}

	@Override
	public boolean isSummaryTask() {
		// True only for task type values 2, 3 and 6.
		if (getTaskType() == 2 || getTaskType() == 6
				|| getTaskType() == 3) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getID() {
		return ID;
	}

	/**
	 * Totals are rebuilt from the breakdown step first, and the fixed-cost step runs after that.
	 */
	@Override
	public void refresh() {
		recalculateWithModifiedBreakdown();
		recalculateWithModifiedFixedCosts();
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	@Override
	public void setCurrency(String currency) {
		this.currency = currency;
	}

}

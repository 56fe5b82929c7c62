/*
 * Declares a bill-rate proxy with an id and a name. It is either a multiplier or an hourly
 * CostValue rate, can be applied to a CostValue, and can be reset from another BillRate.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public interface BillRate extends Proxy {
	
	/**
	 * Type codes: 0 for the multiplier kind and 1 for the custom-rate kind.
	 */
	public static final int MULTIPLIER_TYPE = 0;
	public static final int CUSTOM_RATE_TYPE = 1;

	public static final String NAME_PROP = "object_name";
	public static final String COST_VALUE_REF_PROP = "costvalue_form_tag";
	public static final String TYPE_PROP = "tc_type";
	
	public static final String DB_TYPE = "BillRate";
	
	public long getID();
	
	public String getName();
	
	public boolean isMultiplier();
	
	public boolean isRate();
	
	public double getMultiplier();
	
	public CostValue getHourlyRate();
	
	/**
	 * Applies the bill rate to the cost value and returns the new cost value.
	 */
	public CostValue applyBillRate(CostValue costValue);
	
	public void reset(BillRate billRate);
}

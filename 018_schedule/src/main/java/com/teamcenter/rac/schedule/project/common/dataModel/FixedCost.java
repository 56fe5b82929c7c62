/*
 * Declares a fixed cost tied to a task by id. It carries estimated and actual CostValues, a
 * useActualCost flag, bill code, subcode and type, and an int accrual type.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public interface FixedCost extends Proxy {

	/**
	 * Accrual codes numbered 0 to 2, for start, prorated and end accrual.
	 */
	final public static int ACCRUE_START = 0;
	final public static int ACCRUE_PRORATED = 1;
	final public static int ACCRUE_END = 2;
	
	final public static String NAME_PROP = "cost_name";
	final public static String ACCRUAL_TYPE_PROP = "accrual_type";
	/**
	 * The estimated and actual costs are each referenced through their own cost-value form tag
	 * property.
	 */
	final public static String ACT_COST_TAG_PROP = "act_costvalue_form_tag";
	final public static String EST_COST_TAG_PROP = "est_costvalue_form_tag";
	final public static String BILL_CODE_PROP = "bill_code";
	final public static String BILL_SUBCODE_PROP = "bill_sub_code";
	final public static String BILL_TYPE_PROP = "bill_type";
	final public static String USE_ACT_COST_PROP = "use_actual_cost";
	
	final public static String DB_TYPE = "SchedulingFixedCost";

	public long getID();
	
	public long getTaskID();

	public String getName();

	public CostValue getEstimatedCost();

	public CostValue getActualCost();

	public boolean useActualCost();

	public String getBillCode();

	public String getBillSubCode();

	public String getBillType();

	public int getAccrualType();
}

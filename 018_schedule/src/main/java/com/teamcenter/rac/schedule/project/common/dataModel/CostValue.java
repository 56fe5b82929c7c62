/*
 * Declares a cost proxy with an id, a BigDecimal amount and a currency, and getCostValue builds
 * another CostValue from a double. Constants give 16 whole and 3 decimal digits as size limits.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.math.BigDecimal;

public interface CostValue extends Proxy {

	public static final String COST_PROP = "cost";
	public static final String CURRENCY_PROP = "currency";
	public static final int MAX_WHOLE_SIZE = 16;
	public static final int MAX_DECIMAL_SIZE = 3;

	public static final String DB_TYPE = "CostValue";
	
	public long getID();
	
	public BigDecimal getValue();
	
	public CostValue getCostValue(double value);
	
	public String getCurrency();
	
	public boolean wasDefaulted();
	
	public boolean isStorable();
}

package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.util.CurrencyFormatter;

import java.math.BigDecimal;

/**
 * A Util class to format Cost values.
 * 
 *
 */
public class CostValueFormatter {
	//	 S : decimal places
	public static final BigDecimal MAX_BD_S0 = new BigDecimal("9999999999999999");
	public static final BigDecimal MAX_BD_S1 = new BigDecimal("9999999999999999.9");
	public static final BigDecimal MAX_BD_S2 = new BigDecimal("9999999999999999.99");
	public static final BigDecimal MAX_BD_S3 = new BigDecimal("9999999999999999.999");

	/**
	 * Method : format Formats the incoming CostValue with its currency.
	 * 
	 * @return String, or null if no CostValue is given
	 */
	public static String format(CostValue cost) {
		String formatedValue = null;
		if (cost != null) {
			// Returns null for a null cost, so callers must check.
			formatedValue = CurrencyFormatter.format(cost.getValue(), cost.getCurrency());
		}
		return formatedValue;
	}

	/**
	 * Method : getMaxBD
	 * 
	 * @return BigDecimal
	 */
	public static BigDecimal getMaxBD(int precision) {
		BigDecimal maxCostValue;
		switch (precision) {
			case 0 : {
				maxCostValue = MAX_BD_S0;
				break;
			}
			case 1 : {
				maxCostValue = MAX_BD_S1;
				break;
			}
			case 2 : {
				maxCostValue = MAX_BD_S2;
				break;
			}
			default : {
				maxCostValue = MAX_BD_S3;
				break;
			}
		}
		return maxCostValue;
	}
}

/*
 * Converts between plain percent numbers and English percent text with at most two fraction
 * digits, using one shared static formatter.
 */
package com.teamcenter.rac.schedule.common.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Class to parse/format percent value.
 * 
 *
 */
public class PercentFormatter {
	private static NumberFormat percentFormater = NumberFormat.getPercentInstance(Locale.ENGLISH);
	static {
		percentFormater.setMaximumFractionDigits(2);
	}

	/**
	 * Method : getPercent
	 * 
	 * @return double
	 */
	public static double getPercent(String dd) throws ParseException {
		dd = dd.trim();
		// The percent parser needs the trailing sign, so one is added when missing; for example "
		// 12.5" becomes "12.5%", parses to 0.125 and is returned as 12.5.
		if (!dd.endsWith("%"))
			dd = dd + '%';
		return percentFormater.parse(dd).doubleValue() * 100.0;
	}
	
	/**
	 * Method : format
	 * 
	 * @return String
	 */
	public static String format (double value) {
		// Divides by 100 because the percent format multiplies by 100; for example 12.5 prints as
		// "12.5%".
		return percentFormater.format(value/100.0);
	}
}

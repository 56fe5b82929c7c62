/*
 * Computes a group's rollup value from its tasks' values, choosing the formula by the
 * GroupConstants rollup option; strings support only minimum and maximum, while numbers also
 * support sum, count, average and median.
 */
package com.teamcenter.rac.schedule.pgmview.groups;

import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.common.util.SortableUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CalcFormulaHelper
{

	/**
	 * Sorts a copy of the strings with SortableUtil and returns the first for minimum or the last
	 * for maximum; null or empty input and any other option give an empty string.
	 */
	public static String calculate(String[] values, String calcType)
	{
		if (values == null || values.length == 0)
			return "";

		ArrayList list = new ArrayList(values.length);
		for (int x = 0; x < values.length; x++)
		{
			list.add(values[x]);
		}

		SortableUtil.sort(list);

		if (calcType.equalsIgnoreCase(GroupConstants.ROLL_MIN))
		{
			return ((String) list.get(0));
		}
		else if (calcType.equalsIgnoreCase(GroupConstants.ROLL_MAX))
		{
			return ((String) list.get(list.size() - 1));
		}

		return "";
	}

	/**
	 * Options are matched ignoring case, and an option that matches none gives null.
	 */
	public static Double calculate(Double[] values, String calcType)
	{
		if (calcType.equalsIgnoreCase(GroupConstants.ROLL_SUM))
		{
			return sum(values);
		}
		else if (calcType.equalsIgnoreCase(GroupConstants.ROLL_COUNT))
		{
			return count(values);
		}
		else if (calcType.equalsIgnoreCase(GroupConstants.ROLL_AVG))
		{
			return ave(values);
		}
		else if (calcType.equalsIgnoreCase(GroupConstants.ROLL_MIN))
		{
			return min(values);
		}
		else if (calcType.equalsIgnoreCase(GroupConstants.ROLL_MAX))
		{
			return max(values);
		}
		else if (calcType.equalsIgnoreCase(GroupConstants.ROLL_MEDIAN))
		{
			return median(values);
		}
		return null;
	}

	private static Double sum(Double[] values)
	{
		double d = 0;
		for (int x = 0; x < values.length; x++)
		{
			d += values[x];
		}
		return new Double(d);

	}

	/**
	 * Counts the entries; the values themselves are never read.
	 */
	private static Double count(Double[] values)
	{
		return new Double(values.length);
	}

	/**
	 * An empty array gives 0 divided by 0, which is NaN.
	 */
	private static Double ave(Double[] values)
	{
		double d = 0;
		int count = 0;

		for (int x = 0; x < values.length; x++)
		{
			d += values[x];
			count++;
		}

		return new Double(d / (count));
	}

	/**
	 * Seeded with the first value, so an empty array gives 0; max below works the same way.
	 */
	private static Double min(Double[] values)
	{
		double d = 0;
		if (values.length > 0)
		{
			if (0 < values.length)
			{
				d = values[0];
			}
		}

		for (int x = 0; x < values.length; x++)
		{
			if (d > values[x])
				d = values[x];
		}

		return new Double(d);
	}

	private static Double max(Double[] values)
	{
		double d = 0;
		if (values.length > 0)
		{
			if (0 < values.length)
			{
				d = values[0];
			}
		}

		for (int x = 0; x < values.length; x++)
		{
			if (d < values[x])
				d = values[x];
		}

		return new Double(d);
	}

	/**
	 * Averages the two middle values for an even count and takes the middle one for an odd count:
	 * {4, 1, 3, 2} sorts to 1, 2, 3, 4 and gives 2.5, while {5, 1, 3} gives 3. Null or empty input
	 * gives 0.
	 */
	private static Double median(Double[] values)
	{
		double d = 0;

		if ((values != null) && (values.length > 0))
		{

			Double[] valuesSorted = getSortedList(values);
			if ((valuesSorted.length % 2) == 0)
			{

				Double d1 = valuesSorted[(valuesSorted.length / 2) - 1];
				Double d2 = valuesSorted[valuesSorted.length / 2];
				d = (d1.doubleValue() + d2.doubleValue()) / 2;
			}
			else
			{
				d = valuesSorted[(valuesSorted.length - 1) / 2];
			}
		}

		return new Double(d);
	}

	/**
	 * Returns a new array in ascending natural Double order and leaves the input array as it was.
	 */
	private static Double[] getSortedList(Double[] values)
	{
		ArrayList list = new ArrayList(values.length);

		for (int x = 0; x < values.length; x++)
		{
			list.add(values[x]);
		}

		Collections.sort(list);

		Double sList[] = new Double[list.size()];

		for (int x = 0; x < sList.length; x++)
		{
			sList[x] = (Double) list.get(x);
		}

		return sList;
	}
}

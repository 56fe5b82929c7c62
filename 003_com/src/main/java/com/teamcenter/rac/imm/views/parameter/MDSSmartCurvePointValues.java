package com.teamcenter.rac.imm.views.parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One row of the "All" table of a smart table: an x value (column 0) and, in column k, the y value
 * that the k-th curve has at this x ("" where that curve has no point there).
 */
public class MDSSmartCurvePointValues {

	private final List<String> values = new ArrayList<String>();

	private MDSSmartCurvePointValues(String x) {
		values.add(x);
	}

	/**
	 * The text of a column; "" for a column beyond the curves of this row.
	 */
	public String getValue(int column) {
		return column < values.size() ? values.get(column) : "";
	}

	private void setValue(int column, String value) {
		while (values.size() <= column) {
			values.add("");
		}
		values.set(column, value);
	}

	/**
	 * The rows of the first curve: one per point, in column 1.
	 */
	public static List<MDSSmartCurvePointValues> toValuesList(List<MDSSmartCurvePoint> data) {
		List<MDSSmartCurvePointValues> rows = new ArrayList<MDSSmartCurvePointValues>();
		for (MDSSmartCurvePoint point : data) {
			MDSSmartCurvePointValues row = new MDSSmartCurvePointValues(point.getValue(0));
			row.setValue(1, point.getValue(1));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Adds a further curve to the rows as the column after those of the curves merged so far (the
	 * non-null entries of curveNames): a point goes into the row of the same x that has no value
	 * of this curve yet, else into a new row. The rows come back ordered by x.
	 */
	public static List<MDSSmartCurvePointValues> merge(String[] curveNames, List<MDSSmartCurvePointValues> allData,
			String curveName, List<MDSSmartCurvePoint> data) {
		int column = 1;
		for (String name : curveNames) {
			if (name != null) {
				column++;
			}
		}

		List<MDSSmartCurvePointValues> rows = new ArrayList<MDSSmartCurvePointValues>(allData);
		for (MDSSmartCurvePoint point : data) {
			MDSSmartCurvePointValues target = null;
			for (MDSSmartCurvePointValues row : rows) {
				if (sameX(row.getValue(0), point.getValue(0)) && row.getValue(column).isEmpty()) {
					target = row;
					break;
				}
			}
			if (target == null) {
				target = new MDSSmartCurvePointValues(point.getValue(0));
				rows.add(target);
			}
			target.setValue(column, point.getValue(1));
		}

		Collections.sort(rows, new Comparator<MDSSmartCurvePointValues>() {
			@Override
			public int compare(MDSSmartCurvePointValues row1, MDSSmartCurvePointValues row2) {
				Double x1 = toDouble(row1.getValue(0));
				Double x2 = toDouble(row2.getValue(0));
				// Rows whose x is no number go last, in their order.
				if (x1 == null || x2 == null) {
					return x1 == null ? (x2 == null ? 0 : 1) : -1;
				}
				return x1.compareTo(x2);
			}
		});
		return rows;
	}

	private static boolean sameX(String x1, String x2) {
		Double d1 = toDouble(x1);
		Double d2 = toDouble(x2);
		if (d1 != null && d2 != null) {
			return d1.doubleValue() == d2.doubleValue();
		}
		return x1.equals(x2);
	}

	private static Double toDouble(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

package com.teamcenter.rac.imm.views.parameter;

/**
 * One row of a smart curve table: the x value (index 0) and the y value (index 1) of a point of
 * the named curve, as plain Java number text. A point made with the curve name alone is the empty
 * row at the end of the table, where the user types a new point.
 */
public class MDSSmartCurvePoint {

	private final String curveName;
	private final String[] values = new String[] { "", "" };

	public MDSSmartCurvePoint(String curveName) {
		this.curveName = curveName;
	}

	public MDSSmartCurvePoint(String curveName, double x, double y) {
		this(curveName);
		values[0] = String.valueOf(x);
		values[1] = String.valueOf(y);
	}

	public String getCurveName() {
		return curveName;
	}

	/**
	 * @param index 0 for x, 1 for y
	 */
	public String getValue(int index) {
		return values[index];
	}

	public void setValue(int index, String value) {
		values[index] = value;
	}

	/**
	 * True for the empty row: neither x nor y is given.
	 */
	public boolean isEmpty() {
		return values[0].isEmpty() && values[1].isEmpty();
	}
}

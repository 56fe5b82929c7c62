/*
 * Marker subtype; MatMLParameterValueElement writes XML only for values of this class.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

public class MatMLParameterDoubleValues extends MatMLParameterValues {

	public MatMLParameterDoubleValues() {
		super();
	}

}

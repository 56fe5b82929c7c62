/*
 * Data holder tagged with the EXPONENTIAL format, whose getValue returns its boxed Double field.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

public class MatMLExponentialData extends AbstractMatMLData {

	private Double value;
	
	public MatMLExponentialData() {
		super(MatMLDataFormatEnum.EXPONENTIAL);
	}
	
	@Override
	public Object getValue() {
		return value;
	}
}

/*
 * Data holder tagged with the STRING format, whose getValue returns its String field.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

public class MatMLStringData extends AbstractMatMLData {

	private String value;
	
	public MatMLStringData() {
		super(MatMLDataFormatEnum.STRING);
	}
	
	@Override
	public Object getValue() {
		return value;
	}
}

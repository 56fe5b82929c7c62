/*
 * Base for a typed value that records its MatML data format.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

public abstract class AbstractMatMLData {
	
	MatMLDataFormatEnum format;
	
	protected AbstractMatMLData(MatMLDataFormatEnum format){
		this.format = format;
	}

	public abstract Object getValue();
	
}

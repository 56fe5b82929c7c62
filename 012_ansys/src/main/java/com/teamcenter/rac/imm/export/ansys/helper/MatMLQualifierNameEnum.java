/*
 * Qualifier names with their display text, matching the "name" attribute literals the element
 * writers set.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

public enum MatMLQualifierNameEnum {
	VARIABLE_TYPE("Variable Type"), BEHAVIOR("Behavior"), DERIVE_FROM("Derive from");
	
	private String name;

	private MatMLQualifierNameEnum(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}

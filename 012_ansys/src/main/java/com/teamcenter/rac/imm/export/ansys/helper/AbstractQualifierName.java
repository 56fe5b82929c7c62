package com.teamcenter.rac.imm.export.ansys.helper;

/**
 * Holds a single name, read through getName.
 */
public abstract class AbstractQualifierName {
	private String name;

	public AbstractQualifierName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}

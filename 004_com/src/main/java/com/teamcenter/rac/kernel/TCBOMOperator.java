/*
 * Integer codes for BOM comparison and logical operators, each defined as an offset from one base
 * value.
 */
package com.teamcenter.rac.kernel;

public interface TCBOMOperator {

	/**
	 * Every operator code is BASE plus a small offset; for example, EQUAL is 1005 and AND is 1010.
	 */
	public static final int BASE = 1000;

	public static final int AND = BASE + 10;

	public static final int OR = BASE + 11;

	public static final int EQUAL = BASE + 5;

	public static final int NOT_EQUAL = BASE + 6;

	public static final int GREATER_THAN = BASE + 13;

	public static final int GREATER_OR_EQUAL = BASE + 15;

	public static final int LESS_THAN = BASE + 14;

	public static final int LESS_OR_EQUAL = BASE + 16;

}

/*
 * Maps names to MDS names through a lazily created shared instance and two static tables of name
 * pairs. A lookup scans its table in order and returns the second entry of the first pair whose
 * first entry equals the input, or null if none matches. Every pair in the tables maps a name to
 * itself, so a hit gives back the input unchanged.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

public class MatMLNameFactory {

	/**
	 * Holds an empty-string pair, so getMDSPropertyName("") returns "" rather than null.
	 */
	private static String[][] PROPERTY_NAMES = { { "Density", "Density" }, { "", "" } };

	private static String[][] PARAMETER_NAMES = { { "Poisson's Ratio", "Poisson's Ratio" },
			{ "Young's Modulus", "Young's Modulus" }, { "Tangent Modulus", "Tangent Modulus" },
			{ "Yield Strength", "Yield Strength" }, { "FatigueDuctCoeff", "FatigueDuctCoeff" },
			{ "AnisotropyCoefficientR45", "AnisotropyCoefficientR45" } };

	private static MatMLNameFactory instance;

	/**
	 * Synchronized so that concurrent first calls still create one shared instance.
	 */
	public static synchronized MatMLNameFactory getInstance() {
		if (instance == null) {
			instance = new MatMLNameFactory();
		}
		return (instance);
	}

	public String getMDSPropertyName(String ansysName) {
		for (String[] propertyNameArray : PROPERTY_NAMES) {
			// A null ansysName never matches because the call runs on the table entry, so null
			// input returns null.
			if (propertyNameArray[0].equals(ansysName)) {
				return propertyNameArray[1];
			}
		}
		return null;
	}

	public String getMDSParameterName(String ansysName) {
		for (String[] parameterNameArray : PARAMETER_NAMES) {
			if (parameterNameArray[0].equals(ansysName)) {
				return parameterNameArray[1];
			}
		}
		return null;
	}

}

/*
 * Extends the single-value parameter holder with separate X and Y settings for an XY table. These
 * cover detail names, unit names with their name and description attributes, element ids and
 * parameter references, the raw column values with their counts, and flags that choose which child
 * elements get appended. Every field is public and mutable and defaults to null, false or 0, so an
 * unset field can be told apart from a filled one.
 */
package com.teamcenter.rac.imm.export.ansys.helper;

/**
 * Holds the XY-table values of a parameter together with their unit and detail settings.
 */
public class MatMLParameterXYTableValues extends MatMLParameterValues {

	public String propertyDetailsNameYTextContent = null;
	public String propertyDetailsNameXTextContent = null;
	/**
	 * Each flag is false by default, so the matching structural step stays off unless a caller
	 * enables it.
	 */
	public boolean loElementPropertyDetailsXInsertBefore = false;
	public boolean loElementParameterDetailsYappendChildElementPropertyDetailsNameY = false;
	public boolean loElementPropertyDetailsUnitsXappendChildElementPropertyDetailUnitless = false;
	public boolean loElementPropertyDetailsUnitsYappendChildElementPropertyDetailUnitless = false;
	public String loPropertyDetailsUnitsUnitNameXTextContent = null;
	public String loPropertyDetailsUnitsUnitNameYTextContent = null;
	public String loElementPropertyDetailsUnitsXAttributeName = null;
	public String loElementPropertyDetailsUnitsYAttributeName = null;
	public String loElementPropertyDetailsUnitsXAttributeDescription = null;
	public String loElementPropertyDetailsUnitsYAttributeDescription = null;
	public String loElementPropertyDataAttributeProperty = null;
	public String loElementPropertyDetailsXAttributeId = null;
	public String loElementParameterValueAttributeParameter = null;
	public String loElementParameterDetailsYAttributeId = null;
	public boolean loElementPropertyDetailsUnitAppendChildPropertyDetailsUnitsUnitName = false;
	public String mds4_ColumnXValue = null;
	public String mds4_ColumnYValue = null;
	public int columnXValuesCount = 0; // Number of the X values
	public int columnYValuesCount = 0; // Number of the Y values
	
}

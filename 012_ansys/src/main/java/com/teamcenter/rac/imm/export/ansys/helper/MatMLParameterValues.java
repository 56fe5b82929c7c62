package com.teamcenter.rac.imm.export.ansys.helper;

/**
 * Holds a single value of a parameter together with its unit details.
 */
public class MatMLParameterValues {

	/**
	 * Name or id of the parameter.
	 */
	public String parameterId;

	/**
	 * Unit name written into the unit details.
	 */
	public String propertyDetailsUnitsAttributeName = null;
	
	/**
	 * Only read when the flag below is false. The values "UNITLESS" and "-" select the Unitless
	 * output.
	 */
	public String mds4UnitMetaValue = "";
    /**
     * Defaults to true, so units are written as Unitless until this is cleared.
     */
    public boolean mds4_UnitParamPropertyMetaDataIsNull = true ; 
	
	/**
	 * Description of the unit.
	 */
	public String propertyDetailsUnitsAttributeDescription;

	public String mds4Value = "";

}

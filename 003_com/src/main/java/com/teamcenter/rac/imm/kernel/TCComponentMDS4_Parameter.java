package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCException;

/**
 * Base for parameters held in the "mat1Parameters" attribute. The inherited parameter family sets
 * "mat1InheritedParameters" instead.
 */
public abstract class TCComponentMDS4_Parameter extends TCComponentCommonClassParameter
{
 
	public TCComponentMDS4_Parameter()
	{
		super();
		paramsAttribute = "mat1Parameters";
	}

	/**
	 * returns the Optimized String Value of the Parameter depending on the session number format
	 * 
	 * @param choosenFormat
	 * @return
	 * @throws TCException 
	 */
	public abstract String getOptimizedStringValue(String choosenFormat) throws TCException;

	/**
	 * sets the Parameter value from the given string
	 * 
	 * @param pValue
	 * @param useLocalFormat
	 * @throws TCException 
	 */
	public abstract void setValue(String pValue, boolean useLocalFormat) throws TCException;
	

}

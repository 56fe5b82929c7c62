/*
 * Shows an inherited parameter's text value as stored in "mat1Value", with no formatting, and
 * appends it in parentheses to the "object_string" label; any other property is read from the
 * superclass unchanged.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCException;

public class TCComponentMat1InheritedParameterString extends TCComponentMat1InheritedParameter
{

	/**
	 * returns the Optimized String Value of the Parameter
	 * 
	 * @param choosenFormat
	 * @return
	 */
	public String getOptimizedStringValue(String choosenFormat) throws TCException
	{
		String value = null;
		String valueString = getTCProperty("mat1Value").getStringValue();
		value = valueString;
		return value;
	}
	
	/*  ------------------------------------------- overwrite Methods -------------------------------------------------------  */	
	@Override
	public String getProperty(String propertyName) throws TCException
	{
		if (propertyName.equals("object_string"))
		{
			String stringValue = "";
			try
			{
				// The format argument is unused for text, so it gets an empty string; if the read
				// fails, the plain object string is returned.
				stringValue = (super.getProperty(propertyName) + " (" + getOptimizedStringValue("") + ") ");
			}
			catch (TCException e)
			{
				e.printStackTrace();
				return super.getObjectString();
			}
			return stringValue;
		}else{
			String result = super.getProperty(propertyName);
			return result;
		}

	}

}

/*
 * Stores a parameter's value as plain text in its "mat1Value" property and shows it with no number
 * formatting. For the "object_string" property the label gets that text appended in parentheses,
 * and every other property name is passed straight to the superclass.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCException;

public class TCComponentMDS4_ParameterString extends TCComponentMDS4_Parameter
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

	/**
	 * sets the Parameter string Value as given
	 * 
	 * @param pValue
	 * @param useLocalFormat
	 */
	public void setValue(String pValue,boolean useLocalFormat) throws TCException
	{
		// A null value is only reported on standard error and the stored value is left unchanged.
		if(pValue != null)
		{
			getTCProperty("mat1Value").setStringValue(pValue);
		}else{
			System.err.println("String Parameter Value is null!");
		}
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
				// The format argument is unused for text, so an empty string is passed; if reading
				// the value fails, the plain object string is returned instead.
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

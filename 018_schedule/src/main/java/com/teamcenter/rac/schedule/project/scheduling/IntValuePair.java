package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.server.dataModel.AttributePair;

/**
 * A pair of an integer value and an object. This class allows the user to specify
 * a value and type for any associated extended property.
 */
public class IntValuePair extends AttributePair
{	
	/**
	 * Constructs an extended property of the given type and value.
	 * 
	 * @param propType integer that maps to the data type for this extended property.
	 * @param val object that represents the value for this extended property.
	 */
	public IntValuePair(int propType, Object val)
	{
		// Only forwards both arguments to AttributePair. This class adds no state.
		super(propType, val);
	}
}

/*
 * A checked exception with an optional message and no state beyond Exception.
 */
package com.teamcenter.rac.aif;

public class AIFNoApplicationAccessException extends Exception
{

	public AIFNoApplicationAccessException()
	{
		super();
	}


	public AIFNoApplicationAccessException(final String message)
	{
		super(message);
	}
}

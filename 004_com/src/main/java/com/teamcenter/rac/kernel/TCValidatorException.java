/*
 * Wraps any exception as a TCException through the superclass constructor.
 */
package com.teamcenter.rac.kernel;

public class TCValidatorException extends TCException
{
	public TCValidatorException(Exception ex)
	{
		super(ex);
	}

}

package com.teamcenter.rac.kernel.bom.exceptions;

import com.teamcenter.rac.kernel.TCException;

/**
 * Bom is modified and not saved
 */
public class BOMNotSavedException extends TCException
{
	/**
	 * The message is handed unchanged to TCException; this class adds no state of its own.
	 */
	public BOMNotSavedException(String message)
	{
		super(message);
	}
}

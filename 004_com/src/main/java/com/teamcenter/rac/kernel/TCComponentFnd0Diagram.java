/*
 * Declares a TCComponentItem subtype with only an empty no-argument constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0Diagram extends TCComponentItem
{
	public TCComponentFnd0Diagram()
    {

	}
}

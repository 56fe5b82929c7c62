/*
 * Declares a TCComponent subtype whose only member is an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0ModelViewProxy extends TCComponent
{
	public TCComponentFnd0ModelViewProxy()
    {
	}
}

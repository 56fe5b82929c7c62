/*
 * Declares a TCComponent subtype that has only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0SubscriptionTemplate  extends TCComponent
{

	public TCComponentFnd0SubscriptionTemplate()
    {

	}
}

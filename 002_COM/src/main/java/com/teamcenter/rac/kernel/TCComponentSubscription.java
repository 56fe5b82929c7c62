/*
 * Plain subscription component; adds no behavior beyond TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSubscription extends TCComponent
{
    
	public TCComponentSubscription()
	{
	}
	
}

/*
 * Allocation line component whose okToModify override always reports true.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAllocationLine extends TCComponent
{
    
    public TCComponentAllocationLine ()
    {
    }

    @Override
    public boolean okToModify()
    {
        return true;
    }
}

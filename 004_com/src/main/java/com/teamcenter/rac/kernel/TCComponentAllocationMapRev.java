/*
 * Allocation map revision, adding nothing to TCComponentItemRevision.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAllocationMapRev extends TCComponentItemRevision
{

    public TCComponentAllocationMapRev()
    {
    }
}

/*
 * Subtype of TCComponentServiceActivity with no members beyond an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentServiceDiscrepancy extends TCComponentServiceActivity
{
    public TCComponentServiceDiscrepancy()
    {
    }
}

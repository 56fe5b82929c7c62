/*
 * Search subtype of TCComponentStructureContext adding no members beyond an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchStructureContext extends TCComponentStructureContext
{
    public TCComponentSearchStructureContext()
    {
    }
}

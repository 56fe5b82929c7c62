/*
 * Base for CC structure components, which use themselves as their icon component.
 */
package com.teamcenter.rac.kernel;

public abstract class TCComponentAbstractCCStructure extends TCComponent
{

    public TCComponentAbstractCCStructure()
    {
    }

    public TCComponent getComponentForIcon()
    {
        return this;
    }
}

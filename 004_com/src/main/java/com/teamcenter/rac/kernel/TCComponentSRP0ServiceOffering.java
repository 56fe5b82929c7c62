/*
 * Subclass of TCComponentHierarchicalWSO that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0ServiceOffering extends TCComponentHierarchicalWSO
{

    public TCComponentSRP0ServiceOffering()
    {
    }

}

/*
 * Subclass of TCComponentHierarchicalWSO that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0ServiceCatalog extends TCComponentHierarchicalWSO
{

    public TCComponentSRP0ServiceCatalog()
    {
    }

}

/*
 * Declares a TCComponentItemRevision subtype that holds only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0DiagramTmplRevision extends TCComponentItemRevision
{
    public TCComponentFnd0DiagramTmplRevision()
    {

    }
}

/*
 * Declares a TCComponentItemRevision subtype with only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0DiagramRevision extends TCComponentItemRevision
{
    public TCComponentFnd0DiagramRevision()
    {
    }
}

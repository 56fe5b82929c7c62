/*
 * Declares a TCComponentItem subtype whose sole member is an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0DiagramTmpl extends TCComponentItem
{
    public TCComponentFnd0DiagramTmpl()
    {

    }
}

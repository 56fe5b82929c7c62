/*
 * Declares a TCComponentFnd0DiagramTmplRevision subtype that adds only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0VisioTmplRevision extends TCComponentFnd0DiagramTmplRevision
{
	public TCComponentFnd0VisioTmplRevision()
    {

	}
}

/*
 * Declares a TCComponentFnd0DiagramRevision subtype that adds only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0VisioDiagramRevision extends TCComponentFnd0DiagramRevision
{

	public TCComponentFnd0VisioDiagramRevision()
    {

	}
}

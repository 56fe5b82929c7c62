/*
 * Declares a TCComponentFnd0Diagram subtype that adds only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0VisioDiagram extends TCComponentFnd0Diagram
{
	public TCComponentFnd0VisioDiagram()
    {

	}
}

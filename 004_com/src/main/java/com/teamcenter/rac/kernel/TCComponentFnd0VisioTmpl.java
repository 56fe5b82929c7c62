/*
 * Declares a TCComponentFnd0DiagramTmpl subtype that adds only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0VisioTmpl extends TCComponentFnd0DiagramTmpl
{
	public TCComponentFnd0VisioTmpl()
    {

	}
}

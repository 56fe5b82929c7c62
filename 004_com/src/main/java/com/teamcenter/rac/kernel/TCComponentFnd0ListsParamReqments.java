/*
 * Declares a TCComponentTraceLink subtype that contains only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0ListsParamReqments extends TCComponentTraceLink
{
	public TCComponentFnd0ListsParamReqments()
    {

	}
}

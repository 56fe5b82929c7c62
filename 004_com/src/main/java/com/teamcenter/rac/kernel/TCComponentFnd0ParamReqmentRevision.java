/*
 * Declares a TCComponentItemRevision subtype with only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0ParamReqmentRevision extends TCComponentItemRevision
{
	public TCComponentFnd0ParamReqmentRevision()
    {

	}
}

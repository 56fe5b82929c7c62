/*
 * Declares a TCComponentTcRelation subtype with only an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0ShapeRelation extends TCComponentTcRelation
{

	public TCComponentFnd0ShapeRelation()
    {

	}
}

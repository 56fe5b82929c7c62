/*
 * Declares a TCComponentTcRelation subtype that adds nothing beyond an empty constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0DiagramTmplRelation extends TCComponentTcRelation
{
    public TCComponentFnd0DiagramTmplRelation()
    {

    }
}

package com.teamcenter.rac.cme.kernel.bvr;

/**
 * A manufacturing structure line of a work area of the plant. Adds no members; behaves exactly as TCComponentMfgBvrBOMLine.
 */
public class TCComponentMfgBvrBOPWorkarea extends TCComponentMfgBvrBOMLine
{
    public TCComponentMfgBvrBOPWorkarea()
    {
    }
}

package com.teamcenter.rac.cme.kernel.bvr;

/**
 * A manufacturing structure line of a reference frame (its absolute transform places the line). Adds no members; behaves exactly as TCComponentMfgBvrBOMLine.
 */
public class TCComponentMfgBvrRefFrame extends TCComponentMfgBvrBOMLine
{
    public TCComponentMfgBvrRefFrame()
    {
    }
}

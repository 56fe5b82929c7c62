package com.teamcenter.rac.cme.kernel.bvr;

/**
 * A manufacturing structure line of a resource (tool or equipment). Adds no members; behaves exactly as TCComponentMfgBvrBOMLine.
 */
public class TCComponentMfgBvrResource extends TCComponentMfgBvrBOMLine
{
    public TCComponentMfgBvrResource()
    {
    }
}

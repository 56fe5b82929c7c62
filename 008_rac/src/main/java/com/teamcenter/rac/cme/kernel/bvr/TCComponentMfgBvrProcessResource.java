package com.teamcenter.rac.cme.kernel.bvr;

/**
 * A manufacturing structure line of a resource used by a process. Adds no members; behaves exactly as TCComponentMfgBvrBOMLine.
 */
public class TCComponentMfgBvrProcessResource extends TCComponentMfgBvrBOMLine
{
    public TCComponentMfgBvrProcessResource()
    {
    }
}

package com.teamcenter.rac.cme.kernel.bvr;

/**
 * A manufacturing structure line of a part consumed by the process. Adds no members; behaves exactly as TCComponentMfgBvrBOMLine.
 */
public class TCComponentMfgBvrPart extends TCComponentMfgBvrBOMLine
{
    public TCComponentMfgBvrPart()
    {
    }
}

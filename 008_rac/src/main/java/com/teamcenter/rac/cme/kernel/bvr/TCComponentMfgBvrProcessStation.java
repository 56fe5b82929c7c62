package com.teamcenter.rac.cme.kernel.bvr;

/**
 * A manufacturing structure line of a station the process runs at. Adds no members; behaves exactly as TCComponentMfgBvrBOMLine.
 */
public class TCComponentMfgBvrProcessStation extends TCComponentMfgBvrBOMLine
{
    public TCComponentMfgBvrProcessStation()
    {
    }
}

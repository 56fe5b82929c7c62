package com.teamcenter.rac.cme.kernel.bvr;

/** A line of a manufacturing structure; behaves as TCComponentMfgBvrBOMLine. */
public class TCComponentMfgBopFnd0Fastener extends TCComponentMfgBvrBOMLine
{
}

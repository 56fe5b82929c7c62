package com.teamcenter.rac.cme.kernel.bvr;

public class TCComponentMfgBopFnd0FastenerGroup
{
}

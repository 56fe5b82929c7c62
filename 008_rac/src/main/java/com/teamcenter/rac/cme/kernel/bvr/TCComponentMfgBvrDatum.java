package com.teamcenter.rac.cme.kernel.bvr;

public class TCComponentMfgBvrDatum
{
}

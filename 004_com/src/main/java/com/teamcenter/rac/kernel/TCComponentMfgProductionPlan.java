package com.teamcenter.rac.kernel;

/**
 * 
 * This class represents the Production Plan element.
 */
public class TCComponentMfgProductionPlan extends TCComponentCCObject
{
}

package com.teamcenter.rac.kernel;

/**
 * This class represents the Execution Plan element.
 */
public class TCComponentMfgExecutionPlan extends TCComponentCCObject
{
}

package com.teamcenter.rac.kernel;

/**
 * A TCComponentMroRevisionRule component corresponds to a maintenance, repair,
 * and overhaul revision rule component.
 */
public class TCComponentMroRevisionRule extends TCComponent
{
}

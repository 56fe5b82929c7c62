/*
 * Declares the schedule revision component type, adding nothing to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentScheduleRevision extends TCComponent 
{
}

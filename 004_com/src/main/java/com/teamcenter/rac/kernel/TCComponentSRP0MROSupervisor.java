/*
 * Subclass of TCComponentParticipant that adds only an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0MROSupervisor extends TCComponentParticipant
{

    public TCComponentSRP0MROSupervisor()
    {
    }

}

/*
 * Revision class for CAE results; it adds nothing to TCComponentCAEItemRevision.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEResultRevision extends TCComponentCAEItemRevision
{
}

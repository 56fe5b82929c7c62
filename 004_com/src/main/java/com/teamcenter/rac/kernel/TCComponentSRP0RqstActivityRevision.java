/*
 * Subclass of TCComponentSRP0GnSrvRequestRevision with no members, so it inherits all of its
 * behaviour.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0RqstActivityRevision extends TCComponentSRP0GnSrvRequestRevision
{
}

/*
 * Distinct item-revision subclass for connection revisions that adds nothing of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPSConnectionRev extends TCComponentItemRevision
{
}

/*
 * Distinct item-revision subclass for physical location revisions that adds nothing of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPhysicalLocationRevision extends TCComponentItemRevision
{

}

/*
 * Declares TCComponentBidPackageRevision as a TCComponentItemRevision subclass that adds no
 * members.
 */
package com.teamcenter.rac.kernel;

public class TCComponentBidPackageRevision extends TCComponentItemRevision {
}

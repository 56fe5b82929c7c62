/*
 * TCComponentCAEConnItemRevision subclasses TCComponentItemRevision and declares no members of its
 * own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEConnItemRevision extends TCComponentItemRevision {
}

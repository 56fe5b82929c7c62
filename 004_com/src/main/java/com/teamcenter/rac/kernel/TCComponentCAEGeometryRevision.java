/*
 * TCComponentCAEGeometryRevision subclasses TCComponentCAEItemRevision and declares no members of
 * its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEGeometryRevision extends TCComponentCAEItemRevision {
}

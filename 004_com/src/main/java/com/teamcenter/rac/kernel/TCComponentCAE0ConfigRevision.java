/*
 * TCComponentCAE0ConfigRevision subclasses TCComponentCAEItemRevision and adds no members of its
 * own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0ConfigRevision extends TCComponentCAEItemRevision {
}

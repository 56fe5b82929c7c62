/*
 * TCComponentCAE0ConfigRevisionType subclasses TCComponentCAEItemRevisionType without adding any
 * members.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0ConfigRevisionType extends TCComponentCAEItemRevisionType {
}

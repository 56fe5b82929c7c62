/*
 * TCComponentCAE0FileCollection subclasses TCComponent directly and declares no members of its
 * own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAE0FileCollection extends TCComponent {
}

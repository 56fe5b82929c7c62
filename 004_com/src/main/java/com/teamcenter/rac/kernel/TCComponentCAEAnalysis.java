/*
 * TCComponentCAEAnalysis subclasses TCComponentCAEItem and declares no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEAnalysis extends TCComponentCAEItem {
}

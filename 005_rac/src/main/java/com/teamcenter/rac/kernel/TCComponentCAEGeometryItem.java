/*
 * Subclasses TCComponentCAEItem without adding anything, so it inherits all of its behaviour.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEGeometryItem
  extends TCComponentCAEItem
{}

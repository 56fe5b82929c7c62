/*
 * Declares a relation component type that adds nothing to TCComponentTcRelation.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAllowedDeviation extends TCComponentTcRelation
{
}

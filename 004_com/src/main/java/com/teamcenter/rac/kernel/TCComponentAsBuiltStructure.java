/*
 * Subclass of TCComponentTcRelation that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAsBuiltStructure extends TCComponentTcRelation
{
}

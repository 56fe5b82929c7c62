/*
 * Distinct relation subclass for physical location usage that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPhysicalLocationUsage extends TCComponentTcRelation
{

}

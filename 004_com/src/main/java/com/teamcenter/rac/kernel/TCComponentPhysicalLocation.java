/*
 * Distinct item subclass for physical locations that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPhysicalLocation extends TCComponentItem
{

}

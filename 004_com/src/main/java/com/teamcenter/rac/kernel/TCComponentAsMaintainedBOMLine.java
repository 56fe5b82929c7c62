/*
 * Subclass of TCComponentPhysicalBOMLine that adds no members of its own.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAsMaintainedBOMLine extends TCComponentPhysicalBOMLine
{
}

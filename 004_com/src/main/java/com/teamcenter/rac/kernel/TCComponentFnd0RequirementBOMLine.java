/*
 * Declares a TCComponentFnd0BuildingBlockBOMLine subtype that adds no members.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0RequirementBOMLine extends TCComponentFnd0BuildingBlockBOMLine
{

}

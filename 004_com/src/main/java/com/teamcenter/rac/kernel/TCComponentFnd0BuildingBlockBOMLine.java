/*
 * Declares a TCComponentBOMLine subtype with no added fields or methods.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0BuildingBlockBOMLine extends TCComponentBOMLine
{

}

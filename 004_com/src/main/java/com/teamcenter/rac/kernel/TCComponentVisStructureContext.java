package com.teamcenter.rac.kernel;

/**
 * The structure context that the visualization services create from BOM lines. All behaviour comes
 * from TCComponentStructureContext.
 */
public class TCComponentVisStructureContext extends TCComponentStructureContext
{
}

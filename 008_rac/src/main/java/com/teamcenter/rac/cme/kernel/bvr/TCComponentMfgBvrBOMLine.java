package com.teamcenter.rac.cme.kernel.bvr;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * A line of a manufacturing structure (bill of process, plant or product view). Adds no members;
 * behaves exactly as TCComponentBOMLine, and its subclasses tell the kinds of line apart.
 */
public class TCComponentMfgBvrBOMLine extends TCComponentBOMLine
{
    public TCComponentMfgBvrBOMLine()
    {
    }
}

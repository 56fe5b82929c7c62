package com.teamcenter.rac.aif.kernel;

/**
 * The logical assignments of a structure line changed.
 */
public class BOMLogicalAssignmentEvent extends AIFComponentChangeEvent
{
    public BOMLogicalAssignmentEvent(InterfaceAIFComponent line)
    {
        super(line);
    }
}

package com.teamcenter.rac.workflow.common;

/**
 * A failure path: the line the process follows from a task that failed (or that must be
 * restarted or fails again) to the task that handles it. Drawn in the failure colours.
 */
public class FailureFlowLine extends FlowLine
{
    public FailureFlowLine(AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        super(predecessor, successor);
    }

    /** For subclasses that place their own nodes. */
    protected FailureFlowLine()
    {
        super();
    }
}

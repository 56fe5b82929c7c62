package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

/**
 * A running task in the flow of the process viewer, shown by its task template. The viewer only
 * shows the flow, so the node has no popup menu; a node without a task marks the end of a
 * sub-process path.
 */
public class TaskFlowNode extends AbstractFlowNode
{
    private static final long serialVersionUID = 1L;

    public TaskFlowNode(AIFComponentContext context, AbstractFlowView flowView)
    {
        super(context, flowView);
    }

    public TaskFlowNode()
    {
        super();
    }

    @Override
    protected void setPopupMenu()
    {
        popupMenu = null;
    }
}

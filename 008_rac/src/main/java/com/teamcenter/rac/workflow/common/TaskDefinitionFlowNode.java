package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Registry;

/**
 * A task template in the flow of the process designer. Its popup menu is the designer's menu for
 * the selected tasks.
 */
public class TaskDefinitionFlowNode extends AbstractFlowNode
{
    private static final long serialVersionUID = 1L;

    public TaskDefinitionFlowNode(AIFComponentContext context, AbstractFlowView flowView)
    {
        super(context, flowView);
    }

    /** A node that stands for no template, e.g. the invisible end of a line being drawn. */
    public TaskDefinitionFlowNode()
    {
        super();
    }

    @Override
    protected void setPopupMenu()
    {
        popupMenu = new TaskDefinitionFlowViewPopupMenu(new TaskDefinitionFlowView(), Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.processdesigner"), true);
    }
}

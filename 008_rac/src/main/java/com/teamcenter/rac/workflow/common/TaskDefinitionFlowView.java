package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

/**
 * The flow of a task template in the process designer: its subtask templates between the start and complete nodes.
 * Built without a template it is the invoker the flow's popup menus are built for.
 */
public class TaskDefinitionFlowView extends AbstractFlowView
{
    private static final long serialVersionUID = 1L;

    public TaskDefinitionFlowView()
    {
        super();
    }

    public TaskDefinitionFlowView(AbstractProcessApplicationPanel designerPanel, AIFComponentContext root)
    {
        super(designerPanel, root);
    }

    @Override
    protected AIFComponentContext[] getChildContextComponents() throws TCException
    {
        return getParentComponent().getRelated(TCComponentTaskTemplate.PROP_SUBTASK_DEFINITION);
    }

    @Override
    protected AbstractFlowNode createFlowNode(AIFComponentContext context)
    {
        return new TaskDefinitionFlowNode(context, this);
    }

    @Override
    protected void setPopupMenu()
    {
        AIFComponentContext[] selected = getSelectedContextObjects();
        popupMenu = new TaskDefinitionFlowViewPopupMenu(this, Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.processdesigner"),
                selected != null && selected.length > 0);
    }
}

package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.AbstractAIFUIPopupMenu;
import com.teamcenter.rac.util.Registry;

/**
 * The popup menu of the task flow view of the process designer: adding a task and pasting always,
 * and the edits of the selected tasks (cut, copy, delete, properties) when tasks are selected.
 * Each entry is shown when the registry enables it (id.POPUP).
 */
public class TaskDefinitionFlowViewPopupMenu extends AbstractAIFUIPopupMenu
{
    private static final long serialVersionUID = 1L;

    public TaskDefinitionFlowViewPopupMenu(TaskDefinitionFlowView view, Registry registry, boolean hasNodesSelected)
    {
        super(view, registry);
        if (hasNodesSelected)
        {
            addMenuItem("cut");
            addMenuItem("copy");
        }
        addMenuItem("paste");
        if (hasNodesSelected)
        {
            addMenuItem("delete");
            addSeparator();
            addMenuItem("taskProperties");
        }
    }

    @Override
    protected void initialize()
    {
        // The entries depend on the selection, so the constructor adds them once it is known.
    }
}

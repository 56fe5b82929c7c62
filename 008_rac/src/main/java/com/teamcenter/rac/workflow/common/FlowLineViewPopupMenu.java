package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.AbstractAIFUIPopupMenu;
import com.teamcenter.rac.util.Registry;

/**
 * The popup menu of a flow line: the path results a line can carry (true, false or a custom
 * result after a condition task, validation), and in edit mode also success and failure paths and
 * deleting the line. Each entry is shown when the registry enables it (id.POPUP).
 */
public class FlowLineViewPopupMenu extends AbstractAIFUIPopupMenu
{
    private static final long serialVersionUID = 1L;

    public FlowLineViewPopupMenu(FlowLineView view, Registry registry, boolean editMode)
    {
        super(view, registry);
        if (editMode)
        {
            addMenuItem("setSuccessPath");
            addMenuItem("setFailurePath");
        }
        addMenuItem("setTrueCondition");
        addMenuItem("setFalseCondition");
        addMenuItem("setCustomResult");
        addMenuItem("setValidatePath");
        if (editMode)
        {
            addSeparator();
            addMenuItem("deleteFlowLine");
        }
    }

    @Override
    protected void initialize()
    {
        // The entries depend on the edit mode, so the constructor adds them once it is known.
    }
}

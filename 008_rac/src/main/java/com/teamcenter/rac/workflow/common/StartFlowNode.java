package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.Vector;

/**
 * The start node of a process or sub-process flow. It stands for the parent task (template)
 * itself: it is named and placed by the parent's start node entry, and no line leads into it.
 */
public class StartFlowNode extends AbstractFlowNode
{
    private static final long serialVersionUID = 1L;

    public StartFlowNode(AIFComponentContext parentContext, AbstractFlowView flowView)
    {
        super(parentContext, flowView);
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        setHasChildrenImage(false);
        setButtonImage("startNode.ICON");
        setNodeName(registry.getString("startNode.NAME", "Start"));
        try
        {
            if (getTaskDefinitionComponent() != null)
                setLocation(getTaskDefinitionComponent().getStartNodeLocation());
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
        }
    }

    /** Nothing precedes the start of a process. */
    @Override
    public Vector refreshFlowLines()
    {
        flowLines = new Vector();
        return (Vector) flowLines.clone();
    }

    /** The start node offers no commands of its own. */
    @Override
    protected void setPopupMenu()
    {
        popupMenu = null;
    }
}

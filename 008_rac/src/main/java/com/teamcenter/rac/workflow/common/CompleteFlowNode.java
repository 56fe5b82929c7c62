package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The complete node of a process or sub-process flow. It stands for the parent task (template)
 * completing: it is named and placed by the parent's complete node entry, and lines lead into it
 * from the tasks the parent lists as complete predecessors.
 */
public class CompleteFlowNode extends AbstractFlowNode
{
    private static final long serialVersionUID = 1L;

    public CompleteFlowNode(AIFComponentContext parentContext, AbstractFlowView flowView)
    {
        super(parentContext, flowView);
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        setHasChildrenImage(false);
        setButtonImage("completeNode.ICON");
        setNodeName(registry.getString("completeNode.NAME", "Finish"));
        try
        {
            if (getTaskDefinitionComponent() != null)
                setLocation(getTaskDefinitionComponent().getCompleteNodeLocation());
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
        }
    }

    /** One line from each complete predecessor of the parent that the view shows. */
    @Override
    public Vector refreshFlowLines()
    {
        flowLines = new Vector();
        try
        {
            TCProperty property = getTaskDefinitionComponent().getTCProperty("complete_predecessors");
            TCComponent[] predecessors = property == null ? null : property.getReferenceValueArray();
            Hashtable nodes = getFlowView().getNodeStore();
            for (int i = 0; predecessors != null && i < predecessors.length; i++)
            {
                AbstractFlowNode predecessor = (AbstractFlowNode) nodes.get(predecessors[i].getUid());
                if (predecessor != null)
                {
                    FlowLine line = new FlowLine(predecessor, this);
                    line.setPathType(0);
                    flowLines.addElement(line);
                }
            }
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
        }
        return (Vector) flowLines.clone();
    }

    /** The complete node offers no commands of its own. */
    @Override
    protected void setPopupMenu()
    {
        popupMenu = null;
    }
}

package com.teamcenter.rac.common.referencers;

import com.teamcenter.rac.common.TCComponentUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AbstractUINode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A node of the referencers graph: a component, labelled by the value of the display property
 * (its name when no property is chosen or the value is empty), the function mode that found it
 * (see ReferencerSearchRule) and whether an expansion of it is running.
 */
public class ReferencerUINode extends TCComponentUINode
{
    private static final Logger logger = Logger.getLogger(ReferencerUINode.class);

    private int type;

    private boolean operationFlag = false;

    private String displayProperty;

    public ReferencerUINode(TCComponent component)
    {
        this(component, null);
    }

    public ReferencerUINode(TCComponent component, String displayProperty)
    {
        super(component);
        setDisplayProperty(displayProperty);
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public boolean getOperationFlag()
    {
        return operationFlag;
    }

    public void setOperationFlag(boolean operationFlag)
    {
        this.operationFlag = operationFlag;
    }

    public String getDisplayProperty()
    {
        return displayProperty;
    }

    /**
     * Labels the node with the value of the given property of its component.
     */
    public void setDisplayProperty(String displayProperty)
    {
        this.displayProperty = displayProperty;
        if (component == null)
        {
            return;
        }
        String text = null;
        if (displayProperty != null && displayProperty.length() > 0)
        {
            try
            {
                text = component.getProperty(displayProperty);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        setText(text == null || text.length() == 0 ? component.toString() : text);
    }

    /**
     * Labels every node of the graph this node belongs to with the given property.
     */
    public void setDisplayPropertyOnAllNodes(String displayProperty)
    {
        for (Object node : getAllNodes())
        {
            if (node instanceof ReferencerUINode)
            {
                ((ReferencerUINode) node).setDisplayProperty(displayProperty);
            }
        }
        getRoot().revalidate();
        getRoot().repaint();
    }

    /**
     * The other nodes of this node's subtree (this node included) that show the same component
     * as the given node.
     */
    public ReferencerUINode[] findNodesForItemType(ReferencerUINode node)
    {
        List<ReferencerUINode> found = new ArrayList<ReferencerUINode>();
        TCComponent wanted = node == null ? null : node.getTCComponent();
        if (wanted != null)
        {
            for (AbstractUINode current = traverse(null, INWARD); current != null; current = traverse(current, INWARD))
            {
                if (current != node && current instanceof ReferencerUINode && wanted.equals(((ReferencerUINode) current).getTCComponent()))
                {
                    found.add((ReferencerUINode) current);
                }
            }
        }
        return found.toArray(new ReferencerUINode[found.size()]);
    }

    /**
     * The nodes of this node's subtree (this node included) that show the given component.
     */
    public ReferencerUINode[] findNodes(TCComponent component)
    {
        List<ReferencerUINode> found = new ArrayList<ReferencerUINode>();
        if (component != null)
        {
            for (AbstractUINode current = traverse(null, INWARD); current != null; current = traverse(current, INWARD))
            {
                if (current instanceof ReferencerUINode && component.equals(((ReferencerUINode) current).getTCComponent()))
                {
                    found.add((ReferencerUINode) current);
                }
            }
        }
        return found.toArray(new ReferencerUINode[found.size()]);
    }
}

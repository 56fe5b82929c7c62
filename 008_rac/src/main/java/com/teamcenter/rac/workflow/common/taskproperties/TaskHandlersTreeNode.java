package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCException;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * A node of the handlers tree of a task: the task (root), a task action folder, a rule with its
 * rule handlers, or an action handler. The user object is the context of the component; folder
 * nodes carry the label of their action instead of a component.
 */
public class TaskHandlersTreeNode extends DefaultMutableTreeNode
{
    private static final Logger logger = Logger.getLogger(TaskHandlersTreeNode.class);

    /**
     * Set when the user expanded the folder himself, so a rebuild keeps it open.
     */
    public boolean manuallyExpanded = false;

    private final int epmAction;
    private final String label;

    /**
     * A node of a component; epmAction is the action of the folder it lies in (-1 for the root).
     */
    public TaskHandlersTreeNode(AIFComponentContext context, int epmAction)
    {
        this(context, epmAction, null);
    }

    /**
     * A folder node of a task action, shown with its label.
     */
    public TaskHandlersTreeNode(AIFComponentContext context, int epmAction, String label)
    {
        super(context);
        this.epmAction = epmAction;
        this.label = label;
    }

    /**
     * The task action of the folder this node lies in, -1 for the root.
     */
    public int getEPMAction()
    {
        return epmAction;
    }

    /**
     * The component of the node; null for a folder.
     */
    public TCComponent getComponent()
    {
        AIFComponentContext context = (AIFComponentContext) getUserObject();
        if (label != null || context == null)
            return null;
        return (TCComponent) context.getComponent();
    }

    /**
     * The component of the parent node, such as the rule of a rule handler.
     */
    public TCComponent getComponentParent()
    {
        return parent instanceof TaskHandlersTreeNode ? ((TaskHandlersTreeNode) parent).getComponent() : null;
    }

    /**
     * The text shown for the node of the context: the action label of a folder, the name of a
     * handler or rule, the text of any other component.
     */
    public String getLabel(AIFComponentContext context)
    {
        if (label != null)
            return label;
        if (context == null || context.getComponent() == null)
            return ""; //$NON-NLS-1$
        Object component = context.getComponent();
        try
        {
            if (component instanceof TCComponentActionHandler)
                return ((TCComponentActionHandler) component).getName();
            if (component instanceof TCComponentRuleHandler)
                return ((TCComponentRuleHandler) component).getName();
            if (component instanceof TCComponentRule)
                return ((TCComponentRule) component).getName();
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return component.toString();
    }

    @Override
    public String toString()
    {
        return getLabel((AIFComponentContext) getUserObject());
    }
}

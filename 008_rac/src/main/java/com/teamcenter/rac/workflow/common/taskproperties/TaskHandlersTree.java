package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The handlers of a task or task template as a tree: under the task one folder per task action,
 * in each folder the rules with their rule handlers first, then the action handlers.
 */
public class TaskHandlersTree extends JTree
{
    /**
     * The task actions in the order of their folders, with the registry keys of their labels.
     */
    private static final int[] ACTIONS = { 1, 2, 100, 4, 5, 6, 7, 8, 9 };
    private static final String[] ACTION_KEYS = { "assign.LABEL", "start.LABEL", "perform.LABEL", "complete.LABEL", "skip.LABEL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "suspend.LABEL", "resume.LABEL", "undo.LABEL", "abort.LABEL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private final Registry registry = Registry.getRegistry(this);
    private AIFComponentContext rootContext;

    public TaskHandlersTree()
    {
        super(new DefaultTreeModel(new TaskHandlersTreeNode(null, -1)));
        setRootVisible(true);
        setShowsRootHandles(true);
    }

    /**
     * Shows the handlers of the task or template of the context.
     */
    public void setRoot(AIFComponentContext context)
    {
        rootContext = context;
        ((DefaultTreeModel) getModel()).setRoot(build(context));
        expandRow(0);
    }

    /**
     * Reads the handlers again; the folders that were open stay open.
     */
    public void updateRoot()
    {
        Set<Integer> open = new HashSet<>();
        TaskHandlersTreeNode oldRoot = getRoot();
        for (int i = 0; i < oldRoot.getChildCount(); i++)
        {
            TaskHandlersTreeNode folder = (TaskHandlersTreeNode) oldRoot.getChildAt(i);
            if (folder.manuallyExpanded || isExpanded(new TreePath(folder.getPath())))
                open.add(folder.getEPMAction());
        }
        TaskHandlersTreeNode newRoot = build(rootContext);
        ((DefaultTreeModel) getModel()).setRoot(newRoot);
        expandRow(0);
        for (int i = 0; i < newRoot.getChildCount(); i++)
        {
            TaskHandlersTreeNode folder = (TaskHandlersTreeNode) newRoot.getChildAt(i);
            if (open.contains(folder.getEPMAction()))
            {
                folder.manuallyExpanded = true;
                expandAllBelow(folder);
            }
        }
    }

    private TaskHandlersTreeNode build(AIFComponentContext context)
    {
        TaskHandlersTreeNode root = new TaskHandlersTreeNode(context, -1);
        if (context == null || context.getComponent() == null)
            return root;
        try
        {
            TCComponent component = (TCComponent) context.getComponent();
            TCComponentTaskTemplate template = component instanceof TCComponentTask ? ((TCComponentTask) component).getTaskDefinition()
                    : (TCComponentTaskTemplate) component;
            for (int a = 0; a < ACTIONS.length; a++)
            {
                int action = ACTIONS[a];
                TaskHandlersTreeNode folder = new TaskHandlersTreeNode(new AIFComponentContext(component, null, ""), action, //$NON-NLS-1$
                        registry.getString(ACTION_KEYS[a]));
                root.add(folder);
                for (TCComponentRule rule : template.getRules(action))
                {
                    TaskHandlersTreeNode ruleNode = new TaskHandlersTreeNode(new AIFComponentContext(template, rule, ""), action); //$NON-NLS-1$
                    folder.add(ruleNode);
                    for (TCComponentRuleHandler handler : rule.getRuleHandlers())
                        ruleNode.add(new TaskHandlersTreeNode(new AIFComponentContext(rule, handler, ""), action)); //$NON-NLS-1$
                }
                for (TCComponentActionHandler handler : template.getActionHandlers(action))
                    folder.add(new TaskHandlersTreeNode(new AIFComponentContext(template, handler, ""), action)); //$NON-NLS-1$
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        return root;
    }

    public TaskHandlersTreeNode getRoot()
    {
        return (TaskHandlersTreeNode) getModel().getRoot();
    }

    /**
     * The task action folder the node lies in; null for the root.
     */
    public TaskHandlersTreeNode getParentFolder(TaskHandlersTreeNode node)
    {
        TaskHandlersTreeNode current = node;
        while (current != null && current.getLevel() > 1)
            current = (TaskHandlersTreeNode) current.getParent();
        return current != null && current.getLevel() == 1 ? current : null;
    }

    /**
     * Closes every folder, leaving the task open.
     */
    public void collapseAll()
    {
        for (int row = getRowCount() - 1; row > 0; row--)
            collapseRow(row);
        TaskHandlersTreeNode root = getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
            ((TaskHandlersTreeNode) root.getChildAt(i)).manuallyExpanded = false;
    }

    /**
     * Opens the node and every node below it.
     */
    public void expandAllBelow(TaskHandlersTreeNode node)
    {
        expandPath(new TreePath(node.getPath()));
        for (int i = 0; i < node.getChildCount(); i++)
            expandAllBelow((TaskHandlersTreeNode) node.getChildAt(i));
    }
}

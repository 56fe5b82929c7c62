package com.teamcenter.rac.commandsuppression.commandstree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the command suppression tree: a group of commands (a category) or one command, with
 * the action command saved in the HIDDEN_COMMANDS preference when it is hidden, the text and icon
 * it is shown with, and whether it is hidden.
 */
public class CSCommandsTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    private final String m_displayName;

    private final String m_actionCommand;

    private final Icon m_icon;

    private boolean m_hidden;

    /**
     * @param displayName the text shown for the node
     * @param actionCommand the name saved in the preference when the node is hidden
     * @param icon the icon shown for the node, null for the default one
     */
    public CSCommandsTreeNode(String displayName, String actionCommand, Icon icon)
    {
        super(displayName);
        m_displayName = displayName;
        m_actionCommand = actionCommand;
        m_icon = icon;
    }

    public CSCommandsTreeNode(String displayName, String actionCommand)
    {
        this(displayName, actionCommand, null);
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    public String getActionCommand()
    {
        return m_actionCommand;
    }

    public Icon getIcon()
    {
        return m_icon;
    }

    public boolean isHidden()
    {
        return m_hidden;
    }

    public void setHidden(boolean hidden)
    {
        m_hidden = hidden;
    }

    /**
     * The child node with the action command, searched in the whole subtree; null when there is
     * none.
     */
    public CSCommandsTreeNode findNode(String actionCommand)
    {
        if (actionCommand == null)
        {
            return null;
        }
        if (actionCommand.equals(m_actionCommand))
        {
            return this;
        }
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof CSCommandsTreeNode)
            {
                CSCommandsTreeNode found = ((CSCommandsTreeNode) getChildAt(i)).findNode(actionCommand);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return m_displayName;
    }
}

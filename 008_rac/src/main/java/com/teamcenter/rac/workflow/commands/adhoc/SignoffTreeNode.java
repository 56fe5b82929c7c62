package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCSignoffOriginType;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the signoff trees of the adhoc signoff panels. The user object is what the node
 * stands for: a heading text, a signoff profile, a member (user, address list or resource pool)
 * or a task signoff. Each node knows which of the add, modify and remove buttons are shown and
 * enabled while it is selected, the origin of its signoffs and the name of the node it belongs
 * to.
 */
public class SignoffTreeNode extends DefaultMutableTreeNode
{
    private ImageIcon icon;
    private boolean grouped;
    private TCSignoffOriginType signoffType;
    private String parentName;
    private int type = -1;
    private boolean addVisible;
    private boolean addEnabled;
    private boolean modifyVisible;
    private boolean modifyEnabled;
    private boolean removeVisible;
    private boolean removeEnabled;

    /**
     * A heading node, such as the root of the team.
     */
    public SignoffTreeNode(String name, ImageIcon icon)
    {
        super(name);
        this.icon = icon;
    }

    public SignoffTreeNode(TCComponentProfile profile, ImageIcon icon)
    {
        super(profile);
        this.icon = icon;
        this.signoffType = TCSignoffOriginType.PROFILE;
    }

    /**
     * A member node: a user, an address list or a resource pool.
     */
    public SignoffTreeNode(TCComponent member, ImageIcon icon)
    {
        super(member);
        this.icon = icon;
    }

    /**
     * A signoff of the task; grouped signoffs (of an address list or pool) cannot be removed
     * one by one.
     */
    public SignoffTreeNode(TaskSignoff taskSignoff, boolean grouped, ImageIcon icon)
    {
        super(taskSignoff);
        this.grouped = grouped;
        this.icon = icon;
    }

    /**
     * Sets which buttons the node shows and enables: add, modify and remove, each as visible then
     * enabled.
     */
    public void setValidActions(boolean addVisible, boolean addEnabled, boolean modifyVisible, boolean modifyEnabled, boolean removeVisible,
            boolean removeEnabled)
    {
        this.addVisible = addVisible;
        this.addEnabled = addEnabled;
        this.modifyVisible = modifyVisible;
        this.modifyEnabled = modifyEnabled;
        this.removeVisible = removeVisible;
        this.removeEnabled = removeEnabled;
    }

    public boolean isAddVisible()
    {
        return addVisible;
    }

    public boolean isAddEnabled()
    {
        return addEnabled;
    }

    public boolean isModifyVisible()
    {
        return modifyVisible;
    }

    public boolean isModifyEnabled()
    {
        return modifyEnabled;
    }

    public boolean isRemoveVisible()
    {
        return removeVisible;
    }

    public boolean isRemoveEnabled()
    {
        return removeEnabled;
    }

    public boolean isGrouped()
    {
        return grouped;
    }

    /**
     * The task signoff of a signoff node, else null.
     */
    public TaskSignoff getTaskSignoff()
    {
        return userObject instanceof TaskSignoff ? (TaskSignoff) userObject : null;
    }

    public TCComponentSignoff getSignoff()
    {
        TaskSignoff taskSignoff = getTaskSignoff();
        return taskSignoff != null ? taskSignoff.getSignoff() : null;
    }

    public TCComponentTask getTask()
    {
        TaskSignoff taskSignoff = getTaskSignoff();
        return taskSignoff != null ? taskSignoff.getTask() : null;
    }

    /**
     * The component the node stands for: the profile, the member, or the signoff of a signoff
     * node; null for a heading.
     */
    public TCComponent getTCComponent()
    {
        if (userObject instanceof TCComponent)
            return (TCComponent) userObject;
        return getSignoff();
    }

    public TCComponentProfile getProfile()
    {
        return userObject instanceof TCComponentProfile ? (TCComponentProfile) userObject : null;
    }

    /**
     * The action of the node: the one set, else the one of its task signoff.
     */
    public int getType()
    {
        if (type >= 0)
            return type;
        TaskSignoff taskSignoff = getTaskSignoff();
        return taskSignoff != null ? taskSignoff.getType() : 0;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public TCSignoffOriginType getSignoffType()
    {
        return signoffType;
    }

    public void setSignoffType(TCSignoffOriginType signoffType)
    {
        this.signoffType = signoffType;
    }

    /**
     * The name of the node this one belongs to, such as the profile of a signoff.
     */
    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    /**
     * The node's text after the name of the node it belongs to, when it has one.
     */
    public String getNodeFullName()
    {
        return parentName != null && parentName.length() > 0 ? parentName + " / " + toString() : toString(); //$NON-NLS-1$
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public void setIcon(ImageIcon icon)
    {
        this.icon = icon;
    }

    /**
     * Inserts the child among the children in the order of their texts, ignoring case, and
     * answers its index.
     */
    public int addNodeWithSort(SignoffTreeNode child)
    {
        String text = child.toString();
        int index = 0;
        int count = getChildCount();
        while (index < count && getChildAt(index).toString().compareToIgnoreCase(text) <= 0)
            index++;
        insert(child, index);
        return index;
    }

    @Override
    public String toString()
    {
        return userObject != null ? userObject.toString() : ""; //$NON-NLS-1$
    }
}

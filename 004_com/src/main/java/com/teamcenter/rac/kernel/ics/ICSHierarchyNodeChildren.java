/*
 * Holds the child descriptors of a hierarchy node together with a flag telling whether the node
 * has children that cannot be read. Both are set once in the constructor, and the array is
 * returned as given.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSHierarchyNodeChildren
{
    private ICSHierarchyNodeDescriptor m_children[];
    private boolean hasUnreadableChildren; //true if there are children and they are not readable

    public ICSHierarchyNodeChildren(ICSHierarchyNodeDescriptor p_children[], boolean p_hasUnreadableChildren)
    {
        super();
        m_children = p_children;
        hasUnreadableChildren = p_hasUnreadableChildren;
    }

    public boolean hasUnreadableChildren()
    {
        return hasUnreadableChildren;
    }

    public ICSHierarchyNodeDescriptor[] getChildren()
    {
        return m_children;
    }
}

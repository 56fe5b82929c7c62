package com.teamcenter.rac.cm.ui;

import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.eclipse.jface.viewers.ContentViewer;

/**
 * The input object of a home tree: an invisible root whose only child is the node the tree
 * shows. A new root is made for each input, so the viewer always sees a new input.
 */
public class ICNTreeRoot implements IContentNode
{
    private IContentNode rootChild;

    public ICNTreeRoot(IContentNode rootChild)
    {
        this.rootChild = rootChild;
        if (rootChild != null)
            rootChild.setParent(this);
    }

    @Override
    public IContentNode getParent()
    {
        return null;
    }

    /**
     * The root has no parent; the call is ignored.
     */
    @Override
    public void setParent(IContentNode node)
    {
    }

    @Override
    public IContentNode[] getChildren(ContentViewer viewer, boolean wait)
    {
        return rootChild != null ? new IContentNode[] { rootChild } : new IContentNode[0];
    }

    @Override
    public boolean hasChildren()
    {
        return rootChild != null;
    }

    @Override
    public void refresh()
    {
        if (rootChild != null)
            rootChild.refresh();
    }

    /**
     * Replaces the node shown, when the object is one.
     */
    @Override
    public void setObject(Object object)
    {
        if (object instanceof IContentNode)
        {
            rootChild = (IContentNode) object;
            rootChild.setParent(this);
        }
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        return adapter != null && adapter.isInstance(rootChild) ? rootChild : null;
    }
}

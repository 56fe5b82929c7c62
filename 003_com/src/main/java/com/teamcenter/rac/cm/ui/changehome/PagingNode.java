package com.teamcenter.rac.cm.ui.changehome;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.eclipse.jface.viewers.ContentViewer;

/**
 * A node that pages the results of its parent folder: previous page (0), next page (1) or all
 * results (2). It is shown as a leaf and can be disabled when there is nowhere to page to.
 */
public class PagingNode implements IContentNode
{
    public static final int PREVIOUS = 0;
    public static final int NEXT = 1;
    public static final int ALL = 2;

    private static final String[] LABEL_KEYS = { "pagingPrevious.LABEL", "pagingNext.LABEL", "pagingAll.LABEL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private static final String[] LABELS = { "Previous", "Next", "All" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    private final int actionType;
    private IContentNode parent;
    private boolean enabled = true;

    public PagingNode(int actionType)
    {
        this.actionType = actionType;
    }

    /**
     * The paging action: PREVIOUS, NEXT or ALL.
     */
    public int getActionType()
    {
        return actionType;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public IContentNode getParent()
    {
        return parent;
    }

    @Override
    public void setParent(IContentNode node)
    {
        parent = node;
    }

    @Override
    public IContentNode[] getChildren(ContentViewer viewer, boolean wait)
    {
        return new IContentNode[0];
    }

    @Override
    public boolean hasChildren()
    {
        return false;
    }

    @Override
    public void refresh()
    {
    }

    /**
     * A paging node stands for no object; the call is ignored.
     */
    @Override
    public void setObject(Object object)
    {
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        return adapter != null && adapter.isInstance(this) ? this : null;
    }

    @Override
    public String toString()
    {
        int i = actionType >= 0 && actionType < LABELS.length ? actionType : ALL;
        return Registry.getRegistry(this).getString(LABEL_KEYS[i], LABELS[i]);
    }
}

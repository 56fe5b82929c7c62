package com.teamcenter.rac.project.providers;

import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.rac.project.nodes.ProjectTeamContentNode;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the project team tree: the team's nodes (groups, roles, users) as the nodes load
 * them. getChildren may start a load in the background; getChildrenInUI loads on the calling
 * thread, for the find filter that must see the children at once.
 */
public class ProjectTeamContentProvider implements ITreeContentProvider
{
    private static final Object[] NO_CHILDREN = new Object[0];

    private StructuredViewer m_viewer;

    public ProjectTeamContentProvider(StructuredViewer viewer)
    {
        m_viewer = viewer;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        if (viewer instanceof StructuredViewer)
            m_viewer = (StructuredViewer) viewer;
    }

    @Override
    public void dispose()
    {
        m_viewer = null;
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        return getChildren(inputElement);
    }

    @Override
    public Object[] getChildren(Object parentElement)
    {
        if (parentElement instanceof IContentNode)
        {
            Object[] children = ((IContentNode) parentElement).getChildren(m_viewer, true);
            return children != null ? children : NO_CHILDREN;
        }
        return NO_CHILDREN;
    }

    /**
     * The children of a team node, loaded on the calling thread when they are not loaded yet.
     */
    public Object[] getChildrenInUI(Object parentElement)
    {
        if (parentElement instanceof ProjectTeamContentNode)
        {
            Object[] children = ((ProjectTeamContentNode) parentElement).getChildrenInUI(m_viewer, true);
            return children != null ? children : NO_CHILDREN;
        }
        return getChildren(parentElement);
    }

    @Override
    public Object getParent(Object element)
    {
        return element instanceof IContentNode ? ((IContentNode) element).getParent() : null;
    }

    @Override
    public boolean hasChildren(Object element)
    {
        return element instanceof IContentNode && ((IContentNode) element).hasChildren();
    }
}

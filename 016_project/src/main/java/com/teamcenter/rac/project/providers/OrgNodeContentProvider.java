/*
 * Supplies tree structure to a JFace viewer by forwarding each request to the IContentNode and
 * passing the viewer given at construction. Objects that are not nodes have no children and no
 * parent.
 */
package com.teamcenter.rac.project.providers;

import com.teamcenter.rac.project.nodes.OrgTreeContentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 * This is a TreeContentProvider for ProjectNodes.
 */

public class OrgNodeContentProvider implements ITreeContentProvider
{	
	private StructuredViewer m_viewer;
    
	public OrgNodeContentProvider(StructuredViewer viewer)
    {
	 // Throws at construction if the viewer is null.
	 Assert.isNotNull(viewer);
        m_viewer = viewer;
    }

	@Override
	public void inputChanged(Viewer arg0, Object oldInput, Object newInput) {		
		
	}

    /**
     * After dispose, getChildren passes a null viewer to the nodes.
     */
    public void dispose() { m_viewer = null; }

    /**
     * The input's children become the top-level rows, so the input node itself is not shown.
     */
    public Object[] getElements(Object parentElement) { return getChildren(parentElement); }

    public Object[] getChildren(Object parentElement)
    {
        // Both branches request children with build set to true.
        if(parentElement instanceof OrgTreeContentNode)
            return ((OrgTreeContentNode)parentElement).getChildren(m_viewer, true);
        else if(parentElement instanceof IContentNode)
            return ((IContentNode)parentElement).getChildren(m_viewer, true);
        else
            return new Object[0];
    }

    public Object getParent(Object element)
    {
        if(element instanceof IContentNode)
            return ((IContentNode)element).getParent();
        else
            return null;
    }

    public boolean hasChildren(Object element)
    {
        if(element instanceof OrgTreeContentNode)
            return ((OrgTreeContentNode)element).hasChildren();
        return (element instanceof IContentNode) ? ((IContentNode)element).hasChildren() : false;
    }
}

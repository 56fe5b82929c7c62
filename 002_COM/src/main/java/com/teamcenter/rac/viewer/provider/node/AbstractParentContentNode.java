/*
 * Base node that keeps an ordered, in-memory list of child content nodes, created on the first
 * add. It keeps each child's parent link in step as children are added or removed. Subclasses fill
 * the list through the add methods, and the getChildren variants only report what is already
 * stored. Each bulk operation builds a single debug message, and only when debug logging is
 * enabled.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ContentViewer;

public abstract class AbstractParentContentNode implements IContentNode2 {

    private static final Logger logger = Logger.getLogger( AbstractParentContentNode.class );

    private List<IContentNode> m_children;

    /**
     * Returns a new array snapshot, or an empty array before any child is added; the viewer and
     * flag are not used.
     */
    @Override
    public IContentNode[] getChildren( ContentViewer viewer, boolean _private ) {

        if (m_children != null) {
            return m_children.toArray( new IContentNode[m_children.size()] );
        }

        return new IContentNode[0];
    }

    @Override
    public IContentNode[] getChildren( ContentViewer viewer, boolean promptUser, InterfaceAIFOperationListener listener ) {
        return getChildren( viewer, promptUser );
    }

    /**
     * False both before the first add and after every child has been removed.
     */
    @Override
    public boolean hasChildren() {
        return (m_children == null || m_children.isEmpty()) ? false : true;
    }

    public void addChild( IContentNode child ) {
        if (logger.isDebugEnabled()) {
            logger.debug( this + ": " + child ); //$NON-NLS-1$
        }
        if (m_children == null) {
            m_children = new ArrayList<IContentNode>();
        }
        m_children.add( child );
        child.setParent( this );
    }

    /**
     * Adds a child node to this object at the specified index.
     * 
     * @param index
     * @param child
     */
    public void addChildAtIndex( IContentNode child, int index ) {
        if (logger.isDebugEnabled()) {
            logger.debug( this + ": " + child ); //$NON-NLS-1$
        }
        if (m_children == null) {
            m_children = new ArrayList<IContentNode>();
        }
        // The index must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; on a node with no children only 0 is valid.
        m_children.add( index, child );
        child.setParent( this );
    }

    public void removeChildren( Collection<IContentNode> children ) {
        if (m_children == null || m_children.size() <= 0) {
            return;
        }

        StringBuilder sb = (logger.isDebugEnabled()) ? new StringBuilder() : null;
        if (sb != null) {
            sb.append( this ).append( ":\n" ); //$NON-NLS-1$
        }

        // Each child is removed once, matched by equals. Its parent link is cleared only if it
        // still points here, so a node already moved under another parent keeps that link.
        for (IContentNode child : children) {
            if (m_children.remove( child ) && sb != null) {
                sb.append( "  Removing " ).append( child ).append( "\n" ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (child.getParent() == this) {
                child.setParent( null );
            }
        }

        if (sb != null) {
            // Drops the trailing newline; the header always ends in one, so the length is never
            // zero here.
            sb.setLength( sb.length() - 1 );
            logger.debug( sb );
        }
    }

    public void addChildren( Collection<IContentNode> children, boolean resetFirst ) {
        StringBuilder sb = (logger.isDebugEnabled()) ? new StringBuilder() : null;
        if (sb != null) {
            sb.append( this ).append( ":\n" ); //$NON-NLS-1$
        }

        // With resetFirst the old children are cleared before the new ones are appended. Without
        // it, the new ones go after the existing ones, with no duplicate check.
        if (m_children == null) {
            m_children = new ArrayList<IContentNode>();
        }
        else if (resetFirst) {
            for (IContentNode child : m_children) {
                if (sb != null) {
                    sb.append( "  Removing " ).append( child ).append( "\n" ); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            m_children.clear();
        }
        m_children.addAll( children );
        for (IContentNode child : children) {
            if (sb != null) {
                sb.append( "  Adding " ).append( child ).append( "\n" ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            child.setParent( this );
        }

        if (sb != null) {
            sb.setLength( sb.length() - 1 );
            logger.debug( sb );
        }
    }

    @Override
    public Object getAdapter( Class adapter ) {
        // Returns this node itself for any type it implements, before asking the platform adapter
        // manager.
        if (adapter.isInstance( this )) {
            return this;
        }
        return Platform.getAdapterManager().getAdapter( this, adapter );
    }

}

/*
 * A leaf placeholder shown while a parent's real children load. It holds no object, has no
 * children, adapts to nothing and ignores refresh. It shows a localized label with an in-progress
 * icon, and only its parent link carries state.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.Messages;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.graphics.Image;

public class ExpandingNode extends AbstractPropertySourceContentNode {
    private IContentNode m_parent;
    /**
     * Static, so it is created once when the class is initialized and shared by every instance.
     */
    public static Image EXPANDING_NODE_IMAGE = Activator.getDefault()
            .getImageDescriptor("icons/inprogress_16.png") //$NON-NLS-1$
            .createImage();

    @Override
    public void setObject(final Object object) {
    }

    @Override
    public String toString() {
        return Messages.EXPANDING;
    }

    @Override
    public IContentNode getParent() {
        return this.m_parent;
    }

    @Override
    public void setParent(final IContentNode parent) {
        this.m_parent = parent;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public IContentNode[] getChildren(final ContentViewer contentViewer, final boolean waitForLoad) {
        return new IContentNode[0];
    }

    @Override
    public Object getAdapter(final Class adapter) {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public Image getDisplayImage() {
        return ExpandingNode.EXPANDING_NODE_IMAGE;
    }
}

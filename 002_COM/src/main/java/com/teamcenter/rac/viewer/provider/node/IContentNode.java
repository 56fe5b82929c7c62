/*
 * Contract for a viewer tree node: a parent link, children fetched per viewer with a wait flag, a
 * child check, refresh and the wrapped object.
 */
package com.teamcenter.rac.viewer.provider.node;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;

public interface IContentNode extends IAdaptable {
    IContentNode getParent();

    void setParent(IContentNode node);

    IContentNode[] getChildren(ContentViewer viewer, boolean wait);

    boolean hasChildren();

    void refresh();

    void setObject(Object object);
}

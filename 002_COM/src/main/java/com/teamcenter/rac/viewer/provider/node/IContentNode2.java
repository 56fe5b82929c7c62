/*
 * Extends the children lookup with an operation listener that the implementation may attach to any
 * load it starts.
 */
package com.teamcenter.rac.viewer.provider.node;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

import org.eclipse.jface.viewers.ContentViewer;

public interface IContentNode2 extends IContentNode {
    IContentNode[] getChildren(ContentViewer viewer, boolean wait, InterfaceAIFOperationListener l);
}

/*
 * Pairs the workbench part a drag starts in with the dragged ComponentNode, both fixed at
 * construction; toString delegates to the node.
 */
package com.teamcenter.rac.viewer.provider.node;

import org.eclipse.ui.IWorkbenchPart;

public class WorkbenchPartDragSource {
    private IWorkbenchPart m_sourcePart;
    private ComponentNode m_node;

    public WorkbenchPartDragSource(final IWorkbenchPart sourcePart, final ComponentNode node) {
        this.m_sourcePart = sourcePart;
        this.m_node = node;
    }

    public ComponentNode getSourceNode() {
        return this.m_node;
    }

    public IWorkbenchPart getSourcePart() {
        return this.m_sourcePart;
    }

    @Override
    public String toString() {
        return this.m_node.toString();
    }
}

/*
 * Lets a part expose the JFace StructuredViewer it displays.
 */
package com.teamcenter.rac.ui.views;

import org.eclipse.jface.viewers.StructuredViewer;

public abstract interface IStructuredViewerProvider {
    public abstract StructuredViewer getViewer();
}

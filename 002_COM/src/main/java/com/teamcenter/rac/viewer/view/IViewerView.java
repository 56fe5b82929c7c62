/*
 * Gives access to a view's structured viewer and its helper info object.
 */
package com.teamcenter.rac.viewer.view;

import org.eclipse.jface.viewers.StructuredViewer;

public interface IViewerView
{
    StructuredViewer getViewer();
    ViewerHelper.ViewerHelperInfo getViewerInfo();
}

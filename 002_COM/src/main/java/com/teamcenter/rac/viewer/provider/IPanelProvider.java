package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerPanel;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerElement;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;

/**
 * Provider to handle the sub-viewers of the viewer.
 */
public interface IPanelProvider extends IContentProvider
{
    /**
     * Get the viewers data to load according to the given input
     *
     * @param parent
     *            The viewer
     * @param input
     *            The input elements
     * @return The sub-viewer data to load
     */
    public List<DataManagement.ViewerData> getViewerDataToLoad(IViewerPanel parent, Object input) throws Exception;

    /**
     * Create the viewer.
     * 
     * @param parent
     *            The parent viewer
     * @param data
     *            The viewer data
     * @return the created viewer
     */
    public ViewerElement getViewerElementToLoad(IViewerPanel parent, DataManagement.ViewerData data);

    /**
     * Load the viewer.
     * 
     * @param parent
     *            The parent viewer
     * @param viewer
     *            The viewer element
     * @param listener
     *            The listener to notify when the viewer is loaded
     */
    public void requestPanelToLoad(IViewerPanel parent, ViewerElement viewer, SubViewerListener<ISubViewer, ViewerEvent> listener);

    /**
     * Called when the selection is > 1.
     * @param parent The parent viewer
     * @param selectedElements The selected elements
     * @param listener The listener to notify
     */
    public void requestMultiSelectPanel(IViewerPanel parent, List<Object> selectedElements, SubViewerListener<ISubViewer, ViewerEvent> listener);
}

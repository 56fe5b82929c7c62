package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerElement;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.util.List;

/**
 * Service that finds the viewer panels of an object: what of it can be viewed, the viewer
 * registered for that data, and the panel of that viewer, handed to the listener once built.
 */
public interface IPanelProviderService
{
    List<DataManagement.ViewerData> getViewerDataToLoad(Object requester, Object objectToLoad, String selectedView) throws Exception;

    ViewerElement getViewerElementToLoad(Object requester, DataManagement.ViewerData objectToLoad);

    void requestPanel(Object requester, ViewerElement viewerElement, SubViewerListener listener);
}

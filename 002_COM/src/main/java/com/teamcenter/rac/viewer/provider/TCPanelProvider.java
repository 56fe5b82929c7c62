package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.common.tcviewer.IPanelProviderService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerPanel;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerElement;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.util.viewer.ViewerViewRegistry;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;

/**
 * Every method looks up IPanelProviderService from OSGi on each call. When the service is absent,
 * the getters return null and the request methods do nothing, so callers must handle null and must
 * not wait on the listener.
 */
public class TCPanelProvider implements IPanelProvider {

    /**
     * Dispose of system resources associated with the provider.
     * 
     * @see com.teamcenter.rac.viewer.provider.IPanelProvider#dispose()
     */
    @Override
    public void dispose() {
        // no implementation needed

    }

    /**
     * Notification that the input has changed.
     * 
     * @param viewer
     *            the viewer that owns the input
     * @param oldInput
     *            the old input
     * @param newInput
     *            the new input
     * @see com.teamcenter.rac.viewer.provider.IPanelProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     *      java.lang.Object, java.lang.Object)
     */
    @Override
    public void inputChanged( Viewer viewer, Object oldInput, Object newInput ) {
        // no implementation needed

    }

    /**
     * Retrieve a collection of viewer data in an ordered list.
     * 
     * @param part
     *            parent panel
     * @param parent
     *            parent object for the panel
     * @return ordered list of viewer data
     * @throws Exception
     *             Error loading viewer data
     * @see com.teamcenter.rac.viewer.provider.IPanelProvider#getViewerDataToLoad(com.teamcenter.rac.util.viewer.IViewerPanel,
     *      java.lang.Object)
     */
    @Override
    public List<DataManagement.ViewerData> getViewerDataToLoad( IViewerPanel part, Object parent ) throws Exception {
        // When no service is registered the result is null, not an empty list.
        List<DataManagement.ViewerData> viewerData = null;
        IPanelProviderService ppService = OSGIUtil.getService( Activator.getDefault(),
                                                                                      IPanelProviderService.class );
        if (ppService != null) {

            // part must not be null, because its viewer config key is read here.
            viewerData = ppService.getViewerDataToLoad( part, parent, part.getViewerConfigKey() );
        }
        return viewerData;
    }

    /**
     * Get the viewer element that should be loaded based on the provided viewer data
     * 
     * @param part
     *            parent panel
     * @param data
     *            viewer data to load
     * @return viewer element that should be loaded for the specified viewer data
     * @see com.teamcenter.rac.viewer.provider.IPanelProvider#getViewerElementToLoad(com.teamcenter.rac.util.viewer.IViewerPanel,
     *      DataManagement.ViewerData)
     */
    @Override
    public ViewerElement getViewerElementToLoad( IViewerPanel part, DataManagement.ViewerData data ) {
        // Null when no service is registered.
        ViewerElement viewerElement = null;
        IPanelProviderService ppService = OSGIUtil.getService( Activator.getDefault(),
                                                                                      IPanelProviderService.class );
        if (ppService != null) {
            viewerElement = ppService.getViewerElementToLoad( part, data );
        }
        return viewerElement;
    }

    /**
     * Create the panel
     * 
     * @param part
     *            parent panel
     * @param element
     *            viewer element for the panel
     * @param listener
     *            listener that will be notified of the results of the panel creation
     * @see com.teamcenter.rac.viewer.provider.IPanelProvider#requestPanelToLoad(com.teamcenter.rac.util.viewer.IViewerPanel,
     *      com.teamcenter.rac.util.viewer.ViewerElement,
     *      com.teamcenter.rac.util.viewer.SubViewerListener)
     */
    @Override
    public void requestPanelToLoad( IViewerPanel part, ViewerElement element, SubViewerListener listener ) {
        IPanelProviderService ppService = OSGIUtil.getService( Activator.getDefault(),
                                                                                      IPanelProviderService.class );
        if (ppService != null) {
            // Without the service the listener is never called.
            ppService.requestPanel( part, element, listener );
        }
    }

    /**
     * Picks the highest-priority viewer registered under the "MultiSelectViewer" id for the
     * selected children and requests a panel for it.
     */
    @Override
    public void requestMultiSelectPanel( IViewerPanel part, List<Object> children,
            SubViewerListener<ISubViewer, ViewerEvent> listener ) {
        IPanelProviderService ppService = OSGIUtil.getService( Activator.getDefault(),
                                                                                      IPanelProviderService.class );
        if (ppService != null) {
            String viewerId = "MultiSelectViewer"; //$NON-NLS-1$
            // A new registry is built on every request; nothing is cached between calls.
            ViewerViewRegistry view = new ViewerViewRegistry();
            List<ViewerElement> list = view.getViewerElementsByID( viewerId, true, false, children );
            ViewerElement element = view.getHighestPriorityViewer( list );
            ppService.requestPanel( part, element, listener );
        }
    }

}

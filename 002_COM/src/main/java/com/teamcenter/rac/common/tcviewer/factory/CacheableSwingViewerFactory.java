package com.teamcenter.rac.common.tcviewer.factory;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.DirectModelViewer;
import com.teamcenter.rac.common.tcviewer.ExtendedDirectModelViewer;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerFactory;
import com.teamcenter.rac.util.viewer.IViewerPanel;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Factory used to instantiate or get from a cache ISubViewer.
 */
public class CacheableSwingViewerFactory implements IViewerFactory {

    private String m_viewPanelClassName;

    private Map<String, ISubViewer> m_viewerCache;

    /**
     * Consume the argument passed to this factory.
     * 
     * @param parent  An <code>IViewerPanel</code> whose cache this factory
     *            uses to store <code>ISubViewer</code> instances.
     */
    public void setParent(Object parent) {
        // A parent that is not an IViewerPanel leaves the cache unset. getSubViewer then returns
        // null, and the listener receives null.
        if (parent instanceof IViewerPanel) {
            m_viewerCache = ((IViewerPanel)parent).getCache();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadViewer(final SubViewerListener listener) {
        // The work runs later on the Swing event thread, so loadViewer returns before the viewer
        // exists.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	// Only the two direct model viewer classes need a PV module level above zero; &&
            	// binds tighter than ||. For every other class the service is never queried.
            	try {
            	    // check that PV license is valid for viewers that require PV license
            	    if (!m_viewPanelClassName.equals(ExtendedDirectModelViewer.class.getCanonicalName()) &&
            	            !m_viewPanelClassName.equals(DirectModelViewer.class.getCanonicalName()) ||
            	            OSGIUtil.getService(Activator.getDefault(), TCPVViewerService.class).getPVModuleLevel() > 0) {
            	        ISubViewer subviewer = getSubViewer(m_viewPanelClassName);
            	        if (subviewer instanceof JPanel) {
            	        	JPanel subPanel = (JPanel)subviewer;
            	            subPanel.setVisible(true);
            	            subPanel.setEnabled(true);
            	            // A zero minimum size lets the containing layout shrink the panel
            	            // fully.
            	            subPanel.setMinimumSize(new Dimension(0, 0));
            	        }
            	        listener.done(subviewer);
            	    } else {
            	        // Without a license the error is queued as an event, and the listener is
            	        // never called.
            	        ViewerEvent error = new ViewerEvent(CacheableSwingViewerFactory.this, "com/teamcenter/rac/util/viewer/NoPortalViewerLicense");
                        error.queueEvent();
            	    }
                } catch (Exception exception) {                	
                	// Any exception, including a null class name, goes to listener.error. The
                	// source here is the Runnable, not the factory.
                	ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
					listener.error(event);
                }
                
            }
        });
    }

    /**
     * Get ISubViewer from cache, creating and caching it if absent.
     * 
     * @param viewClass the viewer class name
     * @return the cached viewer, or null if there is no cache
     */
    private ISubViewer getSubViewer(String viewClass) {
    	ISubViewer subViewer = null;
        // The cache is keyed by class name, so each panel's cache holds one viewer per class. A
        // stored null is replaced with a new instance.
        if (m_viewerCache != null && m_viewerCache.containsKey(viewClass)) {
            subViewer = m_viewerCache.get(viewClass);
        }

        if (m_viewerCache != null && subViewer == null) {
            subViewer = (ISubViewer)Instancer.newInstance(viewClass);
            m_viewerCache.put(viewClass, subViewer);
        }

        return subViewer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setViewPanelClassName(String viewPanelClassName) {
        m_viewPanelClassName = viewPanelClassName;
    }

    
}

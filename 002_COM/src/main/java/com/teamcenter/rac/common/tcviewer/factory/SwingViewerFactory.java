/*
 * Builds a new Swing sub-viewer by class name on each request and hands it to a listener; the
 * parent is ignored. setViewPanelClassName must be called before loadViewer, because the deferred
 * task reads that name on the Swing event thread.
 */
package com.teamcenter.rac.common.tcviewer.factory;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.DirectModelViewer;
import com.teamcenter.rac.common.tcviewer.ExtendedDirectModelViewer;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerFactory;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingViewerFactory implements IViewerFactory {

    private String m_viewPanelClassName;

    public void setParent(Object parent) {

    }

    /**
     * Returns at once; results reach the listener later, from the queued task.
     */
    public void loadViewer(final SubViewerListener listener) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // check that PV license is valid for viewers that require PV license
                    if (m_viewPanelClassName.equals(ExtendedDirectModelViewer.class.getCanonicalName()) ||
                            m_viewPanelClassName.equals(DirectModelViewer.class.getCanonicalName())) {
                        // Only the two direct-model viewer classes are gated on this level; other
                        // class names skip the service lookup.
                        int pvLicenseLevel = OSGIUtil.getService(Activator.getDefault(), 
                                TCPVViewerService.class).getPVModuleLevel();
                        // check that PV license is valid
                        if (pvLicenseLevel <= 0) {
                            // This error is queued as an event, not passed to the listener, so the
                            // listener gets neither done nor error here.
                            ViewerEvent error = new ViewerEvent(SwingViewerFactory.this, "com/teamcenter/rac/util/viewer/NoPortalViewerLicense");
                            error.queueEvent();
                            return;
                        }                        
                    }
                    // Nothing is cached, so every call makes a fresh instance; a class that is not
                    // an ISubViewer fails the cast and lands in the catch below.
                    ISubViewer subviewer = (ISubViewer)Instancer.newInstance(m_viewPanelClassName);
                    if (subviewer instanceof JPanel) {
                        JPanel subPanel = (JPanel)subviewer;
                        subPanel.setVisible(true);
                        subPanel.setEnabled(true);
                        subPanel.setMinimumSize(new Dimension(0, 0));
                    }
                    listener.done(subviewer);
                } catch (Exception exception) {
                    // Here this is the Runnable rather than the factory, so the event source
                    // differs from the license error above.
                    ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                    listener.error(event);
                }

            }
        });
    }

    public void setViewPanelClassName(String viewPanelClassName) {
        m_viewPanelClassName = viewPanelClassName;
    }

}

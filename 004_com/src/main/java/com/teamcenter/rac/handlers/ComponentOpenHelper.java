package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

/**
 * This class is responsible for opening components in a given perspective. It waits for the
 * OpenService for the given perspective to be published and then opens the various selected
 * components.
 * 
 */
public class ComponentOpenHelper {

    private static TcLogger logger = TcLogger.getLogger(ComponentOpenHelper.class);
    private Plugin plugin;
    private InterfaceAIFComponent[] selectedCmps;
    private ServiceListener openListener;

    /**
     * Construct a ComponentOpenHelper
     * 
     * @param plugin
     *            to use for listening to OSGi events
     */
    public ComponentOpenHelper(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Open the given components in the perspective. If the open service of the perspective is
     * available this method will perform the open immediately, otherwise it will listen for the
     * service to be registered and perform the open then.
     * 
     * @param perspectiveId
     *            of the perspective to open the components in
     * @param selectedCmps
     *            to open
     */
    public void openComponents(String perspectiveId, InterfaceAIFComponent[] selectedCmps) {
        this.selectedCmps = selectedCmps;
        // The listener is added before the lookup, so a service registered in between is still
        // seen. If the service already exists, the listener is removed and the open runs directly.
        listenForOpenService(perspectiveId);
        IOpenService openService = getOpenService(perspectiveId);
        if (openService != null) {
            plugin.getBundle().getBundleContext().removeServiceListener(openListener);
            openSelectedComponents(openService);
        }
    }

    private void listenForOpenService(String perspectiveId) {
        // Listen for the service to open to know when to open the selected comps
        String filter = "(objectclass=" + IOpenService.class.getName() + ")";
        // A new listener is built for each call with the perspective id it must look up. The
        // previous listener is removed first.
        if (openListener != null) {
            plugin.getBundle().getBundleContext().removeServiceListener(openListener);
        }
        openListener = new IC_ServiceTracker(perspectiveId);
        try {
            // The filter matches every IOpenService registration, and the tracker then checks for
            // this perspective's service. If the filter is rejected, the error is only logged and
            // no listener is added.
            plugin.getBundle().getBundleContext().addServiceListener(openListener, filter);
        } catch (InvalidSyntaxException e) {
            logger.error(e.getMessage(), e);
        }
    }

    private IOpenService getOpenService(String perspectiveId) {
        IPerspectiveDef pers = null;
        IPerspectiveDefService service = OSGIUtil.getService(
            AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        pers = service.findByPerspectiveId(perspectiveId);
        // null when no perspective has this id.
        return pers != null ? pers.getOpenService() : null;
    }

    private synchronized void openSelectedComponents(final IOpenService openService) {
        // The selection is taken and cleared here, so the same selection is not opened twice.
        final InterfaceAIFComponent[] cmps = selectedCmps;
        selectedCmps = null;
        // Nothing is opened for a null or empty selection.
        if (cmps == null || cmps.length == 0) {
            return;
        }
        new Job(AIFHandlerMessages.getString("ComponentOpenHelper.OpeningComponents")) { //$NON-NLS-1$
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    // One component uses the single-item open and several use the array open. A
                    // false result or an exception ends with CANCEL_STATUS.
                    if (cmps.length == 1) {
                        if (openService != null && openService.open(cmps[0])) {
                            return Status.OK_STATUS;
                        }
                    } else if (openService != null && openService.open(cmps)) {
                        return Status.OK_STATUS;
                    }
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
                return Status.CANCEL_STATUS;
            }
        }.schedule();
    }

    // @formatter:off
    private class IC_ServiceTracker implements ServiceListener {
        private String m_perspectiveId;

        public IC_ServiceTracker(String id) {
            m_perspectiveId = id;
        }

        @Override
        public void serviceChanged(ServiceEvent event) {
            switch (event.getType()) {
            case ServiceEvent.REGISTERED:
                // Any IOpenService registration triggers a lookup. The listener removes itself
                // only once this perspective's service is found.
                IOpenService openService = getOpenService(m_perspectiveId);
                if (openService != null) {
                    openSelectedComponents(openService);
                    plugin.getBundle().getBundleContext().removeServiceListener(this);
                }
            }
        }
    }
    // @formatter:on
}

/*
 * Bundle activator that keeps a static reference to the running plug-in and, while the bundle is
 * active, registers a navigator perspective listener for perspective activation and close events.
 * start sets the shared instance and subscribes the listener; stop unsubscribes it and clears the
 * instance, so getDefault returns null outside that window.
 */
package com.teamcenter.rac.ui;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.ui.perspectives.NavigatorPerspectiveListener;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator class controls the plug-in life cycle
 */
public class RACUIPlugin extends AbstractRACPlugin {

    // The shared instance
    private static RACUIPlugin plugin;

    /**
     * Handle from the event subscription, kept so that stop can remove exactly this handler.
     */
    private ServiceRegistration m_reg;

    @Override
    public void start(BundleContext context) throws Exception {
        // Set before the superclass start so getDefault already returns this instance while that
        // start runs.
        plugin = this;
        super.start(context);
        NavigatorPerspectiveListener p = (NavigatorPerspectiveListener) OSGIUtil.getService(context,
                NavigatorPerspectiveListener.class);
        // Listen for perspective activation and close events
        m_reg = ClientEventDispatcher.addEventHandler(p,
                new String[]{"org/eclipse/ui/Perspective/Activated", "org/eclipse/ui/Perspective/Closed"});
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        ClientEventDispatcher.removeEventHandler(m_reg);
        super.stop(context);
        plugin = null;
    }

    /**
     * Returns the shared instance
     */
    public static RACUIPlugin getDefault() {
        return plugin;
    }

    @Override
    public IAspectService getLogicService() {
        // Neither aspect service is provided by this plug-in; both getters return null.
        return null;
    }

    @Override
    public IAspectUIService getUIService() {
        return null;
    }
}

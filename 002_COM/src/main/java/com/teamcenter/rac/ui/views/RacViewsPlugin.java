/*
 * The plugin activator keeps the running instance in a static field from start until stop, so
 * getDefault returns null outside that span. It supplies no logic or UI aspect service.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.OSGIUtil;

import org.osgi.framework.BundleContext;

public class RacViewsPlugin extends AbstractRACPlugin {
    private static RacViewsPlugin plugin;

    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        plugin = null;
    }

    public void start(BundleContext context) throws Exception {
        // Assigned before super.start, so code that runs during startup can already reach
        // getDefault.
        plugin = this;
        super.start(context);
    }

    public static RacViewsPlugin getDefault() {
        return plugin;
    }

    public IAspectService getLogicService() {
        return null;
    }

    public IAspectUIService getUIService() {
        return null;
    }

    public IColorService getColorService() {
        // Looks the color service up through the static instance on every call; nothing is cached
        // here.
        IColorService colorService = (IColorService) OSGIUtil.getService(plugin, IColorService.class.getName());
        return colorService;
    }
}

package com.teamcenter.rac.search;

import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;

import org.osgi.framework.BundleContext;

/**
 * The activator of the search plug-in: keeps the shared instance and hands out the selection
 * mediator service that the search views read their targets from.
 */
public class RACSearchPlugin extends AbstractRACUtilPlugin
{
    private static RACSearchPlugin plugin;

    public RACSearchPlugin()
    {
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        // set before super.start so getDefault already works while the bundle starts
        plugin = this;
        super.start(context);
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        plugin = null;
    }

    public static RACSearchPlugin getDefault()
    {
        return plugin;
    }

    /**
     * The selection mediator service, looked up on each call.
     */
    public ISelectionMediatorService getSelectionMediatorService()
    {
        return OSGIUtil.getService(this, ISelectionMediatorService.class);
    }
}

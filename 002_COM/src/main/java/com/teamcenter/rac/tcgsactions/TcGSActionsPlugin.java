package com.teamcenter.rac.tcgsactions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the global services actions plug-in (query dialog, transfer jobs): the plug-in
 * instance (its preferences) and the images of its bundle.
 */
public class TcGSActionsPlugin extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "com.teamcenter.rac.tcgsactions";

    private static TcGSActionsPlugin plugin;

    public TcGSActionsPlugin()
    {
        plugin = this;
    }

    public static TcGSActionsPlugin getDefault()
    {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    /** The image at the path within this plug-in's bundle (e.g. "icons/gs_query_16.png"). */
    public static ImageDescriptor getImageDescriptor(String path)
    {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}

package com.teamcenter.rac.bom;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the BOM plug-in (closure rules, configuration, end items): the plug-in instance,
 * its bundle and its dialog settings.
 */
public class BOMActivator extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "com.teamcenter.rac.bom";

    private static BOMActivator plugin;

    public BOMActivator()
    {
        plugin = this;
    }

    public static BOMActivator getDefault()
    {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }
}

package com.teamcenter.rac.commonclient;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import org.osgi.framework.BundleContext;

/**
 * Activator of the common client plug-in (date widgets and the local files of the style sheet
 * client).
 */
public class Activator extends AbstractRACPlugin
{
    private static Activator plugin;

    public Activator()
    {
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    @Override
    public IAspectService getLogicService()
    {
        return null;
    }

    @Override
    public IAspectUIService getUIService()
    {
        return null;
    }
}

package com.teamcenter.rac.aif.portalbrowser.plugin;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.portalbrowser.PortalBrowserApplication;
import com.teamcenter.rac.aif.portalbrowser.PortalBrowserPerspective;
import com.teamcenter.rac.kernel.AbstractApplicationPlugin;

import org.osgi.framework.BundleContext;

/**
 * The activator of the portal browser's plug-in: it hands out the portal browser application, made
 * when its perspective first asks for it, as the perspective's aspect and aspect UI service.
 */
public class Activator extends AbstractApplicationPlugin
{
    private static Activator plugin;

    public Activator()
    {
        super(PortalBrowserPerspective.ID);
        plugin = this;
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        plugin = null;
    }

    @Override
    protected Object createApplication() throws Exception
    {
        return new PortalBrowserApplication(AIFDesktop.getActiveDesktop());
    }
}

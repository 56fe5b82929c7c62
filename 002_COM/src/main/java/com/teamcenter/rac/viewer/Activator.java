package com.teamcenter.rac.viewer;

import com.teamcenter.rac.common.tcviewer.IPanelProviderService;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.viewer.services.IRemoteClipboardManagerService;
import com.teamcenter.rac.viewer.services.RemoteClipboardManagerService;
import com.teamcenter.rac.viewer.services.TCPanelProviderService;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator of the viewer plug-in (style sheet rendering, viewer panels, host interop clipboard).
 * It registers the plug-in's services: the style sheet rendering service, the panel provider of the
 * viewer tab and the remote clipboard manager. The clipboard manager reads the session when it is
 * created, so it is created on its first lookup.
 */
public class Activator extends AbstractRACPlugin
{
    public static final String PLUGIN_ID = "com.teamcenter.rac.viewer";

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
    protected void setupServices(BundleContext context) throws Exception
    {
        context.registerService(StylesheetRenderingService.class.getName(), new StylesheetRenderingService(), null);
        context.registerService(IPanelProviderService.class.getName(), new TCPanelProviderService(), null);
        context.registerService(IRemoteClipboardManagerService.class.getName(), new ServiceFactory<Object>()
        {
            private RemoteClipboardManagerService m_service;

            @Override
            public synchronized Object getService(Bundle bundle, ServiceRegistration<Object> registration)
            {
                if (m_service == null)
                    m_service = new RemoteClipboardManagerService();
                return m_service;
            }

            @Override
            public void ungetService(Bundle bundle, ServiceRegistration<Object> registration, Object service)
            {
                // one instance serves every bundle for the life of the plug-in
            }
        }, null);
    }

    /** The viewer plug-in has no application aspect of its own. */
    @Override
    public IAspectService getLogicService()
    {
        return null;
    }

    /** The viewer plug-in has no application aspect of its own. */
    @Override
    public IAspectUIService getUIService()
    {
        return null;
    }
}

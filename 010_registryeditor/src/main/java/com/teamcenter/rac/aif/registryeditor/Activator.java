package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorService;
import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorUIService;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator of the registry editor plug-in. It registers the editor's logic and UI service
 * (one RegistryEditorService, made when it is first asked for) and hands them out.
 */
public class Activator extends AbstractRACPlugin
{
    private static Activator plugin;

    public Activator()
    {
    }

    @Override
    public void start(BundleContext context) throws Exception
    {
        // set before super.start so getDefault already works while the services are set up
        plugin = this;
        super.start(context);
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        plugin = null;
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    @Override
    protected void setupServices(BundleContext context) throws Exception
    {
        // The editor is a whole application panel, so it is made on first use, not at start.
        context.registerService(new String[] { IRegistryEditorService.class.getName(),
                IRegistryEditorUIService.class.getName() }, new ServiceFactory<Object>()
                {
                    @Override
                    public Object getService(Bundle bundle, ServiceRegistration<Object> registration)
                    {
                        try
                        {
                            return new RegistryEditorService();
                        }
                        catch (Exception e)
                        {
                            throw new IllegalStateException(e);
                        }
                    }

                    @Override
                    public void ungetService(Bundle bundle, ServiceRegistration<Object> registration, Object service)
                    {
                        // the editor is kept for the plug-in's life: nothing to free here
                    }
                }, null);
    }

    @Override
    public IRegistryEditorService getLogicService()
    {
        return OSGIUtil.getService(this, IRegistryEditorService.class);
    }

    @Override
    public IRegistryEditorUIService getUIService()
    {
        return OSGIUtil.getService(this, IRegistryEditorUIService.class);
    }
}

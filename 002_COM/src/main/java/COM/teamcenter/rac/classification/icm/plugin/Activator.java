package com.teamcenter.rac.classification.icm.plugin;

import com.teamcenter.rac.classification.icm.ICMApplication;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator of the classification plug-in: it hands out the classification
 * application, made when it is first asked for, as the aspect and aspect UI service of its
 * perspective.
 */
public class Activator extends AbstractRACPlugin
{
    public static final String PERSPECTIVE_ID = "com.teamcenter.rac.classification.icm.ClassificationPerspective"; //$NON-NLS-1$

    private static final String FILTER = "(perspectiveId=" + PERSPECTIVE_ID + ")"; //$NON-NLS-1$ //$NON-NLS-2$

    private static Activator plugin;

    public Activator()
    {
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
    protected void setupServices(BundleContext context) throws Exception
    {
        Hashtable<String, String> properties = new Hashtable<String, String>();
        properties.put("perspectiveId", PERSPECTIVE_ID); //$NON-NLS-1$
        context.registerService(new String[] { IAspectService.class.getName(), IAspectUIService.class.getName(), IOpenService.class.getName() },
                new ServiceFactory<Object>()
                {
                    @Override
                    public Object getService(Bundle bundle, ServiceRegistration<Object> registration)
                    {
                        try
                        {
                            return new ICMApplication();
                        }
                        catch (Exception e)
                        {
                            throw new IllegalStateException(e);
                        }
                    }

                    @Override
                    public void ungetService(Bundle bundle, ServiceRegistration<Object> registration, Object service)
                    {
                        // the application is kept for the plug-in's life
                    }
                }, properties);
    }

    @Override
    public IAspectService getLogicService()
    {
        return (IAspectService) OSGIUtil.getService(this, IAspectService.class, FILTER);
    }

    @Override
    public IAspectUIService getUIService()
    {
        return (IAspectUIService) OSGIUtil.getService(this, IAspectUIService.class, FILTER);
    }
}

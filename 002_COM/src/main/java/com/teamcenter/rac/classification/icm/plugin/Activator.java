package com.teamcenter.rac.classification.icm.plugin;

import com.teamcenter.rac.classification.icm.ICMApplication;
import com.teamcenter.rac.kernel.AbstractApplicationPlugin;
import com.teamcenter.rac.services.IOpenService;

import org.osgi.framework.BundleContext;

/**
 * The activator of the classification plug-in: it hands out the classification
 * application, made when it is first asked for, as the aspect and aspect UI service (and open service) of its
 * perspective.
 */
public class Activator extends AbstractApplicationPlugin
{
    public static final String PERSPECTIVE_ID = "com.teamcenter.rac.classification.icm.ClassificationPerspective"; //$NON-NLS-1$

    private static Activator plugin;

    public Activator()
    {
        super(PERSPECTIVE_ID, IOpenService.class.getName());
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
        return new ICMApplication();
    }
}

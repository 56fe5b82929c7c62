package com.teamcenter.rac.aif.appwizard.plugin;

import com.teamcenter.rac.aif.appwizard.AppWizardApplication;
import com.teamcenter.rac.kernel.AbstractApplicationPlugin;

import org.osgi.framework.BundleContext;

/**
 * The activator of the application wizard's plug-in: it hands out the wizard application, made
 * when its perspective first asks for it, as the perspective's aspect and aspect UI service.
 */
public class Activator extends AbstractApplicationPlugin
{
    public static final String PERSPECTIVE_ID = "com.teamcenter.rac.aif.appwizard.AppWizardPerspective"; //$NON-NLS-1$

    private static Activator plugin;

    public Activator()
    {
        super(PERSPECTIVE_ID);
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
        return new AppWizardApplication();
    }
}

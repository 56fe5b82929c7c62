package com.teamcenter.rac.crf.plugin;

import com.teamcenter.rac.crf.CRFAdminApplication;
import com.teamcenter.rac.kernel.AbstractApplicationPlugin;

import org.osgi.framework.BundleContext;

/**
 * The activator of the report builder administration plug-in: it hands out the administration application, made when
 * it is first asked for, as the aspect and aspect UI service of its perspective.
 */
public class Activator extends AbstractApplicationPlugin
{
    public static final String PERSPECTIVE_ID = "com.teamcenter.rac.crf.CRFAdminPerspective"; //$NON-NLS-1$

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
        return new CRFAdminApplication();
    }
}

package com.teamcenter.rac.workflow.processdesigner.plugin;

import com.teamcenter.rac.kernel.AbstractApplicationPlugin;
import com.teamcenter.rac.workflow.processdesigner.ProcessDesignerApplication;

import org.osgi.framework.BundleContext;

/**
 * The activator of the workflow designer plug-in: it hands out the designer application, made when it is first asked
 * for, as the aspect and aspect UI service of its perspective.
 */
public class Activator extends AbstractApplicationPlugin
{
    public static final String PERSPECTIVE_ID = "com.teamcenter.rac.workflow.processdesigner.ProcessDesignerPerspective"; //$NON-NLS-1$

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
        return new ProcessDesignerApplication();
    }
}

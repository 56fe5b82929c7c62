/*
 * Connects a RAC view to the application wizard plug-in: the plug-in is its activator's static
 * instance, and the plug-in name is that bundle's symbolic name.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.aif.appwizard.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the application wizard's panel.
 */
public class AppWizardView extends AbstractRACView
{
    public static final String ID = AppWizardView.class.getName();

    @Override
    protected String getPluginName()
    {
        // Goes through getPlugin, so it throws a NullPointerException once the wizard's activator
        // has stopped.
        return getPlugin().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin()
    {
        return Activator.getDefault();
    }
}

/*
 * View whose plug-in, and the plug-in's name, come from the Activator's default instance.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.icadmin.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the classification administration's panel.
 */
public class ICAdminView extends AbstractRACView
{
    public static final String ID = ICAdminView.class.getName();

    @Override
    protected String getPluginName()
    {
        // Read from the bundle on each call, so no name is hard-coded.
        return getPlugin().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin()
    {
        return Activator.getDefault();
    }
}

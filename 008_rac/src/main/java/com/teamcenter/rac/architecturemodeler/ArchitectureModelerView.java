/*
 * Ties the view to the architecture modeler plug-in: the plug-in is the activator's shared
 * instance, and the plug-in name is that bundle's symbolic name.
 */
package com.teamcenter.rac.architecturemodeler;

import com.teamcenter.rac.architecturemodeler.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the architecture modeler's panel.
 */
public class ArchitectureModelerView extends AbstractRACView
{
    public static final String ID = ArchitectureModelerView.class.getName();

    @Override
    protected String getPluginName()
    {
        return getPlugin().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin()
    {
        return Activator.getDefault();
    }
}

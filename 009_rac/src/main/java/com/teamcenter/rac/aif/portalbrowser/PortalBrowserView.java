/*
 * Links a RAC view to the portal browser plug-in: the plug-in is the activator's static instance,
 * and its name is that bundle's symbolic name.
 */
package com.teamcenter.rac.aif.portalbrowser;

import com.teamcenter.rac.aif.portalbrowser.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the portal browser's panel.
 */
public class PortalBrowserView extends AbstractRACView
{
    public static final String ID = PortalBrowserView.class.getName();

    @Override
    protected String getPluginName()
    {
        return getPlugin().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin()
    {
        // Null before the activator is constructed or after it stops, because stop clears the
        // static field.
        return Activator.getDefault();
    }
}

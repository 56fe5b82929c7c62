/*
 * The view's id is its class name, and its plugin is the resource manager's activator. The plugin
 * name the base view asks for is that plugin's bundle symbolic name.
 */
package com.teamcenter.rac.cme.mrm;

import com.teamcenter.rac.cme.mrm.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the resource manager's panel.
 */
public class MRMView extends AbstractRACView
{
    public static final String ID = MRMView.class.getName();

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

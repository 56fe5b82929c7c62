/*
 * A view that takes its plug-in from the classification activator and uses that bundle's symbolic
 * name as its plug-in name.
 */
package com.teamcenter.rac.classification.icm;

import com.teamcenter.rac.classification.icm.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the classification application's panel.
 */
public class ICMView extends AbstractRACView
{
    /**
     * The view id is the fully qualified class name.
     */
    public static final String ID = ICMView.class.getName();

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

/*
 * Ties a workbench view to the report builder administration plug-in, giving its activator and
 * that bundle's symbolic name.
 */
package com.teamcenter.rac.crf;

import com.teamcenter.rac.crf.plugin.Activator;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

/**
 * The view that shows the report builder administration's panel.
 */
public class CRFAdminView extends AbstractRACView
{
    public static final String ID = CRFAdminView.class.getName();

    @Override
    protected String getPluginName()
    {
        return getPlugin().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin()
    {
        // Null after the activator's stop, so both methods need the plug-in running.
        return Activator.getDefault();
    }
}

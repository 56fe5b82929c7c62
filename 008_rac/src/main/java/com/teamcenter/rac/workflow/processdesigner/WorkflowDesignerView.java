/*
 * Binds a RAC view to the workflow designer plug-in: getPlugin returns the activator's static
 * instance, and getPluginName is that bundle's symbolic name.
 */
package com.teamcenter.rac.workflow.processdesigner;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;
import com.teamcenter.rac.workflow.processdesigner.plugin.Activator;

/**
 * The view that shows the workflow designer's panel.
 */
public class WorkflowDesignerView extends AbstractRACView
{
    public static final String ID = WorkflowDesignerView.class.getName();

    @Override
    protected String getPluginName()
    {
        return getPlugin().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin()
    {
        // The activator clears this instance in stop, so this returns null once the bundle has
        // stopped.
        return Activator.getDefault();
    }
}

package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.views.AbstractRACView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;

/**
 * Registry Editor view.
 */
public class RegistryEditorView extends AbstractRACView 
{
    /**
     * The ID of the view as specified by the extension.
     */
    public static final String ID = "com.teamcenter.rac.aif.registryeditor.RegistryEditorView"; //$NON-NLS-1$

    /**
     * Save the editor contents through the logic service.
     *
     * @see com.teamcenter.rac.views.AbstractRACView#doSave(org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public void doSave(IProgressMonitor monitor) 
    {
        // Two units of work. One is reported before the service saves, so progress shows partly
        // done while the save runs.
        monitor.beginTask(getTitle(), 2);
        monitor.worked(1);
        Activator.getDefault().getLogicService().save();
        monitor.worked(1);
        monitor.done();
    }

    /** 
     * This is a callback that will allow us
     * to create the viewer and initialize it.
     */
    @Override
    public void createPartControl(Composite parent)
    {
        createBridge(parent);
        // The bridge is created first. The selection provider is then registered with the site
        // before servicesComplete() is called.
        getSite().setSelectionProvider(createDLSP());
        
        servicesComplete();
    }

    @Override
    protected String getPluginName() {
        // The plugin name is the bundle's symbolic name.
        return Activator.getDefault().getBundle().getSymbolicName();
    }

    @Override
    protected AbstractRACPlugin getPlugin() {
        return Activator.getDefault();
    }
}

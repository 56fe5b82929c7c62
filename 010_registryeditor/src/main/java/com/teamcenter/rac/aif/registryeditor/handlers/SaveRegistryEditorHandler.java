/*
 * Handles the save command by asking the plugin's logic service to save, while tying the command's
 * enablement to the active workbench part. isEnabled and updateElement both go through
 * getSaveablePart, which returns the active part only when it is an ISaveablePart. The command is
 * enabled only while that part reports itself dirty. updateElement fires a handler-changed event
 * that marks the enabled state as changed, so the platform asks isEnabled again.
 */
package com.teamcenter.rac.aif.registryeditor.handlers;

import com.teamcenter.rac.aif.registryeditor.Activator;
import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorService;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

/**
 * A handler to handle the save command.
 */
public class SaveRegistryEditorHandler extends AbstractHandler implements IExecutableExtension, IElementUpdater 
{
    public SaveRegistryEditorHandler()
    {

    }

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        String commandId = event.getCommand().getId();
        // Throws ExecutionException when the event carries no active window; the window is passed
        // on, but processCommand does not use it.
        processCommand(HandlerUtil.getActiveWorkbenchWindowChecked(event), commandId);
        return null;
    }

    private void processCommand(IWorkbenchWindow window, String commandId)
    {
        IRegistryEditorService service = Activator.getDefault().getLogicService();

        // Without a logic service there is nothing to save through, so the command does nothing.
        if (service == null)
            return;

        service.save();
    }

    @Override
    public boolean isEnabled()
    {
        // Stays disabled when there is no active window, no active part, or an active part that
        // cannot be saved.
        boolean enabled = false;

        ISaveablePart part = getSaveablePart();
        if (part != null)
        {
            enabled = part.isDirty(); // enabled only if dirty
        }

        return enabled;
    }

    /**
     * This is called by the platform to allow us to configure our command by
     * way of the plugin.xml
     *
     * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement,
     * java.lang.String, java.lang.Object)
     */
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
    {

    }

    protected ISaveablePart getSaveablePart()
    {
        ISaveablePart part = null;
        IWorkbench wb = PlatformUI.getWorkbench();
        IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
        // With no active window there is no part to check, so null is returned.
        if (win == null)
            return part;
        IPartService ps = win.getPartService();
        IWorkbenchPart activepart = ps.getActivePart();
        // instanceof is false for null, so a missing active part also gives null.
        if (activepart instanceof ISaveablePart)
        {
            part = (ISaveablePart) activepart;
        }

        return part;
    }

    @Override
    public void updateElement(UIElement element, Map parameters)
    {
        ISaveablePart part = getSaveablePart();
        if (part != null)
        {
            // The flags report that enablement changed and handled state did not; the event fires
            // only while a saveable part is active.
            fireHandlerChanged(new HandlerEvent(this, true, false));
        }
    }
}

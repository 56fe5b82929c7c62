package com.teamcenter.rac.aif.registryeditor.handlers;

import com.teamcenter.rac.aif.registryeditor.Activator;
import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Our handler for the Registry Editor.
 */
public class RegistryEditorHandler extends AbstractHandler 
{
    public RegistryEditorHandler() 
    {
        
    }

    /**
     * The command has been executed, so extract the needed information
     * from the application context.
     *
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException 
    {
        String commandId = event.getCommand().getId();
        // This throws ExecutionException when there is no active workbench window, so nothing is
        // processed then.
        processCommand(HandlerUtil.getActiveWorkbenchWindowChecked(event), commandId);
        return null;
    }

    /**
     * Process the given command.
     *
     * @param window The opening window.
     * @param commandId The ID of the command.
     */
    private void processCommand(IWorkbenchWindow window, String commandId) 
    {
        IRegistryEditorService service = 
                Activator.getDefault().getLogicService();
        
        // Without a logic service, every command is silently ignored.
        if(service == null)
            return;
        
        // Commands are dispatched on the suffix of the command id, and ids matching none are
        // ignored. "saveas" does not end with "save", so these two branches never overlap.
        if (commandId.endsWith("save")) 
        {
            service.save();
        } 
        else if (commandId.endsWith("saveas")) 
        {
            service.saveAs();
        } 
        else if (commandId.endsWith("open")) 
        {
            service.openFile();
        } 
    }
}

/*
 * Command handler that opens an OpenLayoutDialog parented to the shell that is active when the
 * command runs.
 */
package com.teamcenter.rac.vns.handler;

import com.teamcenter.rac.vns.dialogs.open.OpenLayoutDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The Class OpenLayoutDialogHandler.
 */
public class OpenLayoutDialogHandler extends AbstractHandler {
    
    /**
     * Instantiates a new open layout dialog handler.
     */
    public OpenLayoutDialogHandler() {
    }

    /**
     * Executed the handler.
     * 
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(final ExecutionEvent event)  throws ExecutionException   {
        // The dialog's open() result is ignored and execute always returns null, so nothing about
        // the dialog's outcome goes back to the caller of the command.
        OpenLayoutDialog openLayoutDialog = new OpenLayoutDialog(HandlerUtil.getActiveShell(event));
        openLayoutDialog.open();
        return null;
    }

}

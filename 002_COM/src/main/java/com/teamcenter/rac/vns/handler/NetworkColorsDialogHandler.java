/*
 * Command handler that opens a NetworkColorsDialog parented to the shell that is active when the
 * command runs.
 */
package com.teamcenter.rac.vns.handler;

import com.teamcenter.rac.vns.dialogs.colors.NetworkColorsDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The Class NetworkColorsDialogHandler.
 */
public class NetworkColorsDialogHandler extends AbstractHandler {
    
    /**
     * Instantiates a new network colors dialog handler.
     */
    public NetworkColorsDialogHandler() {
    }

    /**
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(final ExecutionEvent event)
            throws ExecutionException {
    	// The dialog's open() result is ignored and execute always returns null, so nothing about
    	// the dialog's outcome reaches the command framework.
    	NetworkColorsDialog dialog = new NetworkColorsDialog(HandlerUtil.getActiveShell(event));
        dialog.open();
        return null;
    }

}

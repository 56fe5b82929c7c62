/*
 * Toggles the active shell between full-screen and normal mode, and keeps any checkable menu or
 * toolbar item bound to this command showing the current mode. After each toggle, execute asks the
 * command service to refresh the command's elements. That refresh calls updateElement, which reads
 * the full-screen flag from the active window's shell.
 */
package com.teamcenter.rac.handlers;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class FullScreenHandler extends AbstractHandler implements IElementUpdater {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        if (shell != null) {
            shell.setFullScreen(!shell.getFullScreen());
        }
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ICommandService cmdSrv = window.getService(ICommandService.class);
        // A null filter refreshes every element of this command, so each one's checked state
        // follows the new mode.
        cmdSrv.refreshElements(event.getCommand().getId(), null);
        if (shell != null){
            // The layout is requested after the change so the shell's contents are laid out again
            // for the new size.
            shell.requestLayout();
        }
        return null;
    }

    @Override
    public void updateElement(UIElement element, Map parameters) {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if( workbench != null ) {
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            if( window != null ) {
                Shell shell = window.getShell();
                if( shell != null ) {
                   // If the workbench, window or shell is missing, the element keeps its previous
                   // checked state.
                   element.setChecked( shell.getFullScreen() );
                }
            }
        }
    }
}

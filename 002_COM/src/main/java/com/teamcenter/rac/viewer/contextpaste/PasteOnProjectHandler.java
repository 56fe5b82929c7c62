/*
 * Command handler that checks the application clipboard and, when it holds content, runs the
 * workbench's standard paste command in the active window. A null clipboard vector shows a warning
 * box, and any failure of the delegated paste shows an error box. Both boxes are posted with
 * asyncExec on the shell's display, so execute returns before they open, and it returns null in
 * every case.
 */
package com.teamcenter.rac.viewer.contextpaste;

import com.teamcenter.rac.aif.AIFPortal;

import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerService;

public class PasteOnProjectHandler extends AbstractHandler {

	public PasteOnProjectHandler() {
	}

	@Override
	public Object execute(ExecutionEvent exeEvent) throws ExecutionException {

		// A null vector is taken as an empty clipboard; it is the only check made before pasting.
		Vector<?> pasteObjectsVect = AIFPortal.getClipboard().toVector();

		if (pasteObjectsVect == null) {
            final String titleMessage = Messages.getString("noItemSelected.TITLE");
            final Shell shell = HandlerUtil.getActiveShell(exeEvent);
			shell.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
                    MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                    msgBox.setMessage(Messages.getString("noItemSelected"));
                    msgBox.setText(titleMessage);
					msgBox.open();
				}
			});
		} else {
			IWorkbenchWindow activeWorkbenchWindow = HandlerUtil.getActiveWorkbenchWindow(exeEvent);
			IHandlerService handlerService = activeWorkbenchWindow
					.getService(IHandlerService.class);
			try {
				// Delegating by command id lets whichever paste handler is active for the current
				// part do the paste; no triggering SWT event is passed.
				handlerService.executeCommand("org.eclipse.ui.edit.paste", null);
			} catch (Exception e) {
                // Every exception becomes the same localized error text; the exception itself is
                // neither shown nor logged.
                final Shell activeShell = HandlerUtil.getActiveShell(exeEvent);
				activeShell.getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
                        MessageBox msgBox = new MessageBox(activeShell, SWT.ICON_ERROR | SWT.OK);
                        msgBox.setText(Messages.getString("pasteError.TITLE"));
                        msgBox.setMessage(Messages.getString("pasteError.DEFAULT"));
						msgBox.open();
					}
				});

			}
		}
		return null;
	}
}

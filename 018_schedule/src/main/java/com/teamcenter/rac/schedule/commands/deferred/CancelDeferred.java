/*
 * Command handler that abandons the deferred session. While a session is in progress it asks for
 * confirmation, using a JFace dialog when an SWT display is current on this thread and
 * ConfirmationDialog otherwise. It then calls UpdateDeferred.updateServerLock(false, true, true).
 * Outside a session it makes that call without asking.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class CancelDeferred extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		Registry registry =  Registry.getRegistry(ScheduleViewApplication.class);
		if (ScheduleDeferredContext.inDeferredSession()){
			if (Display.getCurrent() != null) {
				String[] dialogButtons = {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL};
				MessageDialog dialog = new MessageDialog(
						ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell(),
						registry.getString("deferredSession.TITLE"), null,
						registry.getString("cancelDeferred.MSG"), MessageDialog.QUESTION, dialogButtons, 0);
				int answer = dialog.open();
				// Only the first button (Yes, index 0) goes on to the release. No, or a closed
				// dialog, returns without touching the lock.
				if (answer != 0){
					return null;
				}
			} else {
				// A result of 1 from ConfirmationDialog is taken as a refusal, and any other value
				// goes on to the release.
				if (ConfirmationDialog.post(registry.getString("deferredSession.TITLE"),
						registry.getString("cancelDeferred.MSG"), false) == 1){
					return null;
				}
			}
		}
		
		UpdateDeferred.updateServerLock(false, true, true);
		
		return null;
	}

}

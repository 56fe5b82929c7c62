/*
 * Command handler that ends the deferred session. During a session it asks for a Yes/No answer:
 * cancelling stops, and No forces the end without the lock-owner check. Without a forced end, the
 * current user must still own the schedule's lock, otherwise a lost-lock message is shown and
 * nothing else happens. It then saves the schedule panel's memento state and calls
 * UpdateDeferred.updateServerLock(false, forceEnd, forceEnd).
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class EndDeferred extends AbstractHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		boolean forceEnd = false;
		Registry registry =  Registry.getRegistry(ScheduleViewApplication.class);
		if (ScheduleDeferredContext.inDeferredSession()){
			if (Display.getCurrent() != null) {
				String[] dialogButtons = {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL};
				MessageDialog dialog = new MessageDialog(
						ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell(),
						registry.getString("deferredSession.TITLE"), null,
						registry.getString("endDeferred.MSG"), MessageDialog.QUESTION, dialogButtons, 0);
				int answer = dialog.open();
				// MessageDialog returns the pressed button's index. Yes (0) keeps forceEnd false
				// and leads to the owner check, and No (1) sets it true.
				if (answer == -1){              // dialog canceled
					return null;
				} else if (answer != 0){        // "No" button clicked, force close
					forceEnd = true;
				}
			} else {
				int answer = ConfirmationDialog.post(registry.getString("deferredSession.TITLE"),
						registry.getString("endDeferred.MSG"), true);
				// Here -1 means cancel and 2 means Yes. Every other value forces the end.
				if (answer == -1){              // dialog canceled
					return null;
				} else if (answer != 2){        // "No" button clicked, force close
					forceEnd = true;
				}
			}
		}
		
		if (!forceEnd){
			ScheduleViewApplication app = ScheduleViewApplication.getApplication();
			TCComponent lockOwner;
			try {
				lockOwner = ScheduleHelper.getLockOwner(app.getCurrentProject());
				// A null owner, or one that is not the session's user object, shows the lost-lock
				// message and returns without saving or releasing.
				if (lockOwner == null || app.getSession().getUser() != lockOwner){
					MessageBox mbox = new MessageBox(registry.getString("lostLock.MSG"), registry.getString("deferredSession.TITLE"), 1);
					mbox.setVisible(true);
					return null;
				}
			} catch (TCException e) {
				// A failed owner lookup is printed and shown, and the end stops without saving or
				// releasing anything.
				e.printStackTrace();
				MessageBox.post(e);
				return null;
			}
		}
		final ScheduleViewApplicationPanel schPanel = 
				(ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
		// The panel state is saved before the lock call whether or not the end is forced.
		schPanel.memento.SaveState();
		UpdateDeferred.updateServerLock(false, forceEnd, forceEnd);
		return null;
	}

}

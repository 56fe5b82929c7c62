/*
 * Opens the user settings dialog for the default session. The session is wrapped in a data model,
 * the data model in a presentation model, and the dialog opens on the active shell of the event.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.commands.usersetting.UserSettingDialogDataModel;
import com.teamcenter.rac.commands.usersetting.UserSettingDialogPresentationModel;
import com.teamcenter.rac.commands.usersetting.UserSettingsDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class UserSettingsHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The default session is cast to TCSession, which is the type the data model constructor
		// takes.
		TCSession session = (TCSession)Activator.getDefault().getSessionService().getDefaultSession();
		
		UserSettingDialogDataModel model = new UserSettingDialogDataModel(session);
		UserSettingDialogPresentationModel pm = new UserSettingDialogPresentationModel(model);
		UserSettingsDialog dialog = new UserSettingsDialog(HandlerUtil.getActiveShell(event), pm);
		dialog.open();
		return null;
	} 
}

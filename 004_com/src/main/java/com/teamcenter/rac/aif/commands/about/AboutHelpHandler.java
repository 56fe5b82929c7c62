/*
 * Opens the help About dialog for the perspective shown in the active workbench window. The
 * perspective definition service maps that perspective to its definition, and if no definition
 * matches, the command does nothing.
 */
package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.handlers.HandlerUtil;

public class AboutHelpHandler extends AbstractHandler {

	public AboutHelpHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IPerspectiveDefService service = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
				IPerspectiveDefService.class);
		IPerspectiveDescriptor persp = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getPerspective();
        IPerspectiveDef appDef = service.findByPerspective(persp);
        // A BasicAboutModel built from the definition supplies the dialog's title, version,
        // description and log text.
        if (null != appDef)
        {
        	BasicAboutModel model = new BasicAboutModel(appDef);
			((Dialog) new HelpAboutDialog(HandlerUtil.getActiveShell(event), model)).open();
        }
        
		// Handlers return no result, so the return value is null whether or not a dialog was
		// shown.
		return null;
	}
}

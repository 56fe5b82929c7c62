/*
 * Opens the template import dialog for the Fnd0HTMLObjTmpl type, passing in the default session
 * and the components selected through the selection mediator service. Nothing opens when there is
 * no active desktop.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.importtemplate.ImportTemplateDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ImportFnd0HTMLObjTmplHandler extends AbstractHandler
{

	@SuppressWarnings("deprecation")
	public Object execute(ExecutionEvent event) throws ExecutionException {
		AIFDesktop desktop = AIFDesktop.getActiveDesktop();
        ISessionService s = Activator.getDefault().getSessionService();
        // The session is looked up before the desktop check, so it is fetched even when no dialog
        // opens.
        TCSession session = ( TCSession ) s.getDefaultSession();
		if (desktop != null){
			ISelectionMediatorService ss = Activator.getDefault().getSelectionMediatorService();
	        InterfaceAIFComponent [] selected = ss.getTargetComponents();
			// The dialog is parented to the active desktop's shell and receives the selection as
			// it is at this moment.
			ImportTemplateDialog importFnd0HTMLObjTmplHandler = new ImportTemplateDialog(desktop.getShell(), session, selected, "Fnd0HTMLObjTmpl");
			importFnd0HTMLObjTmplHandler.open();
		}
		return null;
	}

}

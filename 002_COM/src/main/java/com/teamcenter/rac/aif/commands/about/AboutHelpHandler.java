/*
 * Shows the Help About dialog for the perspective that is active in the window where the command
 * fired. It maps the workbench perspective to a perspective definition through the
 * perspective-definition service, wraps that definition in a BasicAboutModel and opens a
 * HelpAboutDialog on the active shell.
 */
package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class AboutHelpHandler extends AbstractHandler
{
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The service is fetched through OSGi on each execution rather than cached.
		IPerspectiveDefService floatingPerspectiveService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
				IPerspectiveDefService.class);
		
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPage page = window.getActivePage();
		IPerspectiveDescriptor perspective = page.getPerspective();
		IPerspectiveDef perspectiveDef = floatingPerspectiveService.findByPerspective(perspective);
		// When the active perspective has no definition, no dialog opens; the handler returns null
		// in both cases.
		if (perspectiveDef != null)
		{
			BasicAboutModel model = new BasicAboutModel(perspectiveDef);
			HelpAboutDialog dialog = new HelpAboutDialog(HandlerUtil.getActiveShell(event), model);
			dialog.open();
		}

		return null;
	}

}

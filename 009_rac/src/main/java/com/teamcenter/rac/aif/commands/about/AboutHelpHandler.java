/*
 * Opens a help-about dialog for the perspective shown in the active workbench page. It looks up
 * that perspective's definition through the perspective-definition service. It wraps the
 * definition in a BasicAboutModel and hands that model, with the active shell, to HelpAboutDialog.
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
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * AboutHelpHandler opens the HelpAbout dialog for the active perspective.
 *
 */
public class AboutHelpHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        // Get active window
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        IWorkbenchPage page = window.getActivePage();
        IPerspectiveDescriptor pd = page.getPerspective();

        // Get the perspective def
        IPerspectiveDef perspectiveDef;
        IPerspectiveDefService ipdSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        perspectiveDef = ipdSvc.findByPerspective(pd);
        // When the service finds no definition for the perspective, no dialog is shown and the
        // handler still returns null.
        if (perspectiveDef != null) {

            // The model reads its title and version texts from registries in its constructor, so
            // they are fixed for this dialog instance.
            BasicAboutModel aboutModel = new BasicAboutModel(perspectiveDef);
            Dialog aboutDialog = new HelpAboutDialog(
                    HandlerUtil.getActiveShell(event), aboutModel);

            aboutDialog.open();
        }

        return null;
    }

}

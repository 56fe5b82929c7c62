/*
 * Opens SaveSessionDialog on the current application panel. Unlike the Swing-based actions, it
 * builds the dialog asynchronously on the SWT UI thread.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.dialogs.SaveSessionDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.eclipse.swt.widgets.Shell;

/**
 * The structure editor's Save Session (VisFileSaveSession, command com.teamcenter.rac.vis.saveSession):
 * SaveSessionDialog on the application's panel.
 */
public class SaveSessionAction extends AbstractAIFAction
{
    public SaveSessionAction(AbstractBOMLineViewerApplication app, String id)
    {
        super(app, app.getDesktop(), id);
    }

    @Override
    public void run()
    {
        final InterfaceBOMLineViewerApplicationPanel panel = (InterfaceBOMLineViewerApplicationPanel) ((AbstractBOMLineViewerApplication) application)
                .getApplicationPanel();
        // The shell is fetched on the calling thread before the asynchronous call, and the dialog
        // receives both it and the Swing parent.
        final Shell shell = getShell();
        SWTUIUtilities.asyncExec(() -> new SaveSessionDialog(shell, parent, panel).open());
    }
}

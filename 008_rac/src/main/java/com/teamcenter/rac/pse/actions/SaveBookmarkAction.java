/*
 * Opens SaveBookmarkDialog on the structure editor's current application panel. The panel is read
 * when the action runs, and the dialog is shown later on the Swing event thread.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.dialogs.SaveBookmarkDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;

import javax.swing.SwingUtilities;

/**
 * The structure editor's Save Bookmark (designContextSaveBookmarkAction, command
 * com.teamcenter.rac.designContextSaveBookmark): SaveBookmarkDialog on the application's panel.
 */
public class SaveBookmarkAction extends AbstractAIFAction
{
    public SaveBookmarkAction(AbstractBOMLineViewerApplication app, String id)
    {
        super(app, app.getDesktop(), id);
    }

    @Override
    public void run()
    {
        final InterfaceBOMLineViewerApplicationPanel panel = (InterfaceBOMLineViewerApplicationPanel) ((AbstractBOMLineViewerApplication) application)
                .getApplicationPanel();
        // invokeLater defers creating and showing the dialog until after run returns, using parent
        // as its owner.
        SwingUtilities.invokeLater(() -> new SaveBookmarkDialog(parent, panel).setVisible(true));
    }
}

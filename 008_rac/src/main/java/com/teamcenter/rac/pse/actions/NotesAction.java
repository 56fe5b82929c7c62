/*
 * Opens NotesDialog for the one selected BOM line. If the selection is empty, has several
 * components or is not a BOM line, it posts a warning instead. The dialog is built later on the
 * Swing event thread.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.dialogs.NotesDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

/**
 * The structure editor's notes action (notesAction, command com.teamcenter.rac.notes): the notes of
 * the one selected BOM line in NotesDialog.
 */
public class NotesAction extends AbstractAIFAction
{
    public NotesAction(AbstractBOMLineViewerApplication app, String id)
    {
        super(app, app.getDesktop(), id);
    }

    @Override
    public void run()
    {
        InterfaceAIFComponent[] targets = getTargetComponents();
        // A null target array, a count other than one, or a target that is not a BOM line all lead
        // to the same selectSingleLine warning.
        if (targets == null || targets.length != 1 || !(targets[0] instanceof TCComponentBOMLine))
        {
            Registry reg = Registry.getRegistry(this);
            MessageBox.post(parent, reg.getString("selectSingleLine"), reg.getString("actionWarning.TITLE"), 4);
            return;
        }
        final TCComponentBOMLine line = (TCComponentBOMLine) targets[0];
        // invokeLater defers building the dialog to the event dispatch thread, after run has
        // returned.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                new NotesDialog(parent, line).run();
            }
        });
    }
}

package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.IListSubstitutesPanelListener;
import com.teamcenter.rac.pse.common.ListSubstitutesPanel;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The List Substitutes command: a dialog over the given frame with a {@link ListSubstitutesPanel}
 * for the selected BOM line. Nothing opens when the selection is not one BOM line that can have
 * substitutes (the panel tells the user why); the dialog closes when the panel is done.
 */
public class ListSubstitutesCommand
{
    private final Frame frame;
    private final Registry registry = Registry.getRegistry(this);

    public ListSubstitutesCommand(Frame frame)
    {
        this.frame = frame;
    }

    /** Opens the dialog and returns when it is closed. */
    public void executeModal()
    {
        TCSession session = (TCSession) AIFUtility.getDefaultSession();
        ListSubstitutesPanel panel = new ListSubstitutesPanel(session);
        if (!panel.validateInputLine())
            return;
        panel.repaintList();

        final JDialog dialog = new JDialog(frame, registry.getString("listSubstitutes.TITLE", "List Substitutes"), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        panel.addPostDownListener(new IListSubstitutesPanelListener()
        {
            @Override
            public void postDownEvent()
            {
                dialog.dispose();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}

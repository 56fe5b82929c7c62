/*
 * Builds the dialog's Assign button through a static factory. Each click queues a new
 * G4MAssignOperation on the context's session and returns at once. When the operation ends, a
 * non-null result is written into the dialog's ICO id field through invokeLater.
 */
package com.teamcenter.rac.classification.common.commands.create;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The "Assign" button of the create dialog: fetches a new id from the server (a
 * {@link G4MAssignOperation}) and puts it into the dialog's ICO id field.
 */
public final class G4MAssignButton
{
    /**
     * Only the static factory is used, so no instance is ever made.
     */
    private G4MAssignButton()
    {
    }

    /** A new Assign button for the dialog, or null when the dialog has no context to work in. */
    public static JButton getAssignButton(final G4MCreateDialog dialog)
    {
        final AbstractG4MContext context = dialog.getG4MContext();
        if (context == null)
            return null;
        Registry reg = context.getRegistry();
        // Without a registry the label falls back to "Assign" and no tooltip is set.
        JButton button = new JButton(reg == null ? "Assign" : reg.getString("g4mCreate.dialog.assign.NAME", "Assign"));
        if (reg != null)
            button.setToolTipText(reg.getString("g4mCreate.dialog.assign.TIP", null));
        button.setMargin(new Insets(0, 2, 0, 2));
        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A fresh operation is made per click, so each listener reads the result of its
                // own run.
                final G4MAssignOperation operation = new G4MAssignOperation(context);
                operation.addOperationListener(new InterfaceAIFOperationListener()
                {
                    @Override
                    public void startOperation(String name)
                    {
                    }

                    @Override
                    public void endOperation()
                    {
                        // A null result leaves the ICO id field as it was.
                        final Object id = operation.getOperationResult();
                        if (id == null)
                            return;
                        // invokeLater makes the Swing field change on the event thread, whichever
                        // thread ends the operation.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.setICOId(id.toString());
                            }
                        });
                    }
                });
                // queueOperation hands the work to the session, so the click does not block the
                // dialog.
                context.getSession().queueOperation(operation);
            }
        });
        return button;
    }
}

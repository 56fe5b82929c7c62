/*
 * An InputDialog blocks on open, refuses blank text, and records the trimmed text when OK is
 * pressed. Callers open it and then read getName(), which stays null after Cancel.
 */
package com.teamcenter.rac.psebase.snapshots2D.dialogs;

import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the new name of a snapshot, starting from its current name. getName() answers the name
 * entered (trimmed) after OK, null after Cancel; an empty name is not accepted.
 */
public class SnapshotRenameDialog extends InputDialog
{
    private String name;

    public SnapshotRenameDialog(Shell shell, String currentName)
    {
        super(shell, Registry.getRegistry(SnapshotDialogManager.class).getString("snapshot_rename_title", "Rename Snapshot"),
                Registry.getRegistry(SnapshotDialogManager.class).getString("snapshot_rename_label", "New name:"), currentName,
                new IInputValidator()
                {
                    @Override
                    public String isValid(String newText)
                    {
                        // The returned message keeps OK disabled while the text is blank, e.g. "
                        // " shows the empty-name message.
                        return newText == null || newText.trim().length() == 0
                                ? Registry.getRegistry(SnapshotDialogManager.class).getString("snapshot_rename_empty", "Enter a name.")
                                : null;
                    }
                });
        // open() returns only after the dialog has closed, so getName() is ready right after it.
        setBlockOnOpen(true);
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // Taken before super.buttonPressed closes the dialog and disposes the text widget; "  A  "
        // becomes "A".
        name = buttonId == IDialogConstants.OK_ID ? getText().getText().trim() : null;
        super.buttonPressed(buttonId);
    }

    public String getName()
    {
        return name;
    }
}

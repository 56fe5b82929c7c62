/*
 * A modal JFace dialog with three radio buttons and the standard OK and Cancel buttons.
 * buttonPressed turns the pressed button and the radio state into one of the four constants before
 * the dialog closes, and the caller reads that constant through getOption after open returns.
 */
package com.teamcenter.rac.psebase.snapshots2D.dialogs;

import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Warns that a snapshot about to be checked out was changed by somebody since it was shown, and
 * asks how to go on. getOption() answers the choice as the manager acts on it: 3 check it out as
 * it is, 1 take a new snapshot instead, 2 show the changed snapshot and check it out, -1 cancel.
 */
public class SnapshotWarningDialog extends Dialog
{
    public static final int CANCEL = -1;

    public static final int NEW_SNAPSHOT = 1;

    public static final int APPLY_AND_CHECK_OUT = 2;

    public static final int CHECK_OUT = 3;

    private final Registry registry = Registry.getRegistry(SnapshotDialogManager.class);

    /**
     * Starts as CANCEL, so closing the window without pressing a button leaves CANCEL.
     */
    private int option = CANCEL;

    private Button checkOut;

    private Button newSnapshot;

    private Button applyAndCheckOut;

    public SnapshotWarningDialog(Shell shell)
    {
        super(shell);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(registry.getString("snapshot_warning_title", "Snapshot Modified"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        new Label(area, SWT.WRAP).setText(registry.getString("snapshot_warning_text",
                "The snapshot was modified since it was displayed. How do you want to continue?"));
        applyAndCheckOut = new Button(area, SWT.RADIO);
        applyAndCheckOut.setText(registry.getString("snapshot_warning_apply", "Display the modified snapshot and check it out"));
        // Preselected, so OK without touching the radios gives APPLY_AND_CHECK_OUT. The radios
        // share one composite, so exactly one of them is on.
        applyAndCheckOut.setSelection(true);
        checkOut = new Button(area, SWT.RADIO);
        checkOut.setText(registry.getString("snapshot_warning_checkout", "Check out the snapshot"));
        newSnapshot = new Button(area, SWT.RADIO);
        newSnapshot.setText(registry.getString("snapshot_warning_new", "Create a new snapshot instead"));
        return area;
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        if (buttonId == IDialogConstants.OK_ID)
        {
            // Read here, before super.buttonPressed closes the dialog and disposes the buttons.
            // For example, the second radio plus OK gives CHECK_OUT (3); any other button id,
            // Cancel included, gives CANCEL.
            option = applyAndCheckOut.getSelection() ? APPLY_AND_CHECK_OUT : checkOut.getSelection() ? CHECK_OUT : NEW_SNAPSHOT;
        }
        else
        {
            option = CANCEL;
        }
        super.buttonPressed(buttonId);
    }

    public int getOption()
    {
        return option;
    }
}

/*
 * post reads the relation name from a preference, fetches the change's objects under that
 * relation, and opens the dialog only when there is at least one. JFace then calls configureShell
 * and createDialogArea, which lists the candidates in array order. OK maps the selected list index
 * back into candidates and records it on the change. A failure shows the error and leaves the
 * dialog open.
 */
package com.teamcenter.rac.ecmanagement.dialogs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks which item of the change's previous structure is the problem item of an affected item
 * revision whose structure is being saved, and records that problem relation on the change.
 */
public class ECMAffectedToProblemDialog extends Dialog
{
    private final TCComponentEngineeringChange change;
    private final TCComponentItemRevision affected;
    /**
     * These are in the same order as the list entries, so a list index is also an index into this
     * array.
     */
    private final TCComponent[] candidates;
    private List list;

    private ECMAffectedToProblemDialog(Shell shell, TCComponentEngineeringChange change, TCComponentItemRevision affected, TCComponent[] candidates)
    {
        super(shell);
        this.change = change;
        this.affected = affected;
        this.candidates = candidates;
    }

    /**
     * Opens the dialog for the affected revision; with modal set the call returns once the user
     * has answered.
     */
    public static void post(Shell shell, TCComponentEngineeringChange change, TCComponentItemRevision affected, boolean modal)
        throws TCException
    {
        String relation = change.getSession().getPreferenceService().getStringValue("ECM_prev_structure_relation_name");
        TCComponent[] candidates = change.getContents(relation);
        // With no candidates, nothing is shown and no problem relation is recorded.
        if (candidates == null || candidates.length == 0)
            return;
        ECMAffectedToProblemDialog dialog = new ECMAffectedToProblemDialog(shell, change, affected, candidates);
        // When modal is false, open returns at once and the relation is recorded later, when the
        // user presses OK.
        dialog.setBlockOnOpen(modal);
        dialog.open();
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Registry.getRegistry(this).getString("affectedToProblem.TITLE", "Problem Item"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        Label label = new Label(area, SWT.WRAP);
        label.setText(Registry.getRegistry(this).getString("affectedToProblem.MESSAGE", "Select the problem item of") + " " + affected);
        list = new List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        for (TCComponent candidate : candidates)
            list.add(candidate.toString());
        // post never opens the dialog with an empty array, so an entry is always preselected and
        // OK works without a click.
        list.select(0);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 150;
        data.widthHint = 300;
        list.setLayoutData(data);
        return area;
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // With nothing selected, getSelectionIndex is -1 and OK closes the dialog without
        // recording anything.
        if (buttonId == IDialogConstants.OK_ID && list.getSelectionIndex() >= 0)
        {
            try
            {
                change.setProblemOfAffected(affected, candidates[list.getSelectionIndex()]);
            }
            catch (TCException e)
            {
                MessageBox.post(e);
                // Returning before super.buttonPressed keeps the dialog open after the error is
                // shown.
                return;
            }
        }
        super.buttonPressed(buttonId);
    }
}

/*
 * A JFace dialog that lists dataset names in a single-selection list. The constructor stores the
 * names and the preselected index. createDialogArea fills the list and preselects that index. On
 * OK, buttonPressed copies the list's choice into selected before the base class closes the
 * dialog.
 */
package com.teamcenter.rac.psebase.common;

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
 * Asks which of a line's 2D datasets to show. open() returns 0 (OK) or 1 (cancel); getSelected()
 * gives the index of the chosen dataset, the preselected one until the user picks another.
 */
public class TwoDDatasetSelector extends Dialog
{
    private final String[] names;
    /**
     * Starts as the preselection, which is only range-checked when the list is preselected.
     */
    private int selected;
    private List list;

    public TwoDDatasetSelector(Shell shell, String[] names, int preselected)
    {
        super(shell);
        this.names = names;
        this.selected = preselected;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Registry.getRegistry(this).getString("select2DDataset.TITLE", "Select 2D Dataset"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        new Label(area, SWT.NONE).setText(Registry.getRegistry(this).getString("select2DDataset.MSG", "Dataset to show:"));
        list = new List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        list.setItems(names);
        // An out-of-range preselection such as -1 leaves the list unselected, yet getSelected
        // returns it if the user picks nothing.
        if (selected >= 0 && selected < names.length)
            list.select(selected);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 120;
        data.widthHint = 260;
        list.setLayoutData(data);
        return area;
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // Read before super.buttonPressed closes the dialog and disposes the list; Cancel or an
        // empty selection keeps the previous value.
        if (buttonId == IDialogConstants.OK_ID && list.getSelectionIndex() >= 0)
            selected = list.getSelectionIndex();
        super.buttonPressed(buttonId);
    }

    public int getSelected()
    {
        return selected;
    }
}

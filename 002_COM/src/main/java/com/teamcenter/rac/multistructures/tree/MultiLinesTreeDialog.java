/*
 * Modal dialog that sets how many text lines each row of a tree table shows, by making the row
 * height a multiple of the font's optimal row height. When the window is built it derives the
 * current line count from the table, seeds a 1 to 20 spinner with it and adds a preview checkbox;
 * while preview is on, each spinner change is applied to the table at once. OK applies the spinner
 * value, and closing without OK puts the original count back. The okPressed flag links okPressed
 * and handleShellCloseEvent, and previewLinesPerRowValue links the checkbox handler to later
 * unchecks.
 */
package com.teamcenter.rac.multistructures.tree;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.treetable.IMultiLinesTable;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class MultiLinesTreeDialog extends AbstractSWTDialog {

    private static final Logger logger = Logger
            .getLogger(MultiLinesTreeDialog.class);;

    private Spinner spinControl = null;
    private Button previewChk = null;
    /**
     * Line count read from the table when the window is built; restored when the dialog closes
     * without OK.
     */
    private int originalLinesPerRowValue = 1;
    /**
     * Table line count recorded each time preview is switched on; unchecking preview reverts the
     * spinner and table to it.
     */
    private int previewLinesPerRowValue = 1;
    private static final int MAX_NO_OF_ROWS = 20;
    boolean okPressed = false;

    private IMultiLinesTable treeTable;

    public MultiLinesTreeDialog(Shell shell, IMultiLinesTable treeTable) {
        super(shell, SWT.TITLE | SWT.CLOSE | SWT.BORDER
                | SWT.APPLICATION_MODAL);
        this.treeTable = treeTable;
        setOptimalDisplay(true);
    }

    @Override
    protected void createDialogWindow(Composite mainComposite) {

        getShell().setText(Messages.MultiLinesTreeDialog_Title);

        GridLayout gl = new GridLayout(2, false);
        gl.makeColumnsEqualWidth = true;
        gl.marginBottom = 5;
        gl.marginTop = 5;
        gl.marginLeft = 5;
        gl.marginRight = 5;
        mainComposite.setLayout(gl);

        // Must run before the controls are built, because the spinner is seeded from it and the
        // checkbox copies it.
        originalLinesPerRowValue = getCurrentTableLinesPerRowValue();
        createSpinControl(mainComposite);
        createPreviewCheckBox(mainComposite);

    }

    private int getCurrentTableLinesPerRowValue() {
        // Integer division truncates: a row height of 45 with an optimal height of 20 gives 2, and
        // a height below the optimal one gives 0.
        return treeTable.getRowHeight()
                / AppThemeHelper.getOptimalRowHeight(treeTable.getFont());
    }

    @Override
    protected Control createButtonBar(Composite parent) {

        Composite buttonBar = (Composite) super.createButtonBar(parent);
        GridLayout gl = (GridLayout) buttonBar.getLayout();
        // Adds 5 pixels to each inherited margin so the buttons line up with the 5-pixel margins
        // of the main area.
        gl.marginBottom += 5;
        gl.marginLeft += 5;
        gl.marginRight += 5;
        buttonBar.setLayout(gl);

        return buttonBar;
    }

    private void createPreviewCheckBox(Composite comp) {
        previewChk = new Button(comp, SWT.CHECK);
        previewChk.setText(Messages.MultiLinesTreeDialog_Preview);
        previewChk.setToolTipText(Messages.MultiLinesTreeDialog_Preview_Tip);
        // Preview starts on, so spinner edits show in the table immediately.
        previewChk.setSelection(true);
        previewLinesPerRowValue = originalLinesPerRowValue;

        previewChk.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Turning preview on records the table's count before applying the spinner;
                // turning it off resets the spinner to that record and applies it, undoing the
                // previewed change.
                if (previewChk.getSelection() == true) {
                    previewLinesPerRowValue = getCurrentTableLinesPerRowValue();
                    changeRowsPerLine();
                } else {
                    spinControl.setSelection(previewLinesPerRowValue);
                    // Needed explicitly, because the modify listener ignores changes while preview
                    // is off.
                    changeRowsPerLine();
                }

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        GridData gd = new GridData();
        previewChk.setLayoutData(gd);

    }

    private void createSpinControl(Composite comp) {
        Label lbl = new Label(comp, SWT.NONE);
        lbl.setText(Messages.MultiLinesTreeDialog_NoOfRowsPerLine);

        spinControl = new Spinner(comp, SWT.BORDER);
        spinControl.setMinimum(1);
        spinControl.setMaximum(MAX_NO_OF_ROWS);
        spinControl.setSelection(originalLinesPerRowValue);
        spinControl.setIncrement(1);
        spinControl.setPageIncrement(1);
        spinControl.setSize(150, 40);
        spinControl
                .setToolTipText(Messages.MultiLinesTreeDialog_NoOfRowsPerLine_Tip);
        spinControl.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // With preview off, edits are held until OK.
                if (previewChk.getSelection() == true) {
                    changeRowsPerLine();
                }
            }

        });

        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);

        GridData gd1 = new GridData();
        spinControl.setLayoutData(gd1);
    }

    /**
     * Parses the spinner text, caps it at MAX_NO_OF_ROWS with a notice, and sets the row height to
     * lines times the optimal height, e.g. 3 lines at an optimal height of 20 gives 60. Empty text
     * leaves the table unchanged.
     */
    private void changeRowsPerLine() {

        // Without a table, only a log entry and an error box result.
        if (treeTable == null) {
            logger.info(Messages.MultiLinesTreeDialog_NoTreeIsLoaded);
            MessageBox
                    .post(Messages.MultiLinesTreeDialog_NothingIsLoaded,
                            Messages.MultiLinesTreeDialog_Error,
                            1);
            return;
        }

        String modifiedTextValue = spinControl.getText();
        int numberOfLinesPerRow = 1;

        if (modifiedTextValue != null && modifiedTextValue.length() > 0) {
            numberOfLinesPerRow = Integer.parseInt(modifiedTextValue);
            if (numberOfLinesPerRow > spinControl.getMaximum()) {
                spinControl.setSelection(MAX_NO_OF_ROWS);

                numberOfLinesPerRow = MAX_NO_OF_ROWS;
                Object[] msg = new Object[] { MAX_NO_OF_ROWS };
                MessageBox.post(MessageFormat.format(
                        Messages.MultiLinesTreeDialog_MaxLinesPerRowError, msg),
                        Messages.MultiLinesTreeDialog_Information,
                        2);

            }
            int newRowHeight = numberOfLinesPerRow
                    * AppThemeHelper.getOptimalRowHeight(((JTreeTable) treeTable).getFont());
            treeTable.setRowHeight(newRowHeight);
        }
    }

    @Override
    @SuppressWarnings("hiding")
    protected void okPressed() {
        // Set before applying so the close handler, if reached afterwards, does not restore the
        // original count.
        okPressed = true;
        changeRowsPerLine();
        super.okPressed();
    }

    @Override
    @SuppressWarnings("hiding")
    protected void handleShellCloseEvent() {
        // Closing without OK resets the spinner to the original count and applies it, reverting
        // any previewed change.
        if (okPressed == false) {
            spinControl.setSelection(originalLinesPerRowValue);
            changeRowsPerLine();
        }
        super.handleShellCloseEvent();
    };

}

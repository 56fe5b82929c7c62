/*
 * Shows a resizable dialog that lists BOM lines as checkable rows in a one-column table, with
 * every row checked at first, and lets the user narrow that set before confirming. The caller's
 * list is held by reference and serves as both the source of the rows and the result. Unchecking a
 * row removes its line from that list, and checking it again puts the line back. After the dialog
 * closes, the caller reads isCancelled and, when it is false, uses the same list as the chosen
 * lines. The button bar starts as an empty grid, and JFace button creation adds one column to it
 * per button.
 */
package com.teamcenter.rac.architecturemodeler.dialogs;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog class that presents the user with the list of bomlines on which variabilities have been modified and asks him
 * to choose the one's on which he wants the variabilities to be closed.
 * 
 */
public final class CloseModifiedVariabilityDialog extends Dialog
{
    /**
     * Starts true so that closing through Cancel, the window close box or Escape counts as
     * cancelled; only okPressed clears it.
     */
    private boolean m_cancelled = true;

    /** The AIF registry. */
    private final Registry reg = Registry.getRegistry(this);

    /**
     * This is the same list object the caller passed in, not a copy; the check listener edits it
     * in place, so it holds the selection when OK is pressed.
     */
    private final List<TCComponentBOMLine> m_modifiedBOMLines;

    private static final Logger logger = Logger.getLogger(CloseModifiedVariabilityDialog.class);

    /**
     * @param shell
     *            shell
     * @param modifiedBOMLines
     *            bomlines on which variabilities are modified
     */
    public CloseModifiedVariabilityDialog(final Shell shell, final List<TCComponentBOMLine> modifiedBOMLines)
    {
        super(shell);
        // Adds resizing to the default shell style so the user can enlarge the table.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        m_modifiedBOMLines = modifiedBOMLines;
    }

    @Override
    protected Control createDialogArea(final Composite parent)
    {
        parent.getShell().setText(reg.getString("CloseModifiedVariabilityDialog.TITLE"));
        parent.setLayout(SWTUIUtilities.defaultGridLayout(1));

        parent.setToolTipText(reg.getString("CloseModifiedVariabilityDialog.TOOLTIP"));

        final Text message = new Text(parent, SWT.NONE);
        message.setBackground(parent.getBackground());
        message.setText(reg.getString("CloseModifiedVariabilityDialog.HEADER"));
        message.setEditable(false);
        message.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
        message.setToolTipText(reg.getString("CloseModifiedVariabilityDialog.TOOLTIP"));

        // SWT.CHECK gives each row a checkbox; toggling it fires a selection event whose detail is
        // SWT.CHECK.
        final Table bomline_table = new Table(parent, SWT.RESIZE | SWT.CHECK | SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.BORDER);
        bomline_table.setHeaderVisible(true);
        bomline_table.setToolTipText(reg.getString("CloseModifiedVariabilityDialog.TOOLTIP"));
        bomline_table.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));

        Dialog.applyDialogFont(bomline_table);
        SWTUIUtilities.addAutoScrollPaintListener(bomline_table);

        final IC_SelectionListener selectionListener = new IC_SelectionListener();
        // The single column, index 0, holds each line's indented title. The listener is also
        // attached to the column header, but it ignores header events because they carry no check
        // detail.
        createColumn(bomline_table, selectionListener, 0, reg.getString("variabilityLabel", "Variability"));

        // Each line in the list gets one row, in list order, so every line starts out selected.
        for (TCComponentBOMLine bl : m_modifiedBOMLines)
        {
            addRow(bomline_table, bl);
        }

        bomline_table.addSelectionListener(selectionListener);

        // Pack the columns
        for (TableColumn tc : bomline_table.getColumns())
        {
            tc.pack();
        }
        return bomline_table;
    }

    @Override
    protected Control createButtonBar(final Composite parent)
    {
        final Composite buttonBar = new Composite(parent, SWT.NONE);

        final GridLayout gridLayout = new GridLayout();
        // Starts at zero because each button made by createButtonsForButtonBar adds one to this
        // layout's column count, so the layout must be set before the buttons are created.
        gridLayout.numColumns = 0;
        gridLayout.makeColumnsEqualWidth = true;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.marginTop = 5;
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        gridLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);

        buttonBar.setLayout(gridLayout);
        createButtonsForButtonBar(buttonBar);

        return buttonBar;
    }

    private class IC_SelectionListener extends SelectionAdapter
    {
        @Override
        public void widgetSelected(final SelectionEvent e)
        {
            // Only checkbox toggles on table rows are handled; plain row selection and header
            // clicks pass through unchanged.
            if ((e.detail == SWT.CHECK) && (e.item instanceof TableItem))
            {

                TableItem item = (TableItem) e.item;
                TCComponentBOMLine line = (TCComponentBOMLine) item.getData();

                if (item.getChecked())
                {
                    // The contains test keeps duplicates out of the list if the same row is
                    // checked again.
                    if (m_modifiedBOMLines.contains(line) == false)
                    {
                        m_modifiedBOMLines.add(line);
                    }
                }
                else
                {
                    m_modifiedBOMLines.remove(line);
                }
            }
        }
    }

    private void addRow(final Table bomline_table, final TCComponentBOMLine bl)
    {
        final TableItem item = new TableItem(bomline_table, SWT.NONE);
        try
        {
            item.setData(bl);
            item.setText(0, bl.getProperty("bl_indented_title"));
            item.setChecked(true);
        }
        catch (TCException tce)
        {
            // A failed title lookup is logged, and the item stays in the table with the line as
            // its data.
            logger.error(tce.getClass().getName(), tce);
        }
    }

    private void createColumn(final Table table, final IC_SelectionListener selectionListener, final int column,
            final String label)
    {
        final TableColumn tc = new TableColumn(table, SWT.NONE, column);
        tc.setText(label);
        tc.setMoveable(true);
        tc.addSelectionListener(selectionListener);
    }

    @Override
    protected void okPressed()
    {
        // Set before super.okPressed closes the dialog, so isCancelled reports false afterwards.
        m_cancelled = false;
        super.okPressed();
    }

    /**
     * Please check the value of this boolean before getting a list of bomlines selected by the dialog
     * 
     * @return true if cancelled, false if OK was pressed
     * 
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }
}

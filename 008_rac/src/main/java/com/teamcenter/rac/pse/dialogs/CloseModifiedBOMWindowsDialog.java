package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.incrementalchange.PSEIncrementalChangeControl;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog presented to user that allows a selection of unsaved/modified BOMWindows (BOMPanel's) to be closed.<br>
 * The dialog displays unsaved BOMPanels in a check-box controlled Table.<br>
 * The table is sortable by any of the columns (Properties)
 * <ul>
 * <li>Name</li>
 * <li>Revision Rule name</li>
 * <li>Variant Rule name</li>
 * <li>Incremental Change context name (if a change control is given)</li>
 * </ul>
 */
public final class CloseModifiedBOMWindowsDialog extends Dialog {
  /**
   * This is the caller's list and is changed in place: check-box toggles add or remove panels.
   * Read it after the dialog closes to get the checked panels.
   */
  private final List<BOMPanel> m_modifiedPanels;
  private final PSEIncrementalChangeControl m_changeControl;
  private final List<BOMPanel> m_allPanels = new ArrayList<BOMPanel>();
  /**
   * Stays true unless OK is pressed, so closing the window any other way counts as cancelled.
   */
  private boolean m_cancelled = true;
  private final Registry reg = Registry.getRegistry(this);

  /**
   * CloseModifiedBOMWindowsDialog constructor (public)
   * 
   * @param shell
   *          parent
   * @param itemRevisionPanelVector
   *          list of panels passed in to create check box item for
   * @param changeControl
   *          incremental change control, may be null
   */
  public CloseModifiedBOMWindowsDialog(final Shell shell,
      final List<BOMPanel> itemRevisionPanelVector,
      PSEIncrementalChangeControl changeControl) {
    super(shell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
    m_modifiedPanels = itemRevisionPanelVector;
    m_changeControl = changeControl;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    parent.getShell().setText(reg.getString("closeModifiedBOMWindowsDialog.TITLE"));
    parent.setLayout(SWTUIUtilities.defaultGridLayout(1));
    parent.setToolTipText(reg.getString("closeModifiedBOMWindowsDialog.TOOLTIP"));

    // Dialog Header
    final Text text = new Text(parent, SWT.NONE);
    text.setBackground(parent.getBackground());
    text.setText(reg.getString("closeModifiedBOMWindowsDialog.HEADER"));
    text.setEditable(false);
    text.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
    text.setToolTipText(reg.getString("closeModifiedBOMWindowsDialog.TOOLTIP"));

    // Table of check-boxed BOMPanels
    final Table table = new Table(parent, 2864);
    table.setHeaderVisible(true);
    table.setToolTipText(reg.getString("closeModifiedBOMWindowsDialog.TOOLTIP"));
    table.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));
    Dialog.applyDialogFont(table);
    SWTUIUtilities.addAutoScrollPaintListener(table);

    // Listener to deal with selections AND sorting columns
    final IC_SelectionListener listener = new IC_SelectionListener();

    // Create column headers and add column selection listener (for sorting)
    createColumn(table, listener, 0, ""); // $NON-NLS-1$
    createColumn(table, listener, 1, reg.getString("revRule")); // $NON-NLS-1$
    createColumn(table, listener, 2, reg.getString("variantRule")); // $NON-NLS-1$
    if (m_changeControl != null)
    {
      createColumn(table, listener, 3, reg.getString("icContext")); // $NON-NLS-1$
    }
    table.addSelectionListener(listener);

    for (final BOMPanel modifiedPanel : m_modifiedPanels) {
      m_allPanels.add(modifiedPanel);
      addRow(table, modifiedPanel);
    }
    // Realize/pack all created column headers to auto-adjust size
    for (final TableColumn column : table.getColumns()) {
      column.pack();
    }
    return table;
  }

  @Override
  protected Control createButtonBar(Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    // create a layout with spacing and margins appropriate for the font size.
    final GridLayout layout = new GridLayout();
    layout.numColumns = 0; // this is incremented by createButton
    // Gives every button created afterwards the same width.
    layout.makeColumnsEqualWidth = true;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.marginTop = 5; // Add some extra room at top
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
    layout.verticalSpacing = convertVerticalDLUsToPixels(4);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(132));
    composite.setFont(parent.getFont());
    // Add the buttons to the button bar.
    createButtonsForButtonBar(composite);
    return composite;
  }

  private void addRow(Table table, BOMPanel bomPanel) {
    TableItem checkBoxItem = new TableItem(table, SWT.NONE);
    // The BOMPanel stored as item data is how check and sort events map a row back to its panel.
    checkBoxItem.setData(bomPanel);
    checkBoxItem.setText(0, bomPanel.getName());
    checkBoxItem.setText(1, bomPanel.getRevisionRuleName());
    checkBoxItem.setText(2, bomPanel.getVariantRuleName());
    if (m_changeControl != null)
    {
      checkBoxItem.setText(3, m_changeControl.getIcContextName(bomPanel));
    }
    checkBoxItem.setChecked(m_modifiedPanels.contains(bomPanel)); // Checked while in the result list
  }

  private void createColumn(Table table, IC_SelectionListener listener, int index, String name) {
    TableColumn column = new TableColumn(table, SWT.NONE, index);
    column.setText(name);
    column.setMoveable(true);
    column.addSelectionListener(listener);
  }

  @Override
  protected void okPressed() {
    m_cancelled = false;
    super.okPressed();
  }

  public boolean isCancelled() {
    return m_cancelled;
  }

  private class IC_SelectionListener extends SelectionAdapter {
    @Override
    public void widgetSelected(SelectionEvent event) {
      // A CHECK detail means the check box was toggled rather than the row selected. The
      // contains() test keeps the list free of duplicates.
      if (event.detail == SWT.CHECK && event.item instanceof TableItem) {
        TableItem item = (TableItem) event.item;
        BOMPanel bomPanel = (BOMPanel) item.getData();

        if (item.getChecked()) {
          if (!m_modifiedPanels.contains(bomPanel)) {
            m_modifiedPanels.add(bomPanel);
          }
        } else {
          m_modifiedPanels.remove(bomPanel);
        }
      }
      else if (event.widget instanceof TableColumn) {
        // determine next sort state for this column
        TableColumn col = (TableColumn) event.widget;
        Table table = col.getParent();
        int dir = table.getSortDirection();
        int nextDir;
        if ((table.getSortColumn() == col) && (dir != SWT.NONE)) {
          if (dir == SWT.DOWN) {
            nextDir = SWT.UP;
          } else {
            nextDir = SWT.NONE;
            col = null;
          }
        } else {
          nextDir = SWT.DOWN;
        }
        // set sort information
        table.setSortDirection(nextDir);
        table.setSortColumn(col);
        // find column index based on identity
        int columnIndex = 0;
        for (final TableColumn c : table.getColumns()) {
          if (c == col)
            break;
          ++columnIndex;
        }
        // calculate sorted list of BOMPanels
        List<BOMPanel> column = null;
        if (nextDir != SWT.NONE) {
          // create list containing all existing BOMPanels
          column = new ArrayList<BOMPanel>(table.getItemCount());
          for (final TableItem item : table.getItems()) {
            column.add((BOMPanel) item.getData());
          }
          // sort list by current column in appropriate direction
          final int colIndex = columnIndex;
          final int colDirection = nextDir;
          Collections.sort(column, new Comparator<BOMPanel>() {
            @Override
            public int compare(BOMPanel o1, BOMPanel o2) {
              int rc = 0;
              switch (colIndex) {
              case 0: // name
                rc = o1.getName().compareTo(o2.getName());
                break;
              case 1: // Revision Rule
                rc = o1.getRevisionRuleName().compareTo(o2.getRevisionRuleName());
                break;
              case 2: // Variant Rule
                final String variantRuleName1 = o1.getVariantRuleName();
                // A null variant rule name on the left sorts first.
                if (variantRuleName1 != null)
                  rc = variantRuleName1.compareTo(o2.getVariantRuleName());
                else
                  rc = -1;
                break;
              case 3: // IC context
                final String icContext1 = m_changeControl.getIcContextName(o1);
                if (icContext1 != null)
                  rc = icContext1.compareTo(m_changeControl.getIcContextName(o2));
                else
                  rc = -1;
                break;
              }
              // UP reverses the comparison result.
              return colDirection == SWT.UP ? rc * -1 : rc;
            }
          });
        } else {
          // The unsorted state rebuilds the rows in their original order.
          column = new ArrayList<BOMPanel>(m_allPanels);
        }
        // remove all items from this table and re-add in correct order
        table.removeAll();
        for (final BOMPanel panel : column) {
          addRow(table, panel);
        }
        table.redraw();
      }
    }
  }
}

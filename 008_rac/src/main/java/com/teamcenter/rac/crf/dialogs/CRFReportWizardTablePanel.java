/*
 * Swing panel that shows an editable two-column table of name and value parameters, with remove
 * and add buttons to its right; header text, icons and tips come from the registry for this class.
 * A model listener and a selection listener both call validateButtons, so the remove button is
 * enabled only while rows are selected. The selection listener also stores the selection model
 * that processRemoveRequest reads. Rows come in through addParams, insertParams and the add
 * button, and go out through the remove button, removeAllParams and clearTable. getParams and
 * validateTableParams first commit any open cell edit with stopEditing, so a half-typed value is
 * included.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * The panel owns its table model and table, so every change to the rows goes through the methods
 * below.
 */
public class CRFReportWizardTablePanel extends JPanel {

    /**
     * Stays null until the first selection event arrives; after that it is the table's own
     * selection model, captured from the event source.
     */
    private ListSelectionModel rowSelectionModel = null;
    protected DefaultTableModel paramTableModel;
    private JTable paramTable;
    private JButton removeButton, addButton;
    protected Registry r;
    /**
     * Names used by the add button when set through setDefaultParams; while it stays null, the add
     * button appends one blank row instead.
     */
    private Object[] defaultParameters = null;

    /**
     * Both constructors end here, so the registry is resolved before initializeTable reads any
     * strings or icons from it.
     */
    public CRFReportWizardTablePanel(TCComponent target, TCSession tcsession) {

        r = Registry.getRegistry(this);
        initializeTable();
    }

    public CRFReportWizardTablePanel(TCSession tcsession) {
        this(null, tcsession);
    }

    private void initializeTable() {

        // Put the Name and Value text in the table header
        String nameStr = r.getString("parameterName");
        String valueStr = r.getString("parameterValue");
        String columnNames[] = { nameStr, valueStr };
        for (int i = 0; i < columnNames.length; i++) {
            // A missing or empty registry string becomes a single space, so each header always has
            // some text.
            if (columnNames[i] == null || columnNames[i].length() <= 0) {
                columnNames[i] = " ";
            }
        }

        // Create the table data model
        paramTableModel = new DefaultTableModel(columnNames, 0) {
            // Every cell in both columns is editable, so names and values can be typed straight
            // into the table.
            @Override
            public boolean isCellEditable(int row, int col) {
                return true;
            }
        };

        paramTable = new JTable(paramTableModel);
        paramTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        paramTable.setPreferredScrollableViewportSize(new Dimension(200, 80));
        // With auto-resize off, the columns keep their own widths and the scroll pane scrolls
        // sideways when they overflow the 200 by 80 viewport.
        paramTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane paramTableSP = new JScrollPane(paramTable);
        initColumnSizes(paramTable);

        paramTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tablemodelevent) {
                // Any insert, delete or edit re-checks the remove button, for example when the
                // last selected row has just been removed.
                validateButtons();
            }
        });

        paramTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listselectionevent) {
                rowSelectionModel = (ListSelectionModel) listselectionevent.getSource();
                validateButtons();
            }
        });

        // Create the remove button
        removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setFocusPainted(false);
        removeButton.setToolTipText(r.getString("removeButton.TIP"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                processRemoveRequest();
            }

        });

        // Create the add button
        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setFocusPainted(false);
        addButton.setToolTipText(r.getString("addButton.TIP"));
        addButton.setEnabled(true);
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                processAddRequest();
            }

        });

        // Create the up button (not added to the panel)
        JButton classificationButton = new JButton(r.getImageIcon("upButton.ICON"));
        classificationButton.setMargin(new Insets(0, 0, 0, 0));
        classificationButton.setFocusPainted(false);
        classificationButton.setToolTipText(r.getString("upButton.TIP"));
        classificationButton.setEnabled(true);
        classificationButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
            }

        });

        // Create the down button (not added to the panel)
        JButton valuesButton = new JButton(r.getImageIcon("downButton.ICON"));
        valuesButton.setMargin(new Insets(0, 0, 0, 0));
        valuesButton.setFocusPainted(false);
        valuesButton.setToolTipText(r.getString("downButton.TIP"));
        valuesButton.setEnabled(true);
        valuesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
            }

        });

        JPanel eastPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        eastPanel.add("top", removeButton);
        eastPanel.add("top", addButton);
        setLayout(new BorderLayout());
        add(paramTableSP, BorderLayout.CENTER);
        add(eastPanel, BorderLayout.EAST);
    }

    public void validateButtons() {

        // Only the remove button depends on the state here; the add button is switched only by
        // enableAddButton and clearTable.
        if (paramTable != null && paramTable.getSelectedRowCount() > 0 && paramTable.getRowCount() > 0) {
            removeButton.setEnabled(true);
        } else {
            removeButton.setEnabled(false);
        }

        validate();
        repaint();
    }

    /**
     * Processes the removal request
     */
    public void processRemoveRequest() {

        // rowSelectionModel is set only by the selection listener, and the remove button is
        // enabled only while rows are selected, so a normal click reaches this line with the model
        // set.
        if (!rowSelectionModel.isSelectionEmpty()) {
            int lowRow = rowSelectionModel.getMinSelectionIndex();
            int highRow = rowSelectionModel.getMaxSelectionIndex();

            // Any open editor is closed before rows move, so a pending edit is not written into a
            // row that has shifted or been deleted.
            stopEditing();

            // Records which rows were selected before any row is removed.
            boolean[] selected = new boolean[highRow - lowRow + 1];
            for (int k = lowRow; k <= highRow; k++) {
                selected[k - lowRow] = rowSelectionModel.isSelectedIndex(k);
            }

            // Go backwards
            for (int i = highRow; i >= lowRow; i--) {
                if (selected[i - lowRow]) {
                    paramTableModel.removeRow(i);
                }

                int row = i;

                int size = paramTableModel.getRowCount();

                // When the removed row was the last one, the row above it is selected instead; if
                // the table is now empty, nothing is selected.
                if (row >= size) {
                    row = row - 1;
                }

                if (row >= 0 && row < size) {
                    // Selected the nearest row below the removed row if
                    // it is an valid row
                    rowSelectionModel.setSelectionInterval(row, row);
                    paramTable.scrollRectToVisible(paramTable.getCellRect(row, 0, true));
                }
            }
        } else {
            String message = r.getString("nothingSelected.MESSAGE");
            String title = r.getString("nothingSelected.MESSAGE.TITLE");
            new MessageBox(message, "", title, 2, false).setVisible(true);
        }

        validateButtons();
    }

    /**
     * Processes the add request
     */
    public void processAddRequest() {

        // One blank name and value row, added only when no default names are set.
        String temp[] = { "", "" };
        if (defaultParameters != null) {
            // Each default name is trimmed and given an empty value. A row is added when the table
            // is empty, or when the name in the first row only does not start with that name. The
            // other rows are not compared.
            for (Object object : defaultParameters) {
                String[] parameterRow = new String[2];

                parameterRow[0] = object.toString().trim();
                parameterRow[1] = "";

                Object[] temps = paramTableModel.getDataVector().toArray();
                if (temps != null && temps.length > 0) {
                    // For defaults A and B on an empty table, A is added because the table is
                    // empty, and then B because A does not start with B. A second click adds only
                    // B.
                    if (temps[0] != null && !String.valueOf(paramTableModel.getValueAt(0, 0)).startsWith(object.toString().trim())) {
                        paramTableModel.addRow(parameterRow);
                    }
                } else {
                    paramTableModel.addRow(parameterRow);
                }
            }
        } else {
            paramTableModel.addRow(temp);
        }

    }

    public void enableAddButton(boolean state) {
        addButton.setEnabled(state);
    }

    /**
     * Removes all parameters, adds the default rows and disables the add
     * button. The target argument is not used.
     */
    public void clearTable(TCComponent target) {
        removeAllParams();

        validate();
        repaint();
        setDefaultParam();
        addButton.setEnabled(false);
        return;
    }

    /**
     * Add multiple parameter name and value pairs to UI table this method can be
     * called when UI initialized or it can be used in runtime multipleParameters
     * input parameter is in the form of {{paramName1, paramValue1}, {paramName2,
     * paramValue2}...} *
     */
    public void addParams(String multipleParameters[][]) {
        try {
            String singleParameter[] = null;

            for (int i = 0; i < multipleParameters.length; i++) {
                // j is always 0, so only the first two entries of each inner array are copied. An
                // empty inner array is skipped. A one-entry array throws and is reported through
                // MessageBox.post, and any rows added before it remain.
                int j = 0;
                if (j < multipleParameters[i].length) {
                    singleParameter = new String[2];
                    singleParameter[j] = multipleParameters[i][j];
                    singleParameter[j + 1] = multipleParameters[i][j + 1];
                    paramTableModel.addRow(singleParameter);
                }
            }
        } catch (Exception e) {
            MessageBox.post(e);
        }
        return;
    }

    /**
     * Returns all parameters name-value pairs present in UI table * * @return
     * String[][] in the format
     * {{paramName1,paramValue1},{paramName2,paramValue2}..}
     */
    public String[][] getParams() {

        String returnParams[][] = null;
        // Committing the open edit first makes a value still being typed part of the result.
        stopEditing();
        int totalRows = paramTableModel.getRowCount();
        int totalColumns = paramTableModel.getColumnCount();
        TableCellEditor m_CellEditor = paramTable.getCellEditor();
        if (m_CellEditor != null) {
            m_CellEditor.stopCellEditing();
        }

        // First check number of rows with empty names - these
        // are not returned.
        int numberOfEmptyRows = 0;
        for (int i = 0; i < totalRows; i++) {
            String name = (String) paramTable.getValueAt(i, 0);
            if (name == null || name.trim().length() == 0) {
                ++numberOfEmptyRows;
            }
        }
        // totalColumns is always 2 here, because the model is created with the two header names.
        returnParams = new String[totalRows - numberOfEmptyRows][totalColumns];

        try {
            int copyI = 0;
            for (int i = 0; i < totalRows; i++) {

                String temp = (String) paramTable.getValueAt(i, 0);
                String temp1 = (String) paramTable.getValueAt(i, 1);
                // Skip rows with empty keywords
                if (temp == null || temp.trim().length() == 0) {
                    continue;
                }

                returnParams[copyI][0] = temp;
                returnParams[copyI][1] = temp1;
                ++copyI;
            }
        } catch (Exception e) {
            MessageBox.post(e);
        }

        return returnParams;
    }

    /*
     * Returns true if valid, else false
     */
    public boolean validateTableParams() {
        // An empty table passes. Any row whose name is null or blank fails, including the two
        // blank rows left by setDefaultParam and clearTable.
        stopEditing();
        int totalRows = paramTableModel.getRowCount();
        TableCellEditor m_CellEditor = paramTable.getCellEditor();
        if (m_CellEditor != null) {
            m_CellEditor.stopCellEditing();
        }

        // Check for any empty keyword
        for (int i = 0; i < totalRows; i++) {
            String name = (String) paramTable.getValueAt(i, 0);
            if (name == null || name.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public void removeAllParams() {
        int numRows = paramTableModel.getRowCount();
        ListSelectionModel listModel = paramTable.getSelectionModel();
        // The selection is cleared before rows go, so the selection listener does not act on
        // indices that are about to disappear.
        if (listModel != null && !listModel.isSelectionEmpty()) {
            listModel.clearSelection();
        }

        if (numRows > 0) {
            stopEditing();
        }

        // Go backwards
        for (int i = numRows - 1; i >= 0; i--) {
            paramTableModel.removeRow(i);
        }
        return;
    }

    public JTable getParamTable() {
        return paramTable;
    }

    // Modify column sizes
    private void initColumnSizes(JTable table) {
        TableColumn column = null;
        Object headerRenderer = null;

        // Only the two model columns exist, so the loop bound matches the column count.
        for (int i = 0; i < 2; i++) {
            column = table.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setMinWidth(10);
            } else {
                column.setMinWidth(6);
            }
        }
    }

    /**
     * Replaces all rows with two rows whose name and value are empty strings; getParams skips both
     * of them.
     */
    public void setDefaultParam() {
        String param[][] = { { "", "" },
                { "", "" } };

        removeAllParams();
        addParams(param);
    }

    public void insertParams(Object[] singleParameter) {
        // getSelectedRow gives the lowest selected index, so with several rows selected the new
        // row goes right after the first of them.
        int selectedRow = paramTable.getSelectedRow();
        if (selectedRow == -1) {
            // Nothing is selected - add param to the end
            selectedRow = paramTable.getRowCount();
            if (selectedRow <= 0) {
                // When the table is empty, the first element of the caller's array is overwritten
                // with an empty string before it is inserted, so the new row always starts with a
                // blank name.
                singleParameter[0] = "";
            }
            paramTableModel.insertRow(selectedRow, singleParameter);
            // The new row becomes the only selected row, which then enables the remove button
            // through validateButtons.
            paramTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        } else {
            // Add a param after the last selected param
            ListSelectionModel selectionModel = paramTable.getSelectionModel();
            selectedRow = selectedRow + 1;
            paramTableModel.insertRow(selectedRow, singleParameter);
            selectionModel.setSelectionInterval(selectedRow, selectedRow);
            paramTable.scrollRectToVisible(paramTable.getCellRect(selectedRow, 0, true));
        }
        validateButtons();
    }

    /**
     * Closes any opened cell editors
     */
    public void stopEditing() {
        TableCellEditor cellEditor = paramTable.getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
    }

    public void setDefaultParams(Object[] s) {
        // A null argument is ignored, so earlier defaults stay in place. The array itself is
        // stored, so later changes to it by the caller change what the add button inserts.
        if (s != null) {
            defaultParameters = s;
        }
    }
}

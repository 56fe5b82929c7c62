/*
 * Provides a Swing panel for editing a list of clause rules in a five-column table, and for
 * converting those rules to and from strings of the form
 * classType.object:relationType.objectAssociation:action. Rows come in through addClauses, through
 * insertClause, or as blank rows from the add button. They are edited in place, with combo-box
 * editors on the class/type, relation-type and action columns, and they go back out through
 * getClauses. The remove, up and down buttons act on the selected rows through rowSelectionModel,
 * which the table's selection listener records, and validateButtons keeps the remove button
 * enabled only while rows are selected. Labels, icons, tool tips and messages come from the
 * Registry held in r, and changing the selected type rebuilds the class/type editor and empties
 * the table.
 */
package com.teamcenter.rac.plmxmlexportimportadministration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Column order is fixed: 0 is class/type, 1 is the primary object, 2 is the relation type, 3 is
 * the related property or object and 4 is the action. The setup loop, addClauses and getClauses
 * all depend on these positions.
 */
public class PropertySetTablePanel extends JPanel
{
    /**
     * Of these display values, ONLY_IF, ALWAYS and NO are the choices offered by
     * setupWriteOnceValueColumn.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String DEFAULT = "Default";
    public static final String READ_ONLY = "Read Only";
    public static final String WRITEABLE = "Writeable";
    public static final String ONLY_IF = "Only If Null";
    public static final String ALWAYS = "Always";
    public static final String ANY_VALUE = "*";

    //Types of possible clauses
    public static final String CLASS_TYPE = "CLASS";
    /**
     * CLASS and TYPE are the choices of column 0; setImportClassType narrows them to CLASS alone.
     */
    public static final String TYPE_TYPE = "TYPE";

    //Types of submatches
    public static final String CLAUSE_PROPERTY_STR = "PROPERTY";
    /**
     * Only PROPERTY and ATTRIBUTE are offered by the column 2 editor, although the other submatch
     * names are also defined here.
     */
    public static final String CLAUSE_ATTRIBUTE_STR = "ATTRIBUTE";
    public static final String CLAUSE_RELATION_STR = "RELATION";
    public static final String CLAUSE_RELATIONP2S_STR = "RELATIONP2S";
    public static final String CLAUSE_RELATIONS2P_STR = "RELATIONS2P";
    public static final String CLAUSE_REFBY_STR = "REFBY";

    public static final String CLAUSE_OCCTYPE_STR = "OCCTYPE";
    public static final String CLAUSE_CONTENT_STR = "CONTENT";

    //Processing directives
    public static final String PROCESS_DIRECTIVE = "PROCESS";
    public static final String NOPROCESS_TRAVERSE_DIRECTIVE = "TRAVERSE_NO_PROCESS";
    public static final String PROCESS_AND_TRAVERSE_DIRECTIVE = "TRAVERSE_AND_PROCESS";

    //action type
    public static final String CLAUSE_PROPERTY_RULE_DO_STR = "DO";
    public static final String CLAUSE_PROPERTY_RULE_SKIP_STR = "SKIP";

    /**
     * Stays null until the first selection event, when the listener stores the event source, which
     * is the table's own selection model.
     */
    private ListSelectionModel rowSelectionModel = null;

    private DefaultTableModel clauseTableModel;

    private JTable clauseTable;

    private JButton removeButton;
    private JButton addButton;

    /**
     * Compared by reference in setSelectedType, so only a different object triggers a reset.
     */
    private TCComponent selectedType = null;

    /**
     * Supplies every column header, icon, tool tip and message text used by the panel.
     */
    private Registry r = Registry.getRegistry(this);

    /**
     * Held as fields so that setExportClassType and setImportClassType can change the choices of
     * an editor that is already installed.
     */
    private JComboBox classOrTypeComboBox;
    private JComboBox relationTypeComboBox;
    private JComboBox actionTypeComboBox;
    private JComboBox writeOnceComboBox;

    /**
     * Builds the whole table and button layout immediately, so every other method can assume
     * clauseTable, clauseTableModel and the buttons exist.
     */
    public PropertySetTablePanel(TCComponent selectedType)
    {
        this.selectedType = selectedType;
        initializeTable();
    }

    public PropertySetTablePanel()
    {
        this(null);
    }
 

    /**
     * Creates the model, table, editors, listeners and buttons; the listeners are attached before
     * the panel is shown, so the remove button state tracks every later change.
     */
    private void initializeTable()
    {
        String[] colNames = {r.getString("primaryObjectClassType"), r.getString("primaryObject"), r.getString("RelationType"), r.getString("relatedPropOrObject"),r.getString("propActionType")};
		// A null or empty registry string becomes a single space, so each header still gets a
		// non-empty name.
		for (int i = 0; i < colNames.length; i++) {
			if ((colNames[i] == null) || (colNames[i].length() <= 0)) {
				colNames[i] = " ";
			}
		}
        clauseTableModel = new DefaultTableModel(colNames, 0) {
            // Every cell is editable, including the free-text columns 1 and 3, which keep the
            // default text editor.
            public boolean isCellEditable(int r, int c) {
                return true;
            }
        };

        clauseTable = new JTable(clauseTableModel);

        clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        clauseTable.setPreferredScrollableViewportSize(new Dimension(500, 150));
        // With auto-resize off, the columns keep their own widths and the scroll pane scrolls
        // horizontally once they exceed the viewport.
        clauseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane tablePanel = new JScrollPane(clauseTable);

        initColumnSizes(clauseTable);

        // Adding or removing rows changes whether a remove is possible, so the button state is
        // checked again on each model change.
        clauseTableModel.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent tme)
            {
                validateButtons();
            }
        });

        // Only columns 0, 2 and 4 receive combo-box editors.
        for (int i = 0; i < colNames.length; i++) {
			if (i == 0) {
				setupClassOrTypeTableColumn(clauseTable.getColumnModel().getColumn(i));
			} else if (i == 2) {
				setupRelationTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
			} else if (i == 4) {
				setupActionTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
			}
		}
        clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent lse)
            {
                // This is the only assignment of rowSelectionModel; processRemoveRequest and
                // processMoveRequest read the model it records.
                rowSelectionModel = (ListSelectionModel) lse.getSource();
                validateButtons();
            }

        });

        /* ====================================================
        * Set up Buttons
        * ==================================================== */
        removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setFocusPainted(false);
        removeButton.setToolTipText(r.getString("removeButton.TIP"));
        // Starts disabled because a new table has no selection; validateButtons turns it on later.
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processRemoveRequest();
            }
        });

        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setFocusPainted(false);
        addButton.setToolTipText(r.getString("addButton.TIP"));
        addButton.setEnabled(true);
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processAddRequest();
            }
        });

        JButton upButton = new JButton(r.getImageIcon("upButton.ICON"));
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setFocusPainted(false);
        upButton.setToolTipText(r.getString("upButton.TIP"));
        upButton.setEnabled(true);
        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // -1 moves the selected rows up by one position and 1 moves them down.
                processMoveRequest(-1);
            }
        });

        JButton downButton = new JButton(r.getImageIcon("downButton.ICON"));
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setFocusPainted(false);
        downButton.setToolTipText(r.getString("downButton.TIP"));
        downButton.setEnabled(true);
        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processMoveRequest(1);
            }
        });
        JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        buttonPanel.add("top", removeButton);
        buttonPanel.add("top", addButton);
        buttonPanel.add("top", upButton);
        buttonPanel.add("top", downButton);

        setLayout(new BorderLayout());
        add(tablePanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Enables remove only while at least one row exists and is selected. It is called from both
     * table listeners, as well as after removals and insertions.
     */
    public void validateButtons()
    {

        if (clauseTable != null &&
                clauseTable.getSelectedRowCount() > 0 &&
                clauseTable.getRowCount() > 0)
        {
            removeButton.setEnabled(true);
        } else
        {
            removeButton.setEnabled(false);
        }

        validate();
        repaint();
    }

    /**
     * Replaces any existing column 0 editor with a fresh combo box offering CLASS and TYPE, so
     * calling it again also undoes an earlier setImportClassType.
     */
    public void setupClassOrTypeTableColumn(TableColumn classOrTypeColumn)
    {
        //Set up the combo box table editor.
        classOrTypeComboBox = new JComboBox();
        classOrTypeComboBox.addItem(CLASS_TYPE);
        classOrTypeComboBox.addItem(TYPE_TYPE);

        //Set up the editor for the column cells.
        classOrTypeColumn.setCellEditor(new DefaultCellEditor(classOrTypeComboBox));

        //Set up tool tips for the possible choices.
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));

        classOrTypeColumn.setCellRenderer(renderer);

        TableCellRenderer headerRenderer =
                classOrTypeColumn.getHeaderRenderer();
        // The header tip is set only if the column has its own DefaultTableCellRenderer; a column
        // with no header renderer of its own fails the instanceof test and gets no tip.
        if (headerRenderer instanceof DefaultTableCellRenderer)
        {
            ((DefaultTableCellRenderer) headerRenderer).setToolTipText(
                    r.getString("choice.TIP"));
        }
    }

    // This sets up the RelationType column as a drop-down box
    public void setupRelationTypeValueColumn(TableColumn relationColumn)
    {
        //Set up the combo box table editor.
        relationTypeComboBox = new JComboBox();
        relationTypeComboBox.addItem(CLAUSE_PROPERTY_STR);
        relationTypeComboBox.addItem(CLAUSE_ATTRIBUTE_STR);

        //Set up the editor for the column cells.
        relationColumn.setCellEditor(new DefaultCellEditor(relationTypeComboBox));

        //Set up tool tips for the possible choices.
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));

        relationColumn.setCellRenderer(renderer);

        TableCellRenderer headerRenderer =
                relationColumn.getHeaderRenderer();
        if (headerRenderer instanceof DefaultTableCellRenderer)
        {
            ((DefaultTableCellRenderer) headerRenderer).setToolTipText(
                    r.getString("choice.TIP"));
        }
    }

    /**
     * Builds the DO/SKIP editor for column 4, following the same pattern as the other column
     * setups.
     */
    public void setupActionTypeValueColumn(TableColumn relationColumn)
    {
        //Set up the combo box table editor.
        actionTypeComboBox = new JComboBox();
        actionTypeComboBox.addItem(CLAUSE_PROPERTY_RULE_DO_STR);
        actionTypeComboBox.addItem(CLAUSE_PROPERTY_RULE_SKIP_STR);
        //Set up the editor for the column cells.
        relationColumn.setCellEditor(new DefaultCellEditor(actionTypeComboBox));

        //Set up tool tips for the possible choices.
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));

        relationColumn.setCellRenderer(renderer);

        TableCellRenderer headerRenderer =
                relationColumn.getHeaderRenderer();
        if (headerRenderer instanceof DefaultTableCellRenderer)
        {
            ((DefaultTableCellRenderer) headerRenderer).setToolTipText(
                    r.getString("choice.TIP"));
        }
    }

    /**
     * Gives a column a three-choice editor with ONLY_IF, ALWAYS and NO, plus the shared tool tips.
     */
    public void setupWriteOnceValueColumn(TableColumn writeOnceColumn)
    {
        //Set up the combo box table editor.
        writeOnceComboBox = new JComboBox();
        writeOnceComboBox.addItem(ONLY_IF);
        writeOnceComboBox.addItem(ALWAYS);
        writeOnceComboBox.addItem(NO);

        //Set up the editor for the column cells.
        writeOnceColumn.setCellEditor(new DefaultCellEditor(writeOnceComboBox));

        //Set up tool tips for the possible choices.
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));

        writeOnceColumn.setCellRenderer(renderer);

        TableCellRenderer headerRenderer =
                writeOnceColumn.getHeaderRenderer();
        if (headerRenderer instanceof DefaultTableCellRenderer)
        {
            ((DefaultTableCellRenderer) headerRenderer).setToolTipText(
                    r.getString("choice.TIP"));
        }
    }

    /**
     * Removes every selected row, including rows in non-contiguous ranges, and then selects the
     * row nearest the removed block. It expects rowSelectionModel to have been set, which the
     * enabled remove button implies because that requires a selection.
     */
    public void processRemoveRequest()
    {
        if (!rowSelectionModel.isSelectionEmpty())
        {
            int firstRemovedIndex = rowSelectionModel.getMinSelectionIndex();
            int lastRemovedIndex = rowSelectionModel.getMaxSelectionIndex();

            // Commits any open edit first, so the editor does not write its value into a row that
            // has been deleted or shifted.
            stopEditing();

            // Runs from the highest index down, so each removal shifts only rows already visited.
            // For example, with rows 0 to 5 and rows 1 and 3 selected, row 3 is removed, row 2 is
            // skipped and row 1 is removed; at i == 1 four rows remain and row 1, formerly row 2,
            // is selected.
            for (int i = lastRemovedIndex; i >= firstRemovedIndex; i--)
            {
                if (rowSelectionModel.isSelectedIndex(i))
                {
                    clauseTableModel.removeRow(i);
                }

                // After the last step the row now at i is selected, or the new last row when i is
                // past the end, so the selection stays near the removed rows.
                int selectableRow = i;
                int numRows = clauseTableModel.getRowCount();

                if (selectableRow >= numRows)
                {
                    selectableRow--;
                }

                if (i == firstRemovedIndex && selectableRow >= 0 && selectableRow < numRows)
                {
                    rowSelectionModel.setSelectionInterval(
                            selectableRow, selectableRow);
                    clauseTable.scrollRectToVisible(
                            clauseTable.getCellRect(selectableRow, 0, true));
                }
            }
        } else
        {
            // With nothing selected, the user is told so instead, and the table is left unchanged.
            String noContentMsg = r.getString("nothingSelected.MESSAGE");
            String noContentTitle = r.getString("nothingSelected.MESSAGE.TITLE");

            MessageBox mb = new MessageBox(noContentMsg,
                    "",
                    noContentTitle,
                    2,
                    false);
            mb.setVisible(true);
        }

        validateButtons();
    }

    /**
     * Appends a row with blank strings for each cell; it does not touch the selection.
     */
    public void processAddRequest()
    {
        String[] rowData = {};
        String[] rowData2 = {"", "", "", "", "", ""};
        rowData = rowData2;
        clauseTableModel.addRow(rowData);
    }

    /**
     * Moves each selected row by delta while keeping it selected. A row stays put when it is at
     * the edge or when its neighbour in the direction of travel is also selected and could not
     * move.
     */
    public void processMoveRequest(int delta)
    {

        int row;
        int newrow;
        int i;
        if (rowSelectionModel != null && !rowSelectionModel.isSelectionEmpty())
        {
            int firstRemovedIndex = rowSelectionModel.getMinSelectionIndex();
            int lastRemovedIndex = rowSelectionModel.getMaxSelectionIndex();

            // Moves do not change the row count, so this value is good for the whole loop.
            int numRows = clauseTableModel.getRowCount();

            stopEditing();

            //moving up 
            if (delta == -1)
            {

                // Going up, rows are visited top-down so that a row above has already moved and
                // freed its slot. For example, with rows 1 and 2 selected, row 1 moves to 0 and
                // row 2 then moves to 1; with rows 0 and 2 selected, row 0 stays and row 2 moves
                // to 1.
                for (i = firstRemovedIndex; i <= lastRemovedIndex; i++)
                {
                    row = i;
                    newrow = row + delta;
                    if (rowSelectionModel.isSelectedIndex(row) && row > 0
                            && !rowSelectionModel.isSelectedIndex(newrow))
                    {
                        // Swaps the row with its neighbour, and the selection is then moved by
                        // hand to follow it.
                        clauseTableModel.moveRow(row, row, newrow);
                        rowSelectionModel.removeSelectionInterval(row, row);
                        rowSelectionModel.addSelectionInterval(newrow, newrow);
                        clauseTable.scrollRectToVisible(
                                clauseTable.getCellRect(newrow, 0, true));
                    }
                }
            } else
            {

                // Going down mirrors the upward case, bottom-up, and the last row (numRows - 1)
                // cannot move.
                for (i = lastRemovedIndex; i >= firstRemovedIndex; i--)
                {

                    row = i;
                    newrow = row + delta;
                    if (rowSelectionModel.isSelectedIndex(row) && row < numRows - 1
                            && !rowSelectionModel.isSelectedIndex(newrow))
                    {
                        clauseTableModel.moveRow(row, row, newrow);
                        rowSelectionModel.removeSelectionInterval(row, row);
                        rowSelectionModel.addSelectionInterval(newrow, newrow);
                        clauseTable.scrollRectToVisible(
                                clauseTable.getCellRect(newrow, 0, true));
                    }
                }
            }
        } else
        {
            // This branch also covers the case where no selection event has yet set
            // rowSelectionModel.
            String noContentMsg = r.getString("nothingSelected.MESSAGE");
            String noContentTitle = r.getString("nothingSelected.MESSAGE.TITLE");

            MessageBox mb = new MessageBox(noContentMsg,
                    "",
                    noContentTitle,
                    2,
                    false);
            mb.setVisible(true);
        }
    }

    public void enableAddButton(boolean value)
    {
        addButton.setEnabled(value);
    }

    /**
     * Empties the table, switches to the new type and leaves the add button disabled. If the type
     * changed, setSelectedType empties the table again and rebuilds the column 0 editor.
     */
    public void clearTable(TCComponent newType)
    {

        removeAllClauses();

        validate();
        repaint();

        setSelectedType(newType);

        //Disable the add button.
        addButton.setEnabled(false);

    }

    /**
     * Parses each clause as classType.object:relationType.objectAssociation:action; for example,
     * CLASS.Item:PROPERTY.object_name:DO becomes the row CLASS, Item, PROPERTY, object_name, DO.
     */
    public void addClauses(String[] clauses)
    {
        try
        {
            //each clause is represented as 
            //classType.object:relationType.objectassociation:actiontype
            for (int i = 0; i < clauses.length; i++)
            {

                String clausesStr = clauses[i];
                // Clauses with fewer than three colon-separated parts are skipped silently, and
                // parts after the third are ignored.
                String[] subCnst = clausesStr.split(":");

                if (subCnst.length > 2)
                {
                    String cClass = subCnst[0];
                    String cAttr = subCnst[1];
                    String cValue = subCnst[2];

                    //Chop the string to split the tokens
                    int loc1 = cClass.indexOf(".");
                    int cClassLen = cClass.length();

                    String classType = cClass.substring(0, loc1);
                    String object = cClass.substring(loc1 + 1, cClassLen);

                    loc1 = cAttr.indexOf(".");
                    int cAttrLen = cAttr.length();

                    String constType = cAttr.substring(0, loc1);
                    String objectassociation =
                            cAttr.substring(loc1 + 1, cAttrLen);


                    String[] rowData;
                    String[] rowData2 = {
                            classType,
                            object,
                            constType,
                            objectassociation,
                            cValue,

                    };

                    rowData = rowData2;
                    clauseTableModel.addRow(rowData);
                }
            }

        } catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Builds one string per row by joining the five cells, the reverse of addClauses. The row
     * CLASS, Item, PROPERTY, object_name, DO yields CLASS.Item:PROPERTY.object_name:DO.
     */
    public String[] getClauses()
    {
        //Get the number of rows and columns inputted by the user and return
        //the inputted values
        int rowCount = clauseTableModel.getRowCount();
        int colCount = clauseTableModel.getColumnCount();
        String[] constraints = new String[rowCount];

        // Stopping the editor first commits a value still being typed, so it is included in the
        // result.
        TableCellEditor ce = clauseTable.getCellEditor();
        if (ce != null)
        {
            ce.stopCellEditing();
        }

        try
        {
            for (int i = 0; i < rowCount; i++)
            {
                StringBuffer constraintLine = new StringBuffer();

                for (int j = 0; j < colCount; j++)
                {
                    String colName = clauseTable.getColumnName(j);
                    // Each cell is cast to String and trimmed; a non-string or null cell throws,
                    // the catch posts the error, and that row and all later entries stay null in
                    // the returned array.
                    String value = (String)clauseTable.getValueAt(i, j);
                    value = value.trim();

                    constraintLine.append(value);

                    // Separators are chosen by matching the column header against the same
                    // registry strings used at construction: a dot follows columns 0 and 2, a
                    // colon follows columns 1 and 3, and nothing follows the action column.
                    if (colName.equals(r.getString("primaryObjectClassType"))  || colName.equals(r.getString("RelationType")))
                    {
                        constraintLine.append(".");
                    } else if (colName.equals(r.getString("primaryObject")) || colName.equals(r.getString("relatedPropOrObject")))
                    {
                        constraintLine.append(":");
                    }
                }
                constraints[i] = constraintLine.toString();
                constraints[i] = constraints[i].trim();
            }
        } catch (Exception e)
        {
            MessageBox.post(e);
        }
        return constraints;
    }

    /**
     * Clears the selection before deleting, so listeners see no stale selected indices, and then
     * removes the rows from the last one down to the first.
     */
    public void removeAllClauses()
    {
        int rowCount = clauseTableModel.getRowCount();
        ListSelectionModel rowSM = clauseTable.getSelectionModel();

        if (rowSM != null && !rowSM.isSelectionEmpty())
            rowSM.clearSelection();

        //Turn off cell editing before removing rows.
        if (rowCount > 0)
        {
            // Stops editing only when rows exist, so an open editor cannot write back into a row
            // that is about to be removed.
            stopEditing();
        }

        for (int i = rowCount - 1; i >= 0; i--)
        {
            clauseTableModel.removeRow(i);
        }
    }

    /**
     * Returns the live table, so changes made through it bypass the button-state checks here
     * unless the table's listeners fire.
     */
    public JTable getClauseTable()
    {
        return this.clauseTable;
    }

    /**
     * Sets minimum widths on the first three columns only: 6 pixels for column 0 and 3 for columns
     * 1 and 2. Columns 3 and 4 keep the JTable defaults.
     */
    private void initColumnSizes(JTable table)
    {
        //Used for size of the column
        TableColumn column = null;
        int noColMax = 3;

        for (int i = 0; i < noColMax; i++)
        {
            column = table.getColumnModel().getColumn(i);

            if (i == 0)
            {
                //Set Minimum width
                column.setMinWidth(6);
            } else
            {
                column.setMinWidth(3);
            }
        }
    }

    /**
     * A different type rebuilds the column 0 editor with both CLASS and TYPE and discards all
     * rows; passing the same reference does nothing.
     */
    public void setSelectedType(TCComponent newType)
    {
        if (newType != selectedType)
        {
            selectedType = newType;
            //Rebuild the class/type column editor.
            setupClassOrTypeTableColumn(clauseTable.getColumnModel().getColumn(0));
            removeAllClauses();
        }
    }

    /**
     * Inserts the given cell values below the first selected row, or at the end when nothing is
     * selected, and selects the new row.
     */
    public void insertClause(Object[] clause)
    {
        int iSelectedRow = clauseTable.getSelectedRow();

        //If nothing is selected, add a row at the end.
        if (iSelectedRow == -1)
        {
            // With no selection, the insert goes at index getRowCount(), which appends the row.
            iSelectedRow = clauseTable.getRowCount();

            //If the table is empty, clear the first value
            if (iSelectedRow <= 0)
            {
                // When the table is empty, the first element of the caller's array is overwritten
                // with an empty string before the row is inserted.
                clause[0] = "";
            }

            clauseTableModel.insertRow(iSelectedRow, clause);

            clauseTable.getSelectionModel().setSelectionInterval(iSelectedRow,
                    iSelectedRow);
        }
        //Insert under the selected row
        else
        {
            ListSelectionModel rowSM = clauseTable.getSelectionModel();

            // getSelectedRow gives the lowest selected index, so with row 2 selected the new row
            // goes in at 3, which is then selected and scrolled into view.
            clauseTableModel.insertRow(iSelectedRow + 1, clause);

            rowSM.setSelectionInterval(iSelectedRow + 1, iSelectedRow + 1);

            clauseTable.scrollRectToVisible(
                    clauseTable.getCellRect(iSelectedRow + 1, 0, true));
        }

        validateButtons();
    }

    /**
     * Commits the editor's current value to the model if a cell is being edited, and does nothing
     * otherwise.
     */
    public void stopEditing()
    {
        //If we are editing, then stop the edit.
        TableCellEditor ce = clauseTable.getCellEditor();
        if (ce != null)
        {
            ce.stopCellEditing();
        }
    }

    /**
     * Restores both CLASS and TYPE in the existing column 0 combo; since the installed editor
     * wraps that same box, the change takes effect immediately.
     */
    public void setExportClassType()
	{
			
		classOrTypeComboBox.removeAllItems();
		classOrTypeComboBox.addItem(CLASS_TYPE);
		classOrTypeComboBox.addItem(TYPE_TYPE);
	
		
	}
    /**
     * Narrows column 0 to CLASS. A later setSelectedType with a different type or a call to
     * setupClassOrTypeTableColumn creates a new box with both choices, so this must be called
     * again afterwards.
     */
    public void setImportClassType()
	{
		
		classOrTypeComboBox.removeAllItems();
		classOrTypeComboBox.addItem(CLASS_TYPE);
		
	}
    
}

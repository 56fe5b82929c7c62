/*
 * Swing panel that edits a table of transfer options, one row per option, with columns for the
 * option symbol, display name, initial value, description, group and a read-only flag, plus
 * remove, add, up and down buttons. Callers fill it in two ways: they pass condition strings to
 * populateSymbolArray or addClauses, which pull out the $-prefixed symbols those conditions test,
 * and they pass column-major arrays to populateOptionTable. getOptionsTable reads the rows back in
 * that same layout. Three symbol sets are shared across the methods: every symbol found, the
 * symbols not currently in the table (offered in the first column's combo box), and a fixed
 * exclusion set. For the opt_rev_select option, setRevisionSelectorValueMap supplies a
 * display-to-internal map, used in reverse when loading and forward when reading back, and
 * setStaticData supplies per-symbol value lists for the initial-value editor.
 */
package com.teamcenter.rac.plmxmlexportimportadministration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class TransferOptionSetTablePanel extends JPanel
{
    private Registry registry;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;
    /**
     * Holds the table's selection model, taken from selection events; the move and remove handlers
     * read row selection through this field, which stays null until the first selection change
     * reaches the listener set up in initializeTable.
     */
    private ListSelectionModel rowSelectionModel = null;
    private JButton addButton;
    private DefaultTableModel optionTableModel;
    /**
     * Editor for the symbol column; it is editable, so a name can be typed as well as picked, and
     * its items are rebuilt from arrRemovedStrings whenever the names in the table are refreshed.
     */
    private JComboBox symbolNameBox = new JComboBox();
    /**
     * Symbols that were discovered but are not in the table right now; a name leaves this set once
     * a row holds it and returns when such a row is removed.
     */
    private Set<String> arrRemovedStrings = new HashSet<String>();
    /**
     * Symbols that are never turned into rows or offered in the combo box; filled in
     * initializeTable.
     */
    private Set<String> arrExceptionStrings = new HashSet<String>();
    /**
     * Every symbol discovered from conditions; a first-column cell holding one of these names is
     * locked against editing.
     */
    private Set<String> arrAllStrings = new HashSet<String>();
    private JTable optionTable;
    /**
     * Per-symbol lists of allowed initial values, matched ignoring case by GenderEditor; null
     * until setStaticData is called.
     */
    private Map<String, LinkedList<String>> staticData = null;

    // Map for String "Constant/Display" to "Internal" mapping
    private Map<String, String> m_revisionSelectorValueD2IMap = null;
    // Map for String "Internal" to "Constant/Display" mapping
    private Map<String, String> m_revisionSelectorValueI2DMap = null;

    public TransferOptionSetTablePanel(final TCComponent inputComp)
    {
        // The registry is loaded first because initializeTable reads every header, icon, tip and
        // message key from it.
        this.registry = Registry.getRegistry(this);
        initializeTable();
    }

    public TransferOptionSetTablePanel()
    {
        this(null);
    }

    /**
     * Builds the model, the table, the column editors and the four buttons, then lays them out;
     * the button handlers and the model listener wired here are the only paths into the add,
     * remove and move logic.
     */
    private void initializeTable()
    {
        String[] columnNames = new String[]{this.registry.getString("optionText"), this.registry.getString("displayName"),
            this.registry.getString("initialValue"), this.registry.getString("descriptionText"), this.registry.getString("groupName"),
            this.registry.getString("readOnly")};

        // Added to exclude automatic addition of bom_cb and depth
        this.arrExceptionStrings.add("depth");
        this.arrExceptionStrings.add("bom_cb");

        // A header lookup that yields null or empty text is replaced by a single space, so every
        // column still gets a text header.
        for (int i = 0; i < columnNames.length; i++)
        {
            if ((columnNames[i] == null) || (columnNames[i].length() <= 0))
            {
                columnNames[i] = " ";
            }
        }

        this.optionTableModel = new DefaultTableModel(columnNames, 0)
        {
            // Only the first column is restricted. A blank last row, as left by the add button, is
            // editable so a symbol can be chosen. A name outside arrAllStrings is editable, and
            // the combo is refreshed first. A discovered symbol, such as one taken from a
            // condition, stays fixed. Columns 1 to 5 are always editable.
            public boolean isCellEditable(final int row, final int column)
            {

                if (column == 0)
                {
                    final String value = (String) TransferOptionSetTablePanel.this.optionTableModel.getValueAt(row, column);
                    if ((TransferOptionSetTablePanel.this.optionTableModel.getRowCount() == (row + 1))
                            && ((value == null) || (value.trim().length() <= 0)))
                    {
                        return true;
                    }

                    final String symbolName = (String) TransferOptionSetTablePanel.this.optionTableModel.getValueAt(row, 0);
                    if ((symbolName != null) && !(TransferOptionSetTablePanel.this.arrAllStrings.contains(symbolName)))
                    {
                        TransferOptionSetTablePanel.this.populateComboBox();
                        return true;
                    }

                    else
                    {
                        return false;
                    }
                }

                else
                {
                    return true;
                }
            }

            // The class is taken from row 0, so column 5, which holds a Boolean in every row this
            // class adds, renders as a check box while the other columns render as strings.
            public Class getColumnClass(final int c)
            {
                return getValueAt(0, c).getClass();
            }
        };

        this.optionTable = new JTable(this.optionTableModel);
        // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so non-contiguous rows can be
        // selected; this is why the move and remove loops test each index inside the min-max
        // range.
        this.optionTable.setSelectionMode(2);
        this.optionTable.setPreferredScrollableViewportSize(new Dimension(500, 150));
        // 0 is JTable.AUTO_RESIZE_OFF, so the preferred widths set below are kept and the scroll
        // pane scrolls sideways when the columns are wider than the view.
        this.optionTable.setAutoResizeMode(0);

        final JScrollPane scrollPane = new JScrollPane(this.optionTable);

        // Every row insert, delete or move and every cell update reruns validateButtons.
        this.optionTableModel.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(final TableModelEvent e)
            {
                TransferOptionSetTablePanel.this.validateButtons();
            }
        });

        // Only the symbol and initial-value columns get custom editors; the read-only column gets
        // the default check box editor through getColumnClass.
        for (int i = 0; i < columnNames.length; i++)
        {
            final TableColumn column = this.optionTable.getColumnModel().getColumn(i);
            if (i == 0)
            {
                setupSymbolNameColumn(column);
                column.setPreferredWidth(100);
            }

            else if (i == 1)
            {
                column.setPreferredWidth(100);
            }

            else if (i == 2)
            {
                setupInitialValueColumn(column);
                column.setPreferredWidth(150);
            }

            else if (i == 3)
            {
                column.setPreferredWidth(100);
            }

            else if (i == 4)
            {
                column.setPreferredWidth(100);
            }

            else if (i == 5)
            {
                column.setPreferredWidth(100);
            }
        }

        this.optionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(final ListSelectionEvent e)
            {
                TransferOptionSetTablePanel.this.rowSelectionModel = ((ListSelectionModel) e.getSource());
            }
        });
        // Remove, up and down start disabled and add starts enabled, which matches what
        // validateButtons sets when nothing is selected.
        this.removeButton = new JButton(this.registry.getImageIcon("removeButton.ICON"));
        this.removeButton.setMargin(new Insets(0, 0, 0, 0));
        this.removeButton.setFocusPainted(false);
        this.removeButton.setToolTipText(this.registry.getString("removeButton.TIP"));
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                TransferOptionSetTablePanel.this.processRemoveRequest();
            }
        });

        this.addButton = new JButton(this.registry.getImageIcon("addButton.ICON"));
        this.addButton.setMargin(new Insets(0, 0, 0, 0));
        this.addButton.setFocusPainted(false);
        this.addButton.setToolTipText(this.registry.getString("addOption.TIP"));
        this.addButton.setEnabled(true);
        this.addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                TransferOptionSetTablePanel.this.processAddRequest();
            }
        });

        this.upButton = new JButton(this.registry.getImageIcon("upButton.ICON"));
        this.upButton.setMargin(new Insets(0, 0, 0, 0));
        this.upButton.setFocusPainted(false);
        this.upButton.setToolTipText(this.registry.getString("upButton.TIP"));
        this.upButton.setEnabled(false);
        this.upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                TransferOptionSetTablePanel.this.processMoveRequest(-1);
            }
        });

        this.downButton = new JButton(this.registry.getImageIcon("downButton.ICON"));
        this.downButton.setMargin(new Insets(0, 0, 0, 0));
        this.downButton.setFocusPainted(false);
        this.downButton.setToolTipText(this.registry.getString("downButton.TIP"));
        this.downButton.setEnabled(false);
        this.downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                TransferOptionSetTablePanel.this.processMoveRequest(1);
            }
        });

        final JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        buttonPanel.add("top", TransferOptionSetTablePanel.this.removeButton);
        buttonPanel.add("top", this.addButton);
        buttonPanel.add("top", this.upButton);
        buttonPanel.add("top", this.downButton);

        // The table fills the center and the button column sits on the east edge.
        setLayout(new BorderLayout());
        add(scrollPane, "Center");
        add(buttonPanel, "East");
    }

    private void setupSymbolNameColumn(final TableColumn symbolColumn)
    {
        // The combo fill is posted with invokeLater, so it runs after the current event-thread
        // work and reads arrRemovedStrings as it stands then, not as it stands at construction.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                TransferOptionSetTablePanel.this.symbolNameBox.removeAllItems();
                // Adding the values to the comboBox
                for (final String value : TransferOptionSetTablePanel.this.arrRemovedStrings)
                {
                    TransferOptionSetTablePanel.this.symbolNameBox.addItem(value);
                }
            }
        });

        this.symbolNameBox.setEditable(true);
        // Wrapping the editable combo in DefaultCellEditor commits whatever is selected or typed
        // as the cell's string value; the plain renderer shows it as text.
        final DefaultCellEditor symbolNameEditor = new DefaultCellEditor(this.symbolNameBox);
        symbolColumn.setCellEditor(symbolNameEditor);
        final DefaultTableCellRenderer symbolNameRenderer = new DefaultTableCellRenderer();
        symbolColumn.setCellRenderer(symbolNameRenderer);
    }

    private void setupInitialValueColumn(final TableColumn column)
    {
        // The choices offered in this column depend on the symbol in the same row, which
        // GenderEditor looks up when a cell opens.
        column.setCellEditor(new GenderEditor());
    }

    /**
     * Add is enabled in both branches; the other three buttons follow whether any row is selected.
     * validate and repaint make the change visible at once.
     */
    public void validateButtons()
    {
        if ((this.optionTable != null) && (this.optionTable.getSelectedRowCount() > 0) && (this.optionTable.getRowCount() > 0))
        {
            this.upButton.setEnabled(true);
            this.removeButton.setEnabled(true);
            this.addButton.setEnabled(true);
            this.downButton.setEnabled(true);
        }

        else
        {
            this.removeButton.setEnabled(false);
            this.addButton.setEnabled(true);
            this.upButton.setEnabled(false);
            this.downButton.setEnabled(false);
        }
        validate();
        repaint();
    }

    private void processAddRequest()
    {
        // Five blank strings plus a false Boolean, so the column classes stay String and Boolean
        // and the new row counts as blank in isCellEditable.
        final Object[] row = new Object[]
        { "", "", "", "", "", new Boolean(false) };

        this.optionTableModel.addRow(row);

        // Deferred so it runs after the addRow event has been handled. Each name now present in
        // the table is dropped from arrRemovedStrings, then the combo is rebuilt, so it offers
        // only symbols not already in use; populateComboBox does the same work synchronously.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                final int rowCount = TransferOptionSetTablePanel.this.optionTableModel.getRowCount();
                String name = "";
                for (int i = 0; i < rowCount; i++)
                {
                    name = (String) TransferOptionSetTablePanel.this.optionTableModel.getValueAt(i, 0);
                    if ((name != null) && (name.trim().length() > 0))
                    {
                        TransferOptionSetTablePanel.this.arrRemovedStrings.remove(TransferOptionSetTablePanel.this.optionTableModel
                                .getValueAt(i, 0));
                    }
                }

                TransferOptionSetTablePanel.this.symbolNameBox.removeAllItems();
                // Adding the values to the comboBox

                for (final String value : TransferOptionSetTablePanel.this.arrRemovedStrings)
                {
                    TransferOptionSetTablePanel.this.symbolNameBox.addItem(value);
                }
            }
        });

        validate();
    }

    /**
     * direction is -1 for up and 1 for down. Editing is stopped before any row shifts, so a
     * pending value is written into its own row first.
     */
    private void processMoveRequest(final int direction)
    {
        if (!this.rowSelectionModel.isSelectionEmpty())
        {
            final int begPos = this.rowSelectionModel.getMinSelectionIndex();
            final int endPos = this.rowSelectionModel.getMaxSelectionIndex();
            final int rowCount = this.optionTableModel.getRowCount();

            stopEditing();
            if (direction == -1)
            {
                // Moving up walks top to bottom, so each row moves into a slot that was just
                // freed. Example: with rows 2 and 3 selected, row 2 moves to 1 and its selection
                // follows, then row 3 moves to 2, leaving rows 1 and 2 selected. A row stays put
                // at index 0 or when the slot above is still selected, so a block touching the top
                // does not move.
                for (int i = begPos; i <= endPos; i++)

                {
                    final int movePos = i + direction;
                    if ((this.rowSelectionModel.isSelectedIndex(i)) && (i > 0) && !this.rowSelectionModel.isSelectedIndex(movePos))
                    {
                        this.optionTableModel.moveRow(i, i, movePos);
                        // The selection moves with the row, so later iterations see the freed slot
                        // as unselected.
                        this.rowSelectionModel.removeSelectionInterval(i, i);
                        this.rowSelectionModel.addSelectionInterval(movePos, movePos);
                        this.optionTable.scrollRectToVisible(this.optionTable.getCellRect(movePos, 0, true));
                    }

                }

            }
            else
            {
                // Mirror of the up case, walking bottom to top. rowCount is read once before the
                // loop, which holds because moveRow keeps the row count.
                for (int i = endPos; i >= begPos; i--)
                {
                    // Let us put the row at this place and cuts off if
                    // necessary
                    final int movePos = i + direction;
                    if ((this.rowSelectionModel.isSelectedIndex(i)) && (i < (rowCount - 1)) && !this.rowSelectionModel.isSelectedIndex(movePos))
                    {
                        this.optionTableModel.moveRow(i, i, movePos);
                        this.rowSelectionModel.removeSelectionInterval(i, i);
                        this.rowSelectionModel.addSelectionInterval(movePos, movePos);
                        this.optionTable.scrollRectToVisible(this.optionTable.getCellRect(movePos, 0, true));
                    }
                }
            }
        }

        else
        {
            // Both handlers show the same registry message when the selection is empty.
            final String msg = this.registry.getString("nothingSelected.MESSAGE");
            final String title = this.registry.getString("nothingSelected.MESSAGE.TITLE");
            final MessageBox mb = new MessageBox(msg, "", title, 2, false);
            mb.setVisible(true);
        }
    }

    private void processRemoveRequest()
    {
        if (!this.rowSelectionModel.isSelectionEmpty())
        {
            final int begPos = this.rowSelectionModel.getMinSelectionIndex();
            final int endPos = this.rowSelectionModel.getMaxSelectionIndex();
            int movePos = 0;

            stopEditing();
            // Rows are deleted from the bottom so the indices of rows still to visit do not shift.
            // A removed name that is a discovered symbol goes back into arrRemovedStrings, which
            // puts it back in the combo on the next refresh; a typed name is simply dropped.
            for (int i = endPos; i >= begPos; i--)
            {
                if (this.rowSelectionModel.isSelectedIndex(i))
                {
                    final String name = (String) this.optionTableModel.getValueAt(i, 0);
                    if (this.arrAllStrings.contains(name))
                    {
                        this.arrRemovedStrings.add(name);
                    }

                    this.optionTableModel.removeRow(i);
                }
            }
            // Selection goes to the row now at the first removed index, or to the row before it if
            // that index is past the end. Example: with five rows, removing rows 3 and 4 leaves
            // rowCount 3, so movePos goes from 3 to 2 and row 2 is selected. Removing every row
            // leaves movePos at -1 and nothing selected.
            movePos = begPos;
            final int rowCount = this.optionTableModel.getRowCount();
            if (movePos >= rowCount)
            {
                movePos--;
            }

            if ((movePos >= 0) && (movePos < rowCount))
            {
                this.rowSelectionModel.setSelectionInterval(movePos, movePos);
                this.optionTable.scrollRectToVisible(this.optionTable.getCellRect(movePos, 0, true));
            }

        }

        else
        {
            final String msg = this.registry.getString("nothingSelected.MESSAGE");
            final String title = this.registry.getString("nothingSelected.MESSAGE.TITLE");
            final MessageBox mb = new MessageBox(msg, "", title, 2, false);
            mb.setVisible(true);
        }

        // Add is re-enabled before validateButtons recomputes the other three from the remaining
        // selection.
        this.addButton.setEnabled(true);

        validateButtons();
    }

    private void stopEditing()
    {
        // Commits an in-progress cell edit, if there is one, through the editor's own
        // stopCellEditing, so later reads and row shifts see the edited value.
        final TableCellEditor cellEditor = this.optionTable.getCellEditor();
        if (cellEditor != null)
        {
            cellEditor.stopCellEditing();
        }
    }

    /**
     * inputTable is column-major: inputTable[f][i] is field f of row i, with fields 0 to 4 in
     * table column order, and boolArray gives column 5. boolArray.length sets how many rows are
     * read, so each inputTable[f] needs at least that many entries. A single blank first entry
     * means an empty input and adds nothing. Rows whose five strings are all blank are skipped.
     * Rows are appended after any already in the table.
     */
    public void populateOptionTable(final String[][] inputTable, final boolean[] boolArray)
    {

        if (inputTable[0].length == 1 && inputTable[0][0].trim().length() == 0)
        {
            return;
        }
        for (int i = 0; i < boolArray.length; i++)
        {
            if (inputTable[0][i].trim().length() == 0 && inputTable[1][i].trim().length() == 0 && inputTable[2][i].trim().length() == 0
                    && inputTable[3][i].trim().length() == 0 && inputTable[4][i].trim().length() == 0)
            {
                continue;
            }
            else
            {
                // Check for "opt_rev_select"
                String valueForOption = inputTable[2][i];
                // For opt_rev_select, matched ignoring case, the stored internal value is swapped
                // for its display form through the reverse map, and a value with no entry is shown
                // as it is. The reverse map exists only after setRevisionSelectorValueMap has been
                // called.
                if (inputTable[0][i].compareToIgnoreCase("opt_rev_select") == 0 && null != this.m_revisionSelectorValueI2DMap)
                {
                    // Map the internal value to its display value
                    String strValue = inputTable[2][i];
                    String strInternalValue = m_revisionSelectorValueI2DMap.get(strValue);
                    if (null != strInternalValue)
                    {
                        valueForOption = strInternalValue;
                    }
                    else
                    {
                        valueForOption = strValue;
                    }
                }

                final Object[] tempRow = new Object[]
                { inputTable[0][i], inputTable[1][i], valueForOption, inputTable[3][i], inputTable[4][i], new Boolean(boolArray[i]) };

                this.optionTableModel.addRow(tempRow);
            }
        }

    }

    /**
     * Each entry is split on ':' and has a condition only if there are exactly five parts, the
     * fifth being the condition. Symbols are collected in first-seen order. Any symbol not in
     * arrExceptionStrings then joins both arrRemovedStrings and arrAllStrings, which makes it a
     * combo choice without adding a row. An exception is posted in a message box and stops the
     * scan; because the sets are updated only after parsing, they stay unchanged.
     */
    public void populateSymbolArray(final String[] inputArray)
    {
        try
        {

            final Set<String> tempStrings = new LinkedHashSet<String>();
            for (int i = 0; i < inputArray.length; i++)
            {
                final String[] arrStrings = inputArray[i].split(":");
                String condition = "";
                if ((arrStrings.length == 5))
                {
                    condition = arrStrings[4];
                }

                // Conditions of zero or one non-blank character are ignored.
                if ((condition.trim().length() > 1))
                {
                    String[] clauses = null;
                    // Splits on && when it appears after the first character, otherwise on ||; a
                    // condition holding both is split only on &&. With neither, the split yields
                    // the whole condition as one clause.
                    if (condition.indexOf("&&") > 0)
                    {
                        clauses = condition.split("&&");
                    }

                    else if (condition.indexOf("||") > 0)
                    {
                        clauses = condition.split("\\|\\|");
                    }

                    else
                    {
                        clauses = condition.split("&&");
                    }

                    if (clauses.length > 1)
                    {
                        for (int j = 0; j < clauses.length; j++)
                        {
                            if ((clauses[j].indexOf("==") > 0) || (clauses[j].indexOf("!=") > 0))
                            {
                                // lastIndexOf("=") minus one points at the first character of the
                                // two-character operator, so the substring is everything left of
                                // it. Example: in "$level == 2" the last '=' is at 8 and the cut
                                // is at 7, giving "$level" after trimming and "level" once the $
                                // is dropped; "$a != b" cuts at 3, giving "$a". Only left sides
                                // that start with $ are recorded.
                                final String nonConstant = clauses[j]
                                        .substring(0, clauses[j].lastIndexOf("=") - 1).trim();
                                if (nonConstant.startsWith("$"))
                                {
                                    tempStrings.add(nonConstant.substring(nonConstant.indexOf("$") + 1, nonConstant
                                            .length()));
                                }

                            }
                        }
                    }

                    else
                    {
                        // The single-clause case is parsed the same way as each clause above.
                        if ((clauses[0].indexOf("==") > 0) || (clauses[0].indexOf("!=") > 0))
                        {
                            final String nonConstant = clauses[0].substring(0, clauses[0].lastIndexOf("=") - 1).trim();
                            if (nonConstant.startsWith("$"))
                            {
                                tempStrings.add(nonConstant.substring(nonConstant.indexOf("$") + 1, nonConstant.length()));
                            }

                        }
                    }
                }
            }

            // Exclusions are applied last, after duplicates have collapsed in the LinkedHashSet.
            for (final String value : tempStrings)
            {
                if (!this.arrExceptionStrings.contains(value))
                {
                    this.arrRemovedStrings.add(value);
                    this.arrAllStrings.add(value);
                }

            }
        }

        catch (final Exception ex)
        {
            MessageBox.post(ex);
        }
    }

    /**
     * Parses entries in the same five-part form as populateSymbolArray, but without the length
     * check on the condition. Each new symbol becomes a table row with blank fields and a false
     * read-only flag and also joins arrAllStrings. This method does not touch arrRemovedStrings;
     * the next combo refresh drops the names that are now in the table.
     */
    public void addClauses(final String[] clauses)
    {
        try
        {

            final Set<String> tempStrings = new LinkedHashSet<String>();
            for (int i = 0; i < clauses.length; i++)
            {

                final String[] arrStrings = clauses[i].split(":");
                String clauseWork = "";
                if ((arrStrings.length == 5))
                {
                    clauseWork = arrStrings[4];
                }

                String[] tokens = null;
                if (clauseWork.indexOf("&&") > 0)
                {
                    tokens = clauseWork.split("&&");
                }

                else if (clauseWork.indexOf("||") > 0)
                {
                    tokens = clauseWork.split("\\|\\|");
                }

                else
                {
                    tokens = clauseWork.split("&&");
                }

                for (int k = 0; k < tokens.length; k++)
                {
                    // Each token is trimmed before the operator test, and its left side is then
                    // cut the same way as in populateSymbolArray.
                    final String tempString = tokens[k].trim();
                    if ((tempString.indexOf("==") > 0) || (tempString.indexOf("!=") > 0))
                    {
                        final String left = tempString.substring(0, tempString.lastIndexOf("=") - 1).trim();
                        if (left.startsWith("$"))
                        {
                            tempStrings.add(left.substring(left.indexOf("$") + 1, left.length()));
                        }

                    }

                    else if (tempString.startsWith("FUNC_ARGS"))
                    {
                        String funcStringWork = clauseWork.substring(clauseWork.indexOf("(") + 1, clauseWork.indexOf(")"));
                        final String[] funcArgs = funcStringWork.split(";");
                        for (int j = 0; j < funcArgs.length; j++)
                        {
                            String tempFuncArg = funcArgs[j].trim();
                            if (tempFuncArg.startsWith("$"))
                            {
                                tempFuncArg = tempFuncArg.substring(tempFuncArg.indexOf("$") + 1, tempFuncArg.length());
                                tempStrings.add(tempFuncArg);
                            }
                        }
                    }
                }
            }

            // Each remaining symbol becomes a row, so isCellEditable later locks its name cell.
            for (final String value : tempStrings)
            {
                if (!this.arrExceptionStrings.contains(value))
                {
                    this.optionTableModel.addRow(new Object[]
                    { value, "", "", "", "", new Boolean(false) });
                    this.arrAllStrings.add(value);
                }

            }

        }

        catch (final Exception ex)
        {
            MessageBox.post(ex);
        }
    }

    /**
     * The selection is cleared and any edit is stopped before rows are deleted bottom-up. The
     * symbol sets are left as they are, so names are not returned to arrRemovedStrings the way
     * processRemoveRequest returns them.
     */
    public void removeAllClauses()
    {
        final int rowCount = this.optionTableModel.getRowCount();
        final ListSelectionModel model = this.optionTable.getSelectionModel();
        if ((model != null) && !(model.isSelectionEmpty()))
        {
            model.clearSelection();
        }

        if (rowCount > 0)
        {
            stopEditing();
        }

        for (int i = rowCount - 1; i >= 0; i--)
        {
            this.optionTableModel.removeRow(i);
        }

    }

    /**
     * Returns the same column-major layout that populateOptionTable takes, with a sixth field
     * holding the flag as "true" or "false". Editing is stopped first so a value still in the
     * editor is included. Cells are cast to String, and column 5 to Boolean, which matches the
     * rows this class builds.
     */
    public String[][] getOptionsTable()
    {

        final int rowCount = this.optionTableModel.getRowCount();
        final String[][] returnTable = new String[6][rowCount];

        stopEditing();
        for (int i = 0; i < rowCount; i++)
        {
            returnTable[0][i] = (String) this.optionTableModel.getValueAt(i, 0);
            returnTable[1][i] = (String) this.optionTableModel.getValueAt(i, 1);
            // opt_rev_select values go back from display form to internal form; a value not in the
            // map passes through unchanged.
            if ((returnTable[0][i].compareToIgnoreCase("opt_rev_select") == 0) && (null != this.m_revisionSelectorValueD2IMap))
            {
                String value = (String) this.optionTableModel.getValueAt(i, 2);
                String internalString = m_revisionSelectorValueD2IMap.get(value);
                if (null != internalString)
                {
                    returnTable[2][i] = internalString;
                }
                else
                {
                    returnTable[2][i] = value;
                }
            }
            else
            {
                returnTable[2][i] = (String) this.optionTableModel.getValueAt(i, 2);
            }
            
            returnTable[3][i] = (String) this.optionTableModel.getValueAt(i, 3);
            returnTable[4][i] = (String) this.optionTableModel.getValueAt(i, 4);
            final Boolean myBool = (Boolean) this.optionTableModel.getValueAt(i, 5);
            returnTable[5][i] = myBool.toString();
        }

        return returnTable;
    }

    /**
     * Reports the button's current state, as last set by validateButtons, by the remove handler or
     * by setRemoveButtonEnabled.
     */
    public boolean isRemoveButtonEnabled()
    {
        if (this.removeButton.isEnabled())
        {
            return true;
        }

        else
        {
            return false;
        }

    }

    public boolean isAddButtonEnabled()
    {
        if (this.addButton.isEnabled())
        {
            return true;
        }

        else
        {
            return false;
        }

    }

    /**
     * The next validateButtons call overrides this, since it sets every button.
     */
    public void setAddButtonEnabled(final boolean status)
    {
        this.addButton.setEnabled(status);
    }

    public void setRemoveButtonEnabled(final boolean status)
    {
        this.removeButton.setEnabled(status);
    }

    /**
     * Synchronous form of the refresh in processAddRequest; it is called from isCellEditable so
     * the combo matches the table just before a symbol cell opens.
     */
    private void populateComboBox()
    {
        final int rowCount = this.optionTableModel.getRowCount();
        String name = "";
        for (int i = 0; i < rowCount; i++)
        {
            name = (String) this.optionTableModel.getValueAt(i, 0);
            if ((name != null) && (name.trim().length() > 0))
            {
                this.arrRemovedStrings.remove(this.optionTableModel.getValueAt(i, 0));
            }
        }

        // Adding the values to the comboBox
        this.symbolNameBox.removeAllItems();
        for (final String value : this.arrRemovedStrings)
        {
            this.symbolNameBox.addItem(value);
        }

    }

    /**
     * Combo-box editor for the initial-value column that implements CellEditorListener support
     * itself rather than extending DefaultCellEditor; its items are rebuilt for each cell from
     * staticData, falling back to True and False.
     */
    class GenderEditor extends JComboBox implements TableCellEditor
    {
        protected ChangeEvent changeEvent = new ChangeEvent(this);

        private MyComboUI comboUi;
        Object newValue;

        public GenderEditor()
        {

            this.comboUi = new MyComboUI();

            // listenerList is the protected field inherited from JComponent; the add, remove and
            // fire methods below store CellEditorListener entries in it and look them up there.
            this.listenerList = new EventListenerList();

            // MyComboUI keeps the basic combo look while exposing its popup list.
            setUI(this.comboUi);

            // Adding the values to the comboBox
            addItem("True");
            addItem("False");
            setEditable(false);
        }

        /*
         * * Adds a listener to the list that's notified each time a change to
         * the data model * occurs.
         */
        public void addCellEditorListener(final CellEditorListener l)
        {
            this.listenerList.add(CellEditorListener.class, l);
        }

        /*
         * * Removes a listener from the list that's notified
         */
        public void removeCellEditorListener(final CellEditorListener l)
        {
            this.listenerList.remove(CellEditorListener.class, l);
        }

        /*
         * * Notifies all listeners that have registered interest for * notification on this event type.
         */
        protected void fireEditingStopped()
        {
            // Guaranteed to return a non-null array
            final Object[] listeners = this.listenerList.getListenerList();
            // getListenerList returns class and listener pairs side by side, so a match at i means
            // the listener is at i+1.
            for (int i = 0; i < listeners.length; i++)
            {
                if (listeners[i] == CellEditorListener.class)
                {
                    ((CellEditorListener) listeners[i + 1]).editingStopped(this.changeEvent);
                }
            }
        }

        /*
         * * Notifies all listeners that have registered interest for * notification on this event type.
         */
        protected void fireEditingCanceled()
        {
            // Guaranteed to return a non-null array
            final Object[] listeners = this.listenerList.getListenerList();
            for (int i = 0; i < listeners.length; i++)
            {
                if (listeners[i] == CellEditorListener.class)
                {
                    ((CellEditorListener) listeners[i + 1]).editingCanceled(this.changeEvent);
                }
            }
        }

        public void cancelCellEditing()
        {
            fireEditingCanceled();
        }

        /**
         * Always accepts the edit; listeners such as the JTable then read getCellEditorValue,
         * which is the selected item, into the cell.
         */
        public boolean stopCellEditing()
        {
            fireEditingStopped();
            return true;
        }

        public boolean isCellEditable(final EventObject eo)
        {
            return true;
        }

        public boolean shouldSelectCell(final EventObject eo)
        {
            return true;
        }

        public Object getCellEditorValue()
        {
            return super.getSelectedItem();
        }

        /**
         * staticData must have been set through setStaticData before a cell in this column is
         * edited, since it is dereferenced here. The row's symbol is matched against the keys
         * ignoring case, and if several keys match, the last one iterated wins.
         */
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row,
                final int col)
        {
            // Getting the symbolName for which the comboBox has to be
            // populated
            final String symbolName = (String) TransferOptionSetTablePanel.this.optionTableModel.getValueAt(row, 0);
            final Set<String> KeySet = TransferOptionSetTablePanel.this.staticData.keySet();
            LinkedList<String> list = null;
            for (final String symbName : KeySet)
            {
                if ((symbolName != null) && symbolName.equalsIgnoreCase(symbName))
                {
                    list = TransferOptionSetTablePanel.this.staticData.get(symbName);
                }
            }

            if (list != null)
            {
                removeAllItems();
                for (int i = 0; i < list.size(); i++)
                {
                    addItem(list.get(i).trim());
                }
            }

            else
            {
                removeAllItems();
                addItem("True");
                addItem("False");
            }

            // On this non-editable combo, a non-null value not among the new items leaves the
            // selection on the first item added, so that item is what gets committed.
            setSelectedItem(value);

            return this;
        }
    }

    /**
     * The map is kept by reference, not copied; its keys are the symbol names GenderEditor matches
     * against.
     */
    public void setStaticData(final Map<String, LinkedList<String>> data)
    {
        this.staticData = data;
    }

    /**
     * Gives access to listBox, the protected popup list field of BasicComboBoxUI.
     */
    class MyComboUI extends BasicComboBoxUI
    {
        public JList getList()
        {
            return this.listBox;
        }
    }

    /**
     * Sets the map for the Revision Selector
     * 
     * @param map   Map containing "Constant/Display" to "Internal" mapping
     */
    public void setRevisionSelectorValueMap(Map<String, String> map)
    {
        // Stores the map as given, then builds the internal-to-display map from it. If two display
        // keys share one internal value, the entry the map iterates last is the one kept. A later
        // call replaces both maps.
        this.m_revisionSelectorValueD2IMap = map;
        // Reverse mapping for working with PLMXML internal <String values>
        m_revisionSelectorValueI2DMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : m_revisionSelectorValueD2IMap.entrySet())
        {
            m_revisionSelectorValueI2DMap.put(entry.getValue(), entry.getKey());
        }
        
    }

}

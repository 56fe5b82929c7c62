/*
 * Edits closure rule clauses as rows of an eight-column table, with a strip of remove, add, up and
 * down buttons beside it. addClauses parses colon and dot separated clause strings into rows, and
 * getClauses joins the rows back into strings of the same shape. The relation type in column 4
 * steers the other columns. A listener on the relation combo clears columns 5 and 7 when needed
 * and swaps the action choices of column 6. The custom column 5 editor offers a fixed list of
 * function names on FUNCTION rows and a text field on all other rows. The shared isText flag
 * decides which of those two editors supplies the committed value.
 */
package com.teamcenter.rac.plmxmlexportimportadministration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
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

public class ClosureRuleTablePanel extends JPanel
{
    /**
     * Values written into cells and offered in the combo lists. The CLAUSE_ and directive strings
     * are the exact tokens that addClauses reads and getClauses writes.
     */
    public static final String		YES = "Yes";
    public static final String		NO = "No";
    public static final String		DEFAULT = "Default";
    public static final String		READ_ONLY = "Read Only";
    public static final String		WRITEABLE = "Writeable";
    public static final String		ONLY_IF = "Only If Null";
    public static final String		ALWAYS = "Always";
    public static final String		ANY_VALUE = "*";
    public static final String		CLASS_TYPE = "CLASS";
    public static final String		TYPE_TYPE = "TYPE";
    public static final String		CLAUSE_PROPERTY_STR = "PROPERTY";
    public static final String		CLAUSE_ATTRIBUTE_STR = "ATTRIBUTE";
    public static final String		CLAUSE_RELATION_STR = "RELATION";
    public static final String		CLAUSE_RELATIONP2S_STR = "RELATIONP2S";
    public static final String		CLAUSE_RELATIONS2P_STR = "RELATIONS2P";
    public static final String		CLAUSE_REFBY_STR = "REFBY";
    public static final String		CLAUSE_OCCTYPE_STR = "OCCTYPE";
    public static final String		CLAUSE_CONTENT_STR = "CONTENT";
    public static final String		CLAUSE_FUNCTION_STR = "FUNCTION";
    public static final String		CLAUSE_PROPERTY_RULE_SKIP_STR = "SKIP";
    public static final String		CLAUSE_PROPERTY_RULE_SKIP_GRM_STR = "SKIP_GRM";
    public static final String		PROCESS_DIRECTIVE = "PROCESS";
    public static final String		TRAVERSE_DIRECTIVE = "TRAVERSE";
    public static final String      REFERENCE_DIRECTIVE = "REFERENCE";
    public static final String      CLAUSE_CHANGE_CLOSURE_RULES = "CHANGE_CLOSURE_RULES";

    /**
     * Used by remove and move to find the selected rows. The selection listener and the relation
     * listener both reassign it from the table.
     */
    private ListSelectionModel		rowSelectionModel = null;
    private DefaultTableModel		clauseTableModel = null;
    private JTable					clauseTable = null;
    private JButton					removeButton;
    private JButton					addButton;
    private JButton					upButton;
    private JButton					downButton;
    /**
     * Compared by reference in setSelectedType, so only a different object clears the table.
     */
    private TCComponent				selectedType = null;
    private Registry				r = null;
    private JComboBox				classOrTypePrimaryComboBox;
    private JComboBox				classOrTypeSecondComboBox;
    private JComboBox				relationTypeComboBox;
    private iComboBox				actionTypeIComboBox;
    private JComboBox				writeOnceComboBox;
    /**
     * The relation listener fills and clears this combo. The column 5 editor itself builds its own
     * combo inside TableRender.
     */
    private JComboBox               symbolComboBox = new JComboBox();
    /**
     * Kept so the relation listener can tell which row the relation combo was last opened on.
     */
    private ComboEditor				relationTypeComboEditor;
    /**
     * True makes the column 5 editor return its text field value. setConditionalClause sets it to
     * false once a function name is chosen, so the combo value is returned instead.
     */
    protected boolean               isText = true;
    /**
     * In the relation listener, 0 selects the PLMXML action list and 1 the TCXML list; any other
     * value leaves the list as it is. It defaults to 0, and the action editor is built in the
     * constructor, so setSchemaType only affects later refills.
     */
    private int                     schemaType;

    /**
     * Constructor
     * type the type selected for this Table Panel.
     */
    public ClosureRuleTablePanel(TCComponent type)
    {
        // The registry must be set before initializeTable, because every column title, icon,
        // tooltip and message is read from it.
        r = Registry.getRegistry(this);
        selectedType = type;
        initializeTable();
    }

    /**
     * Constructor without a selected type.
     */
    public ClosureRuleTablePanel()
    {
        this(null);
    }

    /**
     * UI Component Initializer
     */
    private void initializeTable()
    {
        // The order fixes the column indexes used across the class. 0 is the primary class/type, 1
        // the primary object, 2 the secondary class/type, 3 the secondary object, 4 the relation
        // type, 5 the related property or object, 6 the action type and 7 the conditional clause.
        String[] tableColumnNames = {r.getString("primaryObjectClassType"), r.getString("primaryObject"), r.getString("secondaryObjectClassType"), r.getString("secondaryObject"), r.getString("RelationType"), r.getString("relatedPropOrObject"), r.getString("actionType"), r.getString("conditionalClause")};
        int c = tableColumnNames.length;

        for (int i = 0; i < c; i++)
        {
            // A title missing from the registry becomes a single space, so every column still gets
            // a non-empty header.
            if ((tableColumnNames[i] == null) || (tableColumnNames[i].length() <= 0))
            {
                tableColumnNames[i] = " ";
            }
        }

        // create the model
        clauseTableModel = new DefaultTableModel(tableColumnNames, 0)
        {
            // Every cell is editable; the editor installed on each column decides what may be
            // entered.
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return true;
            }
        };

        // create the table view
        clauseTable = new JTable(clauseTableModel);
        rowSelectionModel = clauseTable.getSelectionModel();

        // add the table to a scroll pane
        clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // AUTO_RESIZE_OFF keeps the column widths fixed and lets the scroll pane scroll sideways
        // once eight columns no longer fit in the 500 by 150 viewport.
        clauseTable.setPreferredScrollableViewportSize(new Dimension(500, 150));
        clauseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scrollPane = new JScrollPane(clauseTable);
        initColumnSizes(clauseTable);
        clauseTable.addMouseListener(
            new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    validateButtons();
                }
            });

        // Adding or removing rows changes whether any row is selected, so the buttons are checked
        // again on every model change.
        clauseTableModel.addTableModelListener(
            new TableModelListener()
            {
                public void tableChanged(TableModelEvent tme)
                {
                    validateButtons();
                }
            });

        c = tableColumnNames.length;

        // Set up Column Editors if needed
        for (int i = 0; i < c; i++)
        {
            // Only columns 0, 2, 4, 5 and 6 get special editors. Columns 1, 3 and 7 keep the
            // table's default text editor.
            if (i == 0)
            {
                setupClassOrTypePrimaryTableColumn(clauseTable.getColumnModel().getColumn(i));
            }
            else if (i == 2)
            {
                setupClassOrTypeSecondTableColumn(clauseTable.getColumnModel().getColumn(i));
            }
            else if (i == 4)
            {
                setupRelationTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
            }
            else if (i == 6)
            {
                setupActionTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
            }
            else if (i == 5)
            {
                setupSymbolTableColumn(clauseTable.getColumnModel().getColumn(i));
            }
        }

        symbolComboBox.setEditable(true);

        // This must come after the column loop, because setupRelationTypeValueColumn creates
        // relationTypeComboBox. The listener runs on both select and deselect events, including
        // those caused when the list is cleared and refilled.
        this.relationTypeComboBox.addItemListener(
            new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent arg0)
                {
                    String relationTypeStr = (String) relationTypeComboBox.getSelectedItem();
                    rowSelectionModel = clauseTable.getSelectionModel();
                    int row = clauseTable.getSelectedRow();
                    // getRow returns the row recorded when the relation editor was last opened, or
                    // 0 before it was ever opened. A mismatch with the selected row means the
                    // change does not belong to the row being edited.
                    int row1 = relationTypeComboEditor.getRow();

                    if ((row == -1) || (row1 == -1))
                    {
                        return;
                    }
                    if (row != row1)
                    {
                        return;
                    }
                    // The combo's choice is compared with the value held in the model. Picking the
                    // relation a row already has, for example PROPERTY on a PROPERTY row, leaves
                    // the row untouched.
                    if ((relationTypeStr != null) && relationTypeStr.equals(clauseTableModel.getValueAt(row, 4)))
                    {
                        return;
                    }
                    // On FUNCTION the shared symbol combo gets three function names and is locked
                    // against free text. Columns 5 and 7 are left as they are so that the function
                    // choice can set them.
                    if ((relationTypeStr != null) && relationTypeStr.equals(CLAUSE_FUNCTION_STR))
                    {
                        symbolComboBox.removeAllItems();
                        symbolComboBox.setEditable(false);
                        symbolComboBox.addItem("process_revision_selector");
                        symbolComboBox.addItem("process_vendor_selector");
                        symbolComboBox.addItem("prefer_jt_if_no_nx");
                    }
                    else
                    {
                            // FUNC_ARGS arguments belong only to a FUNCTION clause, so a column 7
                            // value containing them is cleared when the relation changes to
                            // anything else. Other conditions are written back unchanged.
                            String cellData = (String)clauseTable.getValueAt(row, 7);
                            if(cellData.trim().length() > 0 && cellData.contains("FUNC_ARGS")){
                                // no longer a FUNCTION clause, clear the row's Conditional Clause
                                clauseTable.setValueAt("", row, 7);
                            }else
                                clauseTable.setValueAt(cellData, row, 7);

                        // The related property or object chosen under the old relation does not
                        // carry over, so column 5 is emptied and put back into text mode.
                        clauseTable.setValueAt("", row, 5);
                        symbolComboBox.removeAllItems();
                        symbolComboBox.setEditable(true);
                        isText = true;
                        String actionTypeStr = (String) clauseTable.getValueAt(row, 6);
                        // Only the P2S and S2P relations take their action list from schemaType,
                        // where the TCXML list adds SKIP_GRM. For every other relation the PLMXML
                        // list is restored. Only an action cell that equals SKIP_GRM alone is
                        // cleared; a combined value such as PROCESS+SKIP_GRM is kept.
                        if ((relationTypeStr != null) && (relationTypeStr.equals(CLAUSE_RELATIONP2S_STR) || relationTypeStr.equals(CLAUSE_RELATIONS2P_STR)))
                        {
                             if(schemaType == 0)
                                setActionTypeForPLMXML();
                             else if(schemaType == 1)
                                setActionTypeForTCXML();
                        }else
                        {
                            if (actionTypeStr.equals(CLAUSE_PROPERTY_RULE_SKIP_GRM_STR))
                            {
                                clauseTable.setValueAt("", row, 6);
                            }
                            setActionTypeForPLMXML();
                        }
                    }
                }
            });

        clauseTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // The stored model follows the event source so that remove and move read the
                    // same selection the table shows.
                    rowSelectionModel = (ListSelectionModel) e.getSource();
                    validateButtons();
                }
            });

        // add buttons
        removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setFocusPainted(false);
        removeButton.setToolTipText(r.getString("removeButton.TIP"));
        // Remove starts disabled because nothing is selected yet. validateButtons then keeps
        // remove, up and down in step with the selection.
        removeButton.setEnabled(false);
        removeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent aEv)
                {
                    processRemoveRequest();
                }
            });

        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setFocusPainted(false);
        addButton.setToolTipText(r.getString("addButton.TIP"));
        addButton.setEnabled(true);
        addButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent aEv)
                {
                    processAddRequest();
                }
            });

        upButton = new JButton(r.getImageIcon("upButton.ICON"));
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setFocusPainted(false);
        upButton.setToolTipText(r.getString("upButton.TIP"));
        upButton.setEnabled(true);
        upButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent aEv)
                {
                    // -1 moves the selected rows up one place; the down button passes 1.
                    processMoveRequest(-1);
                }
            });

        downButton = new JButton(r.getImageIcon("downButton.ICON"));
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setFocusPainted(false);
        downButton.setToolTipText(r.getString("downButton.TIP"));
        downButton.setEnabled(true);
        downButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent aEv)
                {
                    processMoveRequest(1);
                }
            });

        // The four buttons are stacked from the top in a vertical strip east of the table.
        JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        buttonPanel.add("top", removeButton);
        buttonPanel.add("top", addButton);
        buttonPanel.add("top", upButton);
        buttonPanel.add("top", downButton);
        this.setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Runs when a name is selected in the column 5 function combo and rewrites column 7 of the
     * given row. "ebom_assy_assigned_only" replaces column 7 with
     * FUNC_ARGS($opt_assigned_assm_only). For any other non-empty name: an empty cell becomes
     * "FUNC_ARGS()"; "x == 1" becomes "x == 1 && FUNC_ARGS()"; a cell that already contains
     * FUNC_ARGS with other arguments is kept; the exact ebom argument string is replaced by
     * "FUNC_ARGS()". An empty name leaves column 7 alone. Every call ends in combo mode, and
     * column 7 must hold a non-null String for the trim.
     */
    private void setConditionalClause(final String funcStr, final int row){
        if(funcStr.equals("ebom_assy_assigned_only")){
            clauseTable.setValueAt("FUNC_ARGS($opt_assigned_assm_only)", row, 7);
        }else if(funcStr.length() > 0){
            String conCls = (String)clauseTable.getValueAt(row, 7);
            conCls = conCls.trim();
            if(conCls.length() > 0 && !conCls.equals("FUNC_ARGS($opt_assigned_assm_only)")){
                if(!conCls.contains("FUNC_ARGS"))
                    conCls += " && FUNC_ARGS()";
            }else
                conCls = "FUNC_ARGS()";

            clauseTable.setValueAt(conCls, row, 7);
        }
        isText = false;
    }

    /**
     * Enables/disables the remove, up and down buttons
     */
    public void validateButtons()
    {
        // All three buttons are enabled exactly when at least one row is selected. Add is not
        // touched here.
        if ((clauseTable != null) && (clauseTable.getSelectedRowCount() > 0) && (clauseTable.getRowCount() > 0))
        {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
            removeButton.setEnabled(true);
        }
        else
        {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            removeButton.setEnabled(false);
        }

        validate();
        repaint();
    }

    /**
     * Set up Class or Type Primary column editor
     */
    public void setupClassOrTypePrimaryTableColumn(TableColumn classOrTypeColumnPrimary)
    {
        // Set up class/type editor
        classOrTypePrimaryComboBox = new JComboBox();
        classOrTypePrimaryComboBox.addItem(CLASS_TYPE);
        classOrTypePrimaryComboBox.addItem(TYPE_TYPE);
        classOrTypeColumnPrimary.setCellEditor(new DefaultCellEditor(classOrTypePrimaryComboBox));

        // set up tooltip for combo
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));
        classOrTypeColumnPrimary.setCellRenderer(renderer);

        // set up tooltip for combo header
        TableCellRenderer tcr = classOrTypeColumnPrimary.getHeaderRenderer();

        // TableColumn returns a header renderer only when one was set on the column. Otherwise
        // this header tooltip step does nothing.
        if ((tcr != null) && (tcr instanceof DefaultTableCellRenderer))
        {
            DefaultTableCellRenderer jtcr = (DefaultTableCellRenderer) tcr;
            jtcr.setToolTipText(r.getString("choice.TIP"));
        }
    }

    /**
     * Set up Class or Type Secondary column editor
     */
    public void setupClassOrTypeSecondTableColumn(TableColumn classOrTypeColumnSecond)
    {
        // Set up class/type editor
        classOrTypeSecondComboBox = new JComboBox();
        classOrTypeSecondComboBox.addItem(CLASS_TYPE);
        classOrTypeSecondComboBox.addItem(TYPE_TYPE);
        classOrTypeColumnSecond.setCellEditor(new DefaultCellEditor(classOrTypeSecondComboBox));

        // set up tooltip for combo
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));
        classOrTypeColumnSecond.setCellRenderer(renderer);

        // set up tooltip for combo header
        TableCellRenderer tcr = classOrTypeColumnSecond.getHeaderRenderer();

        if ((tcr != null) && (tcr instanceof DefaultTableCellRenderer))
        {
            DefaultTableCellRenderer jtcr = (DefaultTableCellRenderer) tcr;
            jtcr.setToolTipText(r.getString("choice.TIP"));
        }
    }

    /**
     * Set up symbol column editor
     */
    public void setupSymbolTableColumn(TableColumn symbolColumn)
    {
        // TableRender switches between a text field and a function combo for each row. The shared
        // symbol combo is only emptied here.
        TableRender tableRender = new TableRender();
        symbolComboBox.removeAllItems();
        symbolColumn.setCellEditor(tableRender);
    }

    /**
     * Set up Relation Type column editor
     */
    public void setupRelationTypeValueColumn(TableColumn anyValueColumn)
    {
        // Set up relation type editor
        relationTypeComboBox = new JComboBox();
        relationTypeComboBox.addItem(CLAUSE_ATTRIBUTE_STR);
        relationTypeComboBox.addItem(CLAUSE_PROPERTY_STR);
        relationTypeComboBox.addItem(CLAUSE_RELATIONP2S_STR);
        relationTypeComboBox.addItem(CLAUSE_RELATIONS2P_STR);
        relationTypeComboBox.addItem(CLAUSE_REFBY_STR);
        relationTypeComboBox.addItem(CLAUSE_OCCTYPE_STR);
        relationTypeComboBox.addItem(CLAUSE_FUNCTION_STR);
        relationTypeComboEditor = new ComboEditor(relationTypeComboBox);
        anyValueColumn.setCellEditor(relationTypeComboEditor);

        // set up tooltip for combo
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setToolTipText(r.getString("combo.TIP"));
        anyValueColumn.setCellRenderer(dtcr);

        // set up tooltip for combo header
        TableCellRenderer tcr = anyValueColumn.getHeaderRenderer();

        if ((tcr != null) && (tcr instanceof DefaultTableCellRenderer))
        {
            DefaultTableCellRenderer jtcr = (DefaultTableCellRenderer) tcr;
            jtcr.setToolTipText(r.getString("choice.TIP"));
        }
    }

    /**
     * Set up Action Type column editor
     */
    public void setupActionTypeValueColumn(TableColumn anyValueColumn)
    {
        // Set up action type editor
        actionTypeIComboBox = new iComboBox();
        actionTypeIComboBox.addItem(CLAUSE_PROPERTY_RULE_SKIP_STR);
        actionTypeIComboBox.addItem(PROCESS_DIRECTIVE);
        actionTypeIComboBox.addItem(TRAVERSE_DIRECTIVE);
        actionTypeIComboBox.addItem(REFERENCE_DIRECTIVE);
        actionTypeIComboBox.addItem(CLAUSE_CHANGE_CLOSURE_RULES);
        if(schemaType == 1)
            actionTypeIComboBox.addItem(CLAUSE_PROPERTY_RULE_SKIP_GRM_STR);
        actionTypeIComboBox.setMultipleSelect(true);
        actionTypeIComboBox.setMultipleDelimeter("+");
        actionTypeIComboBox.setVisible(true);
        anyValueColumn.setCellEditor(new iComboBoxDefaultCellEditor(actionTypeIComboBox));

        // set up tooltip for iCombo
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setToolTipText(r.getString("icombo.TIP"));
        anyValueColumn.setCellRenderer(dtcr);

        // set up tooltip for iCombo header
        TableCellRenderer tcr = anyValueColumn.getHeaderRenderer();

        if ((tcr != null) && (tcr instanceof DefaultTableCellRenderer))
        {
            DefaultTableCellRenderer jtcr = (DefaultTableCellRenderer) tcr;
            jtcr.setToolTipText(r.getString("choice.TIP"));
        }
    }

    /**
     * Set up Write Once Value column editor
     */
    public void setupWriteOnceValueColumn(TableColumn anyValueColumn)
    {
        // Set up write once editor
        writeOnceComboBox = new JComboBox();
        writeOnceComboBox.addItem(ONLY_IF);
        writeOnceComboBox.addItem(ALWAYS);
        writeOnceComboBox.addItem(NO);
        anyValueColumn.setCellEditor(new DefaultCellEditor(writeOnceComboBox));

        // set up tooltip for combo
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setToolTipText(r.getString("combo.TIP"));
        anyValueColumn.setCellRenderer(dtcr);

        // set up tooltip for combo header
        TableCellRenderer tcr = anyValueColumn.getHeaderRenderer();

        if ((tcr != null) && (tcr instanceof DefaultTableCellRenderer))
        {
            DefaultTableCellRenderer jtcr = (DefaultTableCellRenderer) tcr;
            jtcr.setToolTipText(r.getString("choice.TIP"));
        }
    }

    /**
     * Remove the currently selected table rows
     */
    public void processRemoveRequest()
    {
        // Rows are removed from the highest selected index down. Deleting a row shifts only the
        // rows after it, and those have already been visited, so the remaining indexes stay valid.
        // stopEditing runs first so an open editor does not write into a row that is being
        // deleted.
        if (!rowSelectionModel.isSelectionEmpty())
        {
            int minIndex = rowSelectionModel.getMinSelectionIndex();
            int maxIndex = rowSelectionModel.getMaxSelectionIndex();
            stopEditing();

            for (int i = maxIndex; i >= minIndex; i--)
            {
                if (rowSelectionModel.isSelectedIndex(i))
                {
                    clauseTableModel.removeRow(i);
                }
            }

            //Keep track of selection
            int selected = minIndex;
            int size = clauseTableModel.getRowCount();

            // Adjust selection
            if (selected >= size)
            {
                selected--;
            }

            // Set the new selection interval
            if ((selected >= 0) && (selected < size))
            {
                rowSelectionModel.setSelectionInterval(selected, selected);
                clauseTable.scrollRectToVisible(clauseTable.getCellRect(selected, 0, true));
            }
        }
        else
        {
            String messageStr = r.getString("nothingSelected.MESSAGE");
            String titleStr = r.getString("nothingSelected.MESSAGE.TITLE");
            MessageBox mb = new MessageBox(messageStr, "", titleStr, 2, false);
            mb.setVisible(true);
        }

        validateButtons();
    }

    /**
     * Add a row to the table
     */
    public void processAddRequest()
    {
        // Every cell starts as an empty String, not null. getClauses and the relation listener
        // trim cell values without checking for null.
        String[] values = {"", "", "", "", "", "", "", ""};
        clauseTableModel.addRow(values);
    }

    /**
     * Move the selected rows up (-1) or down (1)
     */
    public void processMoveRequest(int direction)
    {
        if (!rowSelectionModel.isSelectionEmpty())
        {
            int minIndex = rowSelectionModel.getMinSelectionIndex();
            int maxIndex = rowSelectionModel.getMaxSelectionIndex();
            int size = clauseTableModel.getRowCount();

            // Any open edit is committed before rows move, so the typed value stays with the row
            // it was typed into.
            stopEditing();

            // Moving up walks from the top and moving down walks from the bottom. Each selected
            // row then moves into a slot that was already processed. A selected row at the
            // boundary stays where it is, and so does a selected row that would move onto it.
            if (direction == -1)
            {
                // For example, with rows 2 and 3 selected, row 2 moves to 1 and its selection
                // follows it. Slot 2 is then free, so row 3 moves to 2.
                for (int i = minIndex; i <= maxIndex; i++)
                {
                    int index = i + direction;

                    if (rowSelectionModel.isSelectedIndex(i))
                    {
                        if (i > 0 && !rowSelectionModel.isSelectedIndex(index))
                        {
                            clauseTableModel.moveRow(i, i, index);
                            rowSelectionModel.removeSelectionInterval(i, i);
                            rowSelectionModel.addSelectionInterval(index, index);
                            clauseTable.scrollRectToVisible(clauseTable.getCellRect(index, 0, true));
                        }
                    }
                }
            }
            else
            {
                for (int i = maxIndex; i >= minIndex; i--)
                {
                    int index = i + direction;

                    if (rowSelectionModel.isSelectedIndex(i))
                    {
                        if (i < (size - 1) && !rowSelectionModel.isSelectedIndex(index))
                        {
                            clauseTableModel.moveRow(i, i, index);
                            rowSelectionModel.removeSelectionInterval(i, i);
                            rowSelectionModel.addSelectionInterval(index, index);
                            clauseTable.scrollRectToVisible(clauseTable.getCellRect(index, 0, true));
                        }
                    }
                }
            }
        }
        else
        {
            String messageStr = r.getString("nothingSelected.MESSAGE");
            String titleStr = r.getString("nothingSelected.MESSAGE.TITLE");
            MessageBox mb = new MessageBox(messageStr, "", titleStr, 2, false);
            mb.setVisible(true);
        }
    }

    /**
     * Restores the full seven-entry relation list. Refilling changes the combo's selection, so the
     * relation listener runs and its row checks decide whether any row is altered.
     */
    public void addExportRelationType()
    {
        this.relationTypeComboBox.removeAllItems();
        relationTypeComboBox.addItem(CLAUSE_ATTRIBUTE_STR);
        relationTypeComboBox.addItem(CLAUSE_PROPERTY_STR);
        relationTypeComboBox.addItem(CLAUSE_RELATIONP2S_STR);
        relationTypeComboBox.addItem(CLAUSE_RELATIONS2P_STR);
        relationTypeComboBox.addItem(CLAUSE_REFBY_STR);
        relationTypeComboBox.addItem(CLAUSE_OCCTYPE_STR);
        relationTypeComboBox.addItem(CLAUSE_FUNCTION_STR);
     }

    /**
     * Import clauses allow only ATTRIBUTE and CONTENT as relation types.
     */
    public void addImportRelationType()
    {
        this.relationTypeComboBox.removeAllItems(); ;
        relationTypeComboBox.addItem(CLAUSE_ATTRIBUTE_STR);
        relationTypeComboBox.addItem(CLAUSE_CONTENT_STR);
    }

    // Base classes for import and export are different
    public void setExportClassType()
    {
        // Both class/type columns offer CLASS and TYPE again.
        this.classOrTypePrimaryComboBox.removeAllItems();
        classOrTypePrimaryComboBox.addItem(CLASS_TYPE);
        classOrTypePrimaryComboBox.addItem(TYPE_TYPE);
        classOrTypeSecondComboBox.removeAllItems();;
        classOrTypeSecondComboBox.addItem(CLASS_TYPE);
        classOrTypeSecondComboBox.addItem(TYPE_TYPE);
    }

    // Base classes for import and export are different
    public void setImportClassType()
    {
        // Import clauses allow only CLASS on both sides.
        classOrTypePrimaryComboBox.removeAllItems();
        classOrTypePrimaryComboBox.addItem(CLASS_TYPE);
        classOrTypeSecondComboBox.removeAllItems();;
        classOrTypeSecondComboBox.addItem(CLASS_TYPE);
    }

    /**
     * The action combo is shared by every row's column 6 editor, so replacing its items changes
     * the choices for all rows.
     */
    public void setActionTypeForPLMXML()
    {
        actionTypeIComboBox.removeAllItems();
        actionTypeIComboBox.addItem(CLAUSE_PROPERTY_RULE_SKIP_STR);
        actionTypeIComboBox.addItem(PROCESS_DIRECTIVE);
        actionTypeIComboBox.addItem(TRAVERSE_DIRECTIVE);
        actionTypeIComboBox.addItem(REFERENCE_DIRECTIVE);
        actionTypeIComboBox.addItem(CLAUSE_CHANGE_CLOSURE_RULES);
    }
    /**
     * The same five directives as the PLMXML list, plus SKIP_GRM.
     */
    public void setActionTypeForTCXML()
    {

        actionTypeIComboBox.removeAllItems();
        actionTypeIComboBox.addItem(CLAUSE_PROPERTY_RULE_SKIP_STR);
        actionTypeIComboBox.addItem(PROCESS_DIRECTIVE);
        actionTypeIComboBox.addItem(TRAVERSE_DIRECTIVE);
        actionTypeIComboBox.addItem(REFERENCE_DIRECTIVE);
        actionTypeIComboBox.addItem(CLAUSE_CHANGE_CLOSURE_RULES);
        actionTypeIComboBox.addItem(CLAUSE_PROPERTY_RULE_SKIP_GRM_STR);
    }
    /**
     * Read only by the relation listener and by setupActionTypeValueColumn. The latter has already
     * run by the time this can be called.
     */
    public void setSchemaType(int type)
    {
        this.schemaType = type;
    }

    /**
     * Enables or disable Add Button
     */
    public void enableAddButton(boolean isEnable)
    {
        addButton.setEnabled(isEnable);
    }

    /**
     * Clear the model and set new selected type
     */
    public void clearTable(TCComponent newSelectedType)
    {
        removeAllClauses();
        validate();
        repaint();
        setSelectedType(newSelectedType);
        addButton.setEnabled(false);
    }

    /**
     * Add clauses as individual rows to the table model
     */
    public void addClauses(String[] clauses)
    {
        try
        {
            String clause;
            int colno;
            String primaryClassType = "";
            String primaryObject = "";
            String secondClassType = "";
            String secondObject = "";
            String relationType = "";
            String relationObject = "";
            String actionType = "";
            StringBuffer cls = new StringBuffer();
            for (String clause1 : clauses)
            {
                clause = clause1;
                if (clause.trim().length() == 0)
                  continue;
                // split drops trailing empty tokens, so "CLASS.A:TYPE.B:PROPERTY.c::" gives three
                // tokens, and the action and condition cells stay empty.
                String[] tokens = clause.split(":");
                String openClause = tokens[0];
                String closeClause = tokens[1];
                String action = tokens[2];
                actionType = "";
                cls = new StringBuffer();
                // actionType and cls are reset for each clause, so values from an earlier clause
                // do not leak into a shorter one.
                if(tokens.length > 3)
                    actionType  = tokens[3];
                if (tokens.length >= 5)
                {
                    cls.append(tokens[4]);
                    if (tokens.length > 5)
                    {
                        for (int i = 5; i < tokens.length; i++)
                        {
                            cls.append(":");
                            cls.append(tokens[i]);
                        }
                    }
                }
                // Each part is split at its first dot only, so "PROPERTY.a.b" gives relation
                // PROPERTY and target "a.b". A part without a dot makes substring throw.
                colno = openClause.indexOf(".");
                int tillend = openClause.length();
                primaryClassType = openClause.substring(0, colno);
                primaryObject = openClause.substring(colno + 1, tillend);
                colno = closeClause.indexOf(".");
                tillend = closeClause.length();
                secondClassType = closeClause.substring(0, colno);
                secondObject = closeClause.substring(colno + 1, tillend);
                colno = action.indexOf(".");
                tillend = action.length();
                relationType = action.substring(0, colno);
                relationObject = action.substring(colno + 1, tillend);

                String[] tableValue = {primaryClassType, primaryObject, secondClassType, secondObject, relationType, relationObject, actionType, cls.toString()};
                clauseTableModel.addRow(tableValue);
            }
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }
        return;
    }

    /**
     * Retrieve individual clauses from the table
     */
    public String[] getClauses()
    {
        int size = clauseTableModel.getRowCount();
        int cs = clauseTableModel.getColumnCount();

        String[] clauseArray = new String[size];
        String columnName = null;

        // stop any current cell editing prior to build search expression
        stopEditing();

        try
        {
            for (int i = 0; i < size; i++)
            {
                StringBuffer buff = new StringBuffer();

                for (int j = 0; j < cs; j++)
                {
                    columnName = clauseTableModel.getColumnName(j);
                    String currentVal = (String) clauseTableModel.getValueAt(i, j);
                    currentVal = currentVal.trim();
                    buff.append(currentVal);

                    // Separators are chosen by matching the column title against the same registry
                    // strings used for the headers, not by column index.
                    if ((columnName.equals(r.getString("primaryObjectClassType"))) || (columnName.equals(r.getString("secondaryObjectClassType"))) || (columnName.equals(r.getString("RelationType"))))
                    {
                        buff.append(".");
                    }
                    else if ((columnName.equals(r.getString("primaryObject"))) || (columnName.equals(r.getString("secondaryObject"))) || (columnName.equals(r.getString("relatedPropOrObject"))) || (columnName.equals(r.getString("actionType"))))
                    {
                        buff.append(":");
                    }
                }

                String clause = buff.toString();
                clause = clause.trim();
                clauseArray[i] = clause;
            }
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }

        return clauseArray;
    }

    /**
     * Clear the model of all table rows
     */
    public void removeAllClauses()
    {
        int size = clauseTableModel.getRowCount();
        ListSelectionModel rsm = clauseTable.getSelectionModel();

        // select no rows
        if ((rsm != null) && (!rsm.isSelectionEmpty()))
        {
            rsm.clearSelection();
        }

        if (size > 0)
        {
            stopEditing();
        }

        for (int i = (size - 1); i >= 0; i--)
        {
            clauseTableModel.removeRow(i);
        }
    }

    /**
     * Returns handle to clause table
     */
    public JTable getClauseTable()
    {
        return clauseTable;
    }

    /*
       * Sets column sizes
       */
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        Component comp = null;
        int column1 = 0;
        int column2 = 7;

        for (int i = column1; i < column2; i++)
        {
            column = table.getColumnModel().getColumn(i);

            if ((i == 0))
            {
                column.setMinWidth(6);
            }
            else
            {
                column.setMinWidth(3);
            }
        }
    }

    /**
     * Set selected type
     */
    public void setSelectedType(TCComponent newSelectedType)
    {
        if (newSelectedType != selectedType)
        {
            selectedType = newSelectedType;
            setupClassOrTypePrimaryTableColumn(clauseTable.getColumnModel().getColumn(0));
            removeAllClauses();
        }
    }

    /**
     * Insert a clause row after the selected row, or at the end
     */
    public void insertClause(Object[] value)
    {
        int selectedRow = clauseTable.getSelectedRow();

        if (selectedRow == -1)
        {
            int index = clauseTable.getRowCount();

            if (index <= 0)
            {
                value[0] = "";
            }

            clauseTableModel.insertRow(index, value);
            clauseTable.getSelectionModel().setSelectionInterval(index, index);
        }
        else
        {
            ListSelectionModel rsm = clauseTable.getSelectionModel();
            selectedRow++;
            clauseTableModel.insertRow(selectedRow, value);
            rsm.setSelectionInterval(selectedRow, selectedRow);
            clauseTable.scrollRectToVisible(clauseTable.getCellRect(selectedRow, 0, true));
        }

        validateButtons();
    }

    /**
     * Stops editing cells
     */
    public void stopEditing()
    {
        TableCellEditor tce = this.clauseTable.getCellEditor();

        if (tce != null)
        {
            tce.stopCellEditing();
        }
    }

    /**
     * Works like a plain combo cell editor but remembers the row and column of the last cell it
     * opened on.
     */
    public class ComboEditor extends DefaultCellEditor
    {
        private int row;
        private int column;

        public ComboEditor(JComboBox comboBox)
        {
            super(comboBox);
        }

        /* (non-Javadoc)
         * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            this.row = row;
            this.column = column;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public int getRow()
        {
            return row;
        }

        public int getColumn()
        {
            return column;
        }
    }

    /**
     * The column 5 editor keeps one text field and rebuilds its function combo on demand. Which
     * one's value is committed depends on the outer isText flag, not on the component last shown.
     */
    private class TableRender extends AbstractCellEditor implements TableCellEditor
    {

        protected EditorDelegate textDelegate;
        protected EditorDelegate comboBoxDelegate;
        protected JTextField textField = new JTextField();
        protected JComboBox comboBox;

        public TableRender(){
            // Text mode shows the value as text, with "" for null. Pressing Enter in the field
            // ends editing through the delegate.
            textDelegate = new EditorDelegate()
            {
                public void setValue(Object value)
                {
                    textField.setText( (value != null) ? value.toString() : "");
                }

                public Object getCellEditorValue()
                {
                    return textField.getText();
                }
            };
            textField.addActionListener (textDelegate);
            resetCombo();
            isText = true;
        }

        public void resetCombo(){
            // A fresh combo each time means items and listeners from an earlier edit are not
            // carried over.
            comboBox = new JComboBox();
            comboBox.putClientProperty( "JComboBox.lightweightKeyboardNavigation", "Lightweight");
            comboBoxDelegate = new EditorDelegate()
            {
                public Object getCellEditorValue()
                {
                    return comboBox.getSelectedItem().toString();
                }
            };
            comboBox.addActionListener(comboBoxDelegate);
            // The listener is attached before getTableCellEditorComponent adds any names. Adding
            // the first name already selects it and calls setConditionalClause, so opening a
            // FUNCTION row switches to combo mode. The target row is the table's selected row.
            comboBox.addItemListener(
                new ItemListener(){
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            setConditionalClause((String)e.getItem(), clauseTable.getSelectedRow());
                        }
                    }
                });
        }

        public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
        {
            // The row's column 4 value picks the mode; FUNCTION is matched without regard to case.
            String relationType = (String)clauseTableModel.getValueAt(row,4);
            JComponent component = textField;
            if (relationType != null && relationType.equalsIgnoreCase(CLAUSE_FUNCTION_STR))
            {
                resetCombo();
                comboBox.setEditable(false);
                comboBox.addItem("process_revision_selector");
                comboBox.addItem("process_vendor_selector");
                comboBox.addItem("prefer_jt_if_no_nx");
                comboBox.addItem("process_ics_class");
                comboBox.addItem("process_ics_class_view");
                comboBox.addItem("process_ics_class_attr");
                comboBox.addItem("process_ics_view_attr");
                comboBox.addItem("process_ics_attr");
                comboBox.addItem("process_ics_ico_class");
                comboBox.addItem("process_ics_ico_view");
                comboBox.addItem("process_ics_class_ico");
                comboBox.addItem("ebom_assy_assigned_only");
                 // The combo is not editable, so a stored value that is not among the twelve names
                 // leaves the first name selected.
                 if (value != null)
                  {
                      comboBox.setSelectedItem(value);
                  }

                 comboBoxDelegate.setValue(value);
                  component = comboBox;
            }else{
                // isText is reset before the value is shown, so a row that is not FUNCTION always
                // commits the text field.
                isText = true;
                textDelegate.setValue(value);
                textField.setText((String)value);
            }
            return component;
        }

        public Object getCellEditorValue()
        {
            if(isText)
                return textDelegate.getCellEditorValue();
            else
                return comboBoxDelegate.getCellEditorValue();
        }

        public boolean stopCellEditing()
        {
            if(isText)
                return textDelegate.stopCellEditing();
            else
                return comboBoxDelegate.stopCellEditing();
        }

        /**
         * A minimal version of the DefaultCellEditor delegate. stopCellEditing fires the outer
         * editor's editing-stopped event, and the table then reads getCellEditorValue, which is
         * routed by isText.
         */
        protected class EditorDelegate implements ActionListener, ItemListener, Serializable
        {

            protected Object value;

            public Object getCellEditorValue()
            {
                return value;
            }

            public void setValue(Object value)
            {
                this.value = value;
            }

            public boolean stopCellEditing()
            {
                fireEditingStopped();
                return true;
            }

            public void actionPerformed(ActionEvent e)
            {
                TableRender.this.stopCellEditing();
            }

            public void itemStateChanged(ItemEvent e)
            {
                // Item changes end editing only in text mode; in combo mode the selection must
                // stay open so that setConditionalClause can run.
                if(isText)
                    TableRender.this.stopCellEditing();
            }
        }

    }

    protected class iComboBoxDefaultCellEditor extends DefaultCellEditor
    {
        protected iComboBoxDefaultCellEditor( final iComboBox icBox )
        {
            // DefaultCellEditor needs a component to start with. A placeholder combo is passed and
            // then replaced by the iComboBox, along with its own delegate.
            super( new JComboBox() );
            editorComponent = icBox;
            icBox.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );
            delegate = new EditorDelegate()
            {
                @Override
                public void setValue( Object value )
                {
                    icBox.setSelectedItem( value );
                }

                @Override
                public Object getCellEditorValue()
                {
                    // The selected items are passed with "+" as the separator, the same delimiter
                    // set on the combo, so column 6 holds one string such as PROCESS+TRAVERSE.
                    return Utilities.getStringForArray( icBox.getSelectedItems(), "+" );
                }

                @Override
                public boolean shouldSelectCell( EventObject antievent )
                {
                    // A mouse drag does not select the cell; every other event does.
                    if( antievent instanceof MouseEvent )
                    {
                        return ( ( MouseEvent )antievent ).getID() != MouseEvent.MOUSE_DRAGGED;
                    }
                    return true;
                }

                private boolean stopListenerAdded = false;

                @Override
                public boolean stopCellEditing()
                {
                    // The first stop while the box is enabled adds one more listener that ends
                    // editing on later actions. The flag keeps it from being added twice.
                    if( icBox.isEnabled() && !stopListenerAdded )
                    {
                        stopListenerAdded = true;
                        icBox.addActionListener( new ActionListener()
                        {
                            public void actionPerformed( ActionEvent e )
                            {
                                fireEditingStopped();
                            }
                        } );
                    }
                    return super.stopCellEditing();
                }
            };
            // Every action on the box reaches DefaultCellEditor's delegate handling, which stops
            // editing through the override above.
            icBox.addActionListener( delegate );
        }

        /**
         * Only passes through to the superclass. It is the method the delegate's extra listener
         * calls to tell the table that editing ended.
         */
        @Override
        protected void fireEditingStopped()
        {
            super.fireEditingStopped();
        }

        /**
         * Returns the delegate's value, so the committed value is the joined string rather than
         * the placeholder combo's selection.
         */
        public Object getCellEditorValue()
        {
            return delegate.getCellEditorValue();
        }
    }
}

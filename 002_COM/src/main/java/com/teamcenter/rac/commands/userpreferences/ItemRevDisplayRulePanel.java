/*
 * Edits an ordered list of display-rule clauses in a four-column table: rule type, relation,
 * condition and limit. Colon-separated entries come in through loadTable and are parsed into row
 * cells. The add, remove, clear and move buttons, and the relation, condition and limit editors,
 * report changes to the owning GeneralItemPanel through changePrefVector. Revision rules and
 * release statuses are fetched from the session and cached in fields that fill the condition combo
 * box. A shared status flag, set by setEnabled, controls cell editability, tooltips, renderer
 * appearance and button state. Row operations stop any open cell editor before they change rows.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ItemRevDisplayRulePanel extends JPanel
{
    /**
     * Rows hold four cells. Column 0 holds one of the localized rule-type strings below, and every
     * per-row decision compares against those strings.
     */
    private DefaultTableModel clauseTableModel;
    private JTable clauseTable;
    private JButton upButton;
    private JButton downButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton clearButton;
    /**
     * Shared combo-box editors for columns 0, 2 and 1. One instance serves every row, so
     * conditionEditor is refilled for the row being edited.
     */
    private JComboBox ruleEditor;
    private JComboBox conditionEditor;
    private JComboBox logicEditor;
    /**
     * True while the panel is enabled. The table model, the tooltips, the selection listener and
     * the cell renderer all read it.
     */
    private boolean status = true;
    private Registry r;
    /**
     * Stays null until the queued loadRevisionRule operation has stored the result.
     */
    private TCComponent[] revRules = null;
    /**
     * Stays null until loadReleaseStatus or setReleaseStatuses has stored the result.
     * parsingPreference and setConditionTypes check for null before using it.
     */
    private TCComponent[] releaseStatuses = null;
    private TCSession session;
    private GeneralItemPanel panel;
    /**
     * Display strings from the registry for the four rule types. Column 0 stores these exact
     * strings, so two equal registry values could not be told apart by the equals checks.
     */
    public String released;
    public String configured;
    public String working;
    public String inprocess;
    /**
     * Relation operators offered in column 1. setConditionTypes writes the first one, "=", for
     * released rows.
     */
    public static final String EQUAL = "=";
    public static final String NOT_EQUAL = "!=";
    /**
     * Placeholder entry. loadTable stops when it meets it; the regex has no special characters, so
     * it matches only this literal text.
     */
    public static final String TEMP_KEY_VALUE = " : : :";
    /**
     * Numeric rule codes used as the first field of a preference entry; parsingPreference maps 1
     * to 4 onto the display strings above.
     */
    public static final int WORKING = 1;
    public static final int PROCESS = 2;
    public static final int RELEASED = 3;
    public static final int CONFIGURED = 4;

    /**
     * Builds the table model and editors, the buttons and the clickable header buttons in that
     * order, then queues loading of revision rules and release statuses.
     */
    public ItemRevDisplayRulePanel(TCSession tcsession, GeneralItemPanel itemprefspanel)
    {
        session = tcsession;
        panel = itemprefspanel;
        r = Registry.getRegistry(this);
        // Header texts. A missing or empty one becomes a single space, because the header loop
        // below calls toString on each header value.
        String as[] = new String[4];
        as[0] = r.getString("tableHeaderRule");
        as[1] = r.getString("tableHeaderRelation", " ");
        as[2] = r.getString("tableHeaderCondition");
        as[3] = r.getString("tableHeaderLimit");
        released = r.getString("releasedStatus");
        configured = r.getString("configured");
        working = r.getString("workingStatus");
        inprocess = r.getString("inProcessStatus");
        for(int j = 0; j < as.length; j++)
        {
            if(as[j] == null || as[j].length() <= 0)
                as[j] = " ";

        }

        // Editability depends on the row's rule type. The rule column is always editable. The
        // relation column is editable only for released rows, the condition column only for
        // released or configured rows, and the limit column for any rule except configured. For
        // example, a configured row allows editing only columns 0 and 2. When the panel is
        // disabled, no cell is editable.
        clauseTableModel = new DefaultTableModel(as, 0) {

            public boolean isCellEditable(int row, int column)
            {
                if(status)
                {
                    Object obj = clauseTableModel.getValueAt(row, 0);
                    if(column == 1)
                        return obj.equals(released);
                    if(column == 2)
                    {
                        if(!obj.equals(released) && !obj.equals(configured))
                            return false;
                        else
                            return true;
                    }
                    if(column == 3)
                        return !obj.equals(configured);
                    else
                        return true;
                } else
                {
                    return status;
                }
            }

        }
;
        // Overrides the table to fill the condition editor per row and to explain disabled cells
        // through tooltips.
        clauseTable = new JTable(clauseTableModel) {

            public Component prepareEditor(TableCellEditor tablecelleditor, int row, int column)
            {
                // Because one combo box edits column 2 for all rows, it is cleared and refilled
                // from the row's own rule type just before it opens.
                if(column == 2 && (tablecelleditor instanceof DefaultCellEditor))
                {
                    Object obj1 = ((DefaultCellEditor)tablecelleditor).getComponent();
                    if(obj1 instanceof JComboBox)
                    {
                        conditionEditor = (JComboBox)obj1;
                        // The components are added as their toString text. Released rows also get
                        // the localized any-status choice appended at the end.
                        Vector vector = getValidConditions(row);
                        conditionEditor.removeAllItems();
                        if(vector != null && vector.size() > 0)
                        {
                            int i = vector.size();
                            for(int j = 0; j < i; j++)
                                conditionEditor.addItem(vector.elementAt(j).toString());

                        }
                        if(getValueAt(row, 0).equals(released))
                            conditionEditor.addItem(r.getString("anyStatus"));
                        conditionEditor.validate();
                    }
                }
                return super.prepareEditor(tablecelleditor, row, column);
            }

            // For a disabled cell, the tooltip says why it is disabled and names the row's rule.
            // When the whole panel is disabled, one table-wide tip is shown. Otherwise the
            // renderer's column tooltip applies.
            public String getToolTipText(MouseEvent mouseevent)
            {
                int i = rowAtPoint(mouseevent.getPoint());
                int j = columnAtPoint(mouseevent.getPoint());
                Object obj = getValueAt(i, 0);
                if(status)
                {
                    if(j == 1)
                    {
                        if(!obj.equals(released))
                            return new StringBuilder(String.valueOf(r.getString("disabledOperatorCell.TIP"))).append(" ").append(obj.toString()).toString();
                    } else
                    if(j == 2)
                    {
                        if(obj.equals(working) || obj.equals(inprocess))
                            return new StringBuilder(String.valueOf(r.getString("disabledConditionCell.TIP"))).append(" ").append(obj.toString()).toString();
                        if(obj.equals(configured))
                            return r.getString("conditionOpRule.TIP");
                    } else
                    if(j == 3 && obj.equals(configured))
                        return r.getString("disabledLimitCell.TIP");
                    return super.getToolTipText(mouseevent);
                } else
                {
                    return r.getString("disabledTable.TIP");
                }
            }

        }
;
        // Value 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several separate runs of
        // rows can be selected; processMoveRequest handles each run.
        clauseTable.setSelectionMode(2);
        clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 150));
        JScrollPane jscrollpane = new JScrollPane(clauseTable);
        // Refreshes the button states on selection changes only while enabled. setEnabled has
        // already forced them off otherwise.
        clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                if(status)
                    validateButtons(false);
            }

        }
);
        // Registers the table with the shared tooltip manager so the per-cell getToolTipText above
        // is consulted.
        ToolTipManager.sharedInstance().registerComponent(clauseTable);
        // Choices for the rule column. addClauses gives new rows the working rule.
        Object aobj[] = {
            working, inprocess, released, configured
        };
        setColumnEditor(clauseTable.getColumnModel().getColumn(0), aobj, r.getString("ruleOpColumn.TIP"));
        // This cast works because setColumnEditor wraps a JComboBox in a DefaultCellEditor.
        ruleEditor = (JComboBox)((DefaultCellEditor)clauseTable.getColumnModel().getColumn(0).getCellEditor()).getComponent();
        // JComboBox sends a deselect and a select event for each change. Both read the current
        // selection, so the reset below runs only while it differs from the row's stored rule.
        ruleEditor.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent)
            {
                int i = clauseTable.getSelectedRow();
                if(ruleEditor.getSelectedItem().equals(clauseTableModel.getValueAt(i, 0)))
                    return;
                // Released fills the statuses and sets relation "="; configured fills the revision
                // rules, blanks the relation and sets the limit to "1"; working and in-process
                // blank both the relation and the condition.
                if(ruleEditor.getSelectedItem().equals(released))
                    setConditionTypes(Boolean.TRUE, i);
                else
                if(ruleEditor.getSelectedItem().equals(configured))
                    setConditionTypes(Boolean.FALSE, i);
                else
                    setConditionTypes(null, i);
            }

        }
);
        // A null choice list gives column 2 an empty combo box. prepareEditor fills it for each
        // row.
        Object aobj1[] = null;
        setColumnEditor(clauseTable.getColumnModel().getColumn(1), new Object[] {
            "=", "!="
        }, r.getString("relationOpColumn.TIP"));
        logicEditor = (JComboBox)((DefaultCellEditor)clauseTable.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        // Choosing an operator ends the edit at once and publishes the change, without waiting for
        // focus to leave the cell.
        logicEditor.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent)
            {
                stopEditing();
                panel.changePrefVector();
            }

        }
);
        setColumnEditor(clauseTable.getColumnModel().getColumn(2), aobj1, r.getString("conditionOpColumn.TIP"));
        conditionEditor = (JComboBox)((DefaultCellEditor)clauseTable.getColumnModel().getColumn(2).getCellEditor()).getComponent();
        conditionEditor.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent)
            {
                stopEditing();
                panel.changePrefVector();
            }

        }
);
        // The limit column uses a text field built on a document given the digit characters and a
        // size of 5, so it takes numbers such as the "1" that setConditionTypes writes.
        FilterDocument filterdocument = new FilterDocument("0123456789", 5);
        iTextField itextfield = new iTextField(filterdocument, "", 5);
        DefaultCellEditor defaultcelleditor = new DefaultCellEditor(itextfield);
        itextfield.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent keyevent)
            {
            }

            // Key code 40 is the down arrow, which adds a new clause. Key code 10 is Enter, which
            // commits the edit and publishes the change.
            public void keyPressed(KeyEvent keyevent)
            {
                int i = keyevent.getKeyCode();
                if(i == 40)
                    addButton.doClick();
                else
                if(i == 10)
                {
                    stopEditing();
                    panel.changePrefVector();
                }
            }

            public void keyReleased(KeyEvent keyevent)
            {
            }

        }
);
        // As in the combo-box columns, a double click opens the editor, so a single click only
        // selects the row.
        defaultcelleditor.setClickCountToStart(2);
        TableColumn tablecolumn = clauseTable.getColumnModel().getColumn(3);
        tablecolumn.setCellEditor(defaultcelleditor);
        DisplayRuleTableCellRenderer displayruletablecellrenderer = new DisplayRuleTableCellRenderer();
        displayruletablecellrenderer.setToolTipText(r.getString("limitColumn.TIP"));
        tablecolumn.setCellRenderer(displayruletablecellrenderer);
        clauseTable.getColumnModel().getColumn(0).setPreferredWidth(120);
        clauseTable.getColumnModel().getColumn(1).setPreferredWidth(25);
        clauseTable.getColumnModel().getColumn(2).setPreferredWidth(120);
        clauseTable.getColumnModel().getColumn(3).setPreferredWidth(25);
        // Column order is fixed because the code treats positions 0 to 3 as rule, relation,
        // condition and limit.
        clauseTable.getTableHeader().setReorderingAllowed(false);
        // Icon-only buttons. Their enabled state comes from validateButtons, except addButton,
        // which only setEnabled toggles.
        upButton = createButton(r.getImageIcon("upButton.ICON"), r.getString("upButton.TIP"));
        upButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                processMoveRequest(-1);
            }

        }
);
        downButton = createButton(r.getImageIcon("downButton.ICON"), r.getString("downButton.TIP"));
        downButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                processMoveRequest(1);
            }

        }
);
        removeButton = createButton(r.getImageIcon("removeButton.ICON"), r.getString("removeButton.TIP"));
        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                processRemoveRequest();
            }

        }
);
        clearButton = createButton(r.getImageIcon("clearButton.ICON"), r.getString("clearButton.TIP"));
        clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                removeAllClauses();
            }

        }
);
        addButton = createButton(r.getImageIcon("addButton.ICON"), r.getString("addButton.TIP"));
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                addClauses();
            }

        }
);
        // Add, remove and clear sit at the top of the side panel; down and up sit at the bottom.
        JPanel jpanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        jpanel.add("top", addButton);
        jpanel.add("top", removeButton);
        jpanel.add("top", clearButton);
        jpanel.add("bottom", downButton);
        jpanel.add("bottom", upButton);
        setLayout(new BorderLayout());
        add(jscrollpane, "Center");
        add(jpanel, "East");
        // The table starts with no rows and no selection, so only the add button stays enabled.
        validateButtons(false);
        // Returns the header value itself as the component. This lets the JButton installed below
        // draw each header, and setEnabled can grey those buttons out.
        TableCellRenderer tablecellrenderer = new TableCellRenderer() {

            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                return (Component)value;
            }

        }
;
        for(int i = 0; i < clauseTable.getColumnCount(); i++)
        {
            TableColumn tablecolumn1 = clauseTable.getColumnModel().getColumn(i);
            JButton jbutton = new JButton(tablecolumn1.getHeaderValue().toString());
            jbutton.setMargin(new Insets(0, 0, 0, 0));
            tablecolumn1.setHeaderRenderer(tablecellrenderer);
            tablecolumn1.setHeaderValue(jbutton);
        }

        // Both loads are queued on the session, so the cached arrays can still be null while the
        // first rows are edited.
        loadRevisionRule();
        loadReleaseStatus();
    }

    /**
     * Queues an operation that stores extent() of the RevisionRule type in revRules. A failure is
     * posted to a message box and leaves the field unchanged.
     */
    public void loadRevisionRule()

    {
        session.queueOperation(new AbstractAIFOperation() {

            public void executeOperation()
            {
                try
                {
                    TCComponentType tccomponenttype = session.getTypeService().getTypeComponent("RevisionRule");
                    revRules = tccomponenttype.extent();
                }
                catch(Exception exception)
                {
                    MessageBox.post(exception);
                }
            }

        }
);
    }

    /**
     * Same pattern as loadRevisionRule, but it reads the TaskType type through
     * session.getTypeComponent and stores the result in releaseStatuses.
     */
    public void loadReleaseStatus()

    {
        session.queueOperation(new AbstractAIFOperation() {

            public void executeOperation()
            {
                try
                {
                    TCComponentType tccomponenttype = session.getTypeComponent("TaskType");
                    releaseStatuses = tccomponenttype.extent();
                }
                catch(Exception exception)
                {
                    MessageBox.post(exception);
                }
            }

        }
);
    }

    /**
     * Open edits are stopped before status changes, so they commit while cells are still editable.
     * Disabling also clears the selection and greys every button, including the add button and the
     * header buttons.
     */
    public void setEnabled(boolean panelEnabled)
    {
        super.setEnabled(panelEnabled);
        stopEditing();
        if(!panelEnabled)
            clauseTable.clearSelection();
        status = panelEnabled;
        validateButtons(!panelEnabled);
        addButton.setEnabled(panelEnabled);
        for(int i = 0; i < clauseTableModel.getColumnCount(); i++)
            ((Component)clauseTable.getColumnModel().getColumn(i).getHeaderValue()).setEnabled(panelEnabled);

    }

    /**
     * The remove button needs a selection. Up needs the first selected row to be above row 0, and
     * down needs the last selected row to be above the final row. For example, with 5 rows and
     * rows 0 to 1 selected, up is disabled and down is enabled. Clear needs at least one row.
     */
    public void validateButtons(boolean disableAll)
    {
        boolean hasSelection = !disableAll && clauseTable.getSelectedRowCount() > 0;
        removeButton.setEnabled(hasSelection);
        upButton.setEnabled(hasSelection && clauseTable.getSelectionModel().getMinSelectionIndex() > 0);
        downButton.setEnabled(hasSelection && clauseTable.getSelectionModel().getMaxSelectionIndex() < clauseTable.getRowCount() - 1);
        boolean hasRows = !disableAll && clauseTable.getRowCount() > 0;
        clearButton.setEnabled(hasRows);
        validate();
        repaint();
    }

    /**
     * Replaces all rows with the parsed entries. Loading stops at the first null, empty or
     * placeholder entry, so any entries after it are dropped. For example, {"1: : : ", " : : :",
     * "3:=:*:1"} yields one row.
     */
    public void loadTable(String entries[])
    {
        if(!clauseTable.getSelectionModel().isSelectionEmpty())
            stopEditing();
        // Rows are removed from the last one backwards so that each index is still valid when it
        // is removed.
        for(int i = clauseTableModel.getRowCount() - 1; i >= 0; i--)
            clauseTableModel.removeRow(i);

        if(entries == null || entries.length == 0)
            return;
        String as1[] = entries;
        int entryCount = entries.length;
        for(int k = 0; k < entryCount; k++)
        {
            String entry = as1[k];
            if(entry == null || entry.length() == 0 || entry.matches(" : : :"))
                return;
            String cells[] = parsingPreference(entry);
            clauseTableModel.addRow(cells);
        }

    }

    // Splits a ":"-separated preference entry into the four table cell values.
    private String[] parsingPreference(String entry)
    {
        // Each entry is "code:relation:condition:limit", split on ":". Empty fields are kept, so
        // "3::*:5" leaves the relation cell empty and "5" stays in the limit cell.
        // For example, "3:=:*:5" becomes {released, "=", anyStatus text, "5"}.
        String cells[] = new String[4];
        String tokens[] = entry.split(":", -1);
        int i = 0;
        boolean releasedRule = false;
        do
        {
            // Fields beyond the fourth are ignored by the cells.length check below.
            if(i >= tokens.length)
                break;
            String token = tokens[i];
            if(i == 0)
            {
                // The code must be an integer. A non-numeric code throws NumberFormatException out
                // of this method. A code outside 1 to 4 leaves the rule cell null.
                switch(new Integer(token).intValue())
                {
                case 1:
                    cells[i] = working;
                    break;

                case 2:
                    cells[i] = inprocess;
                    break;

                case 3:
                    cells[i] = released;
                    releasedRule = true;
                    break;

                case 4:
                    cells[i] = configured;
                    break;

                default:
                    break;
                }
            } else
            {
                if(i >= cells.length)
                    break;
                if(token != null && token.length() != 0)
                    if(releasedRule && !token.equals("=") && !token.equals("!=") && !token.equals(" "))
                    {
                        try
                        {
                            // If the queued load has not finished yet, the statuses are fetched
                            // synchronously here.
                            if(releaseStatuses == null)
                                setReleaseStatuses();
                            if(token.equals("*"))
                                cells[i] = r.getString("anyStatus");
                            else
                            if(releaseStatuses != null && releaseStatuses.length > 0)
                            {
                                TCComponent atccomponent[];
                                int statusCount = (atccomponent = releaseStatuses).length;
                                for(int k = 0; k < statusCount; k++)
                                {
                                    TCComponent tccomponent = atccomponent[k];
                                    String statusName = tccomponent.getTCProperty("tasktype_name").getPropertyValue().toString();
                                    String statusDisplayName = tccomponent.getTCProperty("tasktype_name").getUIFValue();
                                    // A stored name may carry one trailing space. If no status
                                    // matches, the condition cell stays null.
                                    if(!token.equals(statusName) && !token.equals(new StringBuilder(String.valueOf(statusName)).append(" ").toString()))
                                        continue;
                                    cells[i] = statusDisplayName;
                                    break;
                                }

                            }
                            releasedRule = false;
                        }
                        catch(Exception exception)
                        {
                            MessageBox messagebox = new MessageBox(exception);
                            messagebox.setModal(true);
                            messagebox.setVisible(true);
                        }
                    } else
                    {
                        cells[i] = token;
                    }
                else
                    cells[i] = "";
            }
            i++;
        } while(true);
        return cells;
    }

    /**
     * Configured rows get the revision rules, and released rows get the release statuses. Working
     * and in-process rows get an empty vector, so their condition editor stays empty.
     */
    private Vector getValidConditions(int row)
    {
        Vector conditions = new Vector();
        String ruleType = (String)clauseTable.getValueAt(row, 0);
        if(ruleType.equals(configured))
            conditions = Utilities.convertArrayToVector(revRules);
        else
        if(ruleType.equals(released))
            conditions = Utilities.convertArrayToVector(releaseStatuses);
        return conditions;
    }

    /**
     * Installs a combo-box editor that shows at most six rows and opens on a double click. A null
     * choices array gives an empty combo box. Also installs the shared renderer with the given
     * column tooltip.
     */
    private void setColumnEditor(TableColumn tablecolumn, Object choices[], String toolTip)
    {
        JComboBox jcombobox = null;
        if(choices != null)
            jcombobox = new JComboBox(choices);
        else
            jcombobox = new JComboBox();
        jcombobox.setMaximumRowCount(6);
        DefaultCellEditor defaultcelleditor = new DefaultCellEditor(jcombobox);
        defaultcelleditor.setClickCountToStart(2);
        tablecolumn.setCellEditor(defaultcelleditor);
        DisplayRuleTableCellRenderer displayruletablecellrenderer = new DisplayRuleTableCellRenderer();
        displayruletablecellrenderer.setToolTipText(toolTip);
        tablecolumn.setCellRenderer(displayruletablecellrenderer);
        TableCellRenderer tablecellrenderer = tablecolumn.getHeaderRenderer();
        if(tablecellrenderer instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)tablecellrenderer).setToolTipText(r.getString("choice.TIP"));
    }

    /**
     * Appends a working row with blank cells, selects and shows it, and then publishes the change.
     */
    private void addClauses()
    {
        Object aobj[] = new Object[4];
        aobj[0] = working;
        aobj[1] = " ";
        aobj[2] = " ";
        aobj[3] = " ";
        clauseTableModel.addRow(aobj);
        int i = clauseTable.getRowCount() - 1;
        clauseTable.getSelectionModel().setSelectionInterval(i, i);
        clauseTable.scrollRectToVisible(clauseTable.getCellRect(i, 0, true));
        stopEditing();
        validateButtons(false);
        panel.changePrefVector();
    }

    /**
     * Commits the open editor in every column before rows are moved, removed or reloaded.
     * Otherwise an editor could write its value into a row index that has since changed.
     */
    public void stopEditing()
    {
        int i = clauseTable.getColumnCount();
        for(int j = 0; j < i; j++)
            if(clauseTable.getColumnModel().getColumn(j).getCellEditor() != null)
                clauseTable.getColumnModel().getColumn(j).getCellEditor().stopCellEditing();

        clauseTable.editingStopped(null);
        clauseTable.revalidate();
    }

    /**
     * Returns the live model. Changes made through it bypass the button refresh and the
     * changePrefVector notification.
     */
    public DefaultTableModel getTableModel()
    {
        return clauseTableModel;
    }

    private JButton createButton(ImageIcon imageicon, String s)
    {
        JButton jbutton = new JButton(imageicon);
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.setFocusPainted(false);
        jbutton.setEnabled(true);
        jbutton.setToolTipText(s);
        return jbutton;
    }

    /**
     * The direction is -1 for up and 1 for down. Selected rows are split into contiguous runs,
     * with the starts in vector and the ends in vector1. For example, the selection {1,2,5} gives
     * starts [1,5] and ends [2,5]. Each run moves one row by single-row moveRow calls, and its
     * selection moves with it. A run already at the edge of the table stays put.
     */
    private void processMoveRequest(int i)
    {
        ListSelectionModel listselectionmodel = clauseTable.getSelectionModel();
        if(listselectionmodel.isSelectionEmpty())
            return;
        stopEditing();
        int j = clauseTableModel.getRowCount();
        int ai[] = clauseTable.getSelectedRows();
        int k = ai.length;
        if(k <= 0)
            return;
        Vector vector = new Vector();
        vector.add(Integer.valueOf(ai[0]));
        Vector vector1 = new Vector();
        for(int l = 1; l < k; l++)
            if(ai[l] - 1 != ai[l - 1])
            {
                vector.add(Integer.valueOf(ai[l]));
                vector1.add(Integer.valueOf(ai[l - 1]));
            }

        vector1.add(Integer.valueOf(ai[k - 1]));
        int i1 = vector.size();
        // Moving up handles runs from top to bottom and each run's rows from top to bottom. Run 1
        // to 2 puts rows 1 and 2 at 0 and 1, and the old row 0 ends up at index 2.
        if(i == -1)
        {
            for(int j1 = 0; j1 < i1; j1++)
            {
                int k1 = ((Integer)vector.elementAt(j1)).intValue();
                int i2 = ((Integer)vector1.elementAt(j1)).intValue();
                int k2 = k1 - 1;
                if(k2 >= 0)
                {
                    listselectionmodel.removeSelectionInterval(k1, i2);
                    for(int i3 = k1; i3 <= i2; i3++)
                        clauseTableModel.moveRow(i3, i3, i3 - 1);

                    listselectionmodel.addSelectionInterval(k2, i2 - 1);
                    clauseTable.scrollRectToVisible(clauseTable.getCellRect(k2, 0, true));
                }
            }

        } else
        {
            // Moving down mirrors moving up: runs are handled from the bottom, and each run's rows
            // from its end. Working in this order keeps each move from disturbing rows that have
            // not been moved yet.
            for(int k1 = i1 - 1; k1 >= 0; k1--)
            {
                int i2 = ((Integer)vector.elementAt(k1)).intValue();
                int k2 = ((Integer)vector1.elementAt(k1)).intValue();
                int i3 = i2 + 1;
                if(k2 + 1 < j)
                {
                    listselectionmodel.removeSelectionInterval(i2, k2);
                    for(int j3 = k2; j3 >= i2; j3--)
                        clauseTableModel.moveRow(j3, j3, j3 + 1);

                    listselectionmodel.addSelectionInterval(i3, k2 + 1);
                    clauseTable.scrollRectToVisible(clauseTable.getCellRect(k2 + 1, 0, true));
                }
            }

        }
        stopEditing();
        validateButtons(false);
        panel.changePrefVector();
    }

    /**
     * Clears every row. Editing is stopped first, and rows are removed from the last index down.
     */
    public void removeAllClauses()
    {
        stopEditing();
        for(int i = clauseTableModel.getRowCount() - 1; i >= 0; i--)
            clauseTableModel.removeRow(i);

        validateButtons(false);
        panel.changePrefVector();
    }

    /**
     * A null flag means working or in-process, TRUE means released and FALSE means configured.
     * Clearing and refilling conditionEditor can fire its item listener, which also stops editing
     * and calls changePrefVector.
     */
    private void setConditionTypes(Boolean boolean1, int i)
    {
        stopEditing();
        conditionEditor.removeAllItems();
        if(boolean1 == null)
        {
            clauseTableModel.setValueAt(" ", i, 2);
            clauseTableModel.setValueAt(" ", i, 1);
        } else
        {
            if(boolean1.booleanValue())
            {
                if(releaseStatuses != null)
                {
                    TCComponent atccomponent[];
                    int j = (atccomponent = releaseStatuses).length;
                    for(int k = 0; k < j; k++)
                    {
                        TCComponent tccomponent = atccomponent[k];
                        conditionEditor.addItem(tccomponent.toString());
                    }

                    conditionEditor.addItem(r.getString("anyStatus"));
                    conditionEditor.revalidate();
                }
                clauseTableModel.setValueAt(logicEditor.getItemAt(0), i, 1);
            } else
            {
                if(revRules != null)
                {
                    TCComponent atccomponent1[];
                    int l = (atccomponent1 = revRules).length;
                    for(int i1 = 0; i1 < l; i1++)
                    {
                        TCComponent tccomponent1 = atccomponent1[i1];
                        conditionEditor.addItem(tccomponent1.toString());
                    }

                    conditionEditor.revalidate();
                }
                clauseTableModel.setValueAt(" ", i, 1);
                clauseTableModel.setValueAt("1", i, 3);
            }
            // The first combo item becomes the row's condition. If the cached array is still null
            // the combo is empty, getItemAt(0) returns null, and the cell is set to null.
            clauseTableModel.setValueAt(conditionEditor.getItemAt(0), i, 2);
        }
    }

    /**
     * Deletes the selected rows from the highest index down so that lower indices stay valid. Then
     * it selects the row now at the old highest index, or the last row if that index is gone. For
     * example, with 6 rows and {1,3} selected, 4 rows remain and index 3 is selected; that row was
     * index 5 before.
     */
    private void processRemoveRequest()
    {
        ListSelectionModel listselectionmodel = clauseTable.getSelectionModel();
        if(listselectionmodel.isSelectionEmpty())
            return;
        stopEditing();
        int i = listselectionmodel.getMinSelectionIndex();
        int j = listselectionmodel.getMaxSelectionIndex();
        for(int k = j; k >= i; k--)
            if(listselectionmodel.isSelectedIndex(k))
                clauseTableModel.removeRow(k);

        int l = j;
        int i1 = clauseTableModel.getRowCount();
        if(l >= i1)
            l = i1 - 1;
        if(l >= 0 && l < i1)
        {
            listselectionmodel.setSelectionInterval(l, l);
            clauseTable.scrollRectToVisible(clauseTable.getCellRect(l, 0, true));
        }
        validateButtons(false);
        panel.changePrefVector();
    }

    /**
     * Returns null until one of the loads has stored the statuses.
     */
    public TCComponent[] getReleaseStatuses()
    {
        return releaseStatuses;
    }

    /**
     * Synchronous counterpart of loadReleaseStatus. It fetches only when nothing is cached yet,
     * and it shows any failure in a modal message box.
     */
    public void setReleaseStatuses()
    {
        try
        {
            if(releaseStatuses == null)
            {
                TCComponentType tccomponenttype = session.getTypeComponent("TaskType");
                releaseStatuses = tccomponenttype.extent();
            }
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    /**
     * Shows a DisplayTypeInfo value by its display type name. While the panel is disabled it
     * suppresses the focus border and greys out the cell.
     */
    private class DisplayRuleTableCellRenderer extends DefaultTableCellRenderer
    {

        public DisplayRuleTableCellRenderer()
        {
        }

        public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(value instanceof DisplayTypeInfo)
                value = ((DisplayTypeInfo)value).getDisplayTypeName();
            Component component = null;
            if(!status)
                component = super.getTableCellRendererComponent(jtable, value, isSelected, false, row, column);
            else
                component = super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
            component.setEnabled(status);
            return component;
        }
    }

}

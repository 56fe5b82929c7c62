/*
 * Lets a user pick a component type or a classification class, build a table of search clauses
 * (logical operator, property, relational operator, value) for it, and turns those rows into
 * TCAdhocQueryClause arrays, name and value lists, a text query, or in-class class and property
 * lists. Choosing an object in the select button runs setSelectedObject. That method builds or
 * reuses a cached property list for the type, refills the property combo and appends a row; the
 * table's selection and model listeners then switch the value column between plain text, LOV and
 * key-LOV editors. The list m_unitSysOptionDataVector holds a class id and unit option per row
 * position; insertClause, moves and removals update it at the same index, but addClause does not,
 * so lookups compare its size first. takeSnapshot saves accepted rows for cancel to restore, and
 * clear drops every cache, row and unit entry.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCTypeSelectionButton;
import com.teamcenter.rac.common.lov.LOVDialog;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.common.pomclasstree.POMClassSelectionButton;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.MenuSelectionManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class FindByTypePanel extends JPanel
{
    /**
     * Logical operators held in column 0. The same literals are also written inline in
     * constructPanel, addClause, insertClause and validateFirstColumn, so these values must stay
     * identical to them.
     */
    public static final String AND = "AND";
    public static final String OR = "OR";
    /**
     * Relational operators for column 2. The column 2 combo is built from the six comparison
     * literals alone, so INCLUDE is not offered as a choice in the table.
     */
    public static final String EQUAL = "=";
    public static final String NOT_EQUAL = "!=";
    public static final String GREATER_THAN = ">";
    public static final String GREATER_OR_EQUAL = ">=";
    public static final String LESS_THAN = "<";
    public static final String LESS_OR_EQUAL = "<=";
    public static final String INCLUDE = "Contains";
    /**
     * Column positions in the clause table; the methods below use the literals 0 to 3, which match
     * these values.
     */
    public static final int LOGICAL_OPR_COLUMN_INDEX = 0;
    public static final int CLASS_ATTRIBUTE_COLUMN_INDEX = 1;
    public static final int MATH_OPR_COLUMN_INDEX = 2;
    public static final int SEARCH_STRING_COLUMN_INDEX = 3;
    /**
     * Combo inside the column 1 cell editor. reloadComponentPropCombox empties it and refills it
     * from compProps, so it lists the properties of the type most recently loaded into it.
     */
    private JComboBox combPropertyEditor;
    /**
     * Type or classification class now active; compProps is its sorted property list. addButton is
     * enabled only while compType is non-null, and new rows take their initial property from
     * compProps.
     */
    private Object compType;
    private TypeProperty compProps[];
    /**
     * Parallel caches: index i of compTypeVector is a type and index i of compPropsVector is its
     * property array. Lookups compare types by identity, so a type already seen reuses its array
     * instead of rebuilding it.
     */
    private List compTypeVector;
    private List<TypeProperty[]> compPropsVector;
    private JLabel messageText;
    private TCSession session;
    private DefaultTableModel clauseTableModel;
    private MultiRowEditorJTable clauseTable;
    /**
     * Maps attribute id to the key-LOV editor for that attribute; the same model is handed to
     * clauseTable, which reads it when choosing column 3 editors.
     */
    private ICSKeyLOVEditorModel m_icsKeyLovEditorModel;
    private JButton upButton;
    private JButton downButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton clearButton;
    private Registry reg;
    private AbstractPopupButton selectButton;
    private AbstractAIFUIApplication app;
    private DefaultCellEditor textEditor;
    private LOVDialog lovDialog;
    /**
     * Selection mode: 2 switches to class selection through POMClassSelectionButton and makes
     * several readers accept every row with a property instead of calling isCompleted.
     */
    private int addICSClass;
    /**
     * Bit mask tested against each class attribute's descriptors; an attribute sharing any bit
     * with it is left out of the class property list.
     */
    private int filterTokens;
    /**
     * When true, the select button stays enabled after rows exist, so clauses for several types
     * can be mixed in one table.
     */
    private boolean multiClassAttrs;
    /**
     * Snapshot of the clause table written by takeSnapshot and replayed by cancel; index i of each
     * prev list describes the same saved row.
     */
    private int prevSelRow;
    private List prevTypes;
    private List prevBooleans;
    private List prevTypeProps;
    private List prevMathOps;
    private List prevValues;
    private List prevUnitSysOption;
    /**
     * Toggle button showing the current unit option; its integer criterion is 0 for metric, 1 for
     * non-metric and 2 for both.
     */
    private UnitSystemSearchButton unitSystemButton;
    /**
     * One class id and unit option pair per row position. getUnitSysOptValueForRow reads it by
     * index without a bounds check, so callers compare the row against its size first.
     */
    private List<Map.Entry<String, Integer>> m_unitSysOptionDataVector;
    /**
     * Owner for the unit-system warning box; when null, the active desktop frame is used instead.
     */
    private JDialog m_parent;
    private static final String m_changeUnitSysOptWarningCookie = "changeUnitSysOptWarningCookie";
    /**
     * Marks a sub-class id; loadAdminClass loads only the part before the first occurrence.
     */
    private static final String SUBCLASS_ID_SEPARATOR = "::";
    /**
     * Localized labels for the two unit systems, used for button text and for matching option
     * strings. They stay null until constructPanel has returned.
     */
    private String metric;
    private String nonmetric;
    /**
     * Single admin class object reused for every class; loadAdminClass reloads it when the class
     * id changes. getKeyLOVId, getKeyLOVConfigLevel and the unit button read whichever class was
     * loaded last.
     */
    private ICSAdminClass m_adminClass;
    /**
     * Row reported by the last selection event; setActiveUnitAndUpdateUnitSystemOptionData inserts
     * the new unit entry at this index.
     */
    private int selRow;
    public static final String UNIT_SYSTEM_METRIC = "METRIC";
    public static final String UNIT_SYSTEM_NONMETRIC = "NONMETRIC";
    public static final String UNIT_SYSTEM_BOTH = "BOTH";
    /**
     * When true, column 0 offers only AND, addClause never writes OR, and a different column 0
     * header string is used.
     */
    private boolean operatorANDOnly;
    /**
     * When false, the select button is disabled as soon as the table has a row.
     */
    private boolean m_selectButtonStatus;
    public static final int NoICSClass = 0;
    public static final int AppendICSClass = 1;
    public static final int DisplayOnlyICSClass = 2;
    private static final Logger logger = Logger.getLogger(FindByTypePanel.class.getName());
    /**
     * setSelectedObject appends a clause for the chosen type only while this is true;
     * loadAdhocQueryClauses sets it false while it adds its own rows and sets it back at the end.
     */
    private boolean m_addNewRowForThisClass;
    
    /**
     * Uses filterTokens 0, so no class attribute is filtered out by descriptor bits, and keeps
     * both AND and OR with an enabled select button.
     */
    public FindByTypePanel(final TCSession session, final int addICSClass, final boolean multiClassAttrs) {
        this(session, addICSClass, multiClassAttrs, 0);
    }
    
    /**
     * Every other constructor delegates here. reg must be assigned before constructPanel, because
     * building the table, buttons and labels reads strings and icons from it.
     */
    public FindByTypePanel(final TCSession session, final int addICSClass, final boolean multiClassAttrs, final int filterTokens, final boolean operatorANDOnly, final boolean selectButtonStatus) {
        this.app = null;
        this.compType = null;
        this.compProps = null;
        this.compTypeVector = new ArrayList();
        this.compPropsVector = new ArrayList<TypeProperty[]>();
        this.session = null;
        this.addICSClass = 0;
        this.filterTokens = 0;
        this.multiClassAttrs = true;
        this.prevSelRow = 0;
        this.prevTypes = new ArrayList();
        this.prevBooleans = new ArrayList();
        this.prevTypeProps = new ArrayList();
        this.prevMathOps = new ArrayList();
        this.prevValues = new ArrayList();
        this.prevUnitSysOption = new ArrayList();
        this.m_unitSysOptionDataVector = new ArrayList<Map.Entry<String, Integer>>();
        this.m_adminClass = null;
        this.operatorANDOnly = false;
        this.m_selectButtonStatus = true;
        this.m_addNewRowForThisClass = true;
        this.reg = Registry.getRegistry(this);
        this.session = session;
        this.addICSClass = addICSClass;
        this.multiClassAttrs = multiClassAttrs;
        this.filterTokens = filterTokens;
        this.operatorANDOnly = operatorANDOnly;
        this.m_selectButtonStatus = selectButtonStatus;
        this.constructPanel();
        this.metric = this.reg.getString("inClassUnitSystemSearchMetric.NAME", "metric");
        this.nonmetric = this.reg.getString("inClassUnitSystemSearchNonmetric.NAME", "non-metric");
    }
    
    /**
     * Keeps both AND and OR in column 0 and starts with the select button enabled.
     */
    public FindByTypePanel(final TCSession session, final int addICSClass, final boolean multiClassAttrs, final int filterTokens) {
        this(session, addICSClass, multiClassAttrs, filterTokens, false, true);
    }
    
    /**
     * Same as the four-argument constructor, but also sets the dialog used as owner of the
     * unit-system warning.
     */
    public FindByTypePanel(final TCSession session, final int addICSClass, final boolean multiClassAttrs, final int filterTokens, final JDialog parent) {
        this(session, addICSClass, multiClassAttrs, filterTokens, false, true);
        this.m_parent = parent;
    }
    
    /**
     * Builds the clause model and table, hooks the selection and model listeners, installs the
     * column editors, creates the row buttons and the select and unit buttons, and lays them out.
     * validateButtons at the end sets the starting enable states; addButton starts disabled
     * because no type is chosen yet.
     */
    private void constructPanel() {
        String s = "";
        if (this.operatorANDOnly) {
            s = this.reg.getString("tableHeaderLogicAndOp", s);
        }
        else {
            s = this.reg.getString("tableHeaderLogicOp", s);
        }
        // Column 0 header text depends on operatorANDOnly; an empty or missing registry string for
        // any header becomes a single space.
        final String[] columnNames = { s, this.reg.getString("tableHeaderProperty", ""), this.reg.getString("tableHeaderRelationOp", ""), this.reg.getString("tableHeaderValue", "") };
        for (int i = 0; i < columnNames.length; ++i) {
            if (columnNames[i] == null || columnNames[i].length() <= 0) {
                columnNames[i] = " ";
            }
        }
        this.clauseTableModel = new DefaultTableModel(columnNames, 0) {
            // Column 0 of row 0 is never editable because the first clause has no operator.
            // Columns 2 and 3 become editable only once the row's property has a non-empty
            // internal name, so a class-only row, whose name is empty, cannot take an operator or
            // value.
            @Override
            public boolean isCellEditable(final int row, final int column) {
                if (column == 0 && row == 0) {
                    return false;
                }
                if (column != 0 && column != 1) {
                    final TypeProperty tp = (TypeProperty)FindByTypePanel.this.clauseTableModel.getValueAt(row, 1);
                    return !tp.getPropName(false).equals("");
                }
                return true;
            }
        };
        // The custom table returns a per-attribute key-LOV editor for column 3 when a row's
        // attribute uses one; it needs the editor model set right after construction.
        this.clauseTable = new MultiRowEditorJTable(this.clauseTableModel);
        this.m_icsKeyLovEditorModel = new ICSKeyLOVEditorModel();
        this.clauseTable.setICSKeyLOVEditorModel(this.m_icsKeyLovEditorModel);
        // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so the selection may hold
        // several separate blocks; processMoveRequest and processRemoveRequest handle such blocks.
        this.clauseTable.setSelectionMode(2);
        this.clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 150));
        final JScrollPane scrollPane = new JScrollPane(this.clauseTable);
        final Font cellFont = this.clauseTable.getFont();
        if (cellFont != null) {
            // Row height is the theme's optimal height for the cell font plus the font descent
            // plus two pixels.
            this.clauseTable.setRowHeight(AppThemeHelper.getOptimalRowHeight(cellFont) + this.clauseTable.getFontMetrics(cellFont).getDescent() + 2);
        }
        // Fires on every selection change. Empty selections are ignored, and for a range only the
        // first selected row drives the type, property combo, unit button and value editor.
        this.clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                final ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    final int nRow = lsm.getMinSelectionIndex();
                    FindByTypePanel.this.clauseTableSelectedCallback(nRow);
                    FindByTypePanel.this.validateButtons(false);
                }
            }
        });
        // Reacts only to updates (event type 0, TableModelEvent.UPDATE) of column 1 in a single
        // row, that is, a new property chosen for one clause, and picks the value editor for it.
        // Changes to other columns, inserts and deletes are ignored.
        this.clauseTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                final int nColumnChanged = e.getColumn();
                final int nRowStart = e.getFirstRow();
                final int nRowEnd = e.getLastRow();
                final int nEventType = e.getType();
                if (nEventType == 0 && nColumnChanged == 1 && nRowStart == nRowEnd) {
                    final TypeProperty tp = (TypeProperty)FindByTypePanel.this.clauseTableModel.getValueAt(nRowStart, 1);
                    // A class-only entry has an empty name and keeps whatever editor column 3
                    // already has.
                    if (tp == null || tp.getPropName(false).isEmpty()) {
                        return;
                    }
                    TCComponentListOfValues propLOV = null;
                    int keyLOVId = 0;
                    String configLevel = "";
                    String id = "";
                    if (tp != null) {
                        propLOV = tp.getLOV();
                        // A key-LOV lookup is attempted only for classification attributes that
                        // have no LOV of their own.
                        if (propLOV == null && tp.getComponentType() instanceof TCICSClass) {
                            keyLOVId = FindByTypePanel.this.getKeyLOVId(tp);
                            configLevel = FindByTypePanel.this.getKeyLOVConfigLevel(tp);
                            id = FindByTypePanel.this.getAttrId(tp);
                        }
                    }
                    if (propLOV != null) {
                        FindByTypePanel.this.setUpLovTextEditor(FindByTypePanel.this.clauseTable, propLOV);
                    }
                    else if (keyLOVId == 0 || keyLOVId >= 0) {
                        final TableColumn column = FindByTypePanel.this.clauseTable.getColumnModel().getColumn(3);
                        if (column.getCellEditor() instanceof FindByTypePanel.LOVTextEditor) {
                            column.setCellEditor(FindByTypePanel.this.textEditor);
                        }
                        column.setCellEditor(FindByTypePanel.this.textEditor);
                    }
                    else {
                        // Registers a combo editor under the attribute id; MultiRowEditorJTable
                        // then returns it for column 3 of any row holding this attribute.
                        FindByTypePanel.this.setUpKeyLOVTextEditor(keyLOVId, id, configLevel);
                    }
                    FindByTypePanel.this.validateButtons(false);
                }
            }
        });
        // The column 0 combo holds only AND in AND-only mode, otherwise AND and OR.
        if (this.operatorANDOnly) {
            this.setColumnEditor(this.clauseTable.getColumnModel().getColumn(0), new Object[] { "AND" }, this.reg.getString("logicOpColumn.TIP"));
        }
        else {
            this.setColumnEditor(this.clauseTable.getColumnModel().getColumn(0), new Object[] { "AND", "OR" }, this.reg.getString("logicOpColumn.TIP"));
        }
        // Column 1 starts with an empty combo; reloadComponentPropCombox fills it once a type is
        // chosen.
        this.setColumnEditor(this.clauseTable.getColumnModel().getColumn(1), null, this.reg.getString("propertyColumn.TIP"));
        // The cast relies on setColumnEditor having wrapped a JComboBox in a DefaultCellEditor.
        this.combPropertyEditor = (JComboBox)((DefaultCellEditor)this.clauseTable.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        final Object[] exprs = { "=", "!=", ">", ">=", "<", "<=" };
        this.setColumnEditor(this.clauseTable.getColumnModel().getColumn(2), exprs, this.reg.getString("relationOpColumn.TIP"));
        // Shared plain text editor for column 3, kept in a field so that LOV editors installed
        // later can be replaced by it again.
        final JTextField textEditorTextField = new JTextField();
        this.textEditor = new DefaultCellEditor(textEditorTextField);
        this.textEditor.setClickCountToStart(1);
        final TableColumn c3 = this.clauseTable.getColumnModel().getColumn(3);
        c3.setCellEditor(this.textEditor);
        final DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setToolTipText(this.reg.getString("valueColumn.TIP"));
        c3.setCellRenderer(cellRenderer);
        this.clauseTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        this.clauseTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        this.clauseTable.getColumnModel().getColumn(2).setPreferredWidth(20);
        this.clauseTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        this.clauseTable.getTableHeader().setReorderingAllowed(false);
        // Runs after the preferred widths are set, adjusting minimum widths and fitting columns 1
        // and 3 to their headers.
        this.initColumnSizes(this.clauseTable);
        // Up and down move each selected block of rows by one position; validateButtons enables
        // them only when the neighbouring row has the same component type.
        this.upButton = this.createButton(this.reg.getImageIcon("upButton.ICON"), this.reg.getString("upButton.TIP"));
        this.upButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent arg0) {
                FindByTypePanel.this.processMoveRequest(-1);
            }
        });
        this.downButton = this.createButton(this.reg.getImageIcon("downButton.ICON"), this.reg.getString("downButton.TIP"));
        this.downButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                FindByTypePanel.this.processMoveRequest(1);
            }
        });
        this.removeButton = this.createButton(this.reg.getImageIcon("removeButton.ICON"), this.reg.getString("removeButton.TIP"));
        this.removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                FindByTypePanel.this.processRemoveRequest();
            }
        });
        this.clearButton = this.createButton(this.reg.getImageIcon("clearButton.ICON"), this.reg.getString("clearButton.TIP"));
        this.clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                FindByTypePanel.this.clear();
            }
        });
        // Commits any open edit first, then inserts a row after the selected one, using the first
        // entry of compProps.
        this.addButton = this.createButton(this.reg.getImageIcon("addButton.ICON"), this.reg.getString("addButton.TIP"));
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent arg0) {
                FindByTypePanel.this.stopEditing();
                FindByTypePanel.this.insertClause(0);
                FindByTypePanel.this.validateButtons(false);
            }
        });
        final JPanel buttonpanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        buttonpanel.add("top", this.addButton);
        buttonpanel.add("top", this.removeButton);
        buttonpanel.add("top", this.clearButton);
        buttonpanel.add("bottom", this.downButton);
        buttonpanel.add("bottom", this.upButton);
        (this.messageText = new JLabel(this.reg.getString("findWithPropertyDefaultMessage"))).setBorder(BorderFactory.createLoweredBevelBorder());
        final JPanel topPanel = new JPanel(new VerticalLayout());
        topPanel.add("top", new com.teamcenter.rac.util.Separator());
        final JPanel searchBtnPanel = new JPanel(new HorizontalLayout());
        JLabel l;
        // Mode 2 labels the selector as an in-class class search; other modes label it as a type
        // search.
        if (this.addICSClass == 2) {
            l = new JLabel(this.reg.getString("inCLASSSearchButton.NAME", "Search in-CLASS Class"));
        }
        else {
            l = new JLabel(this.reg.getString("typeSearchButton.NAME", "Search Type"));
        }
        searchBtnPanel.add("left.nobind", l);
        this.unitSystemButton = new UnitSystemSearchButton();
        this.createSelectButton();
        searchBtnPanel.add("left.nobind", this.selectButton);
        searchBtnPanel.add("right.nobind", this.unitSystemButton);
        topPanel.add("top.nobind.left", searchBtnPanel);
        topPanel.add("bottom.bind", new com.teamcenter.rac.util.Separator());
        this.setLayout(new BorderLayout());
        this.add(topPanel, "North");
        this.add(scrollPane, "Center");
        this.add(buttonpanel, "East");
        this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));
        this.validateButtons(false);
    }
    
    /**
     * Columns 0 and 2 get small minimum widths; columns 1 and 3 are resized to fit their headers.
     */
    private void initColumnSizes(final JTable table) {
        TableColumn column = null;
        for (int i = 0; i < 4; ++i) {
            column = table.getColumnModel().getColumn(i);
            if (i == 0) {
                column.setMinWidth(3);
            }
            else if (i == 2) {
                column.setMinWidth(2);
            }
            else {
                column.sizeWidthToFit();
            }
        }
    }
    
    /**
     * Brings the panel in line with the selected row. It points the select button at the row's
     * type, switches compType and the property combo when that type is cached, restores the unit
     * button from the row's entry, and installs or removes the LOV editor for column 3. A row
     * without a property falls back to the type currently held by the select button.
     */
    private void clauseTableSelectedCallback(final int nRow) {
        final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(nRow, 1);
        this.selRow = nRow;
        Object cType;
        if (tp == null) {
            cType = this.getSelectedType();
        }
        else {
            cType = tp.getComponentType();
        }
        if (cType != null) {
            this.setSelectedType(cType);
        }
        // Types are compared by identity; a type that is not in the cache leaves compType and the
        // combo unchanged.
        if (cType != null && cType != this.compType) {
            int listCount;
            int i;
            for (listCount = this.compTypeVector.size(), i = 0; i < listCount && this.compTypeVector.get(i) != cType; ++i) {}
            if (i < listCount) {
                this.compType = cType;
                this.compProps = this.compPropsVector.get(i);
                this.reloadComponentPropCombox();
                // After the combo is refilled, the row's property is written back to the model and
                // selected in the combo, so both show the row's own property.
                this.clauseTableModel.setValueAt(tp, nRow, 1);
                this.combPropertyEditor.setSelectedItem(tp);
            }
        }
        // Only rows that have a unit entry touch the unit button; for a class row, the admin class
        // is loaded first so later key-LOV and unit lookups use that class.
        if (this.selRow < this.m_unitSysOptionDataVector.size()) {
            if (cType instanceof TCICSClass) {
                this.loadAdminClass((TCClass)cType);
            }
            this.unitSystemButton.setUnitSystemButtonProps(this.getUnitSysOptValueForRow(this.selRow));
        }
        TCComponentListOfValues propLOV = null;
        if (tp != null) {
            propLOV = tp.getLOV();
        }
        if (propLOV != null) {
            this.setUpLovTextEditor(this.clauseTable, propLOV);
        }
        else {
            // Without an LOV, only an LOV editor is swapped back for the text editor; a key-LOV or
            // plain editor is left as it is.
            final TableColumn column = this.clauseTable.getColumnModel().getColumn(3);
            if (column.getCellEditor() instanceof LOVTextEditor) {
                column.setCellEditor(this.textEditor);
            }
        }
    }
    
    /**
     * Builds one of four selector buttons: a class selector in mode 2 and a type selector
     * otherwise, each made from the application when app is set and from the session alone when it
     * is not. Each one overrides beforePopupWindowGoesDown to pass the chosen object to
     * setSelectedObject when one was picked.
     */
    private void createSelectButton() {
        if (this.addICSClass == 2) {
            if (this.app != null) {
                this.selectButton = new POMClassSelectionButton((TCSession)this.app.getSession(), this.app) {
                    @Override
                    public void beforePopupWindowGoesDown() {
                        final TCClass co = this.getSelectedClass();
                        if (co != null) {
                            this.setText(co.toString());
                            this.validate();
                            this.repaint();
                            FindByTypePanel.this.setSelectedObject(co);
                        }
                        this.setReadyMessage();
                    }
                };
                final POMClassSelectionButton pcsb = (POMClassSelectionButton)this.selectButton;
                pcsb.setAddICSClassMode(2);
                this.selectButton.setToolTipText(this.reg.getString("ClassSelectionButton.Tip"));
            }
            else {
                this.selectButton = new POMClassSelectionButton(this.session) {
                    @Override
                    public void beforePopupWindowGoesDown() {
                        final TCClass co = this.getSelectedClass();
                        if (co != null) {
                            this.setText(co.toString());
                            this.validate();
                            this.repaint();
                            FindByTypePanel.this.setSelectedObject(co);
                            // Of the four selectors, only this one also loads the admin class and
                            // records a unit entry at the current selRow when a class is picked.
                            FindByTypePanel.this.loadAdminClass(co);
                            FindByTypePanel.this.setActiveUnitAndUpdateUnitSystemOptionData(co);
                        }
                        this.setReadyMessage();
                    }
                };
                final POMClassSelectionButton pcsb2 = (POMClassSelectionButton)this.selectButton;
                pcsb2.setAddICSClassMode(2);
                this.selectButton.setToolTipText(this.reg.getString("ClassSelectionButton.Tip"));
            }
        }
        else if (this.app != null) {
            this.selectButton = new TCTypeSelectionButton((TCSession)this.app.getSession(), this.app, this.addICSClass) {
                @Override
                public void beforePopupWindowGoesDown() {
                    final Object to = super.getSelectedType();
                    if (to != null) {
                        this.setText(to.toString());
                        this.validate();
                        this.repaint();
                        // Clears the button's find text before handing the chosen type on.
                        this.setFindTextField(null);
                        FindByTypePanel.this.setSelectedObject(to);
                    }
                    this.setReadyMessage();
                }
            };
        }
        else {
            this.selectButton = new TCTypeSelectionButton(this.session, this.addICSClass) {
                @Override
                public void beforePopupWindowGoesDown() {
                    final Object to = super.getSelectedType();
                    if (to != null) {
                        this.setText(to.toString());
                        this.validate();
                        this.repaint();
                        this.setFindTextField(null);
                        FindByTypePanel.this.setSelectedObject(to);
                    }
                    this.setReadyMessage();
                }
            };
        }
    }
    
    /**
     * Activates a type. It reuses the cached property array, or builds one with setComponentType,
     * or with setComponentClass for any object that is not a TCComponentType; such an object is
     * cast to TCICSClass. Editing is stopped before the combo is refilled, and when
     * m_addNewRowForThisClass is true a clause with the first property is appended.
     */
    private void setSelectedObject(final Object cType) {
        int listCount;
        int i;
        for (listCount = this.compTypeVector.size(), i = 0; i < listCount && this.compTypeVector.get(i) != cType; ++i) {}
        if (i < listCount) {
            this.compType = cType;
            this.compProps = this.compPropsVector.get(i);
        }
        else if (cType instanceof TCComponentType) {
            this.setComponentType((TCComponentType)cType);
        }
        else {
            this.setComponentClass((TCICSClass)cType);
        }
        this.stopEditing();
        this.reloadComponentPropCombox();
        if (this.m_addNewRowForThisClass) {
            this.addClause(0, true);
        }
        this.validateButtons(false);
    }
    
    /**
     * Loads the admin record for a classification class into the shared m_adminClass, creating
     * that object on first use. For an id containing the separator, only the part before it is
     * loaded; for example, an id A::B loads A. The load is skipped when the held class id equals
     * the full id, and any exception is caught and dropped.
     */
    private void loadAdminClass(final TCClass tc) {
        if (tc != null) {
            try {
                if (this.m_adminClass == null) {
                    this.m_adminClass = this.session.getClassificationService().newICSAdminClass();
                }
                final String classId = tc.getClassName();
                String lookupClassId = classId;
                if (this.isClassOfTypeSubClass(classId)) {
                    lookupClassId = classId.substring(0, classId.indexOf("::"));
                }
                if (this.m_adminClass.getClassId() == null || !this.m_adminClass.getClassId().equals(classId)) {
                    this.m_adminClass.load(lookupClassId);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Sets the unit button and inserts a unit entry at selRow for a newly picked class. An admin
     * system of measurement of 1 maps to option 1 (non-metric) and 0 maps to option 0 (metric).
     * Any other value reuses the option of the first entry for the same class id, or 0 when there
     * is none. Example: class C already held with option 1 and reporting neither 0 nor 1 gives a
     * non-metric button and a new entry (C, 1).
     */
    private void setActiveUnitAndUpdateUnitSystemOptionData(final TCClass tc) {
        try {
            final String classId = tc.getClassName();
            if (this.m_adminClass.getSystemOfMeasurement() == 1) {
                this.unitSystemButton.setUnitSystemButtonProps(1);
                this.addEntryToUnitSysOptDataVector(this.selRow, classId, 1);
            }
            else if (this.m_adminClass.getSystemOfMeasurement() == 0) {
                this.unitSystemButton.setUnitSystemButtonProps(0);
                this.addEntryToUnitSysOptDataVector(this.selRow, classId, 0);
            }
            else if (this.isClassAlreadyAdded(classId)) {
                final int optValue = this.getUnitSysOptValueForClassID(classId);
                if (optValue == 1) {
                    this.unitSystemButton.setUnitSystemButtonProps(1);
                }
                else {
                    this.unitSystemButton.setUnitSystemButtonProps(0);
                }
                this.addEntryToUnitSysOptDataVector(this.selRow, classId, optValue);
            }
            else {
                this.unitSystemButton.setUnitSystemButtonProps(0);
                this.addEntryToUnitSysOptDataVector(this.selRow, classId, 0);
            }
        }
        catch (TCException e) {
            Logger.getLogger(FindByTypePanel.class).error(e.getLocalizedMessage(), (Throwable)e);
        }
    }
    
    /**
     * Builds the property array for a component type and registers both in the caches. Displayable
     * descriptors whose type code is not 9, 10, 11, 13 or 14 are kept. A type-14 descriptor named
     * IMAN_master_form or IMAN_master_form_rev is instead expanded into the properties of the Item
     * Master or ItemRevision Master type, each tagged with that descriptor as referencer. The
     * result is sorted case-insensitively by its display text.
     */
    private void setComponentType(final TCComponentType tc) {
        this.compType = tc;
        this.compTypeVector.add(tc);
        final TCPropertyDescriptor[] pds = tc.getPropertyDescriptors();
        final int nums = pds.length;
        int propsLen = 0;
        TCPropertyDescriptor masterFormPd = null;
        for (int i = 0; i < nums; ++i) {
            if (pds[i].isDisplayable()) {
                final int typeValue = pds[i].getType();
                if (typeValue != 9 && typeValue != 10 && typeValue != 11 && typeValue != 13 && typeValue != 14) {
                    ++propsLen;
                }
                else if (typeValue == 14 && (pds[i].getName().equals("IMAN_master_form") || pds[i].getName().equals("IMAN_master_form_rev"))) {
                    // When several master-form descriptors are displayable, the last one seen is
                    // used.
                    masterFormPd = pds[i];
                }
            }
        }
        TypeProperty[] appendedProps = null;
        if (masterFormPd != null) {
            try {
                if (masterFormPd.getName().equals("IMAN_master_form")) {
                    final TCComponentType t = this.session.getTypeService().getTypeComponent("Item Master");
                    appendedProps = this.referencedCompProps(t, new TypeProperty(masterFormPd));
                    // The count grows only after referencedCompProps returns, so a failed lookup
                    // leaves propsLen equal to the number of kept descriptors.
                    propsLen += appendedProps.length;
                }
                else if (masterFormPd.getName().equals("IMAN_master_form_rev")) {
                    final TCComponentType t = this.session.getTypeService().getTypeComponent("ItemRevision Master");
                    appendedProps = this.referencedCompProps(t, new TypeProperty(masterFormPd));
                    propsLen += appendedProps.length;
                }
            }
            catch (TCException e) {
                // A lookup failure is shown to the user, and the type then keeps only its own
                // properties.
                new MessageBox(e).setVisible(true);
            }
        }
        this.compProps = new TypeProperty[propsLen];
        // The array is cached before it is filled; toArray below writes into this same array.
        this.compPropsVector.add(this.compProps);
        final List nameList = new ArrayList(propsLen);
        for (int i = 0; i < nums; ++i) {
            if (pds[i].isDisplayable()) {
                final int typeValue = pds[i].getType();
                if (typeValue != 9 && typeValue != 10 && typeValue != 11 && typeValue != 13 && typeValue != 14) {
                    nameList.add(new TypeProperty(pds[i]));
                }
            }
        }
        if (appendedProps != null) {
            for (int j = 0; j < appendedProps.length; ++j) {
                nameList.add(appendedProps[j]);
            }
        }
        Collections.sort((List<Comparable>)nameList);
        // nameList holds exactly propsLen items, so toArray writes into the cached array itself
        // rather than returning a new one.
        nameList.toArray(this.compProps);
    }
    
    /**
     * Applies the same type-code filter to the referenced type and wraps each kept descriptor with
     * propertyReferencer, so its text reads Type.Reference.Property and queries use the
     * referencer's type. Both loops must filter alike, since the second fills an array sized by
     * the first.
     */
    private TypeProperty[] referencedCompProps(final TCComponentType pType, final TypeProperty propertyReferencer) {
        final TCPropertyDescriptor[] pds = pType.getPropertyDescriptors();
        final int nums = pds.length;
        int count = 0;
        for (int i = 0; i < nums; ++i) {
            if (pds[i].isDisplayable()) {
                final int typeValue = pds[i].getType();
                if (typeValue != 9 && typeValue != 10 && typeValue != 11 && typeValue != 14 && typeValue != 13) {
                    ++count;
                }
            }
        }
        final TypeProperty[] props = new TypeProperty[count];
        int j = 0;
        for (int k = 0; k < nums; ++k) {
            if (pds[k].isDisplayable()) {
                final int typeValue2 = pds[k].getType();
                if (typeValue2 != 9 && typeValue2 != 10 && typeValue2 != 11 && typeValue2 != 14 && typeValue2 != 13) {
                    props[j] = new TypeProperty(pds[k], propertyReferencer);
                    ++j;
                }
            }
        }
        return props;
    }
    
    /**
     * The list holds the class itself (empty property name, meaning "class only") plus each
     * attribute that passes two tests: it is not of data type 2009, 2010 or 2011, and it shares no
     * descriptor bit with filterTokens. With filterTokens 0 the bit test excludes nothing. When
     * attributes is null, nothing passes or a TCException is thrown, the class entry is the only
     * one; the exception is not reported.
     */
    private void setComponentClass(final TCICSClass tc) {
        try {
            this.compType = tc;
            this.compTypeVector.add(tc);
            final List<TCAttribute> attributes = tc.getAllTCAttributes();
            if (attributes == null) {
                (this.compProps = new TypeProperty[1])[0] = new TypeProperty(tc);
                this.compPropsVector.add(this.compProps);
            }
            else {
                int nums = 0;
                for (final TCAttribute attrib : attributes) {
                    final int dataType = attrib.getAttributeType();
                    if (dataType == 2009 || dataType == 2010 || dataType == 2011) {
                        continue;
                    }
                    if ((attrib.getAttributeDescriptors() & this.filterTokens) != 0x0) {
                        continue;
                    }
                    ++nums;
                }
                if (nums == 0) {
                    (this.compProps = new TypeProperty[1])[0] = new TypeProperty(tc);
                    this.compPropsVector.add(this.compProps);
                }
                else {
                    // One extra slot holds the class entry itself, which is added before the
                    // attributes and then sorted with them.
                    this.compProps = new TypeProperty[nums + 1];
                    this.compPropsVector.add(this.compProps);
                    final List nameList = new ArrayList(nums + 1);
                    final TypeProperty icsClass = new TypeProperty(tc);
                    nameList.add(icsClass);
                    for (final TCAttribute attrib2 : attributes) {
                        final int dataType2 = attrib2.getAttributeType();
                        if (dataType2 == 2009 || dataType2 == 2010 || dataType2 == 2011) {
                            continue;
                        }
                        if ((attrib2.getAttributeDescriptors() & this.filterTokens) != 0x0) {
                            continue;
                        }
                        nameList.add(new TypeProperty(attrib2));
                    }
                    Collections.sort((List<Comparable>)nameList);
                    nameList.toArray(this.compProps);
                }
            }
        }
        catch (TCException ex) {
            // A fallback class-only array is added only if the failure came before
            // compPropsVector.add, keeping both caches the same length.
            if (this.compPropsVector.size() < this.compTypeVector.size()) {
                (this.compProps = new TypeProperty[1])[0] = new TypeProperty(tc);
                this.compPropsVector.add(this.compProps);
            }
        }
    }
    
    /**
     * Empties the table and the key-LOV editor map. The selection is cleared and any open edit
     * committed before any row is removed, and rows go from the last one upward. It does not touch
     * m_unitSysOptionDataVector; clear and cancel empty that themselves.
     */
    public void removeAllClauses() {
        int rowCount = this.clauseTableModel.getRowCount();
        final ListSelectionModel lsm = this.clauseTable.getSelectionModel();
        if (lsm != null && !lsm.isSelectionEmpty()) {
            lsm.clearSelection();
        }
        if (rowCount > 0) {
            this.stopEditing();
        }
        while (--rowCount >= 0) {
            this.clauseTableModel.removeRow(rowCount);
        }
        this.m_icsKeyLovEditorModel.removeAllEditors();
        this.validateButtons(false);
    }
    
    /**
     * Builds a text query from the rows. The FROM type comes from row 0's property, and each row
     * adds its logical operator (except the first), its quoted internal name, its relational
     * operator and a ${display name = } placeholder; column 3 values are not used. Example: one
     * row with internal name p, display name P on type T and operator = gives SELECT qid FROM T
     * WHERE "p" = "${P = }".
     */
    public String getQueryClauses() {
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return "";
        }
        TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(0, 1);
        String typeName = tp.getTypeName(false);
        final StringBuilder request = new StringBuilder("SELECT qid FROM " + typeName + " WHERE");
        for (int i = 0; i < count; ++i) {
            final String boolValue = (String)this.clauseTableModel.getValueAt(i, 0);
            tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
            final String method = (String)this.clauseTableModel.getValueAt(i, 2);
            if (i != 0) {
                request.append(" " + boolValue);
            }
            request.append(" \"" + tp.getPropName(false) + "\" " + method);
            request.append(" \"${" + tp.getPropName(true) + " = " + "}\"");
        }
        return request.toString();
    }
    
    /**
     * A row is complete when it has a property, a non-empty relational operator and a non-empty
     * value, plus a non-empty logical operator unless firstCompleted is set. Callers pass true
     * until they accept their first row, so the first accepted row may have an empty operator.
     * Example: row ("", p, "=", "5") is complete only while firstCompleted is true.
     */
    private boolean isCompleted(final int rowIndex, final boolean firstCompleted) {
        final String bool = (String)this.clauseTableModel.getValueAt(rowIndex, 0);
        final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(rowIndex, 1);
        final String method = (String)this.clauseTableModel.getValueAt(rowIndex, 2);
        final String value = (String)this.clauseTableModel.getValueAt(rowIndex, 3);
        return (firstCompleted || (bool != null && !bool.equals(""))) && tp != null && (method != null && !method.equals("")) && (value != null && !value.equals(""));
    }
    
    /**
     * Commits any edit, then returns one clause for each row that has a property and is complete,
     * or for each row with a property in mode 2. A property reached through a referencer reports
     * the referencer's type. The value is column 3 as shown. Returns null, not an empty array,
     * when no row qualifies or the table is empty.
     */
    public TCAdhocQueryClause[] getAdhocQueryClauses() {
        this.stopEditing();
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return null;
        }
        boolean firstCompleted = true;
        final List clauses = new ArrayList();
        for (int i = 0; i < count; ++i) {
            final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
            if (tp != null) {
                // In mode 2, every row with a property is taken, even an incomplete one; otherwise
                // only rows that pass isCompleted are taken.
                if (this.addICSClass == 2 || this.isCompleted(i, firstCompleted)) {
                    final TypeProperty referencer = tp.askReferencer();
                    Object com;
                    if (referencer == null) {
                        com = tp.getComponentType();
                    }
                    else {
                        com = referencer.getComponentType();
                    }
                    String unitSystemOption = "";
                    // Rows beyond the end of the unit list get an empty unit option string.
                    if (this.m_unitSysOptionDataVector != null && this.m_unitSysOptionDataVector.size() > i) {
                        unitSystemOption = this.unitSystemButton.getUnitSystemSearchCriteria(this.getUnitSysOptValueForRow(i));
                    }
                    final TCAdhocQueryClause clause = new TCAdhocQueryClause(com, tp.getPropName(false), tp.getPropName(true), (String)this.clauseTableModel.getValueAt(i, 0), (String)this.clauseTableModel.getValueAt(i, 2), (String)this.clauseTableModel.getValueAt(i, 3), 0, unitSystemOption);
                    clauses.add(clause);
                    firstCompleted = false;
                }
            }
        }
        if (clauses.size() > 0) {
            return (TCAdhocQueryClause[])clauses.toArray(new TCAdhocQueryClause[clauses.size()]);
        }
        return null;
    }
    
    /**
     * Same as getAdhocQueryClauses, except that values of rows edited through a key-LOV editor are
     * turned back from display text to key. Example: when the key-LOV lists an entry with display
     * Red and key 1, a cell reading Red yields the value 1; text matching no entry is passed
     * through unchanged.
     */
    public TCAdhocQueryClause[] getAdhocQueryClauseArray() {
        this.stopEditing();
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return null;
        }
        boolean firstCompleted = true;
        final List clauses = new ArrayList();
        for (int i = 0; i < count; ++i) {
            final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
            if (tp != null) {
                if (this.addICSClass == 2 || this.isCompleted(i, firstCompleted)) {
                    final TypeProperty referencer = tp.askReferencer();
                    Object com;
                    if (referencer == null) {
                        com = tp.getComponentType();
                    }
                    else {
                        com = referencer.getComponentType();
                    }
                    String unitSystemOption = "";
                    if (this.m_unitSysOptionDataVector != null && this.m_unitSysOptionDataVector.size() > i) {
                        unitSystemOption = this.unitSystemButton.getUnitSystemSearchCriteria(this.getUnitSysOptValueForRow(i));
                    }
                    String keyString = (String)this.clauseTableModel.getValueAt(i, 3);
                    // The editor test goes through MultiRowEditorJTable, so only rows whose
                    // attribute has a negative key-LOV id take this branch.
                    if (this.clauseTable.getCellEditor(i, 3) instanceof ICSKeyLOVTextEditor) {
                        final int keyLOVId = this.getKeyLOVId(tp);
                        final String configLevelSQL = this.getKeyLOVConfigLevel(tp);
                        final ICSKeyLov keyLOV = ICSKeyLov.getICSKeyLov(keyLOVId, configLevelSQL);
                        final ICSKeyLov.KeyLov[] entries = keyLOV.getEntries(false);
                        if (entries != null) {
                            for (int j = 0; j < entries.length; ++j) {
                                if (entries[j].getDisplayValue().equals(keyString)) {
                                    keyString = entries[j].getKey();
                                    break;
                                }
                            }
                        }
                    }
                    final TCAdhocQueryClause clause = new TCAdhocQueryClause(com, tp.getPropName(false), tp.getPropName(true), (String)this.clauseTableModel.getValueAt(i, 0), (String)this.clauseTableModel.getValueAt(i, 2), keyString, 0, unitSystemOption);
                    clauses.add(clause);
                    firstCompleted = false;
                }
            }
        }
        if (clauses.size() > 0) {
            return (TCAdhocQueryClause[])clauses.toArray(new TCAdhocQueryClause[clauses.size()]);
        }
        return null;
    }
    
    /**
     * Parses one saved criterion into a clause for attribute initID of icsClass, returning null
     * for an empty string or when the attribute lookup throws. The first ':' (char 58) anywhere in
     * the string ends the logical operator, the first space (char 32) ends the relational
     * operator, and .METRIC or .NONMETRIC starts the unit suffix. Example: AND:>= 10.METRIC gives
     * operator AND, relation >=, value 10 and unit METRIC.
     */
    public static TCAdhocQueryClause createAdhocQueryClause(final TCICSClass icsClass, final int initID, final String queryString) {
        if (queryString == null || queryString.isEmpty()) {
            return null;
        }
        final String id = Integer.toString(initID);
        TCAttribute attr = null;
        try {
            attr = icsClass.getTCAttribute(id, true);
        }
        catch (TCException tce) {
            FindByTypePanel.logger.error(tce.getLocalizedMessage(), (Throwable)tce);
            return null;
        }
        // Query string layout: [logical operator:]operator[ value][.METRIC|.NONMETRIC]
        final int columnPos = queryString.indexOf(58);
        final int blankPos = queryString.indexOf(32);
        int fixedUSSPos = queryString.indexOf(".METRIC");
        if (-1 == fixedUSSPos) {
            fixedUSSPos = queryString.indexOf(".NONMETRIC");
        }
        String logicalOperator = "";
        String argumentValue = "";
        String unitSystemOption = "";
        String strValue = "";
        // Without a colon, the prefix up to the space is the relational operator. Without a space,
        // the relational operator runs to the unit suffix or to the string's end, and the value
        // stays empty.
        if (-1 == columnPos) {
            if (-1 == fixedUSSPos) {
                if (-1 == blankPos) {
                    argumentValue = queryString;
                }
                else {
                    argumentValue = queryString.substring(0, blankPos);
                    strValue = queryString.substring(blankPos + 1);
                }
            }
            else if (-1 == blankPos) {
                argumentValue = queryString.substring(0, fixedUSSPos);
            }
            else {
                argumentValue = queryString.substring(0, blankPos);
                strValue = queryString.substring(blankPos + 1, fixedUSSPos);
            }
            if (-1 != fixedUSSPos) {
                unitSystemOption = queryString.substring(fixedUSSPos + 1);
            }
        }
        else {
            logicalOperator = queryString.substring(0, columnPos);
            if (-1 == fixedUSSPos) {
                if (-1 == blankPos) {
                    argumentValue = queryString.substring(columnPos + 1);
                }
                else {
                    argumentValue = queryString.substring(columnPos + 1, blankPos);
                    strValue = queryString.substring(blankPos + 1);
                }
            }
            else if (-1 == blankPos) {
                argumentValue = queryString.substring(columnPos + 1, fixedUSSPos);
            }
            else {
                argumentValue = queryString.substring(columnPos + 1, blankPos);
                strValue = queryString.substring(blankPos + 1, fixedUSSPos);
            }
            if (-1 != fixedUSSPos) {
                unitSystemOption = queryString.substring(fixedUSSPos + 1);
            }
        }
        // The relational operator parsed into argumentValue fills the same constructor position
        // that the other callers give column 2.
        final TCAdhocQueryClause clause = new TCAdhocQueryClause(icsClass, id, attr.getAttributeDisplayName(), logicalOperator, argumentValue, strValue, 0, unitSystemOption);
        return clause;
    }
    
    /**
     * Saves the rows that getAdhocQueryClauses would accept, plus the selected row, for cancel to
     * restore. The selection is read before editing stops. Each saved row records the unit
     * button's current integer criterion rather than the row's own unit entry.
     */
    private void takeSnapshot() {
        this.prevTypes.clear();
        this.prevBooleans.clear();
        this.prevTypeProps.clear();
        this.prevMathOps.clear();
        this.prevValues.clear();
        this.prevUnitSysOption.clear();
        this.prevSelRow = this.clauseTable.getSelectedRow();
        boolean firstCompleted = true;
        final int count = this.clauseTableModel.getRowCount();
        this.stopEditing();
        for (int i = 0; i < count; ++i) {
            // Mode 2 saves every row with a property; other modes save only completed ones.
            if (this.addICSClass == 2 || this.isCompleted(i, firstCompleted)) {
                final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
                if (tp != null) {
                    final TypeProperty referencer = tp.askReferencer();
                    Object com;
                    if (referencer == null) {
                        com = tp.getComponentType();
                    }
                    else {
                        com = referencer.getComponentType();
                    }
                    this.prevTypes.add(com);
                    this.prevBooleans.add(this.clauseTableModel.getValueAt(i, 0));
                    this.prevTypeProps.add(tp);
                    this.prevMathOps.add(this.clauseTableModel.getValueAt(i, 2));
                    this.prevValues.add(this.clauseTableModel.getValueAt(i, 3));
                    this.prevUnitSysOption.add(this.unitSystemButton.getUnitSystemSearchCriteria());
                    firstCompleted = false;
                }
            }
        }
    }
    
    /**
     * Writes values back into column 3 by position. The n-th accepted row with a non-empty display
     * name is paired with names[n], and its value is replaced only when that name equals the row's
     * display name. Example: rows P and Q with names [P, X] and values [1, 2] set P to 1 and leave
     * Q unchanged.
     */
    public void updateValues(final List names, final List values) {
        int i = 0;
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return;
        }
        boolean firstCompleted = true;
        int names_i = 0;
        while (i < count) {
            if (this.addICSClass == 2 || this.isCompleted(i, firstCompleted)) {
                final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
                if (tp != null) {
                    final String stringName = tp.getPropName(true);
                    if (stringName.length() != 0 && !stringName.equals("")) {
                        // names_i advances even when the name differs, so one mismatch does not
                        // shift the later pairs.
                        if (names_i < values.size() && stringName.equals(names.get(names_i))) {
                            this.clauseTableModel.setValueAt(values.get(names_i), i, 3);
                        }
                        ++names_i;
                        firstCompleted = false;
                    }
                }
            }
            ++i;
        }
    }
    
    /**
     * Empties column 3 of every row. The model listener ignores these updates because they are not
     * on column 1, so the editors stay as they are.
     */
    public void clearValues() {
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return;
        }
        int i = 0;
        while (i < count) {
            this.clauseTableModel.setValueAt("", i, 3);
            ++i;
        }
    }
    
    /**
     * Removes the index-th run of accepted rows that share one component type, counting from 0 and
     * starting a new run whenever the type changes from the previous accepted row. It stops at the
     * first row of the next run. Example: types A, A, B, B, A with index 1 removes both B rows and
     * leaves A, A, A.
     */
    public void removeICSClassQuery(final int index) {
        int classIndex = -1;
        Object oc = null;
        int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return;
        }
        boolean firstCompleted = true;
        int i = 0;
        while (i < count) {
            if (this.addICSClass == 2 || this.isCompleted(i, firstCompleted)) {
                final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
                if (tp == null) {
                    ++i;
                    continue;
                }
                final TypeProperty referencer = tp.askReferencer();
                Object com;
                if (referencer == null) {
                    com = tp.getComponentType();
                }
                else {
                    com = referencer.getComponentType();
                }
                // A type change between accepted rows opens the next run.
                if (com != oc) {
                    ++classIndex;
                    oc = com;
                }
                firstCompleted = false;
                if (classIndex == index) {
                    // After a removal, i stays put, because the next row has moved into this
                    // index.
                    this.clauseTableModel.removeRow(i);
                    --count;
                }
                else {
                    if (classIndex > index) {
                        break;
                    }
                    ++i;
                    continue;
                }
            }
            else {
                ++i;
            }
        }
    }
    
    /**
     * Fills names and values with one entry per accepted row. A row continuing the type of the
     * previous entry is named by its property alone; a row starting a new type is prefixed with
     * the type name. With displayed false, the logical operator goes into the value as OP:; with
     * displayed true, it prefixes the name. Example, displayed false: rows (T.p = x) then (AND q
     * != y) give names [T.p, q] and values [= x, AND:!= y].
     */
    public void getNamesValues(final boolean displayed, final List names, final List values) {
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return;
        }
        this.stopEditing();
        Object prevCom = null;
        TypeProperty prevTP = null;
        boolean firstCompleted = true;
        int prevRow = 0;
        // prevCom is seeded from row 0 in mode 2, otherwise from the first row that passes
        // isCompleted with firstCompleted true.
        if (this.addICSClass == 2) {
            prevTP = (TypeProperty)this.clauseTableModel.getValueAt(prevRow, 1);
        }
        else {
            for (int row = 0; row < count; ++row) {
                if (this.isCompleted(row, firstCompleted)) {
                    if (firstCompleted) {
                        prevTP = (TypeProperty)this.clauseTableModel.getValueAt(row, 1);
                        prevRow = row;
                    }
                    break;
                }
            }
        }
        if (prevTP != null) {
            final TypeProperty referencer = prevTP.askReferencer();
            if (referencer == null) {
                prevCom = prevTP.getTypeName(displayed);
            }
            else {
                prevCom = referencer.getTypeName(displayed);
            }
        }
        firstCompleted = true;
        for (int i = 0; i < count; ++i) {
            if (this.addICSClass == 2 || this.isCompleted(i, firstCompleted)) {
                final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
                final TypeProperty referencer = tp.askReferencer();
                String className;
                if (referencer == null) {
                    className = tp.getTypeName(displayed);
                }
                else {
                    className = referencer.getTypeName(displayed);
                }
                final String booleanOperator = (String)this.clauseTableModel.getValueAt(i, 0);
                String stringName = "";
                // With displayed set, the operator and a space lead the name; the first row's
                // empty operator adds nothing.
                if (displayed && booleanOperator.length() > 0) {
                    stringName = String.valueOf(booleanOperator) + " ";
                }
                String propName;
                if (!firstCompleted && prevCom.equals(className)) {
                    if (referencer == null) {
                        final String stringName2 = tp.getPropName(displayed);
                        if (stringName2.length() == 0 || stringName2.equals("")) {
                            propName = String.valueOf(stringName) + className;
                        }
                        else {
                            propName = String.valueOf(stringName) + stringName2;
                        }
                    }
                    else {
                        // A referenced property on the same type is written as
                        // Reference:Type.property.
                        propName = String.valueOf(stringName) + referencer.getPropName(displayed) + ":" + tp.getTypeName(displayed) + "." + tp.getPropName(displayed);
                    }
                }
                else if (referencer == null) {
                    final String stringName2 = tp.getPropName(displayed);
                    if (stringName2.length() == 0 || stringName2.equals("")) {
                        propName = String.valueOf(stringName) + className;
                    }
                    else {
                        propName = String.valueOf(stringName) + className + "." + stringName2;
                    }
                    prevCom = className;
                }
                else {
                    // A referenced property that starts a new type is written as
                    // RefType.Reference:Type.property.
                    propName = String.valueOf(stringName) + referencer.getTypeName(displayed) + "." + referencer.getPropName(displayed) + ":" + tp.getTypeName(displayed) + "." + tp.getPropName(displayed);
                    prevCom = className;
                }
                firstCompleted = false;
                String propValue;
                // The internal form carries the operator in the value as AND: or OR: before the
                // relation, matching the layout parsed by createAdhocQueryClause.
                if (!displayed && booleanOperator != null && !booleanOperator.equals("")) {
                    propValue = String.valueOf(booleanOperator) + ":" + (String)this.clauseTableModel.getValueAt(i, 2) + " " + (String)this.clauseTableModel.getValueAt(i, 3);
                }
                else {
                    propValue = String.valueOf((String)this.clauseTableModel.getValueAt(i, 2)) + " " + (String)this.clauseTableModel.getValueAt(i, 3);
                }
                names.add(propName);
                values.add(propValue);
            }
        }
    }
    
    /**
     * Turns the rows into in-class search input after taking a snapshot for cancel. Each row's
     * class is added once. A row with an empty attribute id adds only its class, while a row with
     * a value also adds an ICSProperty holding the attribute id and the text operator, space,
     * value. An empty table in mode 2 with an active class yields just that class.
     */
    public void getInclassSearchCriteria(final List icsClasses, final List icsProps) {
        this.takeSnapshot();
        icsClasses.clear();
        icsProps.clear();
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0 && this.addICSClass == 2 && this.compType != null) {
            icsClasses.add(this.compType);
            return;
        }
        for (int i = 0; i < count; ++i) {
            final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
            final TCClass icsClass = tp.getICSClass();
            final String id = tp.getPropName(false);
            if (id == null || id.length() <= 0) {
                if (!icsClasses.contains(icsClass)) {
                    icsClasses.add(icsClass);
                }
            }
            else {
                // A row naming an attribute but with an empty value contributes nothing, not even
                // its class.
                final String value = (String)this.clauseTableModel.getValueAt(i, 3);
                if (value == null || value.equals("")) {
                    continue;
                }
                if (!icsClasses.contains(icsClass)) {
                    icsClasses.add(icsClass);
                }
                final String strValue = String.valueOf((String)this.clauseTableModel.getValueAt(i, 2)) + " " + value;
                // The attribute name must be numeric, since it is parsed as the integer property
                // id.
                final ICSProperty prop = new ICSProperty(Integer.parseInt(id), strValue);
                icsProps.add(prop);
            }
        }
    }
    
    /**
     * Like getInclassSearchCriteria, but reads clauses instead of rows. A valued clause gets the
     * unit name for index i appended; example: operator >= and value 10 with entry 0 give >=
     * 10.METRIC. Index i must have a unit entry for that lookup.
     */
    public void getInclassSearchCriteriaFromAdhocQryClause(final List<Object> icsClasses, final List<ICSProperty> icsProps, final TCAdhocQueryClause[] clauses) {
        this.takeSnapshot();
        icsClasses.clear();
        icsProps.clear();
        final int count = clauses.length;
        if (count == 0 && this.addICSClass == 2 && this.compType != null) {
            icsClasses.add(this.compType);
            return;
        }
        for (int i = 0; i < count; ++i) {
            final TCClass icsClass = (TCClass)clauses[i].getClassObject();
            final String id = clauses[i].getAttributeName();
            if (id == null || id.length() <= 0) {
                if (!icsClasses.contains(icsClass)) {
                    icsClasses.add(icsClass);
                }
                // A class-only clause adds an ICSProperty with id -630 holding the unit button's
                // current integer criterion as decimal text.
                final ICSProperty prop = new ICSProperty(-630, String.valueOf(this.unitSystemButton.getUnitSystemSearchCriteria()));
                icsProps.add(prop);
            }
            else {
                final String value = clauses[i].getValue();
                if (value == null || value.isEmpty()) {
                    continue;
                }
                if (!icsClasses.contains(icsClass)) {
                    icsClasses.add(icsClass);
                }
                final String strValue = String.valueOf(clauses[i].getMathOperator()) + " " + value + "." + this.unitSystemButton.getUnitSystemSearchCriteria(this.getUnitSysOptValueForRow(i));
                final ICSProperty prop2 = new ICSProperty(Integer.parseInt(id), strValue);
                icsProps.add(prop2);
            }
        }
    }
    
    /**
     * Rebuilds the table from saved in-class clauses. Selecting the class runs setSelectedObject,
     * which appends a row while m_addNewRowForThisClass is true, and each further clause clicks
     * addButton to insert a row after the selected one. A row is filled when a property's display
     * name matches the clause's display name, ignoring case. Key values are then turned into
     * display text.
     */
    public void setInClassClauseTable(final TCClass com, final List tableData) {
        if (com != null) {
            this.setSelectedType(com);
            this.setSelectedObject(com);
        }
        this.clauseTable.removeAll();
        for (int j = 0; j < tableData.size(); ++j) {
            final TCAdhocQueryClause clause = (TCAdhocQueryClause)tableData.get(j);
            final String us = clause.getUnitSystemOption();
            if (us != null && !us.isEmpty()) {
                if (us.equalsIgnoreCase("METRIC")) {
                    this.unitSystemButton.setUnitSystemSearch(0);
                    // Only the first clause records a unit entry here; rows added through
                    // addButton get theirs from insertClause when an entry exists above them.
                    if (j == 0) {
                        this.addEntryToUnitSysOptDataVector(j, clause.getClassName(false), 0);
                    }
                }
                else if (us.equalsIgnoreCase("NONMETRIC")) {
                    this.unitSystemButton.setUnitSystemSearch(1);
                    if (j == 0) {
                        this.addEntryToUnitSysOptDataVector(j, clause.getClassName(false), 1);
                    }
                }
                else if (us.equalsIgnoreCase("BOTH")) {
                    this.unitSystemButton.setUnitSystemSearch(2);
                }
            }
            if (j != 0) {
                // The click goes through the add listener, which commits editing, inserts after
                // the selection and updates the button states.
                this.addButton.doClick();
            }
            if (this.compProps != null) {
                for (int i = 0; i < this.compProps.length; ++i) {
                    // Matching is by display name, ignoring case; when several properties match,
                    // the last one wins.
                    if (this.compProps[i].getPropName(true).equalsIgnoreCase(clause.getDisplayName())) {
                        if (j != 0) {
                            this.clauseTableModel.setValueAt(clause.getLogicalOperator(), j, 0);
                        }
                        this.clauseTableModel.setValueAt(this.compProps[i], j, 1);
                        this.clauseTableModel.setValueAt(clause.getMathOperator(), j, 2);
                        this.clauseTableModel.setValueAt(clause.getValue(), j, 3);
                    }
                }
            }
        }
        this.updateTableForKeyLOVEntries(tableData);
    }
    
    /**
     * For each row i whose column 3 editor is a key-LOV editor, replaces the stored key from
     * tableData[i] with the matching entry's display text; rows and clauses are paired by index.
     */
    private void updateTableForKeyLOVEntries(final List<TCAdhocQueryClause> tableData) {
        for (int i = 0; i < tableData.size(); ++i) {
            if (this.clauseTable.getCellEditor(i, 3) instanceof ICSKeyLOVTextEditor) {
                final TypeProperty prop = (TypeProperty)this.clauseTableModel.getValueAt(i, 1);
                final int keyLOVId = this.getKeyLOVId(prop);
                final String configLevelSQL = this.getKeyLOVConfigLevel(prop);
                final ICSKeyLov keyLOV = ICSKeyLov.getICSKeyLov(keyLOVId, configLevelSQL);
                final ICSKeyLov.KeyLov[] entries = keyLOV.getEntries(false);
                if (entries != null) {
                    for (int j = 0; j < entries.length; ++j) {
                        if (entries[j].getKey().equals(tableData.get(i).getValue())) {
                            this.clauseTableModel.setValueAt(entries[j].getDisplayValue(), i, 3);
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * True when every row with a property has an empty internal name, meaning the table holds only
     * class entries. False for an empty table or when any row names an attribute.
     */
    private boolean classQuery() {
        final int count = this.clauseTableModel.getRowCount();
        if (count == 0) {
            return false;
        }
        boolean classQ = true;
        for (int i = 0; i < count; ++i) {
            final Object obj = this.clauseTableModel.getValueAt(i, 1);
            if (obj != null && obj instanceof TypeProperty) {
                final TypeProperty tp = (TypeProperty)obj;
                final String id = tp.getPropName(false);
                if (id.length() > 0) {
                    classQ = false;
                    break;
                }
            }
        }
        return classQ;
    }
    
    /**
     * Recomputes button states from the selection. Up needs the row above the first selected row
     * to have the same component type, and down needs the row below the last selected row to
     * match, so the edge rows do not pass a row of another type. The select button stays enabled
     * for an empty table, in multi-type mode, or for class-only rows, unless m_selectButtonStatus
     * is false and rows exist.
     */
    private void validateButtons(final boolean disable) {
        boolean state = !disable && this.clauseTable.getSelectedRowCount() > 0;
        this.addButton.setEnabled(this.compType != null);
        this.removeButton.setEnabled(state);
        final int upIndex = this.clauseTable.getSelectionModel().getMinSelectionIndex();
        boolean b = false;
        if (upIndex > 0) {
            final TypeProperty upTP = (TypeProperty)this.clauseTableModel.getValueAt(upIndex - 1, 1);
            final TypeProperty tp = (TypeProperty)this.clauseTableModel.getValueAt(upIndex, 1);
            // Types are compared by identity, matching the checks elsewhere in the panel.
            if (upTP.getComponentType() == tp.getComponentType()) {
                b = true;
            }
        }
        this.upButton.setEnabled(state && upIndex > 0 && b);
        final int downIndex = this.clauseTable.getSelectionModel().getMaxSelectionIndex();
        b = false;
        if (downIndex >= 0 && downIndex < this.clauseTable.getRowCount() - 1) {
            final TypeProperty tp2 = (TypeProperty)this.clauseTableModel.getValueAt(downIndex, 1);
            final TypeProperty downTP = (TypeProperty)this.clauseTableModel.getValueAt(downIndex + 1, 1);
            if (tp2.getComponentType() == downTP.getComponentType()) {
                b = true;
            }
        }
        this.downButton.setEnabled(state && downIndex < this.clauseTable.getRowCount() - 1 && b);
        if (!this.m_selectButtonStatus && this.clauseTable.getRowCount() > 0) {
            this.selectButton.setEnabled(false);
        }
        else {
            this.selectButton.setEnabled(this.clauseTable.getRowCount() == 0 || this.multiClassAttrs || this.classQuery());
        }
        this.validate();
        this.repaint();
    }
    
    /**
     * Replaces all combo items with compProps in their sorted order; when no type is active, the
     * combo keeps its old items.
     */
    private void reloadComponentPropCombox() {
        if (this.compProps == null) {
            return;
        }
        final int nums = this.compProps.length;
        this.combPropertyEditor.removeAllItems();
        for (int i = 0; i < nums; ++i) {
            this.combPropertyEditor.addItem(this.compProps[i]);
        }
        this.combPropertyEditor.validate();
    }
    
    /**
     * Installs a single-click combo editor showing up to ten items, and a renderer carrying the
     * tooltip; a null items array gives an empty combo. The header tooltip is set only when the
     * column has its own DefaultTableCellRenderer as header renderer.
     */
    private void setColumnEditor(final TableColumn column, final Object[] items, final String toolTipText) {
        JComboBox comBox;
        if (items != null) {
            comBox = new JComboBox(items);
        }
        else {
            comBox = new JComboBox();
        }
        comBox.setMaximumRowCount(10);
        final DefaultCellEditor r = new DefaultCellEditor(comBox);
        r.setClickCountToStart(1);
        column.setCellEditor(r);
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setToolTipText(toolTipText);
        column.setCellRenderer(cellRenderer);
        final TableCellRenderer headRenderer = column.getHeaderRenderer();
        if (headRenderer instanceof DefaultTableCellRenderer) {
            cellRenderer = (DefaultTableCellRenderer)headRenderer;
            cellRenderer.setToolTipText(this.reg.getString("choice.TIP"));
        }
    }
    
    /**
     * Moves each contiguous block of selected rows one step up (dir -1) or down (dir 1). Selected
     * rows are first split into blocks; example: rows 1, 2 and 5 give blocks 1 to 2 and 5 to 5. A
     * block at the top edge (moving up) or at the bottom edge (moving down) stays put. Afterwards
     * row 0's operator is cleared and the others are made valid.
     */
    private void processMoveRequest(final int dir) {
        final ListSelectionModel lsm = this.clauseTable.getSelectionModel();
        if (!lsm.isSelectionEmpty()) {
            final int rowCount = this.clauseTableModel.getRowCount();
            final int[] selectedRows = this.clauseTable.getSelectedRows();
            final int selRowCount = selectedRows.length;
            if (selRowCount <= 0) {
                return;
            }
            this.stopEditing();
            final List rowLower = new ArrayList();
            rowLower.add(selectedRows[0]);
            final List rowUpper = new ArrayList();
            // A gap between two selected indexes closes one block and opens the next.
            for (int i = 1; i < selRowCount; ++i) {
                if (selectedRows[i] - 1 != selectedRows[i - 1]) {
                    rowLower.add(selectedRows[i]);
                    rowUpper.add(selectedRows[i - 1]);
                }
            }
            rowUpper.add(selectedRows[selRowCount - 1]);
            final int groupCount = rowLower.size();
            if (dir == -1) {
                for (int group = 0; group < groupCount; ++group) {
                    final int lower = (Integer)rowLower.get(group);
                    final int upper = (Integer)rowUpper.get(group);
                    final int dest = lower - 1;
                    // A block starting at row 0 cannot move up and is left as it is.
                    if (dest >= 0) {
                        lsm.removeSelectionInterval(lower, upper);
                        // Rows go one at a time, each swapping with the row above, and the same
                        // swap is applied to m_unitSysOptionDataVector, which must reach both
                        // indexes.
                        for (int r = lower; r <= upper; ++r) {
                            this.clauseTableModel.moveRow(r, r, r - 1);
                            Collections.swap(this.m_unitSysOptionDataVector, r, r - 1);
                        }
                        // The moved block is reselected one position higher.
                        lsm.addSelectionInterval(dest, upper - 1);
                        this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(dest, 0, true));
                    }
                }
            }
            else {
                for (int group = groupCount - 1; group >= 0; --group) {
                    final int lower = (Integer)rowLower.get(group);
                    final int upper = (Integer)rowUpper.get(group);
                    final int dest2 = lower + 1;
                    // A block whose last row is already the table's last row is left as it is.
                    if (upper + 1 < rowCount) {
                        lsm.removeSelectionInterval(lower, upper);
                        for (int m = upper; m >= lower; --m) {
                            this.clauseTableModel.moveRow(m, m, m + 1);
                            Collections.swap(this.m_unitSysOptionDataVector, m, m + 1);
                        }
                        lsm.addSelectionInterval(dest2, upper + 1);
                        this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(upper + 1, 0, true));
                    }
                }
            }
            this.validateFirstColumn();
            this.validateButtons(false);
        }
    }
    
    /**
     * Removes every selected row together with its unit entry, working from the highest index down
     * so that indexes not yet visited stay valid. The row at the old highest selected index is
     * then selected, clamped to the last row. Example: five rows with 1 and 3 selected leave three
     * rows and select row 2.
     */
    private void processRemoveRequest() {
        final ListSelectionModel lsm = this.clauseTable.getSelectionModel();
        if (!lsm.isSelectionEmpty()) {
            this.stopEditing();
            final int iMin = lsm.getMinSelectionIndex();
            final int iMax = lsm.getMaxSelectionIndex();
            for (int i = iMax; i >= iMin; --i) {
                if (lsm.isSelectedIndex(i)) {
                    this.clauseTableModel.removeRow(i);
                    this.removeEntryFromUnitSysOptDataVector(i);
                }
            }
            int newSelectLineIndex = iMax;
            final int count = this.clauseTableModel.getRowCount();
            if (newSelectLineIndex >= count) {
                newSelectLineIndex = count - 1;
            }
            // Nothing is selected when the table is now empty.
            if (newSelectLineIndex >= 0 && newSelectLineIndex < count) {
                lsm.setSelectionInterval(newSelectLineIndex, newSelectLineIndex);
                this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(newSelectLineIndex, 0, true));
            }
            this.validateFirstColumn();
            this.validateButtons(false);
        }
    }
    
    /**
     * Builds an LOV combo for the key-LOV id and configuration level, limited by
     * SearchCriteriaPanel.lovComboLimit. It registers a single-click editor for that combo under
     * the attribute id, replacing any editor held for that id; nothing is registered when the
     * component is null.
     */
    private void setUpKeyLOVTextEditor(final int keyLOVId, final String id, final String configLevel) {
        final LOVUIComponent oc = new LOVUIComponent(this.session, null, keyLOVId, configLevel, SearchCriteriaPanel.lovComboLimit);
        final JComboBox cntrl = (JComboBox)oc.getActualComponent();
        if (cntrl != null) {
            final ICSKeyLOVTextEditor keyLOVEd = new ICSKeyLOVTextEditor(cntrl);
            this.m_icsKeyLovEditorModel.addEditor(id, keyLOVEd);
        }
    }
    
    /**
     * Puts an LOV editor on the whole of column 3: the cell shows a borderless white button, and
     * clicking it shows the LOVDialog built here, placed next to the button. The dialog's property
     * changes feed the editor's value. lovDialog keeps only the latest dialog, and the selection
     * callback swaps the text editor back for rows without an LOV.
     */
    private void setUpLovTextEditor(final JTable cilentTable, final TCComponentListOfValues lov) {
        final JButton tempButton = new JButton("");
        tempButton.setBackground(Color.white);
        tempButton.setBorderPainted(false);
        tempButton.setMargin(new Insets(0, 0, 0, 0));
        final LOVTextEditor editor = new LOVTextEditor(tempButton);
        cilentTable.getColumnModel().getColumn(3).setCellEditor(editor);
        this.lovDialog = new LOVDialog(lov);
        this.lovDialog.addPropertyChangeListener(editor);
        tempButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // The dialog is placed relative to the button each time it opens.
                FindByTypePanel.this.lovDialog.setLocationRelativeTo(tempButton);
                FindByTypePanel.this.lovDialog.setVisible(true);
            }
        });
    }
    
    /**
     * Appends a clause with property compProps[initPos], relation = and an empty value, then
     * selects it and focuses the property combo. The operator is empty for the first row, OR when
     * init is set and OR is allowed, and AND otherwise; setSelectedObject passes init true, so a
     * newly chosen type's row is joined with OR. No unit entry is added.
     */
    private void addClause(final int initPos, final boolean init) {
        final Object[] rows = new Object[4];
        if (this.clauseTableModel.getRowCount() == 0) {
            rows[0] = "";
        }
        else if (init && !this.operatorANDOnly) {
            rows[0] = "OR";
        }
        else {
            rows[0] = "AND";
        }
        // initPos must index compProps; with no active type, the property cell stays null.
        rows[1] = ((this.compProps != null && initPos >= 0) ? this.compProps[initPos] : null);
        rows[2] = "=";
        rows[3] = "";
        this.clauseTableModel.addRow(rows);
        final ListSelectionModel lsm = this.clauseTable.getSelectionModel();
        final int rowIdx = this.clauseTable.getRowCount() - 1;
        // Selecting the new row runs the selection listener, which syncs the combo and the unit
        // button with it.
        lsm.setSelectionInterval(rowIdx, rowIdx);
        this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(rowIdx, 0, true));
        final DefaultCellEditor dce = (DefaultCellEditor)this.clauseTable.getColumnModel().getColumn(1).getCellEditor();
        final JComboBox dcComp = (JComboBox)dce.getComponent();
        dcComp.requestFocus();
    }
    
    /**
     * Inserts a clause right after the selected row, or at the end when nothing is selected. The
     * operator is AND, or empty when the table was empty. Example: with row 1 of three selected,
     * the new row lands at index 2.
     */
    private void insertClause(final int initPos) {
        int row = this.clauseTable.getSelectedRow();
        final Object[] rows = new Object[4];
        rows[0] = ((this.clauseTableModel.getRowCount() == 0) ? "" : "AND");
        rows[1] = ((this.compProps != null && initPos >= 0) ? this.compProps[initPos] : null);
        rows[2] = "=";
        rows[3] = "";
        if (row == -1) {
            row = this.clauseTable.getRowCount();
            if (row <= 0) {
                rows[0] = "";
            }
            this.clauseTableModel.insertRow(row, rows);
        }
        else {
            this.clauseTableModel.insertRow(++row, rows);
        }
        // When there is an entry above, a new unit-option entry is inserted at the same index. It
        // takes the class id of the entry above and the button's current criterion, so the list
        // stays aligned with the rows.
        if (row > 0 && row <= this.m_unitSysOptionDataVector.size()) {
            this.addEntryToUnitSysOptDataVector(row, this.m_unitSysOptionDataVector.get(row - 1).getKey(), this.unitSystemButton.getUnitSystemSearchCriteria());
        }
        this.clauseTable.getSelectionModel().setSelectionInterval(row, row);
        this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(row, 0, true));
        final DefaultCellEditor dce = (DefaultCellEditor)this.clauseTable.getColumnModel().getColumn(1).getCellEditor();
        final JComboBox dcComp = (JComboBox)dce.getComponent();
        dcComp.requestFocus();
    }
    
    /**
     * Icon-only button with no margin and no focus ring.
     */
    private JButton createButton(final ImageIcon icon, final String tooltip) {
        final JButton button = new JButton(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setEnabled(true);
        button.setToolTipText(tooltip);
        return button;
    }
    
    /**
     * Restores the operator rules after moves and removals. Row 0 gets an empty operator, and any
     * other row not holding AND or OR gets AND, so a row that used to be first regains an
     * operator.
     */
    private void validateFirstColumn() {
        final int count = this.clauseTableModel.getRowCount();
        for (int i = 0; i < count; ++i) {
            if (i == 0) {
                this.clauseTableModel.setValueAt("", i, 0);
            }
            else {
                final Object bool = this.clauseTableModel.getValueAt(i, 0);
                if (!"AND".equals(bool) && !"OR".equals(bool)) {
                    this.clauseTableModel.setValueAt("AND", i, 0);
                }
            }
        }
    }
    
    /**
     * Commits the open cell edit into the model, so that later reads and row changes see it.
     */
    private void stopEditing() {
        if (this.clauseTable.getCellEditor() != null) {
            this.clauseTable.getCellEditor().stopCellEditing();
        }
    }
    
    /**
     * Resets the panel: no selected type, unit button back to its unset label with the popup
     * closed, and both caches, all unit entries and all rows emptied.
     */
    public void clear() {
        this.setSelectedType(null);
        this.unitSystemButton.setUnitSystemSearch(this.reg.getString("inClassUnitSystemSearch.NAME", "Set system of measurement"));
        this.unitSystemButton.postDown();
        this.compType = null;
        this.compProps = null;
        this.compTypeVector.clear();
        this.compPropsVector.clear();
        this.clearUniSysOptDataVector();
        this.removeAllClauses();
    }
    
    /**
     * Restores the rows saved by takeSnapshot. compType is cleared but the type caches are kept,
     * so choosing a type again reuses its properties. The first saved row gets an empty operator,
     * and unit entries are re-added only for rows whose property has a classification class.
     */
    public void cancel() {
        this.compType = null;
        this.removeAllClauses();
        this.clearUniSysOptDataVector();
        final int totalRow = this.prevTypeProps.size();
        if (totalRow <= 0) {
            return;
        }
        for (int i = 0; i < totalRow; ++i) {
            final Object[] rows = { null, null, null, null };
            rows[0] = ((i == 0) ? "" : this.prevBooleans.get(i));
            rows[1] = this.prevTypeProps.get(i);
            rows[2] = this.prevMathOps.get(i);
            rows[3] = this.prevValues.get(i);
            this.clauseTableModel.addRow(rows);
            final TypeProperty prop = (TypeProperty)this.prevTypeProps.get(i);
            if (prop != null && prop.getICSClass() != null) {
                try {
                    // The entry is inserted at index i with the criterion saved for that row.
                    this.addEntryToUnitSysOptDataVector(i, prop.getICSClass().getClassName(), (Integer)this.prevUnitSysOption.get(i));
                }
                catch (TCException e) {
                    Logger.getLogger(FindByTypePanel.class).error(e.getLocalizedMessage(), (Throwable)e);
                }
            }
        }
        // prevSelRow is -1 when nothing was selected at snapshot time.
        if (this.prevSelRow >= 0) {
            this.clauseTable.getSelectionModel().setSelectionInterval(this.prevSelRow, this.prevSelRow);
            this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(this.prevSelRow, 0, true));
        }
    }
    
    /**
     * Clears the panel, then rebuilds rows from saved clauses; each clause carries a
     * classification class, which is cast to TCICSClass. m_addNewRowForThisClass is false while
     * rows are added, and a clause whose attribute is not found is skipped. Values of attributes
     * with a negative key-LOV id are shown as display text and get a key-LOV editor. Each added
     * row gets a unit entry, and row 0 is then selected.
     */
    public void loadAdhocQueryClauses(final TCAdhocQueryClause[] rows) {
        this.clear();
        if (rows == null || rows.length == 0) {
            return;
        }
        int totalRow = rows.length;
        for (int i = 0; i < totalRow; ++i) {
            final TCICSClass oc = (TCICSClass)rows[i].getClassObject();
            final String id = rows[i].getAttributeName();
            this.m_addNewRowForThisClass = false;
            final TypeProperty prop = this.findTypeProperty(oc, id);
            if (prop != null) {
                final Object[] rowVals = { null, null, null, null };
                if (i > 0) {
                    rowVals[0] = rows[i].getLogicalOperator();
                }
                else {
                    // The combo is refilled once, for the first clause's class.
                    this.reloadComponentPropCombox();
                    rowVals[0] = "";
                }
                rowVals[1] = prop;
                rowVals[2] = rows[i].getMathOperator();
                int keyLOVId = 0;
                // Class-only clauses have an empty id and are not checked for a key LOV.
                if (!id.isEmpty()) {
                    keyLOVId = this.getKeyLOVId(prop);
                }
                if (keyLOVId < 0) {
                    final String configLevelSQL = this.getKeyLOVConfigLevel(prop);
                    final ICSKeyLov keyLOV = ICSKeyLov.getICSKeyLov(keyLOVId, configLevelSQL);
                    // The stored value is a key; the row shows its display text instead.
                    final String displayValue = keyLOV.getDisplayValue(rows[i].getValue());
                    this.setUpKeyLOVTextEditor(keyLOVId, id, configLevelSQL);
                    rowVals[3] = displayValue;
                }
                else {
                    rowVals[3] = rows[i].getValue();
                    // Other values are stored as saved, and focus goes to the column 3 editor
                    // component.
                    final DefaultCellEditor dce = (DefaultCellEditor)this.clauseTable.getColumnModel().getColumn(3).getCellEditor();
                    final Component dcComp = dce.getComponent();
                    dcComp.requestFocus();
                }
                this.clauseTableModel.addRow(rowVals);
                // The unit button is set from the clause's option string and its criterion is
                // copied into the row's entry; a string matching none of the unit names leaves the
                // previous criterion in place.
                this.unitSystemButton.setUnitSystemSearch(rows[i].getUnitSystemOption());
                this.addEntryToUnitSysOptDataVector(this.clauseTableModel.getRowCount() - 1, rows[i].getClassName(false), this.unitSystemButton.getUnitSystemSearchCriteria());
            }
        }
        if (rows.length > 0) {
            this.clauseTable.getSelectionModel().setSelectionInterval(0, 0);
            this.clauseTable.scrollRectToVisible(this.clauseTable.getCellRect(0, 0, true));
        }
        this.m_addNewRowForThisClass = true;
    }
    
    /**
     * Makes the cached or newly built property list of com active, then returns the first property
     * whose internal name equals id. Returns null when nothing matches. The property combo is not
     * refilled here.
     */
    private TypeProperty findTypeProperty(final Object com, final String id) {
        final int listCount = this.compTypeVector.size();
        int i = 0;
        while (i < listCount) {
            if (this.compTypeVector.get(i) == com) {
                this.compType = com;
                this.compProps = this.compPropsVector.get(i);
                break;
            }
            ++i;
        }
        if (i >= listCount) {
            if (com instanceof TCComponentType) {
                this.setComponentType((TCComponentType)com);
            }
            else {
                this.setComponentClass((TCICSClass)com);
            }
        }
        TypeProperty returnProp = null;
        for (int j = 0; j < this.compProps.length; ++j) {
            final String propName = this.compProps[j].getPropName(false);
            // An empty id matches only a property with an empty internal name, which is the class
            // entry.
            if (id.equals(propName) || ((id.length() == 0 || id.equals("")) && (propName.length() == 0 || propName.equals("")))) {
                returnProp = this.compProps[j];
                break;
            }
        }
        return returnProp;
    }
    
    /**
     * Reads the selection from whichever selector createSelectButton built.
     */
    public Object getSelectedType() {
        if (this.selectButton instanceof POMClassSelectionButton) {
            return ((POMClassSelectionButton)this.selectButton).getSelectedClass();
        }
        return ((TCTypeSelectionButton)this.selectButton).getSelectedType();
    }
    
    public DefaultTableModel getClauseTableModel() {
        return this.clauseTableModel;
    }
    
    public JTable getClauseTable() {
        return this.clauseTable;
    }
    
    /**
     * Pushes obj into the selector built by createSelectButton; clear passes null to reset it.
     */
    public void setSelectedType(final Object obj) {
        if (this.selectButton instanceof POMClassSelectionButton) {
            ((POMClassSelectionButton)this.selectButton).setSelectedClass(obj);
        }
        else {
            ((TCTypeSelectionButton)this.selectButton).setSelectedType(obj);
        }
    }
    
    /**
     * Returns the attribute's internal name, or an empty string for null or for a property whose
     * display text is empty.
     */
    protected String getAttrId(final TypeProperty attr) {
        String id = "";
        if (attr != null && !attr.toString().equals("")) {
            id = attr.getPropName(false);
        }
        return id;
    }
    
    /**
     * Returns 0 when any of these is absent: a usable ICS-class property, an admin class, a non-empty id, an
     * admin attribute, a format. It also returns 0 on TCException. The format comes from format2
     * when the admin class reports a system of measurement of 1, otherwise from format1. A
     * negative result is treated throughout the panel as a key-LOV id. When the property belongs
     * to an ICS class, that class is loaded into m_adminClass first.
     */
    protected int getKeyLOVId(final TypeProperty attr) {
        int keyLOVId = 0;
        if (attr != null && !attr.toString().equals("")) {
            if (attr.getComponentType() instanceof TCICSClass) {
                this.loadAdminClass((TCClass)attr.getComponentType());
            }
            final TypeProperty tp = attr;
            if (this.m_adminClass != null && attr.getComponentType() instanceof TCICSClass) {
                try {
                    final String id = tp.getPropName(false);
                    if (id.equals("")) {
                        return 0;
                    }
                    // The property name is parsed as the integer attribute id.
                    final ICSAdminClassAttribute adminAttr = this.m_adminClass.getAttribute(Integer.parseInt(id));
                    if (adminAttr != null) {
                        if (this.m_adminClass.getSystemOfMeasurement() == 1) {
                            final ICSFormat format = adminAttr.getFormat2();
                            if (format != null) {
                                keyLOVId = format.getFormat();
                            }
                        }
                        else if (adminAttr.getFormat1() != null) {
                            keyLOVId = adminAttr.getFormat1().getFormat();
                        }
                    }
                }
                catch (TCException e) {
                    FindByTypePanel.logger.error(e.getClass().getName(), (Throwable)e);
                }
            }
        }
        return keyLOVId;
    }
    
    /**
     * Returns the attribute's dependency configuration from the loaded admin class; it is used
     * together with the key-LOV id to build key-LOV combos and lookups. Returns an empty string
     * for null or class-only properties, when no admin class is loaded, when the attribute is
     * unknown, or on TCException.
     */
    protected String getKeyLOVConfigLevel(final TypeProperty attr) {
        String configLevelSQL = "";
        if (attr != null && !attr.toString().equals("")) {
            if (attr.getComponentType() instanceof TCICSClass) {
                this.loadAdminClass((TCClass)attr.getComponentType());
            }
            final TypeProperty tp = attr;
            if (this.m_adminClass != null) {
                try {
                    final String id = tp.getPropName(false);
                    if (id.equals("")) {
                        return configLevelSQL;
                    }
                    final ICSAdminClassAttribute adminAttr = this.m_adminClass.getAttribute(Integer.parseInt(id));
                    if (adminAttr != null) {
                        configLevelSQL = adminAttr.getDependencyConfiguration();
                    }
                }
                catch (TCException e) {
                    FindByTypePanel.logger.error(e.getClass().getName(), (Throwable)e);
                }
            }
        }
        return configLevelSQL;
    }
    
    /**
     * True when any unit entry carries this class id.
     */
    private boolean isClassAlreadyAdded(final String classId) {
        for (final Map.Entry<String, Integer> entry : this.m_unitSysOptionDataVector) {
            if (entry.getKey().equals(classId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when at least two unit entries carry the class id; example: entries (A, 0), (B, 1), (A,
     * 0) give true for A and false for B.
     */
    private boolean isClassRepeated(final String classId) {
        boolean retVal = false;
        int i = 0;
        for (final Map.Entry<String, Integer> entry : this.m_unitSysOptionDataVector) {
            if (entry.getKey().equals(classId) && ++i > 1) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }
    
    /**
     * Option of the first entry with the class id, or -1 when none exists.
     */
    private int getUnitSysOptValueForClassID(final String classIdentifier) {
        final int retDefault = -1;
        for (final Map.Entry<String, Integer> entry : this.m_unitSysOptionDataVector) {
            if (entry.getKey().equals(classIdentifier)) {
                return entry.getValue();
            }
        }
        return retDefault;
    }
    
    /**
     * Throws IndexOutOfBoundsException when row is past the end of the list.
     */
    private int getUnitSysOptValueForRow(final int row) {
        return this.m_unitSysOptionDataVector.get(row).getValue();
    }
    
    /**
     * Inserts at the given position, shifting later entries down just as insertRow shifts rows;
     * the position may be at most the current size.
     */
    private void addEntryToUnitSysOptDataVector(final int selTobeAddedRow, final String classIdentifier, final int unitOptValue) {
        final Map.Entry<String, Integer> entry = new AbstractMap.SimpleEntry<String, Integer>(classIdentifier, unitOptValue);
        this.m_unitSysOptionDataVector.add(selTobeAddedRow, entry);
    }
    
    /**
     * Gives every entry with this class id the new option, so all rows of one class share a unit
     * system. ArrayList.set does not count as a structural change, so replacing entries while
     * iterating is allowed.
     */
    private void updateEntriesInUnitSysOptDataVector(final String classIdentifier, final int unitOptValue) {
        int index = 0;
        for (final Map.Entry<String, Integer> entry : this.m_unitSysOptionDataVector) {
            if (entry.getKey().equals(classIdentifier)) {
                final Map.Entry<String, Integer> entryToBeUpdated = new AbstractMap.SimpleEntry<String, Integer>(classIdentifier, unitOptValue);
                this.m_unitSysOptionDataVector.set(index, entryToBeUpdated);
            }
            ++index;
        }
    }
    
    /**
     * Positions past the end are ignored, so rows without a unit entry can still be removed.
     */
    private void removeEntryFromUnitSysOptDataVector(final int selTobeDeletedRow) {
        if (this.m_unitSysOptionDataVector.size() > selTobeDeletedRow) {
            this.m_unitSysOptionDataVector.remove(selTobeDeletedRow);
        }
    }
    
    private void clearUniSysOptDataVector() {
        this.m_unitSysOptionDataVector.clear();
    }
    
    public void setParentDialog(final JDialog dlg) {
        this.m_parent = dlg;
    }
    
    private boolean isClassOfTypeSubClass(final String className) {
        return className.indexOf("::") != -1;
    }
    
    /**
     * Holds one key-LOV editor per attribute id, shared by every row with that attribute; an entry
     * is replaced when its id is registered again, and removeAllClauses drops them all.
     */
    private class ICSKeyLOVEditorModel
    {
        private HashMap<String, TableCellEditor> m_data;
        
        public ICSKeyLOVEditorModel() {
            this.m_data = new HashMap<String, TableCellEditor>();
        }
        
        public void addEditor(final String id, final TableCellEditor editor) {
            this.m_data.put(id, editor);
        }
        
        public void removeAllEditors() {
            this.m_data.clear();
        }
        
        public TableCellEditor getEditor(final String id) {
            return this.m_data.get(id);
        }
    }
    
    /**
     * Combo-based editor for key-LOV values; any combo action ends the edit, so the picked display
     * text is written to the cell at once.
     */
    public class ICSKeyLOVTextEditor extends DefaultCellEditor
    {
        public ICSKeyLOVTextEditor(final JComboBox cbo) {
            super(cbo);
            this.setClickCountToStart(1);
            this.editorComponent = cbo;
            cbo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent evt) {
                    ICSKeyLOVTextEditor.this.fireEditingStopped();
                }
            });
        }
    }
    
    /**
     * Editor whose component is the button from setUpLovTextEditor. Its value is the string field,
     * which is set from the cell when editing starts and replaced when the LOV dialog reports
     * NewLOVValueSelected; clicking the button also ends the edit.
     */
    private class LOVTextEditor extends DefaultCellEditor implements PropertyChangeListener
    {
        String string;
        
        public LOVTextEditor(final JButton aButton) {
            super(new JTextField());
            this.setClickCountToStart(1);
            this.editorComponent = aButton;
            aButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent evt) {
                    LOVTextEditor.this.fireEditingStopped();
                }
            });
        }
        
        @Override
        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }
        
        @Override
        public Object getCellEditorValue() {
            return this.string;
        }
        
        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            ((JButton)this.editorComponent).setText(value.toString());
            // The cell value must be a String, since it is cast here and shown on the button.
            this.string = (String)value;
            return this.editorComponent;
        }
        
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // A null selection clears the value, so the cell receives null when editing stops.
            if (evt.getPropertyName().equals("NewLOVValueSelected")) {
                if (evt.getNewValue() != null) {
                    this.string = evt.getNewValue().toString();
                }
                else {
                    this.string = null;
                }
            }
        }
    }
    
    private class MultiRowEditorJTable extends JTable
    {
        protected ICSKeyLOVEditorModel m_klEdModel;
        
        public MultiRowEditorJTable(final TableModel tm) {
            super(tm);
            this.m_klEdModel = null;
        }
        
        public void setICSKeyLOVEditorModel(final ICSKeyLOVEditorModel klEdModel) {
            this.m_klEdModel = klEdModel;
        }
        
        /**
         * For column 3, a row whose attribute has a negative key-LOV id gets the editor registered
         * for its id, which is null if none was registered; every other cell uses the column
         * editor. Each call runs getKeyLOVId, which also loads the row's class into m_adminClass.
         */
        @Override
        public TableCellEditor getCellEditor(final int row, final int column) {
            if (column == 3) {
                final TypeProperty prop = (TypeProperty)FindByTypePanel.this.clauseTableModel.getValueAt(row, 1);
                final String id = FindByTypePanel.this.getAttrId(prop);
                if (FindByTypePanel.this.getKeyLOVId(prop) < 0 && !id.isEmpty()) {
                    TableCellEditor rowEditor = null;
                    rowEditor = this.m_klEdModel.getEditor(id);
                    return rowEditor;
                }
            }
            return super.getCellEditor(row, column);
        }
    }
    
    /**
     * Entry in the property combo and in column 1 cells. It wraps a property descriptor, a
     * classification attribute or a class itself, and for master-form properties also the
     * descriptor that reaches them. A class entry has an empty property name, which the panel
     * treats as a class-only row.
     */
    public class TypeProperty implements Comparable
    {
        TypeProperty referencer;
        Object target;
        
        public TypeProperty(final Object aTarget) {
            this.referencer = null;
            this.target = aTarget;
        }
        
        public TypeProperty(final Object aTarget, final TypeProperty propertyReferencer) {
            this.referencer = propertyReferencer;
            this.target = aTarget;
        }
        
        @Override
        public String toString() {
            // Display text and sort key: Type.Property for descriptors, Type.Reference.Property
            // for referenced ones, Class.Attribute for attributes (using the internal name when no
            // display name exists), the class text for a class, and empty otherwise.
            if (this.target instanceof TCPropertyDescriptor) {
                final TCPropertyDescriptor pd = (TCPropertyDescriptor)this.target;
                if (this.referencer == null) {
                    final TCComponentType type = pd.getTypeComponent();
                    return String.valueOf(type.getTypeName()) + "." + pd.getDisplayName();
                }
                final TCPropertyDescriptor refPd = (TCPropertyDescriptor)this.referencer.target;
                final TCComponentType type2 = refPd.getTypeComponent();
                return String.valueOf(type2.getTypeName()) + "." + refPd.getDisplayName() + "." + pd.getDisplayName();
            }
            else {
                if (this.target instanceof TCAttribute) {
                    final TCAttribute attr = (TCAttribute)this.target;
                    final TCClass com = attr.getAttributeClass();
                    String propName = attr.getAttributeDisplayName();
                    if (propName == null) {
                        propName = attr.getAttributeName();
                    }
                    return String.valueOf(com.toString()) + "." + propName;
                }
                if (this.target instanceof TCICSClass) {
                    return ((TCICSClass)this.target).toString();
                }
                return "";
            }
        }
        
        /**
         * Display or internal property name; attributes fall back to their internal name when no
         * display name exists, and a class entry yields an empty string.
         */
        public String getPropName(final boolean displayed) {
            if (this.target instanceof TCPropertyDescriptor) {
                final TCPropertyDescriptor pd = (TCPropertyDescriptor)this.target;
                if (displayed) {
                    return pd.getDisplayName();
                }
                return pd.getName();
            }
            else {
                if (this.target instanceof TCAttribute) {
                    final TCAttribute attr = (TCAttribute)this.target;
                    if (displayed) {
                        final String propName = attr.getAttributeDisplayName();
                        if (propName == null) {
                            return attr.getAttributeName();
                        }
                        return propName;
                    }
                    else {
                        return attr.getAttributeName();
                    }
                }
                return "";
            }
        }
        
        /**
         * Type name of the owner: the type's text or internal name for descriptors, and the class
         * text or class name wrapped in angle brackets for attributes and classes, for example
         * <C>. Returns null on TCException.
         */
        public String getTypeName(final boolean displayed) {
            try {
                if (this.target instanceof TCPropertyDescriptor) {
                    final TCComponentType type = ((TCPropertyDescriptor)this.target).getTypeComponent();
                    if (displayed) {
                        return type.toString();
                    }
                    return type.getTypeName();
                }
                else {
                    TCICSClass com;
                    if (this.target instanceof TCAttribute) {
                        final TCAttribute attr = (TCAttribute)this.target;
                        com = (TCICSClass)attr.getAttributeClass();
                    }
                    else {
                        com = (TCICSClass)this.target;
                    }
                    if (displayed) {
                        return "<" + com.toString() + ">";
                    }
                    return "<" + com.getClassName() + ">";
                }
            }
            catch (TCException e) {
                return null;
            }
        }
        
        /**
         * Only descriptors can carry an LOV; attributes and classes give null, which sends them to
         * the key-LOV or text editor.
         */
        public TCComponentListOfValues getLOV() {
            TCComponentListOfValues lov = null;
            if (this.target instanceof TCPropertyDescriptor) {
                lov = ((TCPropertyDescriptor)this.target).getLOV();
            }
            return lov;
        }
        
        /**
         * Owner object compared by identity across the panel: the descriptor's type, the
         * attribute's class, or the class itself.
         */
        public Object getComponentType() {
            if (this.target instanceof TCPropertyDescriptor) {
                return ((TCPropertyDescriptor)this.target).getTypeComponent();
            }
            if (this.target instanceof TCAttribute) {
                return ((TCAttribute)this.target).getAttributeClass();
            }
            if (this.target instanceof TCClass) {
                return this.target;
            }
            return null;
        }
        
        /**
         * Classification class of an attribute or class entry; null for descriptors.
         */
        public TCClass getICSClass() {
            if (this.target instanceof TCAttribute) {
                return ((TCAttribute)this.target).getAttributeClass();
            }
            if (this.target instanceof TCClass) {
                return (TCClass)this.target;
            }
            return null;
        }
        
        /**
         * Case-insensitive order of toString, used to sort the property lists.
         */
        @Override
        public int compareTo(final Object o) {
            final TypeProperty tp = (TypeProperty)o;
            final String str = this.toString().toLowerCase();
            final String newstr = tp.toString().toLowerCase();
            return str.compareTo(newstr);
        }
        
        /**
         * Descriptor through which a master-form property is reached, or null.
         */
        public TypeProperty askReferencer() {
            return this.referencer;
        }
    }
    
    /**
     * Toggle button that shows and chooses the unit system for class searches; its integer
     * criterion is 0 for metric, 1 for non-metric and 2 for both. Pressing it opens the popup only
     * when its text is not the unset label and the loaded admin class reports system of
     * measurement 2. Otherwise the toggle is set back to unselected, except that nothing happens
     * when no admin class is loaded.
     */
    public class UnitSystemSearchButton extends JToggleButton implements ActionListener
    {
        /**
         * Refers to this button; the methods below use it for text and icon changes.
         */
        private UnitSystemSearchButton unitSysButton;
        private JPopupMenu popupMenu;
        private JMenuItem metricMenuItem;
        private JMenuItem nonmetricMenuItem;
        private String both;
        private ImageIcon metricIcon;
        private ImageIcon nonmetricIcon;
        private ImageIcon bothIcon;
        private int unitSystem;
        
        public UnitSystemSearchButton() {
            // Starts with the unset label padded by spaces, the same text the press listener
            // compares against.
            super(" " + FindByTypePanel.this.reg.getString("inClassUnitSystemSearch.NAME", "Set system of measurement") + " ");
            this.unitSysButton = this;
            this.setMargin(new Insets(2, 0, 2, 0));
            this.setFocusPainted(true);
            this.both = FindByTypePanel.this.reg.getString("inClassUnitSystemSearchBoth.NAME", "both(metric/non-metric)");
            this.metricIcon = FindByTypePanel.this.reg.getImageIcon("inClassUnitSystemSearchMetric.ICON");
            this.nonmetricIcon = FindByTypePanel.this.reg.getImageIcon("inClassUnitSystemSearchNonmetric.ICON");
            this.bothIcon = FindByTypePanel.this.reg.getImageIcon("inClassUnitSystemSearchBoth.ICON");
            this.unitSysButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    if (!UnitSystemSearchButton.this.getText().equalsIgnoreCase(" " + FindByTypePanel.this.reg.getString("inClassUnitSystemSearch.NAME") + " ")) {
                        if (FindByTypePanel.this.m_adminClass != null) {
                            // System of measurement 2 is the only value for which the popup opens.
                            if (FindByTypePanel.this.m_adminClass.getSystemOfMeasurement() == 2) {
                                UnitSystemSearchButton.this.postUp();
                            }
                            else {
                                UnitSystemSearchButton.this.setSelected(false);
                            }
                        }
                    }
                    else {
                        UnitSystemSearchButton.this.setSelected(false);
                    }
                }
            });
        }
        
        public void initPopupWindow() {
            if (this.popupMenu == null) {
                this.createPopup();
            }
        }
        
        /**
         * Handles the two popup items. Choosing an option different from the current criterion may
         * show a warning and rewrites the entries of every row of the loaded class to the new
         * option; the button then shows the option and the popup closes.
         */
        @Override
        public void actionPerformed(final ActionEvent evt) {
            if (evt.getSource() == this.metricMenuItem) {
                // The warning and the entry rewrite happen only when the option actually changes;
                // entries are matched by the admin class id.
                if (this.getUnitSystemSearchCriteria() != 0) {
                    this.displayMessageBox();
                    FindByTypePanel.this.updateEntriesInUnitSysOptDataVector(FindByTypePanel.this.m_adminClass.getClassId(), 0);
                }
                this.setUnitSystemButtonProps(0);
            }
            else if (evt.getSource() == this.nonmetricMenuItem) {
                if (this.getUnitSystemSearchCriteria() != 1) {
                    this.displayMessageBox();
                    FindByTypePanel.this.updateEntriesInUnitSysOptDataVector(FindByTypePanel.this.m_adminClass.getClassId(), 1);
                }
                this.setUnitSystemButtonProps(1);
            }
            this.postDown();
        }
        
        /**
         * The popup has a header item, two separators, then the metric and non-metric items; both
         * is not offered here. This button is the listener for both items.
         */
        private void createPopup() {
            this.popupMenu = new JPopupMenu();
            final JMenuItem header = new JMenuItem(FindByTypePanel.this.reg.getString("inClassUnitSystemSearchHeader.NAME", "Search in ..."));
            header.setFont(FontHelper.getItalicFont(header.getFont(), -1));
            header.setForeground(SystemColor.activeCaptionText);
            header.setBackground(SystemColor.controlShadow);
            this.popupMenu.add(header);
            this.popupMenu.addSeparator();
            this.popupMenu.addSeparator();
            this.metricMenuItem = new JMenuItem(FindByTypePanel.this.metric, this.metricIcon);
            this.popupMenu.add(this.metricMenuItem);
            this.metricMenuItem.addActionListener(this);
            this.nonmetricMenuItem = new JMenuItem(FindByTypePanel.this.nonmetric, this.nonmetricIcon);
            this.popupMenu.add(this.nonmetricMenuItem);
            this.nonmetricMenuItem.addActionListener(this);
            this.popupMenu.pack();
        }
        
        /**
         * Accepts a localized unit label or its constant name, ignoring case. Metric and
         * non-metric also set the criterion; the both label changes only the text and icon; any
         * other string shows the unset label and tooltip and leaves the criterion unchanged.
         */
        public void setUnitSystemSearch(final String unitSys) {
            if (!unitSys.equalsIgnoreCase(FindByTypePanel.this.metric) && !unitSys.equalsIgnoreCase("METRIC")) {
                if (!unitSys.equalsIgnoreCase(FindByTypePanel.this.nonmetric) && !unitSys.equalsIgnoreCase("NONMETRIC")) {
                    if (unitSys.equalsIgnoreCase(this.both)) {
                        this.unitSysButton.setText(String.valueOf(this.both) + " ");
                        this.unitSysButton.setIcon(this.bothIcon);
                    }
                    else {
                        this.unitSysButton.setText(" " + FindByTypePanel.this.reg.getString("inClassUnitSystemSearch.NAME") + " ");
                        this.unitSysButton.setIcon(null);
                        FindByTypePanel.this.unitSystemButton.setToolTipText(FindByTypePanel.this.reg.getString("inClassUnitSystemSearch.NAME"));
                    }
                }
                else {
                    this.unitSysButton.setText(String.valueOf(FindByTypePanel.this.nonmetric) + " ");
                    this.unitSysButton.setIcon(this.nonmetricIcon);
                    this.setUnitSystemSearchCriteria(1);
                }
            }
            else {
                this.unitSysButton.setText(String.valueOf(FindByTypePanel.this.metric) + " ");
                this.unitSysButton.setIcon(this.metricIcon);
                this.setUnitSystemSearchCriteria(0);
            }
        }
        
        /**
         * Sets the text and icon for 0, 1 or 2, and stores the criterion for any value, even one
         * outside that range.
         */
        public void setUnitSystemSearch(final int unitSys) {
            if (unitSys == 0) {
                this.unitSysButton.setText(String.valueOf(FindByTypePanel.this.metric) + " ");
                this.unitSysButton.setIcon(this.metricIcon);
            }
            else if (unitSys == 1) {
                this.unitSysButton.setText(String.valueOf(FindByTypePanel.this.nonmetric) + " ");
                this.unitSysButton.setIcon(this.nonmetricIcon);
            }
            else if (unitSys == 2) {
                this.unitSysButton.setText(String.valueOf(this.both) + " ");
                this.unitSysButton.setIcon(this.bothIcon);
            }
            this.setUnitSystemSearchCriteria(unitSys);
        }
        
        public void setUnitSystemSearchCriteria(final int unitSys) {
            this.unitSystem = unitSys;
        }
        
        public int getUnitSystemSearchCriteria() {
            return this.unitSystem;
        }
        
        /**
         * Constant name for a criterion, or null outside 0 to 2.
         */
        public String getUnitSystemSearchCriteria(final int unitSys) {
            String unitSysValue = null;
            if (unitSys == 0) {
                unitSysValue = "METRIC";
            }
            else if (unitSys == 1) {
                unitSysValue = "NONMETRIC";
            }
            else if (unitSys == 2) {
                unitSysValue = "BOTH";
            }
            return unitSysValue;
        }
        
        /**
         * Applies option 1 (non-metric) or option 0 (metric) together with its tooltip; any other
         * value changes nothing.
         */
        private void setUnitSystemButtonProps(final int optVal) {
            if (optVal == 1) {
                FindByTypePanel.this.unitSystemButton.setUnitSystemSearch(FindByTypePanel.this.nonmetric);
                FindByTypePanel.this.unitSystemButton.setUnitSystemSearchCriteria(1);
                FindByTypePanel.this.unitSystemButton.setToolTipText(FindByTypePanel.this.reg.getString("inClassUnitSystemSearchNonmetric.TIP", "Search in default unit system non-metric"));
            }
            else if (optVal == 0) {
                FindByTypePanel.this.unitSystemButton.setUnitSystemSearch(FindByTypePanel.this.metric);
                FindByTypePanel.this.unitSystemButton.setUnitSystemSearchCriteria(0);
                FindByTypePanel.this.unitSystemButton.setToolTipText(FindByTypePanel.this.reg.getString("inClassUnitSystemSearchMetric.TIP", "Search in default unit system metric"));
            }
        }
        
        /**
         * Warns only when the table has more than one row and the loaded class id appears in at
         * least two unit entries. The box is owned by m_parent or by the active desktop frame, and
         * the cookie string is passed to MessageBox.
         */
        private void displayMessageBox() {
            if (FindByTypePanel.this.clauseTableModel.getRowCount() > 1 && FindByTypePanel.this.isClassRepeated(FindByTypePanel.this.m_adminClass.getClassId())) {
                new MessageBox(((FindByTypePanel.this.m_parent == null) ? AIFUtility.getActiveDesktop().getFrame() : FindByTypePanel.this.m_parent), FindByTypePanel.this.reg.getString("inClassUnitSystemSearchChange.MESSAGE"), null, FindByTypePanel.this.reg.getString("warning.TITLE"), 2, true, false, "changeUnitSysOptWarningCookie").setVisible(true);
            }
        }
        
        /**
         * Closes the popup if it exists, clears the menu selection path and unselects the toggle.
         */
        public void postDown() {
            if (this.popupMenu != null) {
                this.popupMenu.setVisible(false);
            }
            MenuSelectionManager.defaultManager().clearSelectedPath();
            this.setSelected(false);
        }
        
        /**
         * Creates the popup on first use and shows it with its corner the button's width to the
         * right and 60 pixels plus the button height above the button's top. Lightweight popups
         * are switched off just for this showing when the popup allows them but the global default
         * does not, and the popup's own setting is then restored.
         */
        public void postUp() {
            if (this.popupMenu == null) {
                this.initPopupWindow();
            }
            final boolean lightWeightEnabled = this.popupMenu.isLightWeightPopupEnabled();
            if (lightWeightEnabled && !JPopupMenu.getDefaultLightWeightPopupEnabled()) {
                this.popupMenu.setLightWeightPopupEnabled(false);
            }
            this.popupMenu.show(this.unitSysButton, this.unitSysButton.getWidth(), -60 - this.unitSysButton.getHeight());
            this.popupMenu.setInvoker(this.unitSysButton);
            this.popupMenu.setVisible(true);
            this.popupMenu.requestFocusInWindow();
            this.popupMenu.setLightWeightPopupEnabled(lightWeightEnabled);
        }
    }
}

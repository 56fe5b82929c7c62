package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCQuerySortAttribute;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class QueryClausePanel extends JPanel implements ILOVFormIdentifier {

    private static final int editingSearchCriteria = 0;
    private static final int editingOrderBy = 1;

    private static final String ORDERBY = "ORDER BY";
    private static final int classificationAttributeIDStartIndex = 20;
    private static final String classificationRelation = "IMAN_classification";

    private ListSelectionModel m_criteriaRowSelectionModel;
    private ListSelectionModel m_sortRowSelectionModel;

    private DefaultTableModel m_criteriaClauseTableModel;
    private DefaultTableModel m_sortClauseTableModel;
    private JTabbedPane m_mainPanel;
    private JPanel m_criteriaTab;
    private JPanel m_sortTab;

    private JTable m_criteriaClauseTable;
    private JTable m_sortClauseTable;

    private AbstractQueryBuilderApplicationPanel m_qAppPanel;

    private JButton m_criteriaUpButton;
    private JButton m_criteriaDownButton;
    private JButton m_criteriaRemoveButton;
    private JButton m_criteriaAddButton;
    private JButton m_sortUpButton;
    private JButton m_sortDownButton;
    private JButton m_sortRemoveButton;
    private JButton m_sortAddButton;

    private Registry m_registry;
    private QueryableType m_typeToSearch;
    private JComboBox m_mathOpComboBox;

    private String m_userEntryL10nKeyHolder = "";

    private String m_original_mp = "";

    private QueryClauseLOVFetcher m_fetcher;

    /**
     * QueryClausePanel constructor
     * 
     */
    public QueryClausePanel(AbstractQueryBuilderApplicationPanel theQAppPanel) {

        // Construction order matters. Models come before tables, and tables before listeners,
        // column editors and tooltips. setUpColumns reads the session through m_qAppPanel, so the
        // panel is assigned first. The listeners call the validate methods, which need the
        // buttons, but nothing in the constructor triggers them before initButtons.
        m_qAppPanel = theQAppPanel;

        /* initialize the table models */
        initTableModels();

        /* initialize the tables */
        initTables();

        /* listen to jtable and its model */
        listenToTableAndModel();

        /* set up the columns of the mainTable */
        setUpColumns();

        /* set up tool tip for fully editable cells */
        setUpToolTip();

        /* set the validity of some buttons depending on user selection */
        listenToSelectionModels();

        /* initialize the buttons */
        initButtons();

        /* organize the layout of the query criteria panel */
        organizeLayout();

    }

    /**
     * @method setUpToolTip
     *         Set up tool tip for the user entry name columns of both tables
     * 
     */
    private void setUpToolTip() {
        /* first criteria table */
        TableColumn column2 = m_criteriaClauseTable.getColumnModel().getColumn(2);
        /* set the renderer of the column */
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // One renderer instance is shared by the key column of both tables.
        renderer.setToolTipText(m_registry.getString("LocalizationKey.TIP"));
        /* give the column the renderer */
        column2.setCellRenderer(renderer);

        /* second order by table */
        TableColumn column1 = m_sortClauseTable.getColumnModel().getColumn(1);
        column1.setCellRenderer(renderer);
    }

    private void initTables() {
        m_criteriaClauseTable = new JTable(m_criteriaClauseTableModel) {
            public void setValueAt(Object aValue, int row, int column) {
                if (aValue instanceof Date) {
                    // Dates picked in the default value editor are stored as text in the session's
                    // default date format. This keeps column 5 in the same form as typed values.
                    aValue = new TCDateFormat(m_qAppPanel.getTcSession()).askDefaultDateFormat().format(aValue);
                }
                super.setValueAt(aValue, row, column);
            }
        };

        // Multiple-interval selection allows gaps, which the move and remove loops handle by
        // testing each index.
        m_criteriaClauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_criteriaClauseTable.setPreferredScrollableViewportSize(new Dimension(500, 150));
        m_sortClauseTable = new JTable(m_sortClauseTableModel);
        m_sortClauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        m_sortClauseTable.setPreferredScrollableViewportSize(new Dimension(500, 150));

        /* init the column sizes. Set the fixed width for narrow columns */
        initColumnSizes(m_sortClauseTable, 4);
        // The sort table has four columns, so only the criteria table reaches the column-4 rule in
        // initColumnSizes.
        initColumnSizes(m_criteriaClauseTable, 6);
    }

    /**
     * @method organizeLayout
     *         organize the layout of the query builder panel
     * 
     */
    private void organizeLayout() {

        /* set up the criteria buttons layout */
        JPanel criteriaButtonPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));

        criteriaButtonPanel.add("top", m_criteriaUpButton);
        criteriaButtonPanel.add("top", m_criteriaDownButton);
        criteriaButtonPanel.add("bottom", m_criteriaRemoveButton);
        criteriaButtonPanel.add("bottom", m_criteriaAddButton);

        JPanel sortButtonPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));

        sortButtonPanel.add("top", m_sortUpButton);
        sortButtonPanel.add("top", m_sortDownButton);
        sortButtonPanel.add("bottom", m_sortRemoveButton);
        sortButtonPanel.add("bottom", m_sortAddButton);

        /* add everything to the query builder panel */
        this.setLayout(new BorderLayout());

        /* add criteria table scroll pane and buttons to the criteria tab */
        JScrollPane criteriaScrollPane = new JScrollPane(m_criteriaClauseTable);
        JScrollPane sortScrollPane = new JScrollPane(m_sortClauseTable);

        m_mainPanel = new JTabbedPane();

        m_criteriaTab = new JPanel();
        m_sortTab = new JPanel();

        m_criteriaTab.setLayout(new BorderLayout());
        m_sortTab.setLayout(new BorderLayout());
        m_criteriaTab.add(criteriaScrollPane, BorderLayout.CENTER);
        m_criteriaTab.add(criteriaButtonPanel, BorderLayout.EAST);

        m_sortTab.add(sortScrollPane, BorderLayout.CENTER);
        m_sortTab.add(sortButtonPanel, BorderLayout.EAST);

        m_mainPanel.addTab(m_registry.getString("clausePanel.TITLE"), m_criteriaTab);
        m_mainPanel.addTab(m_registry.getString("orderByPanel.TITLE"), m_sortTab);

        m_mainPanel.setSelectedIndex(0);

        this.add(m_mainPanel);
    }

    /**
     * @method initButtons
     *         initialize the buttons
     * 
     */
    private void initButtons() {
        // Set icons
        m_criteriaUpButton = new JButton(m_registry.getImageIcon("upButton.ICON"));
        /* specify button margins */
        m_criteriaUpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_criteriaUpButton.setFocusPainted(false);
        m_criteriaUpButton.setToolTipText(m_registry.getString("upButton.TIP"));
        m_criteriaUpButton.setEnabled(false);
        m_criteriaUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processCriteriaMoveRequest(-1);
            }
        });

        m_criteriaDownButton = new JButton(m_registry.getImageIcon("downButton.ICON"));
        /* specify button margins */
        m_criteriaDownButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_criteriaDownButton.setFocusPainted(false);
        m_criteriaDownButton.setToolTipText(m_registry.getString("downButton.TIP"));
        m_criteriaDownButton.setEnabled(false);
        m_criteriaDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processCriteriaMoveRequest(1);
            }
        });

        m_criteriaRemoveButton = new JButton(m_registry.getImageIcon("removeButton.ICON"));
        /* specify button margins */
        m_criteriaRemoveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_criteriaRemoveButton.setFocusPainted(false);
        m_criteriaRemoveButton.setToolTipText(m_registry.getString("removeButton.TIP"));
        m_criteriaRemoveButton.setEnabled(false);
        m_criteriaRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processCriteriaRemoveRequest();
            }
        });

        m_criteriaAddButton = new JButton(m_registry.getImageIcon("addButton.ICON"));
        /* specify button margins */
        m_criteriaAddButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_criteriaAddButton.setFocusPainted(false);
        m_criteriaAddButton.setToolTipText(m_registry.getString("addButton.TIP"));
        m_criteriaAddButton.setEnabled(false);
        m_criteriaAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processCriteriaAddRequest();
            }
        });

        m_sortUpButton = new JButton(m_registry.getImageIcon("upButton.ICON"));
        /* specify button margins */
        m_sortUpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_sortUpButton.setFocusPainted(false);
        m_sortUpButton.setToolTipText(m_registry.getString("upButton.TIP"));
        m_sortUpButton.setEnabled(false);
        m_sortUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processSortMoveRequest(-1);
            }
        });

        m_sortDownButton = new JButton(m_registry.getImageIcon("downButton.ICON"));
        /* specify button margins */
        m_sortDownButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_sortDownButton.setFocusPainted(false);
        m_sortDownButton.setToolTipText(m_registry.getString("downButton.TIP"));
        m_sortDownButton.setEnabled(false);
        m_sortDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processSortMoveRequest(1);
            }
        });

        m_sortRemoveButton = new JButton(m_registry.getImageIcon("removeButton.ICON"));
        /* specify button margins */
        m_sortRemoveButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_sortRemoveButton.setFocusPainted(false);
        m_sortRemoveButton.setToolTipText(m_registry.getString("removeButton.TIP"));
        m_sortRemoveButton.setEnabled(false);
        m_sortRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processSortRemoveRequest();
            }
        });

        m_sortAddButton = new JButton(m_registry.getImageIcon("addButton.ICON"));
        /* specify button margins */
        m_sortAddButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_sortAddButton.setFocusPainted(false);
        m_sortAddButton.setToolTipText(m_registry.getString("addButton.TIP"));
        m_sortAddButton.setEnabled(false);
        m_sortAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processSortAddRequest();
            }
        });

    }

    /**
     * @method listenToSelectionModels
     *         Track the row selection of the clause tables
     * 
     */
    private void listenToSelectionModels() {

        /* listen to selection model */
        ListSelectionListener criteriaRowListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Kept for the move and remove actions. The shared operator list is also rebuilt
                // to follow the newly selected row.
                m_criteriaRowSelectionModel = (ListSelectionModel) e.getSource();

                /* reset the math operator combo box */
                resetMathOpComboBox();
            }
        };

        m_criteriaClauseTable.getSelectionModel().addListSelectionListener(criteriaRowListener);

        /* listen to selection model */
        ListSelectionListener sortRowListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                m_sortRowSelectionModel = (ListSelectionModel) e.getSource();
            }
        };

        m_sortClauseTable.getSelectionModel().addListSelectionListener(sortRowListener);
    }

    /**
     * @method initTableModel
     *         Used to initialize the table model for criteria and sort table
     * 
     */
    private void initTableModels() {
        // This must run first, because every later setup step reads the registry loaded here.
        m_registry = Registry.getRegistry(this);

        String LOGICAL_OPERATOR = m_registry.getString("logicalOperatorColumnHeading");
        String ATTRIBUTE = m_registry.getString("attributeColumnHeading");
        String USER_ENTRY_NAME_REAL = m_registry.getString("userEntryRealNameColumnHeading");
        String USER_ENTRY_NAME_DISPLAY = m_registry.getString("userEntryDisplayNameColumnHeading");
        String MATH_OPERATOR = m_registry.getString("mathOperatorColumnHeading");
        String DEFAULT_VALUE = m_registry.getString("defaultValueColumnHeading");
        String ORDER_BY = m_registry.getString("orderByColumnHeading");

        // The order of these arrays fixes the column indices used throughout this class. Criteria:
        // 0 logical operator, 1 attribute, 2 user entry key, 3 display name, 4 math operator, 5
        // default value. Sort: 0 attribute, 1 key, 2 display name, 3 order label.
        String[] criteriaColumnNames = { LOGICAL_OPERATOR, ATTRIBUTE, USER_ENTRY_NAME_REAL, USER_ENTRY_NAME_DISPLAY, MATH_OPERATOR,
                DEFAULT_VALUE };

        // Replace missing or empty column names with a space
        for (int i = 0; i < criteriaColumnNames.length; i++) {
            // A missing or empty registry string falls back to a single space.
            if (criteriaColumnNames[i] == null || criteriaColumnNames[i].length() <= 0) {
                criteriaColumnNames[i] = " ";
            }
        }

        String[] sortColumnNames = { ATTRIBUTE, USER_ENTRY_NAME_REAL, USER_ENTRY_NAME_DISPLAY, ORDER_BY };

        // Replace missing or empty column names with a space
        for (int i = 0; i < sortColumnNames.length; i++) {
            if (sortColumnNames[i] == null || sortColumnNames[i].length() <= 0) {
                sortColumnNames[i] = " ";
            }
        }

        m_criteriaClauseTableModel = new DefaultTableModel(criteriaColumnNames, 0) {
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                // Criteria cells are editable except two. The first row's logical operator is
                // never emitted by buildQueryClauses. Column 3, the display name, is filled from
                // the key in column 2 when its edit ends.
                if (mColIndex != 0 || rowIndex != 0) {
                    if (mColIndex != 3) {
                        return true;
                    }
                }
                return false;
            }
        };

        m_sortClauseTableModel = new DefaultTableModel(sortColumnNames, 0) {
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                // Sort cells are editable except column 0 of the first row and column 2, the
                // display name, which is filled from the key in column 1.
                if (mColIndex != 0 || rowIndex != 0) {
                    if (mColIndex != 2) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * @method listenToTableAndModel
     *         Revalidate the buttons when the tables are clicked or their models change
     * 
     */
    private void listenToTableAndModel() {
        /* listen to table and model */
        m_criteriaClauseTable.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                validateCriteriaButtons(false);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });

        m_criteriaClauseTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                validateCriteriaButtons(false);
            }
        });

        m_sortClauseTable.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                validateSortButtons(false);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });

        m_sortClauseTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                validateSortButtons(false);
            }
        });
    }

    /**
     * @method setUpColumns
     *         Set up the columns of the criteria and sort tables
     * 
     */
    private void setUpColumns() {

        // set up the order by column to be a combo box
        setOrderByColumn(m_sortClauseTable.getColumnModel().getColumn(3));
        /* set up sort user entry column */
        setUpUserEntryL10nKeyColumn(m_sortClauseTable, 1, 2);

        /* set up the logical operator column to be a combo box */
        setUpLogicalOperatorColumn(m_criteriaClauseTable.getColumnModel().getColumn(0));

        /* set up the user entry name column first to be a localization key */
        setUpUserEntryL10nKeyColumn(m_criteriaClauseTable, 2, 3);

        /* set up the math operator column to be a combo box */
        setUpMathOperatorColumn(m_criteriaClauseTable.getColumnModel().getColumn(4));

        /* set up the default value column to be a text box or LOV */
        setUpDefaultValueColumn(m_criteriaClauseTable.getColumnModel().getColumn(5));
    }

    /**
     * @method validateCriteriaButtons
     *         Disable some buttons when user make certain selection
     * 
     * @param noSelection
     *            when true the buttons are enabled regardless of the selection
     * 
     */
    public void validateCriteriaButtons(boolean noSelection) {

        // noSelection true forces the buttons on; it is used right after an insert selects the new
        // row. Otherwise up, down and remove need a selection in a non-empty table. The add button
        // is not touched here.
        if (!noSelection && (m_criteriaClauseTable == null || m_criteriaClauseTable.getSelectedRowCount() <= 0 || m_criteriaClauseTable.getRowCount() <= 0)) {
            m_criteriaUpButton.setEnabled(false);
            m_criteriaDownButton.setEnabled(false);
            m_criteriaRemoveButton.setEnabled(false);
        } else {
            m_criteriaUpButton.setEnabled(true);
            m_criteriaDownButton.setEnabled(true);
            m_criteriaRemoveButton.setEnabled(true);
        }

        // The application panel's own buttons depend on the clause tables, so they are revalidated
        // on every change.
        m_qAppPanel.validateButtons();
        validate();
        repaint();
    }

    /**
     * @method validateSortButtons
     *         Disable some buttons when user make certain selection
     * 
     * @param noSelection
     *            when true the buttons are enabled regardless of the selection
     * 
     */
    public void validateSortButtons(boolean noSelection) {

        if (!noSelection && (m_sortClauseTable == null || m_sortClauseTable.getSelectedRowCount() <= 0 || m_sortClauseTable.getRowCount() <= 0)) {
            m_sortUpButton.setEnabled(false);
            m_sortDownButton.setEnabled(false);
            m_sortRemoveButton.setEnabled(false);
        } else {
            m_sortUpButton.setEnabled(true);
            m_sortDownButton.setEnabled(true);
            m_sortRemoveButton.setEnabled(true);
        }

        m_qAppPanel.validateButtons();
        validate();
        repaint();
    }

    /**
     * @method setUpLogicalOperatorColumn
     *         Set up a logical operator column. Create a combo box for this column
     * 
     * @param tcolInput the column
     * 
     */
    public void setUpLogicalOperatorColumn(TableColumn tcolInput) {

        /* put the combo box in the logical operator column */
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("AND");
        comboBox.addItem("OR");
        tcolInput.setCellEditor(new DefaultCellEditor(comboBox));

        /* set the renderer for that column */
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(m_registry.getString("combo.TIP"));
        tcolInput.setCellRenderer(renderer);

        /* set up column header tool tip */
        TableCellRenderer tcr = tcolInput.getHeaderRenderer();
        if (tcr instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) tcr).setToolTipText(m_registry.getString("choice.TIP"));
        }
    }

    /**
     * @method setOrderByColumn
     *         Set up a order by column. Create a combo box for this column
     * 
     * @param tcolInput the column
     * 
     */
    public void setOrderByColumn(TableColumn tcolInput) {

        /* put the combo box in the order by column */
        JComboBox comboBox = new JComboBox();
        comboBox.addItem(m_registry.getString("ascendingOrderLabel"));
        comboBox.addItem(m_registry.getString("descendingOrderLabel"));
        tcolInput.setCellEditor(new DefaultCellEditor(comboBox));

        /* set the renderer for that column */
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(m_registry.getString("combo.TIP"));
        tcolInput.setCellRenderer(renderer);

        /* set up column header tool tip */
        TableCellRenderer tcr = tcolInput.getHeaderRenderer();
        if (tcr instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) tcr).setToolTipText(m_registry.getString("choice.TIP"));
        }
    }

    /**
     * @method setUpMathOperatorColumn
     *         Set up a math operator column. Create a combo box for this column
     * 
     * @param idxCol the column
     * 
     */
    public void setUpMathOperatorColumn(TableColumn idxCol) {

        /* put the combo box in the math operator column */
        m_mathOpComboBox = new JComboBox();
        m_mathOpComboBox.addItem("=");
        m_mathOpComboBox.addItem("!=");
        m_mathOpComboBox.addItem(">");
        m_mathOpComboBox.addItem(">=");
        m_mathOpComboBox.addItem("<");
        m_mathOpComboBox.addItem("<=");
        // IN is offered only while the puid_in debug flag is on. resetMathOpComboBox checks the
        // same flag when rebuilding the list.
        if (Debug.isOn("puid_in"))
            m_mathOpComboBox.addItem("IN");
        m_mathOpComboBox.addItem("IS_NULL");
        m_mathOpComboBox.addItem("IS_NOT_NULL");
        // The editor wraps this same combo box instance. So CONTAINS, added after this line, and
        // any later changes by resetMathOpComboBox still appear in the editor.
        idxCol.setCellEditor(new DefaultCellEditor(m_mathOpComboBox));
        m_mathOpComboBox.addItem("CONTAINS");

        /* set the renderer and tool tip for this column */
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(m_registry.getString("combo.TIP"));
        idxCol.setCellRenderer(renderer);

        /* set up column header tool tip */
        TableCellRenderer tcr = idxCol.getHeaderRenderer();
        if (tcr instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) tcr).setToolTipText(m_registry.getString("choice.TIP"));
        }
    }

    /**
     * @method setUpUserEntryL10nKeyColumn
     *         Put a text field in the user entry name column so that user can enter his own name
     * 
     * @param tableInput the table in which the user entry name column that needs to be set
     *            up
     * @param keyColNum column number of the localization key
     * @param nameColNum column number of the name
     * 
     */
    public void setUpUserEntryL10nKeyColumn(final JTable tableInput, final int keyColNum, final int nameColNum) {
        TableColumn tcol = tableInput.getColumnModel().getColumn(keyColNum);
        JTextField field = new JTextField();

        // Listen to when user click on the text field and 
        // keep track of the current localization key
        field.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                /* record the current user entry l10n key */
                m_userEntryL10nKeyHolder = (String) tableInput.getModel().getValueAt(tableInput.getSelectedRow(), keyColNum);
            }

            public void focusLost(FocusEvent e) {
            }
        });

        DefaultCellEditor tce = new DefaultCellEditor(field);

        /* set number of clicks needed to start editing */
        tce.setClickCountToStart(1);
        tcol.setCellEditor(tce);

        /* set cell editor listener for the text field */
        CellEditorListener tcl = new CellEditorListener() {
            public void editingCanceled(ChangeEvent evt) {

            }

            public void editingStopped(ChangeEvent evt) {
                String l10nKey = (String) tableInput.getModel().getValueAt(tableInput.getSelectedRow(), keyColNum);

                // The display name column is refreshed only when the key actually changed.
                if (!m_userEntryL10nKeyHolder.equals(l10nKey)) {
                    m_qAppPanel.setUserEntryNameForTable(tableInput, l10nKey, tableInput.getSelectedRow(), nameColNum);
                }
            }
        };
        tce.addCellEditorListener(tcl);
    }

    /**
     * @method setUpDefaultValueColumn
     *         Put an LOV or text cell editor in the default value column
     * 
     * @param idxCol the column
     * 
     */
    public void setUpDefaultValueColumn(TableColumn idxCol) {

        // With no search type, the LOV fetcher gets a single-space type name.
        String typeName = " ";

        if (m_typeToSearch != null) {
            typeName = m_typeToSearch.toString();
        }

        // Each call replaces the fetcher and editor, so LOV values follow the current search type
        // and selected query.
        this.m_fetcher = new QueryClauseLOVFetcher(m_qAppPanel.getTcSession(), typeName, m_qAppPanel.getCurrentSelectedQuery());
        LOVandJTextTableCellEditor dce = new LOVandJTextTableCellEditor(this.m_fetcher);
        // Switch form
        dce.setFormIdentifier(this);
        dce.enableEnterMode();
        idxCol.setCellEditor(dce);

        /* give this default value column a renderer */
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        idxCol.setCellRenderer(renderer);
        renderer.setToolTipText(m_registry.getString("LOV.TIP"));

        /* set up column header tool tip */
        TableCellRenderer tcr = idxCol.getHeaderRenderer();
        if (tcr instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) tcr).setToolTipText(m_registry.getString("choice.TIP"));
        }
    }

    /**
     * @method processCriteriaMoveRequest
     *         Move a selected clause up or down
     * 
     * @param offset value to offset the selected clause to
     * 
     */
    public void processCriteriaMoveRequest(int offset) {
        // m_criteriaRowSelectionModel is set only by the selection listener, so it is null until
        // the criteria selection has changed at least once.
        processMoveRequest(offset, m_criteriaClauseTableModel, m_criteriaClauseTable, this.m_criteriaRowSelectionModel);
    }

    /**
     * @method processSortMoveRequest
     *         Move a selected clause up or down
     * 
     * @param offset value to offset the selected clause to
     * 
     */
    public void processSortMoveRequest(int offset) {
        processMoveRequest(offset, m_sortClauseTableModel, m_sortClauseTable, this.m_sortRowSelectionModel);
    }

    /**
     * @method processMoveRequest
     *         Move a selected clause up or down
     * 
     * @param offset value to offset the selected clause to
     * @param tableModel clause table model that the selected row come from
     * @param clauseTable clause table that the selected row come from
     * @param rowSelectionModel selection model of the clause table
     * 
     */
    private void processMoveRequest(int offset, DefaultTableModel tableModel, JTable clauseTable, ListSelectionModel rowSelectionModel) {
        /* if there are rows selected */
        if (!rowSelectionModel.isSelectionEmpty()) {
            int minIdx = rowSelectionModel.getMinSelectionIndex();

            int maxIdx = rowSelectionModel.getMaxSelectionIndex();
            int rowCountAfter = tableModel.getRowCount();

            // Commits the open edit first, so its value lands in the row being edited before rows
            // shift.
            stopEditing();

            if (offset == -1) /* move up one offset */
            {
                // Moving up walks from the lowest selected index, so each row swaps with the one
                // above before the next selected row moves. Row 0 never moves. Example: with rows
                // 2 and 3 selected, row 2 goes to 1, row 3 goes to 2, and the selection follows to
                // 1 and 2. Each index is tested because a multiple-interval selection can have
                // gaps.
                for (int iii = minIdx; iii <= maxIdx; iii++) {
                    int offIdx = iii + offset;
                    if (rowSelectionModel.isSelectedIndex(iii) && iii > 0) {
                        tableModel.moveRow(iii, iii, offIdx);
                        rowSelectionModel.removeSelectionInterval(iii, iii);
                        rowSelectionModel.addSelectionInterval(offIdx, offIdx);
                        clauseTable.scrollRectToVisible(clauseTable.getCellRect(offIdx, 0, true));
                    }
                }
            } else /* move down one offset */
            {
                // Moving down walks from the highest index for the same reason, and the last row
                // never moves. moveRow does not change the row count, so rowCountAfter stays
                // valid.
                for (int iii = maxIdx; iii >= minIdx; iii--) {
                    int offIdx = iii + offset;

                    if (rowSelectionModel.isSelectedIndex(iii) && iii < (rowCountAfter - 1)) {
                        tableModel.moveRow(iii, iii, offIdx);
                        rowSelectionModel.removeSelectionInterval(iii, iii);
                        rowSelectionModel.addSelectionInterval(offIdx, offIdx);
                        clauseTable.scrollRectToVisible(clauseTable.getCellRect(offIdx, 0, true));
                    }
                }
            }
        } else /* no selection */
        {
            String msg = m_registry.getString("nothingSelected.MESSAGE");
            String title = m_registry.getString("nothingSelected.MESSAGE.TITLE");
            new MessageBox(msg, "", title, 2, false).setVisible(true);
        }
    }

    /**
     * @method processCriteriaRemoveRequest
     *         remove the row(s) selected from the criteria clause table model
     * 
     */
    private void processCriteriaRemoveRequest() {
        processRowsRemoveRequest(m_criteriaClauseTableModel, m_criteriaClauseTable, m_criteriaRowSelectionModel);
    }

    /**
     * @method processSortRemoveRequest
     *         remove the row(s) selected from the sort clause table model
     * 
     */
    public void processSortRemoveRequest() {
        processRowsRemoveRequest(m_sortClauseTableModel, m_sortClauseTable, m_sortRowSelectionModel);
    }

    /**
     * @method processRowsRemoveRequest
     *         remove the row(s) selected from a clause table model
     * 
     * @param tableModel clause table model that the selected row come from
     * @param clauseTable clause table that the selected row come from
     * @param rowSelectionModel selection model of the clause table
     * 
     */
    public void processRowsRemoveRequest(DefaultTableModel tableModel, JTable clauseTable, ListSelectionModel rowSelectionModel) {
        if (!rowSelectionModel.isSelectionEmpty()) {
            int minIdx = rowSelectionModel.getMinSelectionIndex();
            int maxIdx = rowSelectionModel.getMaxSelectionIndex();

            stopEditing();

            // Records which rows were selected before any row is removed.
            boolean[] selected = new boolean[maxIdx - minIdx + 1];
            for (int k = minIdx; k <= maxIdx; k++) {
                selected[k - minIdx] = rowSelectionModel.isSelectedIndex(k);
            }

            // Removes from the highest index down, so removing a row never shifts an index still
            // to be visited.
            for (int i = maxIdx; i >= minIdx; i--) {
                if (selected[i - minIdx]) {
                    tableModel.removeRow(i);
                }

                // After each step, the selection is replaced by the single row now at that
                // position. If the removed row was the last, the new last row is selected; an
                // empty table is left with nothing selected.
                int replaceIdx = i;
                int rc = tableModel.getRowCount();

                if (replaceIdx >= rc) {
                    replaceIdx--;
                }

                if (replaceIdx >= 0 && replaceIdx < rc) {
                    rowSelectionModel.setSelectionInterval(replaceIdx, replaceIdx);
                    clauseTable.scrollRectToVisible(clauseTable.getCellRect(replaceIdx, 0, true));
                }
            }

            // The selected row has changed, so the operator list is rebuilt for it.
            resetMathOpComboBox();
        } else // no selection
        {
            String msg = m_registry.getString("nothingSelected.MESSAGE");
            String title = m_registry.getString("nothingSelected.MESSAGE.TITLE");
            new MessageBox(msg, "", title, 2, false).setVisible(true);
        }

        m_qAppPanel.validateButtons();
    }

    /**
     * @method processSortAddRequest
     *         add the attribute selected in the attribute tree as a sort clause
     * 
     */
    public void processSortAddRequest() {

        Object[] attrClause = m_qAppPanel.getAttributeTreePanel().getSelectedAttrClause();
        if (attrClause != null && attrClause.length >= 4) {
            /* set default order toward ASC */
            insertSortClause(new Object[] { attrClause[1], attrClause[2], attrClause[3], m_registry.getString("ascendingOrderLabel") });
        }
        m_qAppPanel.validateButtons();
    }

    /**
     * @method processCriteriaAddRequest
     *         add the attribute selected in the attribute tree as a criteria clause
     * 
     */
    public void processCriteriaAddRequest() {
        Object[] attrClause = m_qAppPanel.getAttributeTreePanel().getSelectedAttrClause();
        if (attrClause != null) {
            insertCriteriaClause(attrClause);
        }

        m_qAppPanel.validateButtons();
    }

    /**
     * @method enableCriteriaAddButton
     *         set the actionEnabled flag on the criteria add button
     * 
     * @param _bEnabled to set to the flag
     * 
     */
    public void enableCriteriaAddButton(boolean _bEnabled) {
        m_criteriaAddButton.setEnabled(_bEnabled);
    }

    /**
     * @method enableSortAddButton
     *         set the actionEnabled flag on the sort add button
     * 
     * @param _bEnabled to set to the flag
     * 
     */
    public void enableSortAddButton(boolean _bEnabled) {
        m_sortAddButton.setEnabled(_bEnabled);
    }

    /**
     * @method clearTable
     *         clear the criteria table and sort table
     * 
     * @param inSearch
     *            the currently state selected searching type
     * 
     */
    public void clearTable(QueryableType inSearch) {
        removeAllClauses();
        this.validate();
        this.repaint();

        // Rebuilds the default value editor for the new type. The add buttons stay disabled until
        // enableCriteriaAddButton or enableSortAddButton turns them on.
        setSelectedType(inSearch);

        m_criteriaAddButton.setEnabled(false);
        m_sortAddButton.setEnabled(false);
    }

    /**
     * @method addClauses
     *         Take in a query as parameter and add each of its clauses to the clause table model
     * 
     * @param inClauses an array of query clauses to be added to the clause table model
     * 
     */
    public void addClauses(TCQueryClause[] inClauses) {
        for (TCQueryClause inClause : inClauses) {
            Object[] row = new Object[6];
            row[0] = inClause.getLogicalOperator();
            String attributeName = inClause.getAttributeName();
            row[1] = attributeName;
            // for classification attribute the user entry name is the attribute ID after the relation
            if (attributeName.contains(classificationRelation) && attributeName.length() > attributeName.lastIndexOf(classificationRelation) + classificationAttributeIDStartIndex) {
                row[2] = attributeName.substring(attributeName.lastIndexOf(classificationRelation) + classificationAttributeIDStartIndex);
            } else {
                row[2] = inClause.getUserEntryName();
            }
            row[3] = inClause.getUserEntryNameDisplay();
            row[4] = inClause.getMathOperator();
            row[5] = inClause.getDefaultValue();

            m_criteriaClauseTableModel.addRow(row);
        }

        // Rebuilds the operator list to match the selected row after loading.
        resetMathOpComboBox();
    }

    /**
     * @method addSortClauses
     *         Take in a query sort attribute object and add to sort table
     * 
     * @param inClauses an array of query sort attribute to be added to the sort table
     * 
     */
    public void addSortClauses(TCQuerySortAttribute[] inClauses) {
        for (TCQuerySortAttribute inClause : inClauses) {
            Object[] row = new Object[4];

            row[0] = inClause.getAttributeName();
            row[1] = inClause.getUserEntryName();
            row[2] = inClause.getUserEntryNameDisplay();

            // show the localized label of the sort order
            if (inClause.getOrderBy().equalsIgnoreCase("DESCENDING")) {
                row[3] = m_registry.getString("descendingOrderLabel");
            } else {
                row[3] = m_registry.getString("ascendingOrderLabel");
            }

            m_sortClauseTableModel.addRow(row);
        }

        resetMathOpComboBox();
    }

    /**
     * @method removeAllClauses
     *         Remove all the criteria and sort clauses
     * 
     */
    public void removeAllClauses() {
        // Selection is cleared and edits stopped before rows are removed, so no open editor or
        // selection refers to a row that is gone.
        clearAllClauses();
        emptyClauseTables();
    }

    /**
     * @method emptyClauseTables
     *         empty the criteria and sort table
     * 
     */
    public void emptyClauseTables() {
        m_criteriaClauseTableModel.setRowCount(0);
        m_sortClauseTableModel.setRowCount(0);
    }

    /**
     * @method clearAllClauses
     *         Clear the selection of both clause tables and stop any editing
     * 
     */
    public void clearAllClauses() {
        /* clear the criteria clause table */
        int rc = m_criteriaClauseTableModel.getRowCount();
        ListSelectionModel lsm = m_criteriaClauseTable.getSelectionModel();
        if (lsm != null) {
            lsm.clearSelection();
        }
        /* clear the sort clause table */
        int sortRc = m_sortClauseTableModel.getRowCount();
        lsm = m_sortClauseTable.getSelectionModel();
        if (lsm != null) {
            lsm.clearSelection();
        }
        // Editing is stopped only when at least one table had rows.
        if (rc > 0 || sortRc > 0) {
            stopEditing();
        }
    }

    /**
     * @method getCriteriaClauseTable
     * @return the criteria clause table
     * 
     */
    public JTable getCriteriaClauseTable() {
        return m_criteriaClauseTable;
    }

    /**
     * @method getSortClauseTable
     * @return the sort clause table
     * 
     */
    public JTable getSortClauseTable() {
        return m_sortClauseTable;
    }

    /**
     * @method initColumnSizes
     *         Sets a minimum width for the first and fifth columns and sizes the other
     *         columns to fit their headers.
     * 
     * @param table the table who's columns will have their widths init'd
     * @param colCount the number of columns of the table to check
     * 
     */
    private void initColumnSizes(JTable table, int colCount) {
        for (int i = 0; i < colCount; i++) {

            // Set the col width        
            TableColumn columnTable = table.getColumnModel().getColumn(i);

            // Columns 0 and 4 get minimum widths; the other columns are sized to fit their header.
            if (i == 0)
                columnTable.setMinWidth(3);
            else if (i == 4)
                columnTable.setMinWidth(2);
            else
                columnTable.sizeWidthToFit();
        }
    }

    /**
     * @method containsOR
     * 
     * @return true if any criteria clause is an 'or' 
     * 
     */
    public boolean containsOR() {

        String value;
        boolean isOR = false;
        int rc = m_criteriaClauseTableModel.getRowCount();

        for (int iii = 0; iii < rc; iii++) {
            value = (String) m_criteriaClauseTableModel.getValueAt(iii, 0);
            // Every row is checked, including the first, whose operator buildQueryClauses does not
            // emit. Each cell must be a non-null String.
            if (value.equalsIgnoreCase("OR")) {
                isOR = true;
                break;
            }
        }
        return isOR;
    }
   
    /**
     * @method buildQueryClauses 
     * 
     * Builds the search expression from the criteria and sort clause tables.
     * 
     * @return the search expression String built from the
     *          specified criteria
     * 
     */
    public String buildQueryClauses() {

        String selectedQuery = "";
        String mathOp;
        String value;
        String logOp;
        String attrName;
        String userEntryName;
        String orderClause;
        String userEntryNameDisplay;
        int rowCount = m_criteriaClauseTableModel.getRowCount();
        int sortRowCount = m_sortClauseTableModel.getRowCount();

        // Two empty tables give an empty expression instead of a bare SELECT.
        if(rowCount == 0 && sortRowCount == 0)
            return "";
        
        boolean bUEWarning = true;

        // Commits any open cell edit so the expression reads what the user last typed.
        this.stopEditing();

        // Requires setSelectedType to have been called once either table has rows.
        String typeName = m_typeToSearch.getInternalName();

        StringBuffer buffer = new StringBuffer();

        // type specific ICS classes are wrapped in angle brackets
        if (m_typeToSearch instanceof QueryableICSClass) {
            String className = m_typeToSearch.getInternalName();
            typeName = new StringBuilder("<").append(className).append(">").toString();
        }

        /* Add in the select and where keywords to the front of the expression */
        buffer.append("SELECT qid FROM ").append(typeName).append(" WHERE");

        // Example with type T and rows (AND, a, "", "", =, x) and (OR, b, K, Kd, =, y): SELECT qid
        // FROM T WHERE "a" = "x" OR "b" = "${K = y}". The first row's logical operator is never
        // written, which is why the model keeps that cell read-only.
        for (int i = 0; i < rowCount; i++) {

            logOp = (String) m_criteriaClauseTableModel.getValueAt(i, 0);
            attrName = (String) m_criteriaClauseTableModel.getValueAt(i, 1);
            userEntryName = (String) m_criteriaClauseTableModel.getValueAt(i, 2);
            userEntryNameDisplay = (String) m_criteriaClauseTableModel.getValueAt(i, 3);
            mathOp = (String) m_criteriaClauseTableModel.getValueAt(i, 4);
            // Column 5 may hold a non-String value, so toString is used; the cell must not be
            // null.
            value = m_criteriaClauseTableModel.getValueAt(i, 5).toString(); // the default value is not always a String

            /* Take care of the logical operator for all but the first clause */
            if (i != 0) {
                buffer.append(" ").append(logOp);
            }

            /* Take care of cases where attribute just needs to be null */
            if (mathOp.equalsIgnoreCase("IS_NULL")) {
                mathOp = "IS_NULL";
                /* if criteria clause is using a user entry name, reset it to "" */
                if (userEntryName.length() > 0) {
                    if (bUEWarning) {
                        bUEWarning = false;
                        String msg = m_registry.getString("ignoreNullRefUE.MESSAGE");
                        String title = m_registry.getString("ignoreNullRefUE.TITLE");
                        MessageBox box = new MessageBox(msg, title, 4);
                        box.setVisible(true);
                    }
                    userEntryName = "";
                    m_criteriaClauseTableModel.setValueAt(userEntryName, i, 2);
                }

                if (value == null || value.length() <= 0) {
                    value = mathOp;
                }
            } else if (mathOp.equalsIgnoreCase("IS_NOT_NULL")) {
                mathOp = "IS_NOT_NULL";
                /* if criteria clause is using a user entry name, reset it to "" */
                if (userEntryName.length() > 0) {
                    if (bUEWarning) {
                        bUEWarning = false;
                        String msg = m_registry.getString("ignoreNullRefUE.MESSAGE");
                        String title = m_registry.getString("ignoreNullRefUE.TITLE");
                        MessageBox box = new MessageBox(msg, title, 4);
                        box.setVisible(true);
                    }
                    userEntryName = "";
                    m_criteriaClauseTableModel.setValueAt(userEntryName, i, 2);
                }

                if (value == null || value.length() <= 0) {
                    value = mathOp;
                }
            }

            buffer.append(" \"").append(attrName).append("\" ").append(mathOp);

            /* add value to query expression */
            if (userEntryName.length() > 0) {
                // Classification attributes and ICS class searches put the display name inside
                // ${...}. All other searches use the localization key from column 2.
                if ((m_typeToSearch instanceof QueryableICSClass) || attrName.contains(classificationRelation)) { // ICS class or classification attribute: use the display name
                    buffer.append(" \"${").append(userEntryNameDisplay).append(" = ").append(value).append("}\"");
                } else {
                    buffer.append(" \"${").append(userEntryName).append(" = ").append(value).append("}\"");
                }
            } else
            {
                buffer.append(" \"").append(value).append("\"");
            }
        }
        // The ORDER BY section follows the last criterion directly, one attribute and direction
        // per sort row in table order.
        if(sortRowCount > 0) {
            buffer.append(" ").append(ORDERBY); 
            for (int i = 0; i < sortRowCount; i++) {
                attrName = (String) m_sortClauseTableModel.getValueAt(i, 0);
                userEntryName = (String) m_sortClauseTableModel.getValueAt(i, 1);
                orderClause = (String) m_sortClauseTableModel.getValueAt(i, 3);
                String sortDirection = "";

                // Column 3 holds the localized label, so it is compared with the registry string
                // and mapped back to the ASCENDING or DESCENDING keyword; any other text counts as
                // ascending. USERENTRY is written only for a non-empty user entry name. Example:
                // (a, K, descending label) appends " a DESCENDING USERENTRY K".
                if (orderClause.equalsIgnoreCase(m_registry.getString("descendingOrderLabel"))) {
                    sortDirection = "DESCENDING";
                } else {
                    sortDirection = "ASCENDING";
                }
                
                buffer.append(" ").append(attrName);
                buffer.append(" ").append(sortDirection);
                if(userEntryName!=null && !userEntryName.isEmpty())
                    buffer.append(" USERENTRY ").append(userEntryName);
                
            }
        }
        selectedQuery = buffer.toString();
        
        selectedQuery = selectedQuery.trim();
        return selectedQuery;
    }

    /**
     * @method setSelectedType
     *         Set the type into which queries will be performed
     * 
     * @param selectedType the currently selected searching type
     * 
     */
    public void setSelectedType(QueryableType selectedType) {
        // Changing the type rebuilds the default value editor, so its LOVs match the new type.
        m_typeToSearch = selectedType;
        /* reset LOV form because the search type changed */
        setUpDefaultValueColumn(m_criteriaClauseTable.getColumnModel().getColumn(5));
    }

    /**
     * @method insertClauseToCurrentTab
     *         insert a selected clause to the table of the current tab
     * 
     * @param clause to be inserted
     * 
     */
    public void insertClauseToCurrentTab(Object[] clause) {
        // insert into the table of the visible tab
        if (m_mainPanel.getSelectedComponent() == m_criteriaTab) {
            insertCriteriaClause(clause);
        } else {
            // A criteria-shaped clause (logical operator, attribute, user entry name, display
            // name, ...) is remapped to the sort layout. Elements 1 to 3 are taken and the
            // localized ascending label is added as the default order.
            insertSortClause(new Object[] { clause[1], clause[2], clause[3], m_registry.getString("ascendingOrderLabel") });
        }
    }

    /**
     * @method insertCriteriaClause
     *         insert a selected row in the criteria clause table
     * 
     * @param clause to be inserted
     * 
     */
    public void insertCriteriaClause(Object[] clause) {
        // getSelectedRow returns the lowest selected index, so with several rows selected the new
        // clause goes right after the first of them. Either way, the new row becomes the only
        // selection, which is why the buttons are then validated with noSelection true.
        int insertAfterRow = m_criteriaClauseTable.getSelectedRow();

        if (insertAfterRow == -1) // nothing selected, append to the
        // end
        {
            int endRow = m_criteriaClauseTable.getRowCount();
            m_criteriaClauseTableModel.insertRow(endRow, clause);
            m_criteriaClauseTable.getSelectionModel().setSelectionInterval(endRow, endRow);
        } else // insert after the selected row
        {
            ListSelectionModel lSelModel = m_criteriaClauseTable.getSelectionModel();
            insertAfterRow++;
            m_criteriaClauseTableModel.insertRow(insertAfterRow, clause);
            lSelModel.setSelectionInterval(insertAfterRow, insertAfterRow);
            m_criteriaClauseTable.scrollRectToVisible(m_criteriaClauseTable.getCellRect(insertAfterRow, 0, true));
        }

        resetMathOpComboBox();
        this.validateCriteriaButtons(true);
    }

    /**
     * @method insertSortClause
     *         insert a selected row in the sort clause table
     * 
     * @param clause to be inserted
     * 
     */
    public void insertSortClause(Object[] clause) {
        // Sort rows use the order attribute, user entry name, display name, order label. Only the
        // first four elements are copied.
        Object[] sortClause = new Object[] { clause[0], clause[1], clause[2], clause[3] };
        int insertAfterRow = m_sortClauseTable.getSelectedRow();
        boolean bAlreadyExist = false;
        int rc = m_sortClauseTableModel.getRowCount();

        for (int iii = 0; iii < rc; iii++) {
            Object rowAttribute = m_sortClauseTableModel.getValueAt(iii, 0);
            // Duplicates are judged on the attribute in column 0 alone. The first match shows an
            // error and nothing is inserted. The dialog goes through Display.asyncExec so
            // MessageDialog runs on the SWT UI thread. asyncExec returns at once, so this method
            // does not wait for the dialog.
            if (rowAttribute.equals(sortClause[0])) {
                bAlreadyExist = true;

                final String message = m_registry.getString("duplicateAttribute.MESSAGE");
                final String msgTitle = m_registry.getString("duplicateAttribute.MESSAGE.TITLE");

                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        MessageDialog.openError(Display.getCurrent().getActiveShell(), msgTitle, message);
                    }
                });
                break;
            }
        }

        if (!bAlreadyExist)
        {
           // if the attribute is not a valid sort attribute then give the error to the user 
           if (!isAttributeHierarchySupported(sortClause[0])) {
              final String message = "Selected attribute \"" + sortClause[0] + "\"" +
                 " cannot be added as sorting property. " +
                 "Only properties from search type or properties from first level reference objects of search type are allowed to be sorting properties.";
              // show the error on the display thread
              Display.getDefault().asyncExec(new Runnable() {
                 
                 @Override
                 public void run()
                 {
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), "Sort Property Not Supported", message);
                 }
              });
              return;
            }

           // Same placement rule as insertCriteriaClause: after the first selected row, or at the
           // end when nothing is selected.
           if (insertAfterRow == -1) // nothing selected, append to the
           // end
           {
              int endRow = m_sortClauseTable.getRowCount();
              m_sortClauseTableModel.insertRow(endRow, sortClause);
              m_sortClauseTable.getSelectionModel().setSelectionInterval(endRow, endRow);
           } else // insert after the selected row
           {
              ListSelectionModel lSelModel = m_sortClauseTable.getSelectionModel();
              insertAfterRow++;
              m_sortClauseTableModel.insertRow(insertAfterRow, sortClause);
              lSelModel.setSelectionInterval(insertAfterRow, insertAfterRow);
              m_sortClauseTable.scrollRectToVisible(m_sortClauseTable.getCellRect(insertAfterRow, 0, true));
           }
           this.validateSortButtons(true);
        }
    }

    /**
     * @method isAttributeHierarchySupported
     *         Ensures the attribute to order by has at most one dot, i.e. it is either
     *         in the current type or in a first level reference of it
     * @param sortClause
     *            name of the attribute
     * 
     * @return return true if the attribute is direct to the search type or a first level
     *         reference of the search type
     * 
     */
    private boolean isAttributeHierarchySupported(Object sortClause) {
       
       String sAttribute = (String)sortClause;
       // split takes a regular expression, hence the escaped dot. "name" gives 1 chunk and
       // "ref.name" gives 2, both allowed; "ref.sub.name" gives 3 and is rejected. Trailing empty
       // pieces are dropped, so "ref.name." still counts as 2. The argument must be a String.
       String[] asChunks = sAttribute.split("\\.");
       
       if (asChunks.length > 2) {
          return false;
          
       }
       
       return true;
    }
    /**
     * @method stopEditing
     *         Stop any cell editor that are in use on the clause tables.
     * 
     */
    public void stopEditing() {
        TableCellEditor tce = m_criteriaClauseTable.getCellEditor();
        if (tce != null) {
            tce.stopCellEditing();
        }
        tce = m_sortClauseTable.getCellEditor();
        if (tce != null) {
            tce.stopCellEditing();
        }
    }

    /**
     * @method resetMathOperatorComboBox
     *         reset the list of the math operator combo box based on what user has chosen
     *         for math operator.
     * 
     */
    public void resetMathOpComboBox() {
        String mathOp;
        // The math operator column has a single editor, so its items are rebuilt for whichever
        // criteria row is selected (the lowest one when several are). Nothing changes when no row
        // is selected. Once a row is selected, a search type is required, since m_typeToSearch is
        // dereferenced.
        int currentRow = m_criteriaClauseTable.getSelectedRow();
        int leaf_type = -1;
        boolean justNull = false;
        boolean reset = false;
        boolean addContainsOption = false;

        /* if the currentRow is valid */
        if (currentRow >= 0) {
            /* if the math operator is null */
            if (m_criteriaClauseTableModel.getValueAt(currentRow, 4) == null) {
                // A null operator cell is filled with the last non-null operator this method saw
                // (initially ""). This way the toString calls below and buildQueryClauses always
                // get a value.
                m_criteriaClauseTableModel.setValueAt(m_original_mp, currentRow, 4);
            } else {
                m_original_mp = m_criteriaClauseTableModel.getValueAt(currentRow, 4).toString();
            }
            mathOp = m_criteriaClauseTableModel.getValueAt(currentRow, 4).toString();

            String attrString = (String) m_criteriaClauseTableModel.getValueAt(currentRow, 1);
            String attrType = m_typeToSearch.toString();

            if (!mathOp.equalsIgnoreCase("IS_NULL") && !mathOp.equalsIgnoreCase("IS_NOT_NULL"))
            {
                // Two items or fewer is taken to mean the null-only list is showing, and a
                // comparison operator on the selected row needs the full list back. CONTAINS is
                // not reinserted on this path, because addContainsOption is only set in the
                // null-operator branch.
                if (m_mathOpComboBox.getItemCount() <= 2)
                {
                    reset = true;
                }
            }
            else
            {
                // Only a row already using IS_NULL or IS_NOT_NULL decides between the lists. For
                // the leaf types listed below, the list collapses to the two null operators.
                // Otherwise the full list is restored if it had been collapsed.
                leaf_type = deduceLeafAttrType(attrString, attrType);
                if (leaf_type == 9 || leaf_type == 10 || leaf_type == 11
                        || leaf_type == 13 || leaf_type == 14 || leaf_type == 32767) {
                    justNull = true;

                    if (m_mathOpComboBox.getItemCount() > 2) // if want to be
                    // really safe
                    // could just look
                    // for IS_NULL
                    {
                        reset = true;
                    }
                } else if (m_mathOpComboBox.getItemCount() <= 2) {
                    reset = true;
                }

                if (leaf_type == 12) {
                    addContainsOption = true;
                }
            }

            // The one shared combo box switches between two lists. To rebuild the full list, each
            // operator is inserted at index 0 in reverse order. The result reads "=", "!=", ">",
            // ">=", "<", "<=", then "IN" when the puid_in debug flag is on, then "CONTAINS" when
            // the leaf type is 12, and then any items that were already there. The null-only list
            // is exactly "IS_NOT_NULL", "IS_NULL".
            if (reset) {
                if (justNull == false) {
                    if (addContainsOption)
                        m_mathOpComboBox.insertItemAt("CONTAINS", 0);
                    if (Debug.isOn("puid_in"))
                        m_mathOpComboBox.insertItemAt("IN", 0);
                    m_mathOpComboBox.insertItemAt("<=", 0);
                    m_mathOpComboBox.insertItemAt("<", 0);
                    m_mathOpComboBox.insertItemAt(">=", 0);
                    m_mathOpComboBox.insertItemAt(">", 0);
                    m_mathOpComboBox.insertItemAt("!=", 0);
                    m_mathOpComboBox.insertItemAt("=", 0);
                } else {
                    m_mathOpComboBox.removeAllItems();
                    m_mathOpComboBox.addItem("IS_NOT_NULL");
                    m_mathOpComboBox.addItem("IS_NULL");
                }

                m_mathOpComboBox.validate();
            }
        }
    }

    // Deduce the property type of the leaf attribute of an attribute path on the given type
    protected int deduceLeafAttrType(String attrIn, String type_name) {
        // Every exception below is caught and ignored, so an unresolvable path returns 0. Since 0
        // is not in the null-only list in resetMathOpComboBox, such rows keep the full operator
        // list.
        int leafType = 0;
        TCSession session = null;
        try {
            // Walks a dotted attribute path one segment at a time, splitting at the first dot. A
            // segment written as "T:ref" or "T<-ref" (separator after the first character)
            // switches the lookup to type T for the rest of the path. A plain segment follows the
            // property's referenced type. Example: "T:r.name" recurses as ("name", "T").
            int dotIndex = attrIn.indexOf(".");
            int refEndIndex;

            if (dotIndex >= 0) {
                String firstAttr = attrIn.substring(0, dotIndex);
                String restOfAttr = attrIn.substring(dotIndex + 1);
                refEndIndex = firstAttr.indexOf(":");
                if (refEndIndex <= 0) {
                    refEndIndex = firstAttr.indexOf("<-");
                }
                if (refEndIndex > 0) {
                    // the type is named before the reference, so recurse on it
                    leafType = deduceLeafAttrType(restOfAttr, firstAttr.substring(0, refEndIndex));
                } else {
                    QueryableType theType = TypeManager.getInstance().getType(type_name);
                    QueryableProperty theAttr = theType.getProperty(firstAttr);
                    QueryableType newType = theAttr.getPropertyLogicalReferencedType();
                    String typeNameNew = newType.getInternalName();
                    leafType = deduceLeafAttrType(restOfAttr, typeNameNew);
                }
            } else {
                // For the last segment, a reverse reference ("<-" after position 0) returns 32767
                // without any lookup. A "T:prop" form keeps only "prop" for the relation-type
                // check below.
                refEndIndex = attrIn.indexOf(":");
                String finalPropertyName = null;
                if (refEndIndex <= 0) {
                    // Check if reverse reference
                    int rrIndex = attrIn.indexOf("<-");
                    if (rrIndex > 0) {
                        return 32767;
                    }

                    finalPropertyName = attrIn;
                } else {
                    finalPropertyName = attrIn.substring(refEndIndex + 1);
                }

                session = m_qAppPanel.getTcSession();
                QueryableType theType = TypeManager.getInstance().getType(type_name);
                TCComponentType tccompType = session.getTypeService().getTypeComponent(type_name);

                TCComponentType[] relationTypes = tccompType.getRelationTypes();
                boolean reltypeFound = false;
                String tempRelTypeName = null;
                for (TCComponentType relType : relationTypes) {
                    tempRelTypeName = relType.getTypeName();
                    // On ItemRevision, the IMAN_master_form relation type is matched under the
                    // name IMAN_master_form_rev.
                    if (tempRelTypeName.equals("IMAN_master_form") && type_name.equals("ItemRevision")) {
                        tempRelTypeName = "IMAN_master_form_rev";
                    }
                    if (tempRelTypeName.equals(finalPropertyName)) {
                        reltypeFound = true;
                        break;
                    }
                }

                // A leaf that names one of the type's relation types yields 13, whatever the
                // property lookup would give. Otherwise the property's own type is used, or 0 when
                // the property is not found.
                if (reltypeFound) {
                    leafType = 13;
                } else {
                    QueryableProperty theAttr = theType.getProperty(attrIn);
                    if (theAttr != null) {
                        leafType = theAttr.getPropertyType();
                    }
                }
            }
        } catch (Exception Excep) {
        }

        return leafType;
    }

    /**
     * @method getPropertiesMap
     *         Build a map from the attribute of each criteria clause to its default value
     * 
     * @param propertyMap
     *            not used
     * 
     * @return the map, or null if there are no criteria clauses
     * 
     */
    public HashMap<String, String[]> getPropertiesMap(TCComponentType propertyMap) {
        /*
         * The criteria clause table has 6 columns:
         * logicalOp, attribute, user_entry, user_entry_display, math_operator, value
         */
        int rowCount = m_criteriaClauseTableModel.getRowCount();

        // Returns null, not an empty map, when there are no criteria rows.
        if (rowCount == 0) {
            return null;
        }

        HashMap<String, String[]> propertiesMap = new HashMap<String, String[]>();

        String attrName;

        /* check each clause in the criteria table */
        for (int i = 0; i < rowCount; i++) {
            attrName = (String) m_criteriaClauseTableModel.getValueAt(i, 1);

            String value = m_criteriaClauseTableModel.getValueAt(i, 5).toString();

            String[] valueToSend = new String[1];
            valueToSend[0] = value;
            // Rows with the same attribute collapse into one entry, with the later row's value
            // winning. Each value is wrapped in a one-element array.
            propertiesMap.put(attrName, valueToSend);
        }

        if (propertiesMap.isEmpty()) {
            return null;
        } else {
            return propertiesMap;
        }
       }
   }

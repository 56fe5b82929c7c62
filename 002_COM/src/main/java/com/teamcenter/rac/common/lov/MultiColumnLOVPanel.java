package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.MultiColInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Every constructor sets the registry, stores the component where it has one, and ends in
 * initialization; when the component is null, or the mapped usage is 3, initialization returns
 * before iniPanel, so none of the widget fields are created.
 */
public class MultiColumnLOVPanel extends JPanel
{
  /**
   * Resolves icons, tooltips and message strings by key for this panel.
   */
  protected Registry registry;
  protected TCComponentListOfValues lovComponent = null;
  /**
   * Starts at 2 and is replaced by the usage from the mapped info; a value of 3 stops
   * initialization before the panel is built.
   */
  protected short usageType = 2;
  protected short lovType;
  protected JTable multiColumnLOVTable = null;
  protected MultiColTableModel model;
  protected JTextField findTextField;
  protected JButton filterButton;
  protected JButton loadNextButton;
  protected JButton loadPrevButton;
  protected JButton sqlButton;
  protected JButton loadButton;
  protected JLabel messageText;

  protected JComponent focusComponent;
  /**
   * Page size for paging, read from the preference named by MaxCols with a default of 50; a fetch
   * with fewer rows than this is loaded whole without asking.
   */
  protected int NUM_LOADED_ONCE = 0;

  /**
   * 1-based, inclusive bounds of the part of objs shown in the table; both are 0 after a filter
   * that matched nothing or after paging back past the start.
   */
  protected int indexOfFirstLoad = 0;

  protected int indexOfLastLoad = 0;

  /**
   * Rows being paged through, with hidden columns dropped; replaced by a filter, by a filter reset
   * and by addColumnwithData.
   */
  protected RowObject[] objs;

  /**
   * One Vector per fetched row holding every column, hidden ones included; filter and filter reset
   * rebuild their rows from it, and sort() reorders it.
   */
  protected Vector initialObjs;

  /**
   * Holds the filter matches only while doFiltering runs; it is set back to null once they are
   * copied to objs.
   */
  protected RowObject[] currentobjs;

  protected Object currentObject;
  protected Object selectionObj;
  /**
   * Values of the primary columns of the last double-clicked row, in model column order.
   */
  public Object[] userSelectedObject;
  protected String[] colNames;
  /**
   * Built afresh on each double click, mapping property names to selected values; getSelectedRow
   * returns it and it is null before the first double click.
   */
  protected Map valueInfo;

  protected TCComponentQuery savedQuery;

  /**
   * Column names treated as primary; isColumnHeaderPrimary matches them exactly and
   * case-sensitively.
   */
  protected String[] primaryAttributes;
  private JFrame parentFrame;
  protected SqlDialog sqlDlg;

  private TCPreferenceService prefs;
  public static final String pref_name = "_hidden_columns";
  public static final String MaxCols = "ATTRSHARING_max_rows_expected";

  /**
   * Maps column names to property names; findPrimaryProperty looks at its values and the
   * double-click handler at its keys.
   */
  private Map dependent_props;
  private String[] userValues;
  /**
   * When false, sort() returns before reordering anything or toggling the direction.
   */
  public boolean bSorted = true;

  TCSession sess;
  /**
   * Set by loadLOVValues: true after loading every row, false after loading a page; a filter reset
   * reloads all rows or only the first page to match.
   */
  boolean allLoaded = false; boolean allLoadedBackUp = false;
  protected MultiColInfo info = null;
  /**
   * Created in addMouseListenerToHeaderInTable and also registered there as the header's motion
   * listener.
   */
  protected ColumnHeaderToolTips tips;
  protected int lenLimit;
  /**
   * One ColumnDataInfo per fetched column, in fetch order, rebuilt by generateTableValues.
   */
  protected ArrayList tableListData;
  /**
   * Row count shown in the status text: the fetched row count, or the number of filter matches.
   */
  public int counter = 0;
  /**
   * True while the find field holds text; setWindowIdle then keeps the paging buttons disabled.
   */
  public boolean isFiltered;
  /**
   * Property edited through this panel; on a double click it decides which primary value becomes
   * selectionObj.
   */
  private String prop = null;

  public MultiColumnLOVPanel()
  {
    this.registry = Registry.getRegistry(this);
    initialization();
  }

  public MultiColumnLOVPanel(TCComponentListOfValues lovComponent)
  {
    this.registry = Registry.getRegistry(this);
    this.lovComponent = lovComponent;
    initialization(); }

  public MultiColumnLOVPanel(TCComponentListOfValues lovComponent, String prop) {
    this.registry = Registry.getRegistry(this);
    this.prop = prop;
    this.lovComponent = lovComponent;
    initialization(); }

  public MultiColumnLOVPanel(TCSession session, String name) {
    this.registry = Registry.getRegistry(this);
    this.lovComponent = findLOVByName(session, name);
    initialization();
  }

  public void initialization()
  {
    // Without a component there is no session to read preferences or mapping from, so the panel
    // stays empty.
    if (this.lovComponent == null)
      return;
    this.prefs = this.lovComponent.getSession().getPreferenceService();
    this.NUM_LOADED_ONCE = this.prefs.getInt(4, "ATTRSHARING_max_rows_expected", 50);

    this.usageType = 2;
    this.lovType = 0;
    this.initialObjs = new Vector();
    try
    {
      // On failure the error is posted and the defaults stay, so colNames stays null and iniPanel
      // shows the no-mapping message.
      this.info = this.lovComponent.getMappedAttrnamesandQuery();
      if (this.info != null) {
        this.colNames = this.info.getColumnNames();
        this.primaryAttributes = this.info.getPrimaryAttrs();
        this.savedQuery = this.info.getQueryComponent();
        this.usageType = this.info.getLOVUseage();
        this.lovType = this.info.getLOVType();
        this.dependent_props = this.info.getDependentProperty();
      }
    }
    catch (TCException e)
    {
      MessageBox.post(e);
    }

    // Usage 3 leaves the panel without child components.
    if (this.usageType == 3) {
      return;
    }

    iniPanel();
  }

  /**
   * Returns the first entry of the component's "lov_attached_properties" that is not a value of
   * dependent_props, or null when each one is; for example attached ["a","b"] with dependent_props
   * {col→"b"} gives "a".
   */
  public String findPrimaryProperty() {
    String result = null;
    try {
      String[] attachedProperties = this.lovComponent.getTCProperty("lov_attached_properties").getStringValueArray();
      if (attachedProperties != null) {
        for (int i = 0; i < attachedProperties.length; i++) {
          if (!this.dependent_props.containsValue(attachedProperties[i]))
            return attachedProperties[i];
        }
      }
    }
    catch (TCException e) {
      MessageBox.post(e);
    }

    return result;
  }

  /**
   * Builds the search row, table, paging, load and query buttons and status label; the filter and
   * paging controls start disabled and are enabled by loadLOVValues and setWindowIdle after values
   * load.
   */
  private void iniPanel()
  {
    setLayout(new VerticalLayout(2, 2, 2, 2, 2));

    this.findTextField = new JTextField(15);
    this.findTextField.setToolTipText(this.registry.getString("findText.TIP"));
    // Pressing Enter in the find field runs the same path as the filter button.
    this.findTextField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        MultiColumnLOVPanel.this.filterButton.doClick();
      }
    });
    this.findTextField.setEnabled(false);

    this.filterButton = new JButton(this.registry.getImageIcon("filterButton.ICON"));
    this.filterButton.setToolTipText(this.registry.getString("filterButton.TIP"));
    this.filterButton.setMargin(new Insets(0, 0, 0, 0));
    this.filterButton.setFocusPainted(false);
    this.filterButton.setEnabled(false);
    // Empty find text restores the unfiltered rows; any other text queues a LoadFirstOperation,
    // which runs doFiltering on the session's operation queue.
    this.filterButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (MultiColumnLOVPanel.this.lovComponent != null) {
          boolean loadAll = false;
          if (MultiColumnLOVPanel.this.findTextField.getText().trim().length() == 0) {
            MultiColumnLOVPanel.this.isFiltered = false;
            // objs is null when nothing has been loaded, so there is nothing to restore.
            if (MultiColumnLOVPanel.this.objs != null) {
              // Rebuilds the rows from every fetched row, dropping hidden columns, so values
              // removed by an earlier filter come back.
              MultiColumnLOVPanel.this.objs = MultiColumnLOVPanel.this.getShownRows(MultiColumnLOVPanel.this.getRowDataFromVector(MultiColumnLOVPanel.this.initialObjs));
              if (MultiColumnLOVPanel.this.objs != null)
                MultiColumnLOVPanel.this.counter = MultiColumnLOVPanel.this.objs.length;
              if (MultiColumnLOVPanel.this.allLoaded)
                loadAll = true;
              else {
                loadAll = false;
              }
              // Passes mode 2 or 1 so loadLOVValues shows either everything or the first page, the
              // same as before the filter.
              MultiColumnLOVPanel.this.loadLOVValues(loadAll ? 2 : 1);
            }
          } else {
            MultiColumnLOVPanel.this.isFiltered = true;

            MultiColumnLOVPanel.LoadFirstOperation operation = new MultiColumnLOVPanel.LoadFirstOperation(MultiColumnLOVPanel.this.registry.getString("LOVLoadFirst"), false);
            MultiColumnLOVPanel.this.lovComponent.getSession().queueOperation(operation);
          }
        } else {
          MultiColumnLOVPanel.this.messageText.setText(MultiColumnLOVPanel.this.registry.getString("LOVComponentInvalid")); }
      }
    });
    // A missing mapping is reported but the panel is still built, with a table that has no
    // columns.
    if (this.colNames == null) {
      MessageBox.post(this.parentFrame, this.registry.getString("LOVMultiColumnNoMapping"), this.registry.getString("MultiColumnPanel.ERROR"), 1);
    }

    Vector shownColumnNames = new Vector();
    // Hidden columns are left out; when all are hidden getACtualShownColumns returns null, and
    // every mapped name is shown instead.
    String[] shownColumns = getACtualShownColumns(this.colNames);
    if ((shownColumns == null) && (this.colNames != null)) {
      shownColumns = this.colNames;
    }
    if (shownColumns != null) {
      for (int i = 0; i < shownColumns.length; i++) {
        shownColumnNames.add(shownColumns[i]);
      }
    }

    // Cells are read-only so a double click selects a row instead of starting an edit.
    this.model = new MultiColTableModel(shownColumnNames, 0) { public boolean isCellEditable(int row, int column) { return false;
      }
    };
    this.multiColumnLOVTable = new JTable(this.model);
    // Gives each primary column a header with the primary icon.
    setPrimaryCols();
    this.model.addMouseListenerToHeaderInTable(this.multiColumnLOVTable);
    this.multiColumnLOVTable.setRowSelectionAllowed(true);
    // Mode 0 is single selection, so a double click refers to one row.
    this.multiColumnLOVTable.setSelectionMode(0);
    this.multiColumnLOVTable.getTableHeader().setReorderingAllowed(false);
    this.multiColumnLOVTable.getTableHeader().doLayout();

    // With automatic creation off, later setDataVector calls keep the existing TableColumns, which
    // removeColumnAndData and insertTableColumn manage themselves.
    this.multiColumnLOVTable.setAutoCreateColumnsFromModel(false);

    this.multiColumnLOVTable.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent event)
      {
        if ((MultiColumnLOVPanel.this.multiColumnLOVTable.isEnabled()) && (event.getClickCount() == 2))
        {
          // A double click on empty space leaves no selected row and is ignored.
          if (MultiColumnLOVPanel.this.multiColumnLOVTable.getSelectedRow() == -1) {
            return;
          }
          int selectedRow = MultiColumnLOVPanel.this.multiColumnLOVTable.getSelectedRow();
          ArrayList selectedValues = new ArrayList();
          boolean primary = false;

          // Collects the values of the primary columns of the selected row, in model column order,
          // with the matching names in primaryColumns.
          Vector primaryColumns = new Vector();
          for (int k = 0; k < MultiColumnLOVPanel.this.model.getColumnCount(); k++) {
            String columnName = MultiColumnLOVPanel.this.model.getColumnName(k);
            primary = MultiColumnLOVPanel.this.isColumnHeaderPrimary(columnName);
            if (primary) {
              primaryColumns.add(columnName);
              selectedValues.add(MultiColumnLOVPanel.this.model.getValueAt(selectedRow, k));
            }
          }
          MultiColumnLOVPanel.this.userSelectedObject = selectedValues.toArray();
          Object[] primaryColumnNames = primaryColumns.toArray();

          // With several primary values each is routed by name through dependent_props: one
          // becomes selectionObj and the others go into valueInfo keyed by property.
          if (MultiColumnLOVPanel.this.userSelectedObject.length > 1)
          {
            MultiColumnLOVPanel.this.valueInfo = new HashMap();
            String primaryProperty = MultiColumnLOVPanel.this.findPrimaryProperty();

            // Example: primary columns [code, name], dependent_props {name→"desc"} and prop "desc"
            // make the name value selectionObj and put the code value into valueInfo under the
            // primary property.
            if ((MultiColumnLOVPanel.this.prop != null) && (!MultiColumnLOVPanel.this.prop.equals(primaryProperty)))
            {
              for (int k = 0; k < primaryColumnNames.length; k++) {
                if (MultiColumnLOVPanel.this.dependent_props.containsKey(primaryColumnNames[k])) {
                  if (MultiColumnLOVPanel.this.prop.equals(MultiColumnLOVPanel.this.dependent_props.get(primaryColumnNames[k]).toString()))
                    MultiColumnLOVPanel.this.selectionObj = MultiColumnLOVPanel.this.userSelectedObject[k];
                  else
                    MultiColumnLOVPanel.this.valueInfo.put(MultiColumnLOVPanel.this.dependent_props.get(primaryColumnNames[k]), MultiColumnLOVPanel.this.userSelectedObject[k]);
                }
                else
                  MultiColumnLOVPanel.this.valueInfo.put(primaryProperty, MultiColumnLOVPanel.this.userSelectedObject[k]);
              }
            } else {
              // When prop is null or is the primary property, values of dependent columns go into
              // valueInfo and the value of a non-dependent column becomes selectionObj; if several
              // are non-dependent, the last one wins.
              for (int k = 0; k < primaryColumnNames.length; k++) {
                if (MultiColumnLOVPanel.this.dependent_props.containsKey(primaryColumnNames[k])) {
                  MultiColumnLOVPanel.this.valueInfo.put(MultiColumnLOVPanel.this.dependent_props.get(primaryColumnNames[k]), MultiColumnLOVPanel.this.userSelectedObject[k]);
                } else {
                  MultiColumnLOVPanel.this.selectionObj = MultiColumnLOVPanel.this.userSelectedObject[k];
                }
              }
            }
          }
          else {
            // A single primary value is the selection; it is also stored in valueInfo when
            // dependent_props has exactly one key.
            MultiColumnLOVPanel.this.valueInfo = new HashMap();
            if (!MultiColumnLOVPanel.this.dependent_props.isEmpty()) {
              Set keys = MultiColumnLOVPanel.this.dependent_props.keySet();
              if (keys.size() == 1) {
                Object[] keyArray = keys.toArray();
                MultiColumnLOVPanel.this.valueInfo.put(keyArray[0], MultiColumnLOVPanel.this.userSelectedObject[0]);
              }
            }
            MultiColumnLOVPanel.this.selectionObj = MultiColumnLOVPanel.this.userSelectedObject[0];
          }
          // Clears the filter text, then fires the selection change with the table as focus
          // component.
          MultiColumnLOVPanel.this.findTextField.setText("");
          MultiColumnLOVPanel.this.setAction(MultiColumnLOVPanel.this.selectionObj, MultiColumnLOVPanel.this.multiColumnLOVTable);
        }
      }
    });
    JScrollPane scrollPane = new JScrollPane(this.multiColumnLOVTable);
    // Both scroll bars appear only when needed.
    scrollPane.setVerticalScrollBarPolicy(20);
    scrollPane.setHorizontalScrollBarPolicy(30);
    // Width follows the panel and height follows the table's preferred viewport height.
    scrollPane.setPreferredSize(new Dimension(getPreferredSize().width, this.multiColumnLOVTable.getPreferredScrollableViewportSize().height));

    this.loadButton = new JButton(this.registry.getImageIcon("readAccess.ICON"));
    this.loadButton.setToolTipText(this.registry.getString("addButton.TIP"));
    this.loadButton.setMargin(new Insets(0, 0, 0, 0));
    this.loadButton.setFocusPainted(false);
    // Frame used as the owner of the error, confirmation and query dialogs.
    this.parentFrame = Utilities.getParentJFrame(this);

    this.loadButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (MultiColumnLOVPanel.this.lovComponent != null) {
          MultiColumnLOVPanel.this.requestListOfValues();
          MultiColumnLOVPanel.this.findTextField.setText("");
        }
      }
    });
    this.loadPrevButton = new JButton(this.registry.getImageIcon("prevButton.ICON"));
    this.loadPrevButton.setToolTipText(this.registry.getString("prevButton.TIP"));
    this.loadPrevButton.setMargin(new Insets(0, 0, 0, 0));
    this.loadPrevButton.setFocusPainted(false);
    this.loadPrevButton.setEnabled(false);
    this.loadPrevButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (MultiColumnLOVPanel.this.lovComponent != null) {
          // Moves the window one page back; with NUM_LOADED_ONCE 50 and rows 51-100 shown, it
          // becomes 1-50.
          MultiColumnLOVPanel.this.indexOfLastLoad = (MultiColumnLOVPanel.this.indexOfFirstLoad - 1);
          MultiColumnLOVPanel.this.indexOfFirstLoad -= MultiColumnLOVPanel.this.NUM_LOADED_ONCE;
          // Paging back from the first page leaves first negative, so both bounds go to 0 and prev
          // is disabled without reloading the table.
          if (MultiColumnLOVPanel.this.indexOfFirstLoad < 0) {
            MultiColumnLOVPanel.this.indexOfFirstLoad = 0;
            MultiColumnLOVPanel.this.indexOfLastLoad = 0;
            MultiColumnLOVPanel.this.loadPrevButton.setEnabled(false);
            return;
          }
          RowObject[] rows = MultiColumnLOVPanel.this.generateArray(MultiColumnLOVPanel.this.objs, MultiColumnLOVPanel.this.indexOfFirstLoad, MultiColumnLOVPanel.this.indexOfLastLoad);
          MultiColumnLOVPanel.LoadOperation operation = new MultiColumnLOVPanel.LoadOperation(MultiColumnLOVPanel.this.registry.getString("loadPrevious"), rows);
          MultiColumnLOVPanel.this.lovComponent.getSession().queueOperation(operation);
        } else {
          MultiColumnLOVPanel.this.messageText.setText(MultiColumnLOVPanel.this.registry.getString("LOVComponentInvalid"));
        }
      }
    });
    this.loadNextButton = new JButton(this.registry.getImageIcon("nextButton.ICON"));
    this.loadNextButton.setToolTipText(this.registry.getString("nextButton.TIP"));
    this.loadNextButton.setMargin(new Insets(0, 0, 0, 0));
    this.loadNextButton.setFocusPainted(false);
    this.loadNextButton.setEnabled(false);
    this.loadNextButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (MultiColumnLOVPanel.this.lovComponent != null) {
          // Reading objs.length needs a loaded set; an empty set leaves the table unchanged.
          int rowCount = MultiColumnLOVPanel.this.objs.length;
          if (rowCount == 0)
            return;
          // Example: 120 rows, page 50, rows 51-100 shown: first becomes 101 and last 150, which
          // is past 120, so last is cut to 120 and next is disabled, loading 20 rows.
          MultiColumnLOVPanel.this.indexOfFirstLoad = (MultiColumnLOVPanel.this.indexOfLastLoad + 1);
          MultiColumnLOVPanel.this.indexOfLastLoad = (MultiColumnLOVPanel.this.indexOfFirstLoad + MultiColumnLOVPanel.this.NUM_LOADED_ONCE - 1);
          if (MultiColumnLOVPanel.this.indexOfLastLoad > rowCount) {
            MultiColumnLOVPanel.this.indexOfLastLoad = (MultiColumnLOVPanel.this.indexOfFirstLoad + rowCount - MultiColumnLOVPanel.this.indexOfFirstLoad);
            MultiColumnLOVPanel.this.loadNextButton.setEnabled(false);
          }

          RowObject[] rows = MultiColumnLOVPanel.this.generateArray(MultiColumnLOVPanel.this.objs, MultiColumnLOVPanel.this.indexOfFirstLoad, MultiColumnLOVPanel.this.indexOfLastLoad);
          MultiColumnLOVPanel.LoadOperation operation = new MultiColumnLOVPanel.LoadOperation(MultiColumnLOVPanel.this.registry.getString("loadNext"), rows);
          MultiColumnLOVPanel.this.lovComponent.getSession().queueOperation(operation);
        }
      }
    });
    this.sqlButton = new JButton(this.registry.getImageIcon("sqlButton.ICON"));
    this.sqlButton.setToolTipText(this.registry.getString("sqlButton.TIP"));
    this.sqlButton.setMargin(new Insets(0, 0, 0, 0));
    this.sqlButton.setFocusPainted(false);
    this.sqlButton.setEnabled(true);
    // Opens the query dialog; without a saved query the name and clauses passed are null.
    this.sqlButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        String queryName = null;
        TCQueryClause[] clauses = null;
        try {
          // describe() gives the query's clauses, which the dialog receives alongside the name.
          if (MultiColumnLOVPanel.this.savedQuery != null) {
            queryName = MultiColumnLOVPanel.this.savedQuery.toString();
            clauses = MultiColumnLOVPanel.this.savedQuery.describe();
          }
        } catch (TCException e) {
          MessageBox.post(MultiColumnLOVPanel.this.parentFrame, e);
        }
        MultiColumnLOVPanel.this.sqlDlg = new SqlDialog(MultiColumnLOVPanel.this.parentFrame, queryName, clauses, MultiColumnLOVPanel.this.lovComponent.getSession());
        MultiColumnLOVPanel.this.sqlDlg.setVisible(true);
      }
    });
    this.messageText = new JLabel(this.registry.getString("LOVDefaultMessage"));
    this.messageText.setBorder(BorderFactory.createLoweredBevelBorder());

    // The search label, field and filter button sit left, with the paging buttons on the right.
    JPanel searchPanel = new JPanel(new HorizontalLayout());
    searchPanel.add("left.nobind", new JLabel(this.registry.getString("searchLabel.NAME")));
    searchPanel.add("left.nobind", this.findTextField);
    searchPanel.add("left.nobind", this.filterButton);
    searchPanel.add("right.nobind", this.loadNextButton);
    searchPanel.add("right.nobind", this.loadPrevButton);

    JPanel statusPanel = new JPanel(new HorizontalLayout());
    statusPanel.add("right.nobind", this.loadButton);
    statusPanel.add("right.nobind", this.sqlButton);

    statusPanel.add("unbound", this.messageText);

    // The table takes the free space; the status bar, a separator and the search panel stack at
    // the bottom.
    add("unbound.bind", scrollPane);
    add("bottom", statusPanel);
    add("bottom", new Separator());
    add("bottom.bind.left.center", searchPanel);
  }

  /**
   * Removes a view column together with its model data: the identifier and the value at the same
   * model index in each row vector are removed, then the model is reset with the shortened
   * vectors.
   */
  public void removeColumnAndData(int columnIndex)
  {
    TableColumn column = this.multiColumnLOVTable.getColumnModel().getColumn(columnIndex);
    int modelIndex = column.getModelIndex();
    Vector dataVector = this.model.getDataVector();
    Vector columnIdentifiers = this.model.getColumnIdentifiers();
    this.multiColumnLOVTable.removeColumn(column);
    // Keeps the model from recreating columns when setDataVector runs below.
    this.multiColumnLOVTable.setAutoCreateColumnsFromModel(false);

    columnIdentifiers.removeElementAt(modelIndex);

    for (int j = 0; j < dataVector.size(); j++) {
      ((Vector)dataVector.get(j)).removeElementAt(modelIndex);
    }

    this.model.setDataVector(dataVector, columnIdentifiers);

    // Model indexes after the removed one shift down by one so the remaining view columns still
    // read their own data; for example removing model column 1 of three moves column 2 to 1.
    Enumeration columns = this.multiColumnLOVTable.getColumnModel().getColumns();
    while (columns.hasMoreElements()) {
      column = (TableColumn)columns.nextElement();

      if (column.getModelIndex() >= modelIndex) {
        column.setModelIndex(column.getModelIndex() - 1);
      }
    }

    this.model.fireTableStructureChanged();
  }

  /**
   * Looks up the named column in tableListData, appends its fetched values as a last value of each
   * row of objs, then inserts it into the visible table; a null name or empty tableListData does
   * nothing.
   */
  public void addColumnwithData(String columnName)
  {
    if (columnName == null) {
      return;
    }
    int insertIndex = 0;

    if (this.tableListData.size() == 0) {
      return;
    }

    Object[] columnInfos = this.tableListData.toArray();

    for (int j = 0; j < columnInfos.length; j++) {
      ColumnDataInfo columnInfo = (ColumnDataInfo)columnInfos[j];

      if (columnInfo.getColumnName().compareTo(columnName) == 0) {
        // Insert position is the column's current model index if it is shown, otherwise its
        // position in the fetched data.
        int currentIndex = this.model.getColumnIndex(columnName);
        if (currentIndex == -1)
          insertIndex = columnInfo.getColumnIndex();
        else
          insertIndex = currentIndex;
        Object[] columnData = columnInfo.getColumnData();
        if (columnData == null)
          return;
        int newColumnCount = this.model.getColumnCount() + 1;

        int rowCount = 0;

        // Rows built are the smaller of the column's value count and the number of rows in objs.
        if (columnData.length > this.objs.length) {
          rowCount = this.objs.length;
        }
        else {
          rowCount = columnData.length;
        }

        RowObject[] newRows = new RowObject[rowCount];
        for (int n = 0; n < rowCount; n++) {
          Object[] rowValues = new Object[newColumnCount];
          // Each new row copies the existing values and puts the new column's value last.
          for (int i1 = 0; i1 < newColumnCount; i1++) {
            if (i1 != newColumnCount - 1)
              rowValues[i1] = this.objs[n].getObjectAt(i1);
            else {
              rowValues[i1] = columnData[n];
            }
          }

          newRows[n] = new RowObject(rowValues);
        }

        this.objs = newRows;
        ArrayList shownData = new ArrayList();
        // When only a page is shown, just the values of the shown rows, indexOfFirstLoad to
        // indexOfLastLoad, are passed on.
        if (!(this.allLoaded)) {
          // Example: rows 51-100 shown give n from 50 to 99, the 50 zero-based values of those
          // rows.
          for (int n = Math.max(this.indexOfFirstLoad - 1, 0); n < this.indexOfLastLoad; n++) {
            shownData.add(columnData[n]);
          }

          columnData = shownData.toArray();
        }

        // Sort criterion stored with the column when it was fetched.
        Integer sortCriteria = columnInfo.getSortCriteria();
        insertTableColumn(columnName, insertIndex, columnData, columnInfo.isPrimaryCol(), sortCriteria);
      }
    }
  }

  /**
   * Adds a TableColumn and moves it to columnIndex, then rebuilds the model's rows with columnData
   * placed at that position and the other values read from the table; the window is reset to cover
   * columnData.length rows.
   */
  public void insertTableColumn(String columnName, int columnIndex, Object[] columnData, boolean primary, Integer sortCriteria)
  {
    this.multiColumnLOVTable.setAutoCreateColumnsFromModel(false);

    TableColumn column = new TableColumn(this.model.getColumnCount());
    column.setHeaderValue(columnName);

    column.setModelIndex(columnIndex);
    this.multiColumnLOVTable.addColumn(column);

    int lastColumn = this.multiColumnLOVTable.getColumnCount() - 1;

    // A target past the last column leaves the new column last, and columnIndex is set to that
    // position.
    if (lastColumn > columnIndex)
      this.multiColumnLOVTable.moveColumn(lastColumn, columnIndex);
    else {
      columnIndex = lastColumn;
    }
    Vector columnIdentifiers = this.model.getColumnIdentifiers();
    // The header value goes into the live identifier vector at the column's position.
    columnIdentifiers.insertElementAt(column.getHeaderValue(), columnIndex);

    Vector rows = new Vector();

    // One row is built per new value; the other cells are read from the table by view position, so
    // the table must hold at least columnData.length rows.
    for (int j = 0; j < columnData.length; j++) {
      Vector row = new Vector(columnData.length);
      for (int k = 0; k < this.multiColumnLOVTable.getColumnCount(); k++) {
        if (k != columnIndex)
          row.add(this.multiColumnLOVTable.getValueAt(j, k));
        else {
          row.add(columnData[j]);
        }
      }

      rows.add(row);
    }

    // Clearing first makes the second call replace rows and identifiers together.
    this.model.setDataVector(new Vector(), new Vector());
    this.model.setDataVector(rows, columnIdentifiers);

    // Turned back on only after the data is in place.
    this.multiColumnLOVTable.setAutoCreateColumnsFromModel(true);

    // Appends an ascending direction entry to ascendCol for the added column.
    this.model.updateSortColumn(Integer.valueOf(1));
    this.model.fireTableDataChanged();

    // Header renderers are set again so primary columns keep their icon after the rebuild.
    String[] columnNames = this.model.getColumnNames();
    for (int j = 0; j < columnNames.length; j++)
      setPrimaryColumn(columnNames[j]);
    this.indexOfFirstLoad = 1;
    this.indexOfLastLoad = columnData.length;
  }

  public JTable getLovTable() {
    return this.multiColumnLOVTable;
  }

  public JTextField getFilterField() {
    return this.findTextField;
  }
  /**
   * Returns, in columnNames order, the positions of names found in primaryNames; for ["a","b","c"]
   * and ["c","a"] it gives [0, 2], and a name listed twice in primaryNames gives its index twice.
   */
  public Integer[] getPrimaryColumnIndexs(String[] columnNames, String[] primaryNames) {
    if ((columnNames == null) || (primaryNames == null)) {
      return null;
    }

    Vector indexes = new Vector();

    for (int i = 0; i < columnNames.length; i++) {
      for (int j = 0; j < primaryNames.length; j++) {
        if (columnNames[i].compareTo(primaryNames[j]) == 0) {
          indexes.add(Integer.valueOf(i));
        }
      }
    }
    Integer[] result = new Integer[indexes.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = ((Integer)indexes.get(i));
    }
    return result;
  }

  public JComponent getFocusComponent()
  {
    return this.focusComponent;
  }

  /**
   * Copies the first count rows; count must not be larger than rows.length, and a negative count
   * returns null.
   */
  public RowObject[] generateArray(RowObject[] rows, int count)
  {
    if ((rows == null) || (count < 0)) {
      return null;
    }
    RowObject[] result = new RowObject[count];
    for (int i = 0; i < count; i++) {
      result[i] = rows[i];
    }
    return result;
  }

  // first and last are 1-based and inclusive
  public RowObject[] generateArray(RowObject[] rows, int first, int last)
  {
    // Example: first 51 and last 100 give count 50 and rows[50..99]; last equal to first minus one
    // gives an empty array, and a lower last returns null.
    int count = last - first + 1;
    if ((rows == null) || (count < 0)) {
      return null;
    }

    RowObject[] result = new RowObject[count];
    for (int j = first; j <= last; j++) {
      result[(j - first)] = rows[(j - 1)];
    }
    return result;
  }

  /**
   * Applies the primary header to each model column that is primary.
   */
  public void setPrimaryCols()
  {
    int columnCount = this.model.getColumnCount();

    for (int j = 0; j < columnCount; j++)
      setPrimaryColumn(this.model.getColumnName(j));
  }

  /**
   * A renderer is created on each call but set only on primary columns, whose header value becomes
   * a TextAndIcon so the name shows with the primary icon.
   */
  public void setPrimaryColumn(String columnName)
  {
    DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer() {
      // Colours and font are copied from the table header so the custom header matches the plain
      // ones.
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) { JTableHeader header = null;
        if (table != null) {
          header = table.getTableHeader();
          if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
          }
        }

        // Text-and-icon values draw the name with the icon; other values draw their text, an empty
        // string for null.
        if ((value instanceof MultiColumnLOVPanel.TextAndIcon)) {
          setText(((MultiColumnLOVPanel.TextAndIcon)value).text);
          setIcon(((MultiColumnLOVPanel.TextAndIcon)value).primaryicon);
          setVerticalTextPosition(3);
          setHorizontalTextPosition(2);
        }
        else {
          setText(value == null ? "" : value.toString());
          setIcon(null);
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(0);
        return this;
      }
    };
    boolean primary = isColumnHeaderPrimary(columnName);
    if (primary) {
      // Names not in the model are skipped.
      int columnIndex = this.model.getColumnIndex(columnName);
      if (columnIndex == -1) {
        return;
      }
      TableColumn column = this.multiColumnLOVTable.getColumnModel().getColumn(columnIndex);
      column.setHeaderRenderer(headerRenderer);
      column.setHeaderValue(new TextAndIcon(columnName, this.registry.getImageIcon("primary.ICON")));
    }
  }
  public void setLengthLimit(int lenLimit) {
    this.lenLimit = lenLimit;
  }

  /**
   * Property-to-value map built by the last double click; null before one happens.
   */
  public Map getSelectedRow() {
    return this.valueInfo;
  }
  public Object getSelectedObject() {
    return this.selectionObj;
  }

  /**
   * Exact, case-sensitive match against primaryAttributes; false when there are none.
   */
  public boolean isColumnHeaderPrimary(String columnName) {
    if (this.primaryAttributes == null) {
      return false;
    }
    for (int i = 0; i < this.primaryAttributes.length; i++)
      if (this.primaryAttributes[i].compareTo(columnName) == 0) {
        return true;
      }
    return false;
  }

  /**
   * Reads the hidden-column preference on each call.
   */
  public boolean isColumnHidden(String columnName) {
    String[] hiddenColumns = getHiddenColumns();
    if (hiddenColumns == null) {
      return false;
    }
    for (int i = 0; i < hiddenColumns.length; i++)
      if (hiddenColumns[i].compareTo(columnName) == 0) {
        return true;
      }
    return false;
  }

  /**
   * Returns the length of indexes, counted one by one, and 0 for null.
   */
  public int getPrimaryColumnCount(int[] indexes)
  {
    if (indexes == null) {
      return 0;
    }

    int count = 0;
    for (int j = 0; j < indexes.length; j++) {
      count++;
    }
    return count;
  }
  /**
   * With null as the old value the change is fired on each double click, even when the selection
   * repeats or is null.
   */
  private void setAction(Object currentObject, JComponent focusComponent) {
    this.currentObject = currentObject;
    this.focusComponent = focusComponent;
    firePropertyChange("LOVSelectionChanged", null, currentObject);
  }

  /**
   * Returns the first component found by that name, or null when none is found or the lookup
   * throws.
   */
  private TCComponentListOfValues findLOVByName(TCSession session, String name)
  {
    TCComponentListOfValues result = null;
    try {
      TCComponentListOfValuesType listType = (TCComponentListOfValuesType)session.getTypeComponent("ListOfValues");

      TCComponentListOfValues[] found = listType.find(name);
      if ((found != null) && (found.length > 0))
        result = found[0];
      else
        result = null;
    }
    catch (TCException e) {
      result = null;
    }
    return result;
  }

  public void setSortEnabled(boolean bSorted) {
    this.bSorted = bSorted;
  }

  /**
   * Runs on the event thread through invokeAndWait; it clears the previous data, fetches the
   * values afresh and hands them to loadLOVValues.
   */
  private void initMultiLovValues()
  {
    try {
      if (this.lovComponent == null) {
        MessageBox.post(this.registry.getString("LOVPopupMsgFailToLoad"), this.registry.getString("LOVPopupMsgTitle"), 1);

        return;
      }

      int rowCount = this.model.getRowCount();
      // The old rows, row vectors, column data and objs are cleared only when the table holds two
      // or more rows.
      if (rowCount - 1 > 0) {
        Vector columnIdentifiers = this.model.getColumnIdentifiers();
        this.model.setDataVector(new Vector(), columnIdentifiers);
        this.initialObjs.clear();
        this.tableListData.clear();
        this.objs = null;
        setMessageText();
      }
      // Clearing the cache makes getListOfValues fetch current values.
      this.lovComponent.clearCache();
      ListOfValuesInfo lovInfo = this.lovComponent.getListOfValues();
      String[] columnNames = lovInfo.getColumnNames();
      Object[] values = lovInfo.getListOfValues();
      // With no values the controls are restored and the table keeps whatever it showed.
      if ((values == null) || (values.length == 0)) {
        setWindowIdle();
        return;
      }
      this.objs = generateTableValues(columnNames, values);
      if (this.objs != null) {
        int loadMode;
        // Fewer rows than one page load whole; otherwise the user is asked, and the answer becomes
        // the load mode.
        if (this.objs.length < this.NUM_LOADED_ONCE)
          loadMode = 2;
        else {
          loadMode = ConfirmationDialog.post(this.parentFrame, this.registry.getString("MultiColumnFoundRows.TITLE"), this.objs.length + " " + this.registry.getString("MultiColumnFoundRows"), true);
        }

        loadLOVValues(loadMode);
      }
    }
    catch (TCException e) {
      // A failed fetch marks the data as not fully loaded before restoring the controls.
      this.allLoaded = false;
      setWindowIdle();
      MessageBox.post(this.parentFrame, e);
    }
  }

  // 2 loads all rows, 1 loads the first page, anything else loads nothing
  private void loadLOVValues(int loadMode)
  {
    RowObject[] rows;
    MultiColumnLOVPanel.LoadOperation operation;
    if (loadMode == 2) {
      // The window covers all rows, for example 1-30 for 30 rows.
      this.allLoaded = true;
      this.indexOfFirstLoad = 1;
      this.indexOfLastLoad = this.objs.length;

      setWindowIdle();

      this.findTextField.setEnabled(true);
      this.filterButton.setEnabled(true);

      // The table itself is refilled later by the queued LoadOperation.
      operation = new MultiColumnLOVPanel.LoadOperation(this.registry.getString("loadAll"), this.objs);

      this.lovComponent.getSession().queueOperation(operation);
    }
    else if (loadMode == 1) {
      this.allLoaded = false;

      this.indexOfFirstLoad = 1;
      // With a page size of 50 the window is rows 1-50.
      this.indexOfLastLoad = (this.indexOfFirstLoad + this.NUM_LOADED_ONCE - 1);
      setWindowIdle();
      this.findTextField.setEnabled(true);
      this.filterButton.setEnabled(true);

      rows = generateArray(this.objs, this.indexOfFirstLoad, this.indexOfLastLoad);

      operation = new MultiColumnLOVPanel.LoadOperation(this.registry.getString("loadByPart"), rows);

      this.lovComponent.getSession().queueOperation(operation);
    } else {
      // Dropping objs leaves nothing to page, so only the load button is left enabled.
      this.objs = null;
      setWindowIdle();
      this.findTextField.setEnabled(false);
      this.filterButton.setEnabled(false);
      this.loadPrevButton.setEnabled(false);
      this.loadNextButton.setEnabled(false);
      this.loadButton.setEnabled(true);
    }
  }

  /**
   * Splits a flat, row-major value array into rows: rowCount is valueCount / columnCount, so 7
   * values over 3 columns give 2 rows from values 0-5 and the last value is dropped. It also
   * replaces initialObjs and rebuilds tableListData, and returns the rows with hidden columns
   * removed.
   */
  private RowObject[] generateTableValues(String[] columnNames, Object[] values)
  {
    if ((columnNames == null) || (values == null)) {
      return null;
    }

    int columnCount = columnNames.length;
    int valueCount = values.length;

    if ((columnCount == 0) || (valueCount == 0))
      return null;
    this.tableListData = new ArrayList();

    Vector rowVectors = new Vector();
    int rowCount = valueCount / columnCount;
    // The status text counts every fetched row.
    this.counter = rowCount;

    int valueIndex = 0;
    RowObject[] rows = new RowObject[rowCount];

    Object[] rowValues = new Object[columnCount];

    Vector rowVector = new Vector();
    for (int row = 0; row < rowCount; row++) {
      for (int col = 0; col < columnCount; col++) {
        rowValues[col] = values[valueIndex];
        rowVector.add(values[valueIndex]);

        // Stops at the last value so valueIndex never passes the end of the array.
        if (valueIndex == valueCount - 1)
          break;
        valueIndex++;
      }

      rows[row] = new RowObject(rowValues);

      rowVectors.add(rowVector);

      // A new array and vector are made after each row is stored, so no array is written after it
      // goes into a RowObject.
      rowVector = new Vector(columnCount);
      rowValues = new Object[columnCount];
    }

    this.initialObjs = rowVectors;

    // Stores each column's values in fetch order, with sort criterion 1.
    for (int col = 0; col < columnCount; col++) {
      boolean primary = isColumnHeaderPrimary(columnNames[col]);
      boolean hidden = isColumnHidden(columnNames[col]);

      Object[] columnData = new Object[rows.length];
      for (int row = 0; row < rows.length; row++)
        columnData[row] = rows[row].getObjectAt(col);
      ColumnDataInfo columnInfo = new ColumnDataInfo(columnNames[col], col, columnData, primary, hidden, Integer.valueOf(1));

      this.tableListData.add(columnInfo);
    }

    // objs receives the rows without hidden columns, while initialObjs keeps them all.
    return getShownRows(rows);
  }

  /**
   * Shows the busy cursor on the whole panel and disables all controls and the table;
   * setWindowIdle reverses this.
   */
  private void setWindowBusy()
  {
    setComponentCursor(Cursor.getPredefinedCursor(3), this);
    this.findTextField.setEnabled(false);
    this.filterButton.setEnabled(false);
    this.multiColumnLOVTable.setEnabled(false);
    this.loadButton.setEnabled(false);
    this.loadPrevButton.setEnabled(false);
    this.loadNextButton.setEnabled(false);
    this.sqlButton.setEnabled(false);
  }

  public JTable getLOVMulticolumnTable()
  {
    return this.multiColumnLOVTable;
  }

  /**
   * Recurses through child components so the cursor shows over each nested widget.
   */
  private void setComponentCursor(Cursor cursor, Component component) {
    component.setCursor(cursor);
    if ((component instanceof Container)) {
      Component[] children = ((Container)component).getComponents();
      for (int i = 0; i < children.length; i++)
        setComponentCursor(cursor, children[i]);
    }
  }

  /**
   * Paging buttons are enabled only when the table shows a part of the fetched rows and no filter
   * is active; for example 120 rows with 51-100 shown enable both prev and next.
   */
  private void setWindowIdle() {
    int totalRows = 0;
    if (this.initialObjs != null) {
      totalRows = this.initialObjs.size();
    }
    if ((this.model.getRowCount() != totalRows) && (!(this.isFiltered))) {
      this.loadButton.setEnabled(true);
      this.sqlButton.setEnabled(true);
      if (this.indexOfFirstLoad <= 1)
        this.loadPrevButton.setEnabled(false);
      else {
        this.loadPrevButton.setEnabled(true);
      }
      // A last bound of 0 means nothing is loaded, so next stays disabled.
      if ((this.indexOfLastLoad >= totalRows) || (this.indexOfLastLoad == 0))
        this.loadNextButton.setEnabled(false);
      else
        this.loadNextButton.setEnabled(true);
    }
    else {
      this.loadButton.setEnabled(true);
      this.loadPrevButton.setEnabled(false);
      this.loadNextButton.setEnabled(false);
      this.sqlButton.setEnabled(true);
    }
    setComponentCursor(Cursor.getPredefinedCursor(0), this);
    this.filterButton.setEnabled(true);
    this.findTextField.setEnabled(true);
    this.multiColumnLOVTable.setEnabled(true);
    // Focus goes to the table when there are rows; otherwise the find field stays editable.
    if (totalRows == 0)
      this.findTextField.setEditable(true);
    else
      this.multiColumnLOVTable.requestFocus();
  }

  /**
   * The queued operation disables the controls, then runs initMultiLovValues on the event thread
   * and waits for it; errors are posted to the user.
   */
  private void requestListOfValues()
  {
    if (this.lovComponent == null) {
      return;
    }
    // Stores the session that setQueryValues later reads preferences from.
    this.sess = this.lovComponent.getSession();
    this.sess.queueOperation(new AbstractAIFOperation(this.registry.getString("getValues"))
    {
      public void executeOperation() {
        MultiColumnLOVPanel.this.setWindowBusy();
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              MultiColumnLOVPanel.this.initMultiLovValues();
            }
          });
        }
        catch (Exception e) {
          MessageBox.post(MultiColumnLOVPanel.this.parentFrame, e); }
      }
    });
  }

  /**
   * Builds the status text; for example 120 rows with 1-50 shown give "120 " plus the found text
   * and " (1-50 " plus the shown text and ")".
   */
  private void setMessageText()
  {
    String message = null;
    if ((this.initialObjs.size() == 0) || (this.counter == 0))
      message = this.registry.getString("LOVNoFound.TIP");
    else if (this.counter == 1) {
      message = this.counter + " " + this.registry.getString("LOVFound1") + " (" + this.indexOfFirstLoad + "-" + this.indexOfLastLoad + " " + this.registry.getString("LOVShown") + ")";
    }
    else {
      message = this.counter + " " + this.registry.getString("LOVFound") + " (" + this.indexOfFirstLoad + "-" + this.indexOfLastLoad + " " + this.registry.getString("LOVShown") + ")";
    }
    this.messageText.setText(message);
  }

  /**
   * Keeps rows where any cell's text starts with prefix, ignoring case, so "ab" matches "ABC"; a
   * row is added once and null is returned when nothing matches.
   */
  private RowObject[] getStringsStartWithChar(String prefix, RowObject[] rows) {
    if ((prefix == null) || (rows == null)) {
      return null;
    }
    ArrayList matches = new ArrayList();
    int prefixLength = prefix.length();
    for (int j = 0; j < rows.length; j++) {
      Object[] rowValues = rows[j].getRowObjects();
      for (int k = 0; k < rowValues.length; k++) {
        if (rowValues[k].toString().regionMatches(true, 0, prefix, 0, prefixLength))
        {
          matches.add(rows[j]);
          break;
        }
      }
    }
    int matchCount = matches.size();
    if (matchCount > 0) {
      RowObject[] result = new RowObject[matchCount];
      for (int k = 0; k < matchCount; k++)
        result[k] = ((RowObject)matches.get(k));
      return result;
    }
    return null;
  }

  /**
   * Returns the names not listed as hidden, in order; ["a","b","c"] with hidden ["b"] gives
   * ["a","c"], and null comes back when every name is hidden.
   */
  public String[] getACtualShownColumns(String[] columnNames)
  {
    String[] hiddenColumns = getHiddenColumns();
    if (columnNames == null)
      return null;
    if (hiddenColumns == null) {
      return columnNames;
    }

    ArrayList shown = new ArrayList();

    for (int i = 0; i < columnNames.length; i++) {
      for (int j = 0; j < hiddenColumns.length; j++) {
        if (columnNames[i].compareTo(hiddenColumns[j]) == 0) {
          break;
        }
        // A name is kept only after being compared with the last hidden name without a match.
        if (j == hiddenColumns.length - 1)
          shown.add(columnNames[i]);
      }
    }
    if (shown.size() == 0) {
      return null;
    }
    Object[] shownArray = shown.toArray();

    String[] result = new String[shownArray.length];
    for (int i = 0; i < shownArray.length; i++) {
      result[i] = shownArray[i].toString();
    }
    return result;
  }

  public String[] getColumnNames()
  {
    return this.colNames;
  }

  public String[] getHiddenColumns() {
    String prefKey = null;
    if (this.lovComponent == null) {
      return null;
    }

    // Key is the component's toString plus "_hidden_columns"; an empty result is turned into null.
    prefKey = this.lovComponent.toString() + "_hidden_columns";
    String[] hiddenColumns = this.prefs.getStringArray(1, prefKey);

    if (hiddenColumns.length == 0) {
      return null;
    }
    return hiddenColumns;
  }

  /**
   * Turns each row Vector into a RowObject in the same order; an empty vector gives null.
   */
  public RowObject[] getRowDataFromVector(Vector rowVectors)
  {
    if (rowVectors.size() == 0) {
      return null;
    }
    Object[] rowArray = rowVectors.toArray();
    RowObject[] rows = new RowObject[rowArray.length];

    for (int i = 0; i < rowArray.length; i++) {
      Vector rowVector = (Vector)rowArray[i];
      Object[] rowValues = rowVector.toArray();
      rows[i] = new RowObject(rowValues);
    }
    return rows;
  }

  /**
   * Drops the values of hidden columns from rows that hold every fetched column.
   */
  private RowObject[] getShownRows(RowObject[] rows)
  {
    // Rows pass through unchanged when nothing is hidden or no columns are known; values past the
    // known columns are kept.
    if ((rows == null) || (this.tableListData == null) || (getHiddenColumns() == null))
      return rows;
    int columnCount = this.tableListData.size();
    boolean[] hidden = new boolean[columnCount];
    for (int col = 0; col < columnCount; col++)
      hidden[col] = isColumnHidden(((ColumnDataInfo)this.tableListData.get(col)).getColumnName());
    RowObject[] shownRows = new RowObject[rows.length];
    for (int row = 0; row < rows.length; row++) {
      Object[] allValues = rows[row].getRowObjects();
      ArrayList shownValues = new ArrayList();
      for (int col = 0; col < allValues.length; col++) {
        if ((col >= columnCount) || (!hidden[col]))
          shownValues.add(allValues[col]);
      }
      shownRows[row] = new RowObject(shownValues.toArray());
    }
    return shownRows;
  }

  /**
   * Runs inside LoadFirstOperation, whose finally block calls setWindowIdle, so the early returns
   * still restore the controls.
   */
  private void doFiltering() {
    setWindowBusy();

    if (this.findTextField.getText().trim().equals(""))
      return;
    if (this.initialObjs.size() == 0) {
      return;
    }
    // Searches every fetched row, not only the shown page, with hidden columns dropped to match
    // the table's columns.
    RowObject[] allRows = getShownRows(getRowDataFromVector(this.initialObjs));

    this.currentobjs = getStringsStartWithChar(this.findTextField.getText().trim(), allRows);

    Vector columnIdentifiers = this.model.getColumnIdentifiers();
    this.model.setDataVector(new Vector(), columnIdentifiers);

    // No match leaves the table empty, with the window and count at zero.
    if (this.currentobjs == null) {
      this.indexOfFirstLoad = 0;
      this.indexOfLastLoad = 0;
      this.counter = 0;
      setMessageText();
      setWindowIdle();
      return;
    }
    for (int i = 0; i < this.currentobjs.length; i++) {
      this.model.addRow(this.currentobjs[i].getRowObjects());
    }

    this.indexOfFirstLoad = 1;
    this.indexOfLastLoad = this.model.getRowCount();

    // Matches become objs, so later paging and column inserts work on the filtered set.
    this.objs = this.currentobjs;
    this.counter = this.objs.length;
    this.currentobjs = null;
    setMessageText();
    setWindowIdle();
  }

  /**
   * Stores values for the query; prefs is refreshed from the session set by requestListOfValues,
   * and a failure there keeps the earlier prefs.
   */
  public void setQueryValues(String[] userValues) {
    this.userValues = userValues;
    try {
      this.prefs = this.sess.getPreferenceService();
    }
    catch (Exception e)
    {
    }
    if ((this.savedQuery != null) && (userValues != null) && (userValues.length > 0))
      saveQueryDetails();
  }

  /**
   * The preference is written only when at least one clause was built.
   */
  private void saveQueryDetails()
  {
    String queryName = this.savedQuery.toString();
    String prefKey = queryName + "_query_clauses";

    String[] clauseValues = updateUserValues(this.userValues);
    try
    {
      if ((clauseValues != null) && (clauseValues.length > 0))
        this.prefs.setStringArray(1, prefKey, clauseValues);
    }
    catch (TCException e)
    {
      MessageBox.post(this.parentFrame, e);
    }
  }

  // Builds "AND#entry#operator#value" clauses from user values, falling back to saved or default values
  private String[] updateUserValues(String[] values) {
    String[] result = null;
    String queryName = this.savedQuery.toString();
    String prefKey = queryName + "_query_clauses";
    try {
      String[] savedClauses = this.prefs.getStringArray(1, prefKey);
      TCQueryClause[] clauses = this.savedQuery.describe();
      Vector clauseVector = new Vector();
      boolean found = false;
      String value;
      // For each clause the value starts as its default, then a user value of the form
      // "entry#value" whose entry equals the clause's entry name, ignoring case, replaces it.
      for (int i = 0; i < clauses.length; i++) {
        found = false;
        value = clauses[i].getDefaultValue();
        String entryName = clauses[i].getUserEntryName();
        for (int j = 0; j < values.length; j++) {
          if (values[j].indexOf(entryName.toString()) != -1) {
            String[] parts = values[j].split("#");
            if ((parts != null) && (parts.length == 2) && (parts[0].compareToIgnoreCase(entryName) == 0)) {
              value = parts[1];
              // Example: "Name#abc" for entry "Name" with operator "=" gives "AND#Name#=#abc".
              clauseVector.add("AND#" + entryName + "#" + clauses[i].getMathOperator() + "#" + value);
              found = true;
              break;
            }
          }
        }

        if (!(found)) {
          // Without a user value, a saved four-part clause whose second part matches the entry
          // supplies the value; blank values produce no clause.
          if (savedClauses != null) {
            for (int j = 0; j < savedClauses.length; j++) {
              String[] savedParts = savedClauses[j].split("#");
              if ((savedParts == null) || (savedParts.length != 4) || (savedParts[1].compareToIgnoreCase(entryName) != 0))
              {
                continue;
              }
              value = savedParts[3];
              break;
            }
          }

          if ((value != null) && (value.trim().length() > 0))
            clauseVector.add("AND#" + entryName + "#" + clauses[i].getMathOperator() + "#" + value);
        }
      }
      if (clauseVector.size() > 0) {
        result = new String[clauseVector.size()];
        clauseVector.toArray(result);
      }
      return result;
    }
    catch (TCException e) {
      MessageBox.post(e);
    }
    return result;
  }
  /**
   * Per-column copy of fetched values: the column's position in the fetch, its values in row
   * order, whether it is primary and its sort criterion.
   */
  private static class ColumnDataInfo {
    private String columnName;
    private int columnIndex;
    private Object[] colData;
    private boolean isPrimary;
    private Integer sortingMechanism;

    public ColumnDataInfo(String columnName, int columnIndex, Object[] colData, boolean isPrimary, boolean hidden, Integer sortingMechanism) {
      this.columnName = columnName;
      this.columnIndex = columnIndex;
      this.colData = colData;
      this.isPrimary = isPrimary;
      this.sortingMechanism = sortingMechanism;
    }

    public String getColumnName() {
      return this.columnName;
    }
    public int getColumnIndex() {
      return this.columnIndex;
    }
    public Object[] getColumnData() {
      return this.colData;
    }
    /**
     * sort() replaces the values so they follow the sorted rows.
     */
    public void setColumnData(Object[] colData) {
      this.colData = colData;
    }
    public boolean isPrimaryCol() {
      return this.isPrimary;
    }
    public Integer getSortCriteria() {
      return this.sortingMechanism;
    }
  }

  /**
   * Shows a per-column header tooltip; the header text changes only when the pointer moves into a
   * different column, and a null tip removes a column's entry.
   */
  private static class ColumnHeaderToolTips extends MouseMotionAdapter
  {
    TableColumn curCol;
    Map tips = new HashMap();

    public void setToolTip(TableColumn column, String tip) {
      if (tip == null)
        this.tips.remove(column);
      else
        this.tips.put(column, tip);
    }

    public void mouseMoved(MouseEvent event)
    {
      TableColumn column = null;
      JTableHeader header = (JTableHeader)event.getSource();
      JTable table = header.getTable();
      TableColumnModel columnModel = table.getColumnModel();
      int columnIndex = columnModel.getColumnIndexAtX(event.getX());
      if (columnIndex >= 0) {
        column = columnModel.getColumn(columnIndex);
      }
      // Moving off all columns gives a null column, which clears the tooltip.
      if (column != this.curCol) {
        header.setToolTipText((String)this.tips.get(column));
        this.curCol = column;
      }
    }
  }

  /**
   * Runs doFiltering on the session queue; any exception is printed and the finally block restores
   * the controls and the ready status.
   */
  private class LoadFirstOperation extends AbstractAIFOperation
  {
    public LoadFirstOperation(String name, boolean flag)
    {
      super(name);
    }

    public void executeOperation() {
      try {
        MultiColumnLOVPanel.this.doFiltering();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        MultiColumnLOVPanel.this.setWindowIdle();
        MultiColumnLOVPanel.this.lovComponent.getSession().setReadyStatus();
      }
    }
  }

  /**
   * Replaces the table rows with rowsToLoad on the event thread, then updates the status text and
   * controls.
   */
  private class LoadOperation extends AbstractAIFOperation
  {
    RowObject[] rowsToLoad;

    public LoadOperation(String name, RowObject[] rowsToLoad)
    {
      super(name);
      this.rowsToLoad = rowsToLoad;
    }

    public void executeOperation() {
      // Controls are disabled on the operation thread before the refill is handed to the event
      // thread.
      MultiColumnLOVPanel.this.setWindowBusy();
      if (this.rowsToLoad == null) {
        return;
      }
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          MultiColumnLOVPanel.this.lovComponent.getSession().setStatus(MultiColumnLOVPanel.this.registry.getString("startLoading"));

          // The column identifiers are kept while the rows are cleared, so only data changes.
          Vector columnIdentifiers = MultiColumnLOVPanel.this.model.getColumnIdentifiers();
          MultiColumnLOVPanel.this.model.setDataVector(new Vector(), columnIdentifiers);

          for (int i = 0; i < MultiColumnLOVPanel.LoadOperation.this.rowsToLoad.length; i++) {
            MultiColumnLOVPanel.this.model.addRow(MultiColumnLOVPanel.LoadOperation.this.rowsToLoad[i].getRowObjects());
          }

          MultiColumnLOVPanel.this.multiColumnLOVTable.setEditingRow(0);
          MultiColumnLOVPanel.this.multiColumnLOVTable.repaint();
          MultiColumnLOVPanel.this.setMessageText();
          MultiColumnLOVPanel.this.setWindowIdle();
          MultiColumnLOVPanel.this.lovComponent.getSession().setReadyStatus();
        }
      });
    }
  }

  /**
   * Table model that sorts its rows by clicked column; ascendCol holds, for each column, the
   * direction the next sort applies, 1 ascending or -1 descending.
   */
  private class MultiColTableModel extends DefaultTableModel
    implements Comparator
  {
    protected int currCol;
    protected Vector ascendCol;
    protected Integer one = Integer.valueOf(1);
    protected Integer minusOne = Integer.valueOf(-1);

    public MultiColTableModel(Vector columnNames, int rowCount)
    {
      super(columnNames, rowCount);
      this.ascendCol = new Vector();
      // Each starting column begins ascending.
      for (int i = 0; i < columnNames.size(); i++)
        this.ascendCol.add(i, this.one);
    }

    /**
     * Each added column gets an ascending entry so ascendCol grows with the columns.
     */
    public void addColumn(Object columnName)
    {
      super.addColumn(columnName);
      this.ascendCol.add(this.one); }

    public void addColumn(Object columnName, Object[] columnData) {
      super.addColumn(columnName, columnData);
      this.ascendCol.add(this.one); }

    public void addColumn(Object columnName, Vector columnData) {
      super.addColumn(columnName, columnData);
      this.ascendCol.add(this.one); }

    /**
     * Returns the model's live identifier vector, which removeColumnAndData and insertTableColumn
     * edit in place.
     */
    public Vector getColumnIdentifiers() {
      return this.columnIdentifiers;
    }

    public void updateSortColumn(Integer direction) {
      this.ascendCol.add(direction);
    }

    public String[] getColumnNames()
    {
      int columnCount = getColumnCount();
      String[] names = new String[columnCount];

      for (int j = 0; j < columnCount; j++) {
        names[j] = getColumnName(j);
      }
      return names;
    }

    /**
     * Index of the first column with exactly that name, or -1.
     */
    public int getColumnIndex(String columnName)
    {
      int index = -1;
      int columnCount = getColumnCount();

      for (int k = 0; k < columnCount; k++) {
        if (getColumnName(k).compareTo(columnName) == 0) {
          index = k;
          break;
        }
      }
      return index;
    }

    /**
     * Compares two row Vectors on currCol; null rows and null values sort first when ascending and
     * last when descending, and the value type is taken from the first non-null value.
     */
    public int compare(Object first, Object second) {
      int direction = ((Integer)this.ascendCol.get(this.currCol)).intValue();

      if ((first == null) && (second == null))
        return 0;
      if (first == null)
        return -1 * direction;
      if (second == null) {
        return 1 * direction;
      }

      Object value1 = ((Vector)first).get(this.currCol);
      Object value2 = ((Vector)second).get(this.currCol);

      Class valueClass = null;
      if (value1 != null)
        valueClass = value1.getClass();
      else if (value2 != null) {
        valueClass = value2.getClass();
      }
      else {
        valueClass = Object.class;
      }
      if ((value1 == null) && (value2 == null))
        return 0;
      if (value1 == null)
        return -1 * direction;
      if (value2 == null) {
        return 1 * direction;
      }

      int result = 0;
      // Numeric values compare by their double value, so Integer 2 sorts before Double 2.5.
      if (valueClass.getSuperclass() == Number.class) {
        double number1 = ((Number)value1).doubleValue();
        double number2 = ((Number)value2).doubleValue();
        if (number1 < number2)
          result = -1;
        else if (number1 > number2)
          result = 1;
        else
          result = 0;
      }
      else if (valueClass == Date.class) {
        long time1 = ((Date)value1).getTime();
        long time2 = ((Date)value2).getTime();
        if (time1 < time2)
          result = -1;
        else if (time1 > time2)
          result = 1;
        else
          result = 0;
      }
      else
      {
        // Strings compare case-sensitively, so "B" comes before "a".
        if (valueClass == String.class) {
          result = ((String)value1).compareTo((String)value2);
          if (result < 0)
            result = -1;
          else if (result > 0)
            result = 1;
          else
            result = 0;
        }
        else if (valueClass == Boolean.class) {
          // false sorts before true.
          boolean flag1 = ((Boolean)value1).booleanValue();
          boolean flag2 = ((Boolean)value2).booleanValue();

          if (flag1 == flag2)
            result = 0;
          else
            result = flag1 ? 1 : -1;
        }
        else {
          // Other types compare by toString.
          String text1 = value1.toString();
          String text2 = value2.toString();
          result = text1.compareTo(text2);

          if (result < 0)
            result = -1;
          else {
            if (result > 0)
              result = 1;
            else
              result = 0;
          }
        }
      }
      // Multiplying by the direction reverses the order; with direction -1 a result of -1 becomes
      // 1.
      if (result < 0)
        return -1 * direction;
      if (result > 0) {
        return 1 * direction;
      }
      return 0;
    }

    /**
     * Sorts the shown rows and also initialObjs, then refreshes each column's values in
     * tableListData from the sorted rows so filter resets and column inserts follow the new order.
     */
    public void sort()
    {
      if (!(MultiColumnLOVPanel.this.bSorted))
        return;
      if (this.dataVector.size() == 0)
        return;
      if (this.ascendCol.size() == 0) {
        return;
      }
      Collections.sort(this.dataVector, this);
      // The direction is read before it is toggled below.
      Integer previousDirection = (Integer)this.ascendCol.get(this.currCol);

      if (MultiColumnLOVPanel.this.initialObjs.size() != 0) {
        Collections.sort(MultiColumnLOVPanel.this.initialObjs, this);
        RowObject[] sortedRows = MultiColumnLOVPanel.this.getRowDataFromVector(MultiColumnLOVPanel.this.initialObjs);

        if (MultiColumnLOVPanel.this.tableListData.size() != 0) {
          Object[] columnInfos = MultiColumnLOVPanel.this.tableListData.toArray();
          for (int i = 0; i < columnInfos.length; i++) {
            MultiColumnLOVPanel.ColumnDataInfo columnInfo = (MultiColumnLOVPanel.ColumnDataInfo)columnInfos[i];

            if (sortedRows != null) {
              Object[] columnData = new Object[sortedRows.length];
              for (int j = 0; j < sortedRows.length; j++) {
                columnData[j] = sortedRows[j].getObjectAt(i);
              }
              columnInfo.setColumnData(columnData);
            }
          }
        }

      }

      // Toggle the sort direction for the next click
      this.ascendCol.remove(this.currCol);

      if (previousDirection.equals(this.one))
        this.ascendCol.add(this.currCol, this.minusOne);
      else
        this.ascendCol.add(this.currCol, this.one);
    }

    /**
     * Sorts on the given model column and tells listeners that all rows changed.
     */
    public void sortByColumn(int currCol)
    {
      this.currCol = currCol;
      sort();
      fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Wires header clicks to sortByColumn and sets up the header tooltips, whose text names the
     * order just applied to the clicked column.
     */
    public void addMouseListenerToHeaderInTable(JTable table) {
      MultiColTableModel sorter = this;
      JTable tableView = table;
      tableView.setColumnSelectionAllowed(false);
      MouseAdapter headerListener = new MouseAdapter()
      {
        public void mouseClicked(MouseEvent event) {
          // Only a plain left click sorts the column
          if (event.getModifiers() == 16) {
            int viewColumn = tableView.getColumnModel().getColumnIndexAtX(event.getX());
            int modelColumn = tableView.convertColumnIndexToModel(viewColumn);
            if ((event.getClickCount() == 1) && (modelColumn != -1))
            {
              sorter.sortByColumn(modelColumn);
              // After the toggle a stored 1 means the sort just done was descending; the first
              // click on a column sorts ascending and leaves -1.
              Integer direction = (Integer)MultiColumnLOVPanel.MultiColTableModel.this.ascendCol.get(modelColumn);
              for (int k = 0; k < tableView.getColumnCount(); k++) {
                TableColumn column = tableView.getColumnModel().getColumn(k);
                if (k == modelColumn)
                  if (direction.equals(MultiColumnLOVPanel.MultiColTableModel.this.one))
                    MultiColumnLOVPanel.this.tips.setToolTip(column, MultiColumnLOVPanel.this.registry.getString("Descending"));
                  else
                    MultiColumnLOVPanel.this.tips.setToolTip(column, MultiColumnLOVPanel.this.registry.getString("Ascending"));
                else {
                  // Other columns lose their tooltip, so only the last sorted column shows one.
                  MultiColumnLOVPanel.this.tips.setToolTip(column, null);
                }
              }
            }
          }
        }
      };
      JTableHeader header = tableView.getTableHeader();
      header.addMouseListener(headerListener);

      // tips is first set here and used by the click handler above.
      MultiColumnLOVPanel.this.tips = new MultiColumnLOVPanel.ColumnHeaderToolTips();
      header.addMouseMotionListener(MultiColumnLOVPanel.this.tips);
    }
  }

  /**
   * Header value for primary columns; the header renderer draws the text with the icon.
   */
  private static class TextAndIcon
  {
    String text;
    Icon primaryicon;

    TextAndIcon(String text, Icon primaryicon)
    {
      this.text = text;
      this.primaryicon = primaryicon;
    }
  }
}

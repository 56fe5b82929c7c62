package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.lov.LOVTableCellEditor;
import com.teamcenter.rac.common.table.AbstractTCTableCellRenderer;
import com.teamcenter.rac.common.table.AutoFilterButton;
import com.teamcenter.rac.common.table.AutoFilterListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.common.table.TablePreferences;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * TCTable is a Teamcenter specific implmentation of AIFTable which provides<br>
 * all the standard functionality of a table<br>
 * in Teamcenter. This class can be used as a superclass for any table which<br>
 * will be used in the Teamcenter client.<br>
 */
public class TCTable extends AIFTable implements InterfaceAIFComponentEventListener,
	TableColumnCustomizationListener, InterfaceFindWithProperties,InterfaceTCDnD
{
	private static final Logger logger = Logger.getLogger(TCTable.class);

    protected String[] cachingsProperties = new String[]{"is_vi", "has_variant_module", "has_module"};
    protected Cookie cookie;

	public static final String FILTER_CONDITION = "FilterCondition";
	public static String ALL = Registry.getRegistry(TCTable.class).getString("all");
	private static final String SORTING_COLUMN = "SORTING_COLUMN";
	/**
	 * The minimum width and height, in pixels, at which the threshold manager panel shows the
	 * table.
	 */
	private int threshold = 100;
	private boolean bEditable = true;
	// whether column display names are read from the text service instead of TCUtilities
	private boolean bReadfromTextserver = false;
	protected TablePreferences tablePrefs;
	protected String prefNameKey;
	private String prefWidthKey;
	private ExpansionRule rule;
	protected TCComponent displayedRoot;
	protected TCComponent targetRoot;
	private JPanel mgrPanel;
	private final Registry m_reg = Registry.getRegistry(TCTable.class);
	private AutoFilterButton filterHistory;
	private Icon filtedIcon;
	private Icon notFiltedIcon;
	private String extraData = "";
	private String extraDataTitle = "";
	protected String[] unTyped = { "WSColumnsShownPref", "WSShownColumnWidthsPref" };
	protected String[] typed = { "ColumnPreferences", "ColumnWidthPreferences" };
	protected String[] oldTyped = { "_object_columns_shown", "_object_widths_shown" };
	protected String rowComponentType;
	protected String columnPrefComponentType;
	private List<AutoFilterListener> autoFilterListeners = new ArrayList<AutoFilterListener>();
	protected boolean isInsertColumnBasedSelectedComp = false;
	
    /**
     * Default constructor which sets a default TCTableModel<br>
     * for the table with no columns.<br>
     * Use this constructor to set the columns via method call setColumnNames().<br>
     */
    public TCTable()
    {
        rule = new ExpansionRule();
        dataModel = new TCTableModel();
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setModel(dataModel);
        tablePrefs = new TablePreferences();
        tablePrefs.setDefaults(typed, unTyped, oldTyped);
        addMouseListenerToHeaderInTable();
        initialize();
        enableDnDrop();
        assignColumnRenderer();
    }

    /**
     * the TCTable simpliest constructor with column names<br>
     * 
     * @param headers
     *            the headers values of the table
     * @param altHeaders
     *            the headers identifier of the table, or the properties name
     */
    public TCTable(String[] headers, String[] altHeaders)
    {
        super(headers);
        rule = new ExpansionRule();
        int length = 0;
        if (headers.length > altHeaders.length)
            length = headers.length;
        else
            length = altHeaders.length;
        String[][] columnValues = new String[length][2];
        for (int nIndex = 0; nIndex < length; nIndex++)
        {
            // The shorter array is padded from the other. Index 0 holds the identifier and index 1
            // the header, so headers {"Name", "Type"} with altHeaders {"object_name"} give
            // {"object_name", "Name"} and {"Type", "Type"}.
            columnValues[nIndex][1] = nIndex < headers.length ? headers[nIndex] : altHeaders[nIndex];
            columnValues[nIndex][0] = nIndex < altHeaders.length ? altHeaders[nIndex] : headers[nIndex];
        }

        dataModel = new TCTableModel(columnValues);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setModel(dataModel);
        tablePrefs = new TablePreferences();
        tablePrefs.setDefaults(typed, unTyped, oldTyped);
        addMouseListenerToHeaderInTable();
        initialize();
        enableDnDrop();
        assignColumnRenderer();
    }

    @Override
    public TCSession getSession()
    {
        return (TCSession) super.getSession();
    }

	/**
	 * Registers the table for drag and drop.<br>
	 */
	protected void enableDnDrop() {
		TCDnDAdapter.addDragListener(this);
        TCDnDAdapter.addDropListener(this);
	}

	/**
     * This constructor is used create a table with the columns passed in, but the column names need to be<br>
     * the identifer names.<br>
     * 
     * @param columnNames
     *            The column names to add to the table (these should be the identifiers, such as object_name).<br>
     */
    public TCTable(String[] columnNames)
    {
        super(columnNames);
        rule = new ExpansionRule();
        dataModel = new TCTableModel(columnNames);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setModel(dataModel);
        tablePrefs = new TablePreferences();
        tablePrefs.setDefaults(typed, unTyped, oldTyped);
        addMouseListenerToHeaderInTable();
        initialize();
        enableDnDrop();
        assignColumnRenderer();
    }

    /**
     * Convenience constructor which takes a session and an array of Strings comprising the various table headings.<br>
     * When a session is given, the display names of the headings are looked up.<br>
     * 
     * @param session
     *            The TCSession
     * @param columnNames
     *            The column names to add to the table.<br>
     */
    public TCTable(TCSession session, String[] columnNames)
    {
        setSession(session);
        rule = new ExpansionRule();
        // Without a session the names are used as they are, with no display name lookup.
        if (session != null)
        {
            String[][] results = getDisplayableHeaderValue(session, columnNames, null);
            dataModel = new TCTableModel(results);
        }
        else
        {
            dataModel = new TCTableModel(columnNames);
        }
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setModel(dataModel);
        tablePrefs = new TablePreferences();
        tablePrefs.setDefaults(typed, unTyped, oldTyped);
        addMouseListenerToHeaderInTable();
        initialize();
        enableDnDrop();
        assignColumnRenderer();
    }

    /**
     * Constructor which takes a 2 preference keys as strings. These are used to query the preferences<br>
     * for the columns and their widths.<br>
     * 
     * @param session
     *            The TCSession object.<br>
     * @param prefNameKey
     *            The column preference; this is used to retrieve the preference values.<br>
     * @param columnWidthPrefKey
     *            The column width preference key for the column preferences.<br>
     */
    public TCTable(TCSession session, String prefNameKey, String columnWidthPrefKey)
    {
        this(session, prefNameKey, columnWidthPrefKey, (TCComponentType) null);
        enableDnDrop();
    }

    /**
	 * Same as TCTable(TCSession, String, String), with the choice of where the column display names are read from.
	 * 
	 * @param session
	 * @param prefNameKey
	 * @param columnWidthPrefKey
	 * @param readFromTextServer
	 *            true to read the column display names from the text service
	 */
	public TCTable(TCSession session, String prefNameKey, String columnWidthPrefKey, boolean readFromTextServer)
	{
	    this(session, prefNameKey, columnWidthPrefKey, (TCComponentType) null);
	    enableDnDrop();
	    // The flag is set after the delegated constructor has loaded the columns, so only later
	    // header lookups use it.
	    this.bReadfromTextserver = readFromTextServer;
	}

	/**
	 * Constructor which takes a 2 preference keys as strings. These are used to query the preferences<br>
	 * for a particular type given in the type field. TCTable will find all the values<br>
	 * associated with the keys and type and will display the property names. It will<br>
	 * then set all the column widths as specified in the widthKey property.<br>
	 * 
	 * @param session
	 *            The TCSession object.<br>
	 * @param prefNameKey
	 *            The column preference; this is used to retrieve the preference values.<br>
	 * @param columnWidthPrefKey
	 *            The column width preference key for the column preferences.<br>
	 * @param type
	 *            The type of the table (e.g., Forms, Datasets, Items).<br>
	 */
	public TCTable(TCSession session, String prefNameKey, String columnWidthPrefKey, TCComponentType type)
	{
		setSession(session);
		rule = new ExpansionRule();
		dataModel = new TCTableModel();
		String[] colNameKeys = new String[] { prefNameKey, columnWidthPrefKey };
		tablePrefs = new TablePreferences(colNameKeys);
		tablePrefs.setDefaults(typed, unTyped, oldTyped);
		loadColumnPreferenceValue(session, prefNameKey, columnWidthPrefKey, type);
		addMouseListenerToHeaderInTable();
		initialize();
		enableDnDrop();
		assignColumnRenderer();
	}

	/**
     * Constructor which takes a 2 preference keys as strings. These are used to query the preferences<br>
     * for the columns and their widths.<br>
     * 
     * @param session
     *            The TCSession object.<br>
     * @param prefNameKey
     *            The column preference; this is used to retrieve the preference values.<br>
     * @param columnWidthPrefKey
     *            The column width preference key for the column preferences.<br>
     * @param type
     *            The type of the row components.<br>
     */
    public TCTable(TCSession session, String prefNameKey, String columnWidthPrefKey, String type)
    {
        setSession(session);
        rule = new ExpansionRule();
        dataModel = new TCTableModel();
        String[] colNameKeys = new String[] { prefNameKey, columnWidthPrefKey };
        rowComponentType = type;
        tablePrefs = new TablePreferences(colNameKeys);
        tablePrefs.setDefaults(typed, unTyped, oldTyped);
        loadColumnPreferenceValue(session, prefNameKey, columnWidthPrefKey);
        addMouseListenerToHeaderInTable();
        initialize();
        enableDnDrop();
    }

    /**
     * Constructor which takes a 2 preference keys as strings. These are used to query the preferences<br>
     * for the columns and their widths.<br>
     * 
     * @param session
     *            The TCSession object.<br>
     * @param prefNameKey
     *            The column preference; this is used to retrieve the preference values.<br>
     * @param columnWidthPrefKey
     *            The column width preference key for the column preferences.<br>
     * @param type
     *            The type of the row components.<br>
     * @param bEnableDnD
     *            true to register the table for drag and drop.<br>
     */
    public TCTable(TCSession session, String prefNameKey, String columnWidthPrefKey, String type, boolean bEnableDnD)
    {
        setSession(session);
        rule = new ExpansionRule();
        dataModel = new TCTableModel();
        String[] colNameKeys = new String[] { prefNameKey, columnWidthPrefKey };
        rowComponentType = type;
        tablePrefs = new TablePreferences(colNameKeys);
        tablePrefs.setDefaults(typed, unTyped, oldTyped);
        loadColumnPreferenceValue(session, prefNameKey, columnWidthPrefKey);
        addMouseListenerToHeaderInTable();
        initialize();
        if (bEnableDnD)
            enableDnDrop();
    }

    /**
	 * Sets the column names on the table. The display names of the columns are looked up<br>
	 * and set in the table data model, then the column renderers are assigned.<br>
	 * 
	 * @param session
	 *            The TCSession; the table's session is used when null.<br>
	 * @param newColumnNames
	 *            The new column names.<br>
	 * @param className
	 *            The type name used to qualify the column names.<br>
	 */
    public void setColumnNames(TCSession session, String[] newColumnNames, String className)
    {
        TCSession newSession = session;
        // A null session falls back to the table's own session.
        if (newSession == null)
            newSession = getSession();
        String[][] results = getDisplayableHeaderValue(newSession, newColumnNames, className);
        dataModel.setColumnIdentifiers(results);
        assignColumnRenderer();
    }

    /**
     * Convenience method to setColumnNames.<br>
     * 
     * @param columnNames
     *            The new column names for the table.<br>
     * @param className
     *            The class name associate with this header column.<br>
     */
    public void setColumnNames(String[] columnNames, String className)
	{
		setColumnNames(getSession(), columnNames, className);
	}

	/**
     * Used to set whether or not the table is editable.<br>
     * 
     * @param bEditable
     *            true: sets the table as editable, false will set it to read only.<br>
     */
    public void setEditable(boolean bEditable)
	{
		this.bEditable = bEditable;
	}

	/**
     * Method to determine whether or not the table is set to be editable or not.<br>
     * 
     * @return <code>true</code> if the table is editable, <code>false</code> otherwise.<br>
     */
    public boolean getEditable()
	{
		return bEditable;
	}

	/**
     * Used to determine if a cell is editable or not. This method queries the
     * property associated with the cell in order to determine whether or not it
     * is editable by the user. If the property has a LOV, then a LOV cell
     * editor is associated with the column. Form and dataset relation cells
     * are editable only when their parent is an item or item revision.<br>
     *
     * @param nRow
     *            The row the user just selected.<br>
     * @param nCol
     *            The column the user just selected.<br>
     * @return TRUE if the cell is editable; FALSE otherwise.<br>
     */
    @Override
    public boolean isCellEditable(int nRow, int nCol)
    {
        // This local shadows the field of the same name. The field only decides whether any cell
        // can be editable at all.
        boolean bEditable = false;
        // If the table is not already considered as editable then exit
        // immediately.
        if (this.bEditable)
        {
            TCComponent theObj = (TCComponent) getRowComponent(nRow);

            // Make sure the object is valid
            if (theObj != null)
            {
                try
                {

                    String propName = getColumnPropertyName(nCol);
                    // Owner and group columns are never editable, whatever the property reports.
                    if (propName.equalsIgnoreCase("owning_user") || propName.equalsIgnoreCase("owning_group"))
                    {
                        return false;
                    }
                    // A relation should be editable only when it's parent is
                    // item/revision
                    if (propName.equalsIgnoreCase("relation")
                            && (theObj instanceof TCComponentDataset || theObj instanceof TCComponentForm))
                    {
                        InterfaceAIFComponent parent = getRowLine(nRow).getComponentParent();
                        if ((parent instanceof TCComponentItem) || (parent instanceof TCComponentItemRevision))
                            return true;
                    }
                    TCProperty theTCProp = theObj.getTCProperty(propName);
                    // Rows of type Signoff or ReleaseStatus are never editable.
                    if (!theObj.getType().equalsIgnoreCase("Signoff")
                            && !theObj.getType().equalsIgnoreCase("ReleaseStatus"))
                    {
                        // First determine whether or not each of the cells are
                        // editable based on whether or not the
                        // property is enabled for editing for the object type.
                        if (theTCProp != null)
                            bEditable = theTCProp.isEnabled();
                        // bEditable can only be true here when theTCProp is non-null, so getLOV is
                        // never called on null.
                        if (bEditable && theTCProp.getLOV() != null)
                        {
                            TableColumn column = getColumnModel().getColumn(nCol);
                            // The first LOV editor installed on a column stays and is reused for
                            // every row of that column. It is built from the property of whichever
                            // row was asked first.
                            if ((column.getCellEditor() != null) && column.getCellEditor() instanceof LOVTableCellEditor)
                            {
                                return bEditable;
                            }
                            column.setCellEditor(new LOVTableCellEditor(theTCProp));
                        }

                    }
                }
                catch (Exception e)
                {
                    // A failure while reading the property returns the value decided so far.
                    return bEditable;
                }
            }
        }
        return bEditable;
    }

    /**
	 * Simple get method to retrieve the TablePreferences object which contains the table preferences<br>
	 * for this table.<br>
	 * 
	 * @return The table preferences.<br>
	 */
	public TablePreferences getTablePreferences()
	{
		return tablePrefs;
	}

	/**
	 * gets the ThreshHoldManagerPane.<br>
	 * 
	 * @return the panel holding the table
	 */
	public JPanel getThreshHoldManagerPanel()
	{
		// Each call builds a new scroll pane, panel and filter button, and replaces the panel that
		// setVisible checks.
		JScrollPane scrollPane = new JScrollPane(this);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		mgrPanel = new JPanel(new BorderLayout())
		{
			@Override
			public void setBounds(int x, int y, int width, int height)
			{
				// Resizing the panel drives the table's visibility; width and height are both
				// compared with the same threshold.
				if ((width >= threshold) && (height >= threshold))
					TCTable.this.setVisible(true);
				else
					TCTable.this.setVisible(false);
				super.setBounds(x, y, width, height);
			}

			@Override
			public void setBounds(Rectangle rec)
			{
				if ((rec.width >= threshold) && (rec.height >= threshold))
					TCTable.this.setVisible(true);
				else
					TCTable.this.setVisible(false);
				super.setBounds(rec);
			}
		};
		mgrPanel.setOpaque(false);
		mgrPanel.add("Center", scrollPane);
		filterHistory = new AutoFilterButton(this, true);
		// The button's initial icon is kept as the not-filtered icon, which clear and filter
		// removal restore.
		notFiltedIcon = filterHistory.getIcon();
		filtedIcon = m_reg.getImageIcon("filted.ICON");
		// Keeping the vertical scroll bar always on keeps the upper right corner, where the filter
		// button sits, in place.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, filterHistory);
		return mgrPanel;
	}

	/**
	 * reload automatic filter history dailog items
	 */
	public void reloadAutoFilterHistory()
	{
		if (filterHistory != null)
			filterHistory.setReload(true);
	}

	/**
     * This method will set the renderers for each of the table columns.<br>
     */
    public void assignColumnRenderer()
    {
        // Tooltip registration is dropped while the renderers are replaced and restored once they
        // are all set.
        ToolTipManager.sharedInstance().unregisterComponent(this);
        int ntable = getColumnCount();
        String defaultRenderer = m_reg.getString("default.RENDERER");
        // Only a mouse event can start editing, and setClickCountToStart makes that a double
        // click. Typing on a selected cell does not open the editor.
        DefaultCellEditor cellEditor = new DefaultCellEditor(new iTextField())
        {
            @Override
            public boolean isCellEditable(EventObject anEvent)
            {
                if (anEvent instanceof MouseEvent && super.isCellEditable(anEvent))
                    return true;
                return false;
            }
        };
        cellEditor.setClickCountToStart(2);
        for (int i = 0; i < ntable; i++)
        {
            // set the renderers for the table: see if there are any fully
            // qualified renderers first and use them,
            // otherwise- just set the generic one associated with the column
            String name = m_reg.getString(getColumnPropertyFullName(i) + ".RENDERER", null);
            if (name == null || name.length() <= 0)
            {
                name = m_reg.getString(getColumnPropertyName(i) + ".RENDERER", defaultRenderer);
            }
            try
            {
                AbstractTCTableCellRenderer userRenderer = (AbstractTCTableCellRenderer) Instancer
                        .newInstance(name);
                if (userRenderer != null)
                {
                    getColumnModel().getColumn(i).setCellRenderer(userRenderer);
                }
                // Columns that already have an editor, such as LOV or relation editors, keep it.
                if (getColumnModel().getColumn(i).getCellEditor() == null)
                    getColumnModel().getColumn(i).setCellEditor(cellEditor);
            }
            catch (Exception e)
            {
                // A renderer class that can't be created leaves that column's current renderer.
                // Because the cast and both assignments share the try, the editor for that column
                // is skipped too; the loop continues with the next column.
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        ToolTipManager.sharedInstance().registerComponent(this);
        validate();
        repaint();
    }

	/**
     * shows or hides the table.<br>
     * When the table is held by the threshHoldManager panel, it is shown only<br>
     * if that panel is visible, and a pending root is then loaded.<br>
     * 
     * @param bVisible
     *            as the parameter
     */
	@Override
	public void setVisible(boolean bVisible)
	{
		// In threshold manager mode the panel's setBounds calls this method. The table then shows
		// only when the panel is at least threshold pixels in both width and height: with the
		// default of 100, a 150×80 panel hides it.
		if (mgrPanel != null)
		{
			if (bVisible && mgrPanel.isVisible())
			{
				super.setVisible(true);
				// A root set while the table was hidden is loaded now. Without a session it is
				// loaded directly on the calling thread.
				if (targetRoot != displayedRoot)
					if (getSession() == null)
						setRoot(targetRoot);
					else
						getSession().queueOperation(new AbstractAIFOperation()
						{
							@Override
							public void executeOperation()
							{
								setRoot(targetRoot);
							}
						});
			}
			else
				super.setVisible(false);
		}
		else
			super.setVisible(bVisible);
	}

	/**
     * the current threshold of the mThreshHoldManager.<br>
     * 
     * @param i
     *            the new Threshold
     */
	public void setThreshold(int i)
	{
		threshold = i;
	}

	/**
     * gets the threshold.<br>
     * 
     * @return the threshold
     */
	public int getThreshold()
	{
		return threshold;
	}

    /**
     * Does nothing.<br>
     * 
     * @param b
     */
    public void setStored(boolean b)
	{

	}

	/**
     * sets the keys for the columnNames.<br>
     * 
     * @param colNameKey
     *            .
     * @param colWidthsKey
     *            .
     */
    public void setColumnPreferenceKeys(String colNameKey, String colWidthsKey)
	{
		prefNameKey = colNameKey;
		prefWidthKey = colWidthsKey;
	}

	/**
     * clear the table.<br>
     */
    @SuppressWarnings("deprecation")
    @Override
	public synchronized void clear()
	{
		// The {null} condition array is the same "no filter" signal filteringTable uses, so
		// listeners see the filter removed along with the rows.
		displayedRoot = null;
		if (filterHistory != null)
		{
			filterHistory.setIcon(notFiltedIcon);
			fireAutoFilterAction(new QueryCondition[] { null });
		}
		super.clear();
	}

	/**
     * clear the root of the table.<br>
     */
    public synchronized void clearRoot()
	{
		// Clearing targetRoot as well keeps setVisible from reloading the old root.
		targetRoot = null;
		clear();
	}

	/**
     * sets the root from context.<br>
     * This method will actually delegate to the setRoot method that takes components as a parameter.<br>
     * 
     * @param ctx
     *            the context
     */
    public synchronized void setRoot(AIFComponentContext ctx)
	{
		TCComponent root = null;
		if (ctx != null)
			root = (TCComponent) ctx.getComponent();
		setRoot(root);
	}

	/**
     * sets the root of the table.<br>
     * 
     * @param newRoot
     *            The root component.<br>
     */
    public synchronized void setRoot(TCComponent newRoot)
	{
		setRootComponent(newRoot);
	}

	/**
     * sets the root component to a type TCComponent.<br>
     * 
     * @param newRoot
     *            The TCComponent which is the new root.<br>
     */
    public synchronized void setRootComponent(TCComponent newRoot)
	{
		// targetRoot is the root that was asked for; displayedRoot is the root whose rows were
		// loaded. They differ while a load waits for the table to be shown.
		targetRoot = newRoot;

		if (targetRoot != null)
		{
			// A different root clears the old rows at once, even when its own rows are not loaded
			// yet.
			if (displayedRoot != targetRoot)
				clear();
			// A table that isn't showing only records the new root. setVisible loads it later,
			// when the table is shown inside the threshold manager panel.
			if (isShowing() && displayedRoot != targetRoot)
			{
				displayedRoot = targetRoot;
				if (displayedRoot != null)
				{
					AbstractAIFOperation op = new AbstractAIFOperation(m_reg.getString("loadTableDataMsg"))
					{
						@Override
						public void executeOperation() throws Exception
						{
							// The child lookup runs inside a queued session operation. Cursor
							// changes and row additions are handed back to the event dispatch
							// thread.
							SwingUtilities.invokeLater(new Runnable()
							{
								@Override
							    public void run()
							    {
							        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							    }
							});
							try
							{
								// Children come from the expansion rule, so replacing the rule
								// changes which rows a root yields.
								AIFComponentContext[] comps = rule.getChildren(displayedRoot);
								if (comps != null)
								{
									final AIFComponentContext[] compContexts = comps;
									Utilities.invokeLater(new Runnable()
									{
										@Override
										public void run()
										{
											addRows(compContexts);
										}
									});
								}
								// preload the column properties of the rows
								PropertiesLoader.getInstance().loadProperties(comps, getColumnPropertyNames(), false);
							}
							catch (Exception ex)
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override
									public void run()
									{
										// invokeLater runs tasks in order, so any rows already
										// scheduled are added first and then cleared. The table is
										// never left partly filled after a failure.
										clear();
									}
								});
							}
							// The default cursor is restored on both the normal path and the
							// failure path.
							SwingUtilities.invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									setCursor(Cursor.getDefaultCursor());
								}
							});
						}
					};
					getSession().queueOperation(op);
				}
			}
		}
		else
		{
			// A null root clears the table only when something is displayed, so a repeated null
			// root does nothing.
			if (displayedRoot != null)
			{
				displayedRoot = targetRoot;
				clear();
			}
		}
	}

	/**
     * sets the expansion rule for the table.<br>
     * 
     * @param newRule
     *            the new rule
     */
    public void setExpansionRule(ExpansionRule newRule)
	{
		rule = newRule;
	}

	/**
     * gets the expansion rule for the table.<br>
     * 
     * @return the rule
     */
    public ExpansionRule getExpansionRule()
	{
		return rule;
	}

	/**
     * Processes the component events on the event dispatch thread.<br>
     * It is an InterfaceAIFComponentEventListener method.<br>
     * 
     * @param events
     *            the component events
     */
    @Override
	public final void processComponentEvents(final AIFComponentEvent[] events)
	{
		// Events may arrive from any thread and are handled later on the event dispatch thread.
		// The method is final, so this hand-off cannot be bypassed.
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				processComponentEvents_int(events);
			}
		};
		SwingUtilities.invokeLater(r);
	}

	/**
     * internal implementation for processComponentEvents. Sorts the events, removes deleted<br>
     * components, updates changed components and reloads the table once when the<br>
     * children of the displayed root change.<br>
     * 
     * @param events
     */
	protected void processComponentEvents_int(AIFComponentEvent[] events)
	{
		// Arrays.sort needs the events to be mutually comparable, and it reorders the caller's
		// array in place.
		Arrays.sort(events);
		boolean bReloadedAll = false;
		for (final AIFComponentEvent event : events)
		{
			TCComponent comp = (TCComponent) event.getComponent();
			if (comp == null)
				continue;
			if (event instanceof AIFComponentDeleteEvent)
			{ // deletion, remove the object from the table
				// Deleting the requested root empties the table by way of setRoot(null). Any other
				// deleted component is removed by its row.
				if (comp == targetRoot)
				{
					targetRoot = null;
					setRoot(targetRoot);
				}
				else
					remove(comp);
			}
			else if (event.isUpdateAll() || event instanceof AIFComponentAddChildEvent
					|| event instanceof AIFComponentChildCountChangeEvent
					|| event instanceof AIFComponentRemoveChildEvent)
			{
				// Several child events for the displayed root in one batch cause only one reload.
				// Resetting displayedRoot first makes setRoot treat the root as new and load it
				// again.
				if ((comp == displayedRoot) && !bReloadedAll)
				{
					displayedRoot = null;
					clear();
					setRoot(comp);
					bReloadedAll = true;
				}
			}
			else if (event instanceof AIFComponentPropertyChangeEvent || event instanceof AIFComponentChangeEvent)
			{
				update(comp);
			}
		}
	}

    /**
	 * Stores/saves the contents of the table to the preferences using the<br>
	 * table preferences class TablePreferences. It saves the column names<br>
	 * and their widths when they have changed.<br>
	 */
	@Override
	public synchronized void saveTableToPrefs()
	{
		// Without a session nothing is saved.
		if (getSession() == null)
			return;

		getSession().queueOperation(new AbstractAIFOperation("saveTablePreference")
		{
			@Override
			public void executeOperation()
			{
				// The keys are checked inside the operation, so an operation is still queued for a
				// table that has no preference keys.
				if (prefNameKey == null && prefWidthKey == null)
					return;
				DefaultTableColumnModel tcm = (DefaultTableColumnModel) getColumnModel();
				int colCount = tcm.getColumnCount();
				String[] newColumnNames = new String[colCount];
				String[] newColumnWidths = new String[colCount];
				int i;
				boolean bNamesChanged = false, bWidthsChanged = false;

				// Changes are measured against the names and widths cached by the previous save.
				// On the first save the name cache starts empty, so every column counts as a
				// changed name.
				if (currentColumnNames == null)
				{
					currentColumnNames = new String[colCount];
				}
				if (currentColumnWidths == null)
				{
					currentColumnWidths = new int[colCount];
				}
				for (i = 0; i < colCount; i++)
				{
					TableColumn tc = tcm.getColumn(i);
					String width;
					// Widths are saved in characters, not pixels. The preferred width is divided
					// by charWidth using integer division, so a 143-pixel column with a charWidth
					// of 7 is stored as 20.
					int iw = tc.getPreferredWidth() / charWidth;
					if (currentColumnWidths[i] != iw)
					{
						currentColumnWidths[i] = iw;
						bWidthsChanged = true;
					}
					width = Integer.toString(iw);
					newColumnWidths[i] = width;
					newColumnNames[i] = getColumnName(i);
					if (currentColumnNames[i] == null || !currentColumnNames[i].equals(newColumnNames[i]))
					{ // new column
						currentColumnNames[i] = newColumnNames[i];
						bNamesChanged = true;
					}
				}
				try
				{
					// Each branch writes only what changed, so a pure resize does not rewrite the
					// column list and a pure reorder does not rewrite the widths.
					if (bNamesChanged && bWidthsChanged)
                    {
                        tablePrefs.savePreferences(prefNameKey, prefNameKey != null ? getColumnOtherIds() : null,
                                prefWidthKey, newColumnWidths);
                    }
					else if (bNamesChanged)
					{
						tablePrefs.savePreferences(prefNameKey, getColumnOtherIds(), null, null);
					}
					else if (bWidthsChanged)
					{
						tablePrefs.savePreferences(null, null, prefWidthKey, newColumnWidths);
					}
				}
				catch (final Exception ex)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							String title = m_reg.getString("errorSavingPropTablePrefs.TITLE");
							MessageBox.post(Utilities.getParentFrame(TCTable.this), ex, title);
						}
					});
				}
			}
		});
	}

	/**
     * Save table sorting info
     * 
     * @param p_identifier
     *            AIFIdentifier array
     */
    @Override
	protected void saveSortingInfo(AIFIdentifier[] p_identifier) throws Exception
	{
		// Each entry has the form "columnId.clientData", for example "object_name.true". This
		// format must stay in step with the parsing in loadColumnPreferenceValue.
		Vector<String> v_idSorting = new Vector<String>();
		if (p_identifier != null)
			for (int i = 0; i < p_identifier.length; i++)
			{
				String idSorting = getIdSortingInfo(p_identifier[i]);
				if (idSorting != null)
					v_idSorting.add(idSorting);
			}
		// With no identifiers left, the stored entry is removed rather than saved empty.
		String[] idSortings = v_idSorting.size() > 0 ? v_idSorting.toArray(new String[v_idSorting.size()]) : null;
		try
		{
			TCPreferenceService pref = getSession().getPreferenceService();
			if (idSortings != null)
				pref.setStringValues(prefNameKey + "." + SORTING_COLUMN, idSortings);
			else
				pref.removeEntry(1, prefNameKey + "." + SORTING_COLUMN);
		}
		catch (Exception e)
		{
			String title = m_reg.getString("errorSavingPropTablePrefs.TITLE");
			MessageBox.post(Utilities.getParentFrame(this), e, title);
		}
	}

	/**
     * get sorting information String representation of the AIFIdentifer
     * 
     * @param p_identifier
     *            AIFIdentifer Object
     * @return String representation of AIFIdentifer, or null if the identifier is null.
     */
    private String getIdSortingInfo(AIFIdentifier p_identifier)
	{
		String ret = null;
		if (p_identifier != null)
			ret = p_identifier.getColumnId() + "." + p_identifier.getClientData();
		return ret;
	}
	
	/**
     * Changes the data model of the table to a new one and modifies the table columns at the same time.<br>
     * This method will reset/set the column widths.<br>
     * 
     * @param columnValues
     *            The columnValues for the new table data model<br>
     * @param widthsArray
     *            The widths of the new table data model<br>
     */
	public void changeDataModel(String[][] columnValues, String[] widthsArray)
	{
		String[] newColumnWidths = widthsArray;
		// When the width count doesn't match the column count, every width is reset to "20": 3
		// columns with 2 widths give {"20", "20", "20"}. A null array is passed through unchanged.
		if ((columnValues != null) && (newColumnWidths != null) && (columnValues.length != newColumnWidths.length))
		{
			newColumnWidths = new String[columnValues.length];
			for (int i = 0; i < columnValues.length; i++)
			{
				newColumnWidths[i] = "20";
			}
		}
		dataModel = new TCTableModel(columnValues);
		setModel(dataModel);
		setColumnWidths(newColumnWidths);
	}

	/**
     * Loads the column preference values.<br>
     * 
     * @see com.teamcenter.rac.common.TCTable#loadColumnPreferenceValue(com.teamcenter.rac.kernel.TCSession,
     *      java.lang.String, java.lang.String, com.teamcenter.rac.kernel.TCComponentType)
     * @param session
     *            The TCSession.<br>
     * @param colNameKey
     *            The key for the columns in the preferences.<br>
     * @param widthKey
     *            The key for the column widths preference.<br>
     */
    public void loadColumnPreferenceValue(TCSession session, String colNameKey, String widthKey)
	{
		loadColumnPreferenceValue(session, colNameKey, widthKey, null);
	}

	/**
     * method that loads in the column preference values from the tc preferences.<br>
     * 
     * @param session
     *            The TCSession.<br>
     * @param prefNameKey
     *            The key for the preference values.<br>
     * @param columnWidthPrefKey
     *            The key for the column width preference values.<br>
     * @param type
     *            The TCComponent type.<br>
     */
    public void loadColumnPreferenceValue(TCSession session, String prefNameKey, String columnWidthPrefKey, TCComponentType type)
    {
        loadColumnPreferenceValue(session, prefNameKey, columnWidthPrefKey, type, true);
    }

    /**
     * method that loads in the column preference values from the tc preferences.<br>
     * 
     * @param session
     *            The TCSession.<br>
     * @param prefNameKey
     *            The key for the preference values.<br>
     * @param columnWidthPrefKey
     *            The key for the column width preference values.<br>
     * @param type
     *            The TCComponent type.<br>
     */
    public void loadColumnPreferenceValue(TCSession session, String prefNameKey, String columnWidthPrefKey, TCComponentType type, boolean bNeedLocalization)
    {
        String[][] displayableColumnValues = null;
        int length;
        setSession(session);
        this.prefNameKey = prefNameKey;
        this.prefWidthKey = columnWidthPrefKey;
        String[] columnWidthPref = null;
        String[] columnPref = null;
        String key = prefNameKey;

        try
        {
            // get the column preferences first
            columnPref = tablePrefs.loadPreferences(prefNameKey, type);
            columnWidthPref = tablePrefs.loadPreferences(columnWidthPrefKey, type);
            // With bNeedLocalization true, only a missing preference triggers the Folder fallback.
            // An empty one goes straight on to the type's displayable properties.
            if (columnPref == null || (columnPref.length <= 0 && !bNeedLocalization))
            {
                // fall back to the folder column preferences
                String cType = "Folder";
                String tempPrefKey = cType + "_" + "ColumnPreferences";
                String tempWidthKey = cType + "_" + "ColumnWidthPreferences";
                String typedTablePreferences[] =
                { tempPrefKey, tempWidthKey };
                // From here on tablePrefs reads the Folder keys, and it keeps them after this
                // method returns.
                tablePrefs.setTablePreferences(typedTablePreferences);
                columnPref = tablePrefs.loadPreferences(tempPrefKey, null);
                columnWidthPref = tablePrefs.loadPreferences(tempWidthKey, null);
                if (columnPref != null && columnPref.length > 0)
                {
                    if (type != null)
                    {
                        String[] pureNames = new String[columnPref.length];
                        for (int i = 0; i < columnPref.length; ++i)
                        {
                            // This strips the type qualifier, so "Folder.object_name" becomes
                            // "object_name" and can be checked against the type.
                            int nIndex = columnPref[i].indexOf('.');
                            if (nIndex >= 0)
                                pureNames[i] = columnPref[i].substring(nIndex + 1);
                            else
                                pureNames[i] = columnPref[i];
                        }

                        // If none of the folder columns are valid for the type,
                        // fall back to the displayable properties of the type.
                        String[] validNames = type.getValidPropertyNames(pureNames);
                        // If none of the Folder columns exist on the type, the Folder columns and
                        // widths are both dropped. The type's displayable properties are then used
                        // below, and key stays the typed key.
                        if (validNames == null || validNames.length == 0)
                        {
                            columnPref = null;
                            columnWidthPref = null;
                        }
                        else
                            key = tempPrefKey;
                    }
                    else
                        key = tempPrefKey;
                }

            }
            // The last fallback is every displayable property of the type, each 20 characters
            // wide. Each row holds the display name, the property name, and
            // "typeName.propertyName".
            if ((columnPref == null || columnPref.length <= 0) && type != null)
            {
                List<TCPropertyDescriptor> propdesc = type.getDisplayablePropertyDescriptors();
                String typeName = type.getTypeName();
                length = propdesc.size();
                columnWidthPref = new String[length];
                displayableColumnValues = new String[length][3];
                for (int i = 0; i < length; i++)
                {
                    displayableColumnValues[i][0] = propdesc.get(i).getDisplayName();
                    displayableColumnValues[i][1] = propdesc.get(i).getName();
                    displayableColumnValues[i][2] = typeName + "." + displayableColumnValues[i][1];
                    columnWidthPref[i] = "20";
                }
                columnPrefComponentType = typeName;
            }
            else
            {
                if (type != null)
                {
                    columnPrefComponentType = type.getTypeName();
                    displayableColumnValues = getDisplayableHeaderValue(session, columnPref, columnPrefComponentType);
                }
                else
                {
                    displayableColumnValues = getDisplayableHeaderValue(session, columnPref, rowComponentType);
                }
            }
            // call this to get rid of the existing table column model
            dataModel.setColumnIdentifiers(displayableColumnValues);
            // make sure we set the data model on the table in case there hasn't
            // been one given.
            setModel(dataModel);
            dataModel.fireTableStructureChanged();
            setColumnWidths(columnWidthPref);
            TCPreferenceService objectPrefService = getSession().getPreferenceService();
            String[] idSortings = objectPrefService.getStringValues(key + "." + SORTING_COLUMN);
            if (idSortings != null && idSortings.length > 0)
            {
                Vector<AIFIdentifier> v = new Vector<AIFIdentifier>();
                for (int i = 0; i < idSortings.length; i++)
                {
                    // Entries without a dot are skipped. The first token is the column id and the
                    // second the sort direction; Boolean.valueOf turns anything other than "true",
                    // in any case, into false.
                    if (idSortings[i].indexOf('.') >= 0)
                    {
                        StringTokenizer st = new StringTokenizer(idSortings[i], ".");
                        String id = st.nextToken();
                        Boolean sorting = Boolean.valueOf(st.nextToken());
                        AIFIdentifier identifier = getColumnIdentifier(getColumnIndex(id));
                        // An id that no longer yields an identifier is dropped, so the remaining
                        // sort is still restored.
                        if (identifier != null)
                        {
                            identifier.setClientData(sorting);
                            v.add(identifier);
                        }
                    }
                }
                if (v.size() > 0)
                    sortColumns(v.toArray(new AIFIdentifier[v.size()]));
            }
        }
        catch (Exception tce)
        {
            // A failure at any step is only logged. The table keeps whatever columns were set
            // before it, and the relation editor is still scheduled.
            logger.error(tce.getLocalizedMessage(), tce);
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // This is deferred to the event dispatch thread so that it runs after the new
                // columns exist and reaches every relation column.
                createCellEditor("relation");
            }
        });
    }

    /**
	 * the method inserts the column in the table.<br>
	 * This insertion is done based on the table preference name key.<br>
	 * 
	 * @param loc
	 *            The integer position to insert the columns.<br>
	 * @param newProps
	 *            An array of strings with the new properties to insert.<br>
	 */
	@Override
	public void insertColumnAction(int loc, String[] newProps)
	{
		// Column changes need both a session and a column preference key; otherwise they are
		// ignored.
		if (getSession() == null || prefNameKey == null)
			return;
		int cols = getColumnCount();

		// An index outside 0 to the column count appends the new columns. For example, loc 9 on a
		// 4-column table inserts at 4.
		if (loc < 0 || loc > cols)
			loc = cols;
		int addedCols = newProps == null ? 0 : newProps.length;
		// getDisplayableHeaderValue qualifies the entries of newProps in place.
		String[][] columnInfo = getDisplayableHeaderValue(getSession(), newProps, null);
		String[][] newCols = new String[cols + addedCols][3];
		String[] newWidths = new String[cols + addedCols];
		// Existing widths are keyed by display name. A new column whose display name matches an
		// existing one takes that width; the rest get 15.
		Map<String, String> newWidthMap = new HashMap<String, String>();
		int orgCols = getColumnCount();
		// save original widths
		for (int i = 0; i < orgCols; i++)
		{
			String name = getColumnName(i);
			newWidthMap.put(name, getColumnWidth(i));
		}
		int count = 0;
		// add old columns before insert point
		for (int i = 0; i < loc; i++)
		{
			newCols[count][0] = getColumnName(i);
			// Identifiers are read through convertColumnIndexToModel because the user may have
			// moved columns; the new layout follows the view order.
			newCols[count][1] = dataModel.getColumnIdentifier(convertColumnIndexToModel(i));
			newCols[count][2] = dataModel.getColumnOtherId(convertColumnIndexToModel(i));
			newWidths[count] = newWidthMap.get(newCols[count][0]);
			if (newWidths[count] == null)
				newWidths[count] = "15";
			count++;
		}
		// add the new columns after insert point
		for (int i = 0; i < addedCols; i++)
		{
			newCols[count][0] = columnInfo[i][0];
			newCols[count][1] = columnInfo[i][1];
			newCols[count][2] = columnInfo[i][2];
			newWidths[count] = newWidthMap.get(newCols[count][0]);
			if (newWidths[count] == null)
				newWidths[count] = "15";
			count++;
		}
		// add old columns after insert point
		for (int i = loc; i < orgCols; i++)
		{
			newCols[count][0] = getColumnName(i);
			newCols[count][1] = dataModel.getColumnIdentifier(convertColumnIndexToModel(i));
			newCols[count][2] = dataModel.getColumnOtherId(convertColumnIndexToModel(i));
			newWidths[count] = newWidthMap.get(newCols[count][0]);
			if (newWidths[count] == null)
				newWidths[count] = "15";
			count++;
		}
		setNewColumns(newCols, newWidths);
	}

	/**
	 * Replaces all columns of the table with the given properties.<br>
	 * The width of each column is looked up by its display name, identifier or full name.<br>
	 * 
	 * @param oldProps
	 *            - String[] the properties to show
	 * @param newProps
	 *            - String[] the widths of these properties
	 */
	@Override
	public void replaceColumnAction(String[] oldProps, String[] newProps)
	{
		if (getSession() == null || prefNameKey == null)
			return;

		// oldProps holds the properties and newProps their widths, matched by index, so newProps
		// must be at least as long as oldProps.
		int addedCols = oldProps.length;
		String[][] columnInfo = getDisplayableHeaderValue(getSession(), oldProps, null);
		String[][] newCols = new String[addedCols][3];
		String[] newWidths = new String[addedCols];
		Map<String, String> oldNewMap = new HashMap<String, String>();
		// map each property to its width
		for (int i = 0; i < addedCols; i++)
		{
			// getDisplayableHeaderValue has already qualified oldProps in place. The keys are
			// therefore qualified names such as "Folder.object_name", and the match normally comes
			// from the third lookup.
			oldNewMap.put(oldProps[i], newProps[i]);
		}
		int count = 0;
		// build the new columns
		for (int i = 0; i < addedCols; i++)
		{
			newCols[count][0] = columnInfo[i][0];
			newCols[count][1] = columnInfo[i][1];
			newCols[count][2] = columnInfo[i][2];
			newWidths[count] = oldNewMap.get(newCols[count][0]);
			if (newWidths[count] == null)
			{
				newWidths[count] = oldNewMap.get(newCols[count][1]);
				if (newWidths[count] == null)
					newWidths[count] = oldNewMap.get(newCols[count][2]);
			}
			if (newWidths[count] == null)
				newWidths[count] = "15";

			count++;
		}
		setNewColumns(newCols, newWidths);
	}

	/**
	 * removes a column from the table.<br>
	 * 
	 * @param coln
	 *            the column position of the removed column
	 */
	@Override
	public void removeColumnAction(int coln)
	{
		int cols = getColumnCount();
		// An out-of-range index changes nothing.
		if (coln < 0 || coln >= cols)
			return;
		String[][] newCols = new String[cols - 1][3];
		String[] newWidths = new String[cols - 1];
		int count = 0;

		for (int i = 0; i < cols; i++)
			// check if we encounter the column which needs to be removed
			if (i != coln)
			{
				newCols[count][0] = getColumnName(i);
				newCols[count][1] = dataModel.getColumnIdentifier(convertColumnIndexToModel(i));
				newCols[count][2] = dataModel.getColumnOtherId(convertColumnIndexToModel(i));
				newWidths[count] = getColumnWidth(i);
				count++;
			}
		setNewColumns(newCols, newWidths);
	}

	/**
     * this method returns the rows that are present at the time of finding.<br>
     * 
     * @return list of components
     */
    @Override
	public FindingList getSearchableComponents()
	{
		// A wait cursor is shown while the row lines are collected.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		FindingList comps = new FindingList();
		int nSize = getRowCount();
		for (int i = 0; i < nSize; i++)
		{
			comps.add(getRowLine(i));
		}
		setCursor(Cursor.getDefaultCursor());
		return comps;
	}

	/**
     * the method returns the identifiers of the columns that it can search.<br>
     * 
     * @return Array of searchable properties, or null if the table has no columns.<br>
     */
    @Override
	public AIFIdentifier[] getSearchableProperties()
	{
		AIFIdentifier[] props = null;

		int intMax = getColumnCount();

		if (intMax > 0)
		{
			props = new AIFIdentifier[intMax];
			for (int i = 0; i < intMax; i++)
			{
				// Identifiers are returned in view order.
				props[i] = dataModel.getTableColumnIdentifier(convertColumnIndexToModel(i));
			}
			return props;
		}
		else
			return props;
	}

	/**
     * the method called to select the searched components in the table.<br>
     * The selection is cleared when no components are given.<br>
     * 
     * @param comps
     *            the searched components
     */
    @Override
	public void setSearchedComponents(final Object[] comps)
	{
		// A null or empty argument clears the selection at once. Otherwise selection happens in a
		// queued session operation.
		if (comps != null && comps.length > 0)
		{
			AbstractAIFOperation op = new AbstractAIFOperation(m_reg.getString("selectStatus.MSG"))
			{
				@Override
				public void executeOperation() throws Exception
				{
					setSearchedComponentsInternal(comps);
				}
			};
			getSession().queueOperation(op);

		}
		else
		{
			clearSelection();
		}
	}

	/**
	 * Selects the given table lines later on the event dispatch thread.<br>
	 * 
	 * @param comps
	 */
	private void setSearchedComponentsInternal(Object[] comps)
	{
		int nSize = comps.length;
		// The first element decides the kind. Only table lines are selected; components are left
		// unselected.
		if (comps[0] instanceof AIFTableLine)
		{
			final AIFTableLine[] reports = new AIFTableLine[nSize];
			for (int i = 0; i < nSize; i++)
			{
				reports[i] = (AIFTableLine) comps[i];
			}

			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					setSelected(reports);
				}
			});
		}
		else if (comps[0] instanceof InterfaceAIFComponent)
		{
			// components are not selected
		}
	}

	/**
     * Get the top root node for this table.<br>
     * 
     * @return always null
     * @see TCTable#getRootComponent()
     */
    @Override
	public TreeTableNode getRootNode()
	{
		return null;
	}

	/**
     * Return root of the table.<br>
     * 
     * @return The root component of hte table.<br>
     */
    public synchronized TCComponent getRootComponent()
	{
		// This returns the loaded root, which stays null while a requested root waits to be shown.
		return displayedRoot;
	}

	/**
     * Returns the component of the row at the given location.<br>
     * 
     * @param location
     * @return <code>TCComponent</code> the component associated with the row at the location, or null
     */
    @Override
	public TCComponent getComponentForLocation(Point location)
	{
		int row = rowAtPoint(location);
		// rowAtPoint returns -1 outside any row.
		if (row != -1)
		{
			return (TCComponent) getRowComponent(row);
		}
		return null;
	}

	/*
	 * Helper method added in order to remove duplication of code. Every one of insert/replace/remove functions calls
	 * this method once tables data-model etc is built.
	 */
	protected void setNewColumns(final String[][] newCols, final String[] newWidths)
	{
		Runnable invokeLater = new Runnable()
		{
			@Override
			public void run()
			{
				// The selection is saved before the columns are replaced and restored afterwards,
				// together with the sort icons, so a column change keeps both.
				AIFTableLine[] selected = getSelected();
				dataModel.setColumnIdentifiers(newCols);
				// Renderers and editors are assigned again because the columns were replaced.
				assignColumnRenderer();
				setColumnWidths(newWidths);
				setSelected(selected);
				setSortColumnIcon(dataModel.getSortingProperties());
				if (getSession() != null)
				{
					try
					{
						// The new layout is saved at once, using the widths passed in.
						tablePrefs.savePreferences(prefNameKey, prefNameKey != null ? getColumnOtherIds() : null,
								prefWidthKey, newWidths);
					}
					catch (Exception ex)
					{
						String title = m_reg.getString("errorSavingPropTablePrefs.TITLE");
						MessageBox.post(Utilities.getParentFrame(TCTable.this), ex, title);
					}
				}
			}
		};
		SwingUtilities.invokeLater(invokeLater);
	}

	/**
	 * this method results the column display names, property names and qualified names of the given columns.<br>
	 * Unqualified names are qualified with the given type when it has the property, otherwise with Folder.<br>
	 * The display names are read from the text service or from TCUtilities.<br>
	 * 
	 * @param aSession
	 * @param columnValues
	 * @param className
	 * @return the aliases of columnValues
	 */
	protected String[][] getDisplayableHeaderValue(TCSession aSession, String[] columnValues, String className)
	{
		// A null array gives null. Entries of columnValues are rewritten in place to their
		// qualified form, so callers see their array changed.
		if (columnValues == null)
			return null;
		int nSize = columnValues.length;
		String[] dbValues = null;
		String[] fndIdentifiers = new String[0];
		try
		{
			String[] columnNames = new String[columnValues.length];
			for (int i = 0; i < columnValues.length; i++)
			{
				columnNames[i] = columnValues[i];

				int nIndex = columnNames[i].indexOf('.');
				if (nIndex >= 0)
				{
					columnNames[i] = columnNames[i].substring(nIndex + 1);
				}
			}
			// If the type lookup fails, no name counts as valid, and every unqualified name is
			// qualified with Folder.
			if (className != null)
			{
				TCComponentType typPropDesc = aSession.getTypeComponent(className);
				fndIdentifiers = typPropDesc.getValidPropertyNames(columnNames);
			}
		}
		catch (TCException tcex)
		{
			logger.error(tcex.getLocalizedMessage(), tcex);
		}

		for (int iHeader = 0; iHeader < nSize; iHeader++)
		{
			// qualify unqualified property names with a type name
			if ( !columnValues[iHeader].equals("relation") && columnValues[iHeader].indexOf(".") < 0)
			{
				String cType = "Folder";
				if (className != null)
				{
					if (Utilities.contains(columnValues[iHeader], fndIdentifiers))
					{
						cType = className;
					}
				}
				columnValues[iHeader] = cType + '.' + columnValues[iHeader];
			}
		}
		String[] valuesNames = new String[nSize];
		for (int iHeader = 0; iHeader < nSize; iHeader++)
		{
			int nIndex = columnValues[iHeader].indexOf(".");
			// For a name without a dot, indexOf gives -1, so substring(0) keeps the whole name.
			valuesNames[iHeader] = columnValues[iHeader].substring(nIndex + 1);
		}
		// use session level textService method
		try
		{
			if (bReadfromTextserver){
				dbValues = aSession.getTextService().getTextValues(columnValues);
			}
			else{
				// use the localized values from TCUtilities
				dbValues = TCUtilities.getLocalizedValues(columnValues);
			}
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
			// A failed text lookup makes the whole result null.
			return null;
		}
		// When there are no display values at all, the bare property names are used instead.
		if (dbValues == null || dbValues.length == 0)
			dbValues = valuesNames;
		String[][] columnInfo = new String[nSize][3];
		for (int iHeader = 0; iHeader < nSize; iHeader++)
		{
			// check for a valid display value; if there is no
			// value there, substitute in the name.
			if (dbValues[iHeader] != null && dbValues[iHeader].length() > 0)
			{
				columnInfo[iHeader][0] = dbValues[iHeader];
			}
			else
			{
				columnInfo[iHeader][0] = valuesNames[iHeader];
			}
			// teamcenter property name without the qualifier
			columnInfo[iHeader][1] = valuesNames[iHeader];
			// fully qualified property name
			columnInfo[iHeader][2] = columnValues[iHeader];
		}

		return columnInfo;
	}

	/**
      * method that initializes the table.<br>
      */
     protected void initialize()
     {
         setRowHeight(AppThemeHelper.getOptimalRowHeight(getFont()));
         addMouseListener(getPopTriggerAdapter());
     }

	/**
     * gets the popupTriggeradapter for the right click popup menu.<br>
     * 
     * @return the Popuptriggereadapter.<br>
     */
    protected PopupTriggerAdapter getPopTriggerAdapter()
	{
		return new PopupTriggerAdapter()
		{
			@Override
			protected void processPopupEvent(MouseEvent me)
			{
				// The source is cast to TCTable, so this adapter works only on TCTable instances.
				// The row under the pointer is selected before the popup, so the menu acts on the
				// clicked row; outside any row the selection is cleared.
				TCTable targetTbl = (TCTable) me.getSource();
				Point p = new Point(me.getX(), me.getY());
				int row = targetTbl.rowAtPoint(p);
				if (row != -1)
					targetTbl.setRowSelectionInterval(row, row);
				else
					targetTbl.clearSelection();
				AIFComponentContext[] selComps = targetTbl.getSelectedContextObjects();
				postPopupMenu((Component) me.getSource(), p, selComps);
			}
		};
	}

    /**
     * Empty here; override it to show a menu for the selected components.
     */
    protected void postPopupMenu(Component comp, Point p, AIFComponentContext[] selComps)
    {
    }

    /**
	 * Lets TCTable know if its inserted columns are derived from the selected Component
	 */
	public void isInsertColumnsSelectedComp(boolean bInsertSelectedCompCols)
	{
		isInsertColumnBasedSelectedComp = bInsertSelectedCompCols;
	}

	/**
	 * Adds the mouse listener which sorts, fits and customizes the columns from the table header.
	 */
	@Override
	protected void addMouseListenerToHeaderInTable()
	{
		listMouseListener = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{

				// The modifier mask must equal BUTTON1_MASK (16) exactly, so a left click with
				// Shift or Ctrl held does not sort.
				if (e.getModifiers() == 16)
				{ // left click
					if (bSorted && getRowCount() > 0)
					{
						int col = getColumnModel().getColumnIndexAtX(e.getX());
						// Only the first click sorts. The second click of a double click is
						// handled in mousePressed, which fits the column instead.
						if (e.getClickCount() == 1)
						{ // single click
							if (col != -1)
							{
								sortColumn(col);
							}
						}
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				// A plain left release saves the preferences unless it ends a double click, which
				// captures column drags and resizes made in the header. The exact mask match means
				// a release with a modifier key held saves nothing.
				if (e.getModifiers() == 16 && e.getClickCount() != 2)
				{ // left click
					saveTableToPrefs();
				}
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				int modifier = e.getModifiers();
				int col = getColumnModel().getColumnIndexAtX(e.getX());

				// 4 is BUTTON3_MASK, also matched exactly, so a right press with a modifier key
				// held shows no popup.
				if (modifier == 4)
				{ // right click
					String typeString = rowComponentType != null ? rowComponentType : columnPrefComponentType;
					InterfaceAIFComponent[] selectedComps = getSelectedComponents();
					TableColumnCustomizationPopupMenu pop;
					// When the flag is set and rows are selected, the popup offers properties of
					// the first selected component's type. Otherwise it uses the row type, falling
					// back to the type the column preferences were loaded for.
					if (isInsertColumnBasedSelectedComp && selectedComps != null && selectedComps.length > 0)
						pop = new TableColumnCustomizationPopupMenu(getSession(), typeString, prefNameKey != null,
								rowComponentType == null, selectedComps[0].getType());
					else
						pop = new TableColumnCustomizationPopupMenu(getSession(), typeString, prefNameKey != null,
								rowComponentType == null);
					pop.setTablePreference(prefNameKey);
					pop.addTableColumnCustomizationListener(TCTable.this);
					pop.show((Component) e.getSource(), col, getColumnCount(), e.getX(), e.getY());
				}
				else if (modifier == 16 && e.getClickCount() == 2)
				{
					fitColumn(col);
				}
			}
		};
		getTableHeader().addMouseListener(listMouseListener);
	}

	/**
	 * working on filtering data of table.<br>
	 * 
	 * @param conds
	 *            Represents the whole filter action; a null first condition removes the filter
	 * @param revertFilted
	 *            true to keep the rows which do not match
	 */
    public void filteringTable(final QueryCondition[] conds, final boolean revertFilted)
	{
		AbstractAIFOperation op = new AbstractAIFOperation(m_reg.getString("filter") + " ...")
		{
			@Override
			public void executeOperation() throws Exception
			{
				TCTable table = TCTable.this;
				Vector filteredList = null;
                // Only the array is cloned. Its first element is cloned separately below before it
                // is changed.
                QueryCondition[] conditions = conds.clone();
				AIFTableModel model = (AIFTableModel) table.getModel();
				// A null first condition removes the filter: the filtered data is set to null and
				// the plain icon is restored.
				if (conditions != null && conditions[0] == null)
				{
					model.setFiltedData(filteredList);
					if (filterHistory != null)
						filterHistory.setIcon(notFiltedIcon);
				}
				else
				{
					if (filterHistory != null)
						filterHistory.setIcon(filtedIcon);
					List<?> allData = model.getAllData();
					if (conditions != null && (allData != null && !allData.isEmpty()))
					{
						conditions[0] = (QueryCondition) conditions[0].clone();
						// Setting AND on the clone leaves the caller's condition unchanged. The
						// running result starts at true and passes through every condition in
						// order.
						conditions[0].setLogicOperator("AND");
						boolean not = revertFilted;
						
						filteredList = new Vector<Object>();
						// Walking backwards and inserting at the front keeps model order. Matches
						// at 2 and 5 are added as 5, then 2 in front of it, giving [2, 5].
						for (int i = allData.size() - 1; i >= 0; i--)
						{
							Object line = allData.get(i);
							
							boolean isMatch = true;
							for (QueryCondition condition : conditions)
							{
								isMatch = condition.checkQuery(isMatch, line);
							}
							// revertFilted keeps the rows that do not match instead.
							isMatch = not ? !isMatch : isMatch;
							if (isMatch)
							{
								filteredList.insertElementAt(line, 0);
							}
						}
					}
					// with no conditions or no data the filtered data is null
					model.setFiltedData(filteredList);
				}
				// Listeners receive the caller's original conditions, not the modified clone.
				fireAutoFilterAction(conds);
			}
		};
		getSession().queueOperation(op);
	}

	/**
     * the number of rows with original data <b>before performing automatic filtering</b>
     * 
     * @return original row count/lines
     * 
     */
    public int getOriginalRowCount()
	{
        List<?> allData = ((AIFTableModel) getModel()).getAllData();
		return allData == null ? 0 : allData.size();
	}

	/**
     * the number of rows with filterd data, e.g. String will like "Filter(12 of 76 shown)".
     * 
     * @return text indicating number of rows filtered
     */

    public String getFilteredText()
	{
		StringBuilder result = new StringBuilder();
		result.append(m_reg.getString("filtered")).append("( ").append(getRowCount()).append(" ")
				.append(m_reg.getString("of")).append(" ").append(getOriginalRowCount()).append(" ")
				.append(m_reg.getString("shown")).append(")");
		return result.toString();
	}

	/**
     * returns a string of blanks
     * 
     * @returns blank String
     */
    public String getNoFilteredText()
	{
		return "                        ";
	}

	/**
	 * Adds a <code>AutoFilterListener</code> to the collection. <code>AutoFilterListener</code>s are called in the order in
	 * which they were added.
	 * 
	 * @param l
	 *            the <code>AutoFilterListener</code> to be added
	 */
    public void addAutoFilterListener(AutoFilterListener l)
	{
		if (l == null)
		{
			return;
		}
		// Null and duplicate listeners are ignored, and listeners run in the order they were
		// added.
		if (autoFilterListeners == null)
			autoFilterListeners = new ArrayList<AutoFilterListener>();
		if (!autoFilterListeners.contains(l))
			autoFilterListeners.add(l);
	}

	/**
	 * Removes a <code>AutoFilterListener</code> to the collection.
	 * 
	 * @param l
	 *            the <code>AutoFilterListener</code> to be removed
	 */
    public void removeAutoFilterListener(AutoFilterListener l)
	{
		autoFilterListeners.remove(l);
	}

	/**
	 * This method calls the filtering action listener
	 * 
	 * @param action
	 */
	private void fireAutoFilterAction(QueryCondition[] action)
	{
		if (autoFilterListeners != null)
		{
			for (AutoFilterListener l : autoFilterListeners)
			{
				l.autoFiltered(this, action);
			}
		}
	}

	public void fitColumn(int index)
	{
		// An out-of-range index, or a column without a renderer, leaves the width unchanged.
		if (index < 0 || index >= getColumnCount())
			return;
		String column = getColumnName(index);
		FontMetrics fm = getFontMetrics(getFont());
		// The starting width is the header text plus 21 pixels. Each cell needs its text plus 7,
		// plus the icon width and 3 more when the renderer is a label with an icon. For example, a
		// 60-pixel header gives 81, and a cell with 90 pixels of text and a 16-pixel icon needs
		// 116, which then wins.
		int fitWidth = fm.stringWidth(column) + 21;
		int rowCount = getRowCount();
		TableCellRenderer renderer = getColumnModel().getColumn(index).getCellRenderer();
		if (renderer == null)
			return;
		for (int i = 0; i < rowCount; i++)
		{
			Object value = getValueAt(i, index);
			Component comp = renderer.getTableCellRendererComponent(this, value, false, false, i, index);
			// Cell text is measured from value.toString() in the table font, not from the text the
			// renderer shows.
			int vWidth = fm.stringWidth(value == null ? "" : value.toString()) + 7;
			if (comp instanceof JLabel)
			{
				Icon icon = ((JLabel) comp).getIcon();
				vWidth = icon == null ? vWidth : icon.getIconWidth() + 3 + vWidth;
			}
			if (vWidth > fitWidth)
			{
				fitWidth = vWidth;
			}
		}
		getColumnModel().getColumn(index).setPreferredWidth(fitWidth);
		// The fitted width is saved right away.
		saveTableToPrefs();
	}

	public void setExtraData(String extraData)
	{
		this.extraData = extraData;
	}

	public String getExtraData()
	{
		return extraData;
	}

	public void setExtraDataTitle(String extraDataTitle)
	{
		this.extraDataTitle = extraDataTitle;
	}

	public String getExtraDataTitle()
	{
		return extraDataTitle;
	}
	
	public Cookie getCookie()
	{
		// The cookie is created on first use and cached afterwards.
		if (cookie == null)
        {
            AbstractAIFUIApplication app = AbstractAIFUIApplication.getCurrentApplication(this);
            String appName = null;
            if (app != null)
            {
                appName = app.getApplicationId();
                // Only the part after the last dot of the application id is used, so "a.b.Foo"
                // gives "Foo_Table". An id ending in a dot is kept whole, and without an
                // application the name is "Table".
                int nIndex = appName.lastIndexOf('.');
                if (nIndex >= 0 && nIndex + 1 < appName.length())
                    appName = appName.substring(nIndex + 1);
            }
            cookie = Cookie.getCookie(appName == null ? "Table" : appName + "_" + "Table", true);
        }
		return cookie;	
	}
	
	/**
	 * Sets a combo box cell editor on the columns of the given property.
	 */
	private void createCellEditor(String colName)
	{
		if (colName == null)
			return;
		JComboBox focusLOV = new JComboBox();
		focusLOV.setMaximumRowCount(5);
		DefaultCellEditor theEditor = new DefaultCellEditor(focusLOV)
		{
			@Override
			public boolean isCellEditable(EventObject anEvent)
			{
				if (anEvent instanceof MouseEvent && super.isCellEditable(anEvent))
					return true;
				return false;
			}
		};
		// As with the text editor, only a mouse double click opens this one.
		theEditor.setClickCountToStart(2);
		for (int i = 0; i < getColumnCount(); i++)
			if (getColumnPropertyName(i).equals(colName))
				getColumnModel().getColumn(i).setCellEditor(theEditor);
	}

	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		if (getColumnPropertyName(column).equalsIgnoreCase("relation") && editor instanceof DefaultCellEditor)
		{
			// The choices are the display names of the row parent's paste relations, sorted. A
			// failure to read them is ignored.
			TCComponent parent = (TCComponent) getRowLine(row).getComponentParent();
			TCPropertyDescriptor[] pasteRelations = null;
			try
			{
				pasteRelations = parent.getPasteRelations();
			}
			catch (TCException e)
			{
			}
			String[] lov = new String[0];
			if (pasteRelations != null && pasteRelations.length != 0)
			{
				int siz = pasteRelations.length;
				lov = new String[siz];
				for (int i = 0; i < siz; i++)
				{
					lov[i] = pasteRelations[i].getDisplayName();
				}
				ArraySorter.sort(lov);
			}
			Component component = ((DefaultCellEditor) editor).getComponent();
			if (component instanceof JComboBox)
			{
				((JComboBox) component).setModel(new DefaultComboBoxModel<String>(lov));
			}
		}
		return super.prepareEditor(editor, row, column);
	}

	/*------------------------------------------------------------------
	 * 		
	 * 				InterfaceTCDnD Implementation
	 * 
	 *------------------------------------------------------------------*/
	
	@Override
	public Image getDragImage(Point point)
	{
		return null;
	}

	@Override
	public Point getDragImageOffset(Point point)
	{
		return null;
	}
	
	/**
	 * These drop hooks are empty, so this class itself takes no action on drag-over or drop.
	 */
	@Override
	public void drop(DropTargetDropEvent event) {		
	}
		
	@Override
	public void dragExit(DropTargetEvent event) {		
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent event) {		
	}
	
	@Override
	public void dragOver(DropTargetDragEvent event) {		
	}
	
	@Override
	public void dropActionChanged(DropTargetDragEvent event) {		
	}
}

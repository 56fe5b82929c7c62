/*
 * Searches audit log records through the "__ViewAuditLog" saved query and shows the hits a page at
 * a time. The general tab is built at once. The advanced tab is built only when it is first
 * selected, from the audit definitions that getADO loads. FindOperation turns the form into
 * parallel name and value arrays, runs the query, and stores every hit in queryResults and
 * components. LoadNextOperation and LoadAllOperation page through that stored list, using
 * numLoadedComponents and prefPageSize. Each operation is queued on the session and hands its
 * table changes to the Swing event thread through invokeLater.
 */
package com.teamcenter.rac.commands.audit;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTableModel;
import com.teamcenter.rac.common.lov.LOVObject;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentADALicense;
import com.teamcenter.rac.kernel.TCComponentAuditDefinition;
import com.teamcenter.rac.kernel.TCComponentAuditDefinitionType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.UpDownArrow;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

public class AuditDialog extends AbstractAIFDialog
{
	/**
	 * Put in front of each ';'-separated event-type name in a group to build the text-service key
	 * for its localized name. For example, "x" becomes "k_et_x".
	 */
	private static final String EVENT_TYPE_NAME_PREFIX = "k_et_";
	/**
	 * Separates property entries inside a UserData string. The same character at the start of a
	 * parsed new value marks the value as changed, and IconCellRenderer strips it and draws a red
	 * delta instead.
	 */
	private static final String PROPERTY_SEPERATOR = "~";
	/**
	 * Position of the Advanced tab; the tab change listener replaces the placeholder tab at this
	 * index with the built panel.
	 */
	private static final int ADVANCED_TAB_INDEX = 1;
	/**
	 * Separates the old value from the new value inside one "name=old^new" entry of UserData.
	 */
	private static final String OLD_NEW_VALUE_SEPERATOR = "^";
	/**
	 * Splits a UserData entry into name and value at its first occurrence only, so later '='
	 * characters stay in the value.
	 */
	private static final String PROPERTY_VALUE_SEPERATOR = "=";
	/**
	 * Counts the "UserData" header key plus the three nested column keys; the inner header table
	 * therefore gets this count minus one columns.
	 */
	private static final int NO_OF_USER_DATA_COLUMNS = 4;
	/**
	 * When an old value ends with this marker, no change delta is added to the new value;
	 * GrayCellRenderer also shows any old value containing it as disabled.
	 */
	private static final String RUNTIME_PROPERTY_INDICATOR = "*";
	/**
	 * Logical constant names that ICoreConstantService maps per object type to the real property
	 * holding the ID, name or revision ID.
	 */
	private static final String OBJECTID_CONSTANT = "Fnd0ObjectIDToAudit";
    private static final String OBJECTNAME_CONSTANT = "Fnd0ObjectNameToAudit";
    private static final String OBJECTREVID_CONSTANT = "Fnd0ObjectRevIDToAudit";
	
	private Frame parent;
	private TCSession tcsession;
	private Registry appReg; 
	private AuditTable tcTable;
	/**
	 * Audit definitions that list at least one audited property, filled by getADO; the advanced
	 * tab matches object and event types against these.
	 */
	private Vector ADO;
	private String[] propInternalNames;
	private JComboBox objectTypeComboBox;
	/**
	 * Index 0 is the general-tab event list and index 1 the advanced-tab one;
	 * populateEventTypeList fills them differently.
	 */
	private JComboBox[] eventTypeComboBox = new JComboBox[2];
	private TCComponent theTarget;
	private boolean isEPMTask = false;
	private boolean isBOMLine = false;
	private String auditInfo;
	private JTextField objectId = new JTextField(15);
	private JTextField objectName = new JTextField(15);
	private JComboBox projectId = new JComboBox();
	private JTextField jobName = new JTextField(15);
	private JTextField objectRev = new JTextField(15);
	private JTextField objectType = new JTextField(15);
	private JTextField objectSeqNo;
	private LOVDisplayer lovComGroupName;
	private JTextField secObjectID = new JTextField(15);
	private JTextField secObjectName = new JTextField(15);
	private JTextField secObjectRev = new JTextField(15);
	private JTextField secObjectType = new JTextField(15);
	private JTextField secObjectSeqNo;
	private JTextField errorCode;
	private LOVDisplayer lovComUserSearch;
	private DateComponent createdBeforeButton;
	private DateComponent createdAfterButton;
	private JButton findButton;
	private JButton clearButton;
	private JButton cancelButton;
	private JButton exportAuditLogButton;
	/**
	 * Rows per page, read from the search-limit preference; a value below 1 becomes 30.
	 */
	private int prefPageSize = 0;
	/**
	 * All AIFComponentContext hits of the last search, across every run of a multi-value search;
	 * paging takes sublists of it.
	 */
	private ArrayList queryResults;
	private String loadLimitPreference;
	private String searchListSepPreference;
	private TCPreferenceService prefService;
	private PropertyChangeListener prefListener;
	private TCTypeService typeService;
	/**
	 * Exclusive end index in queryResults of the rows loaded so far; the paging math and button
	 * enabling both depend on it.
	 */
	private int numLoadedComponents = 0;
	private SplitPane splitPane;
	private JPanel propPanel;
	private JPanel simplifiedQueryFormPanel;
	private JScrollPane formScroll;
	private JPanel queryFindPanel;
	private JTabbedPane tabPane;
	
	protected static String SEARCH_LIMIT_PREF = "WSOM_find_set_search_limit";
	protected static String SEARCH_LIST_SEPERATOR_PREF = "WSOM_find_list_separator";
		
	private JButton loadAllButton;
	private JButton loadNextButton;
	private JButton loadPreviousButton; 
	private JButton legacyDataViewAuditButton;
	private JButton legacyDataCheckOutHistoryButton;
	private JLabel messageText;
	
	private Dialog dialog;
	
	/**
	 * Name prefilled from the target. FindOperation compares it with the typed name to decide
	 * whether a name containing the list separator is split into several queries.
	 */
	private String inputObjectName = null;
	/**
	 * Maps each audited type name to the subtype names first discovered under it, so a definition
	 * on a parent type can match a chosen subtype.
	 */
	private HashMap<String, List<String>> objSubTypeMap = new HashMap<String, List<String>>();
	/**
	 * Components of queryResults in the same order, used for bulk property prefetching.
	 */
	private List<TCComponent> components = new ArrayList<>();
	/**
	 * Audited object types plus their subtypes, each listed once; the advanced object-type combo
	 * is built from it.
	 */
	private List objTypeList = new ArrayList();
	/**
	 * Set by the first tab change. Until then the advanced widgets and the table model do not
	 * exist, so every later use of them checks this flag first.
	 */
	private boolean isAdvancedPanelInitialized;
	
	private JList definedPropertyListBox;
	private DefaultListModel definedPropertyListModel;
	/**
	 * Snapshot of the full property list for the chosen type and event, kept so that the filter
	 * text can re-narrow the list from scratch on each key press.
	 */
	private Object[] definedPropertyData;
	private JPanel definedPropertyPanel;
	private JButton addButton;
	private JButton removeButton;
	private JPanel addRemoveButtonsPanel;
	private JTable definedPropertyTable;
	private DefaultTableModel definedPropertyTableModal;
	private JTextField definedPropertyText;
	
	/**
	 * Caches per audit definition: its object type, event type and audited property names, filled
	 * in getADO or on first lookup so repeated matching needs no server reads.
	 */
	private Map<TCComponentAuditDefinition, String> objTypeNameMap = new Hashtable();
	private Map<TCComponentAuditDefinition, String> objEventTypeNameMap = new Hashtable();
	private Map<TCComponentAuditDefinition, String[]> objAuditDefinitionPropertiesMap = new Hashtable();
	
	/**
	 * Only the first target is used. It supplies the session and drives the prefill of the form,
	 * the BOM line and task handling, and the legacy buttons.
	 */
	public AuditDialog(TCComponent[] targets, Frame parent, AbstractAIFApplication app, boolean isModal) {
		super(parent, true);
		theTarget = targets[0];
		tcsession = theTarget.getSession();
		this.parent = parent;
		initializeDialog(theTarget);
	}
	
	/**
	 * Without a target no field is prefilled, and ValidateButtonOperation keeps both legacy-data
	 * buttons hidden.
	 */
	public AuditDialog(TCSession session, Frame disposingOwner, AbstractAIFApplication app) {
		super(disposingOwner, true);
			this.tcsession = session;
			this.parent = disposingOwner;
			initializeDialog(null);
	}
	
	/**
	 * Builds the whole dialog. The order of steps matters: the target flags must be set before
	 * buildGeneralPanel, because that method chooses between the job name row and the object name
	 * row.
	 */
	private void initializeDialog(TCComponent targetComp) {
		appReg = Registry.getRegistry(this);
		dialog = this;
		setTitle(appReg.getString("dialogTitle"));		
		queryResults = new ArrayList();
		
		// isEPMTask and isBOMLine stay false when no target is given; for a BOM line, the revision
		// field is later left blank and the occurrence UID is used as a search key.
		if (targetComp != null) {
			try {
				if (targetComp instanceof TCComponentTask) {
					isEPMTask = true;
				} else {
					isEPMTask = false;
				}
				
				if (targetComp instanceof TCComponentBOMLine) {
					isBOMLine = true;
				} else {
					isBOMLine = false;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			prefService = tcsession.getPreferenceService();
			typeService = tcsession.getTypeService();
			loadLimitPreference = prefService.getString(0, SEARCH_LIMIT_PREF);
			// A non-numeric preference value throws here. The catch below then leaves prefPageSize
			// at 0, and neither the separator preference is read nor the listener registered.
			prefPageSize = new Integer(loadLimitPreference).intValue();
			if (prefPageSize < 1)
				prefPageSize = 30;
			
			searchListSepPreference = prefService.getString(0, SEARCH_LIST_SEPERATOR_PREF);
			
			// Keeps the cached preference strings current while the dialog is open; windowClosed
			// unregisters the listener.
			prefService.addPropertyChangeListener(prefListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					String prefName = e.getPropertyName();
					
					if (prefName.equals(SEARCH_LIMIT_PREF)) {
						loadLimitPreference = (String) e.getNewValue();
					} else if (prefName.equals(SEARCH_LIST_SEPERATOR_PREF)) {
						searchListSepPreference = (String) e.getNewValue();
					}
				} 
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JPanel genralPanel = new JPanel(new BorderLayout());
		genralPanel.setMinimumSize(new Dimension(0,0));
	
		buildGeneralPanel();
		genralPanel.add(formScroll, "Center");
		
		// propPanel is still null at this point, so the Advanced tab starts as an empty scroll
		// pane until the change listener builds the real panel.
		JScrollPane advancedPanel = new JScrollPane(propPanel);				
		advancedPanel.setBorder(new EmptyBorder(0,0,0,0));
				
		tabPane = new JTabbedPane();
		
		tabPane.addTab(appReg.getString("searchCriteria"), null, genralPanel, appReg.getString("generalTabToolTip"));
		tabPane.addTab(appReg.getString("advanced"), null, advancedPanel, appReg.getString("advancedTabToolTip"));
		
		tabPane.setSelectedIndex(0);
		
		queryFindPanel = buildqueryFindPanel();
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add("Center", tabPane);
		panel1.add("South", queryFindPanel);
		panel1.setPreferredSize(new Dimension(100, 300));
		
		// Index 0 is selected before this listener is added, so with two tabs the first change is
		// to the Advanced tab. The listener loads the audit definitions, builds the panel, and
		// adds it as a third tab. It then removes the placeholder at index 1, so the new tab moves
		// into index 1.
		tabPane.addChangeListener(new ChangeListener() {			
			public void stateChanged(ChangeEvent e) {
				if(!isAdvancedPanelInitialized) {
					isAdvancedPanelInitialized = true;
					 if (tabPane.getSelectedIndex() == ADVANCED_TAB_INDEX) {
						getADO();
						buildAdvancedPanel();
						JScrollPane scrollPane = new JScrollPane(propPanel);				
						scrollPane.setBorder(new EmptyBorder(0,0,0,0));
						tabPane.addTab(appReg.getString("advanced"), null, scrollPane, appReg.getString("advancedTabToolTip"));
						panel1.add("Center", tabPane);
						tabPane.remove(ADVANCED_TAB_INDEX);
					 } 
				}			
			}
		});
				
		// Column preferences are keyed by the "__ViewAuditLog_" type name. When that type lookup
		// fails or returns null, the key falls back to "ExternalObject"; loadTableColumnHeader
		// repeats the same choice for each search.
		String className = "__ViewAuditLog_";
		TCComponentType tcType = null;
		try {
			tcType = typeService.getTypeComponent(className);
		} catch (TCException e) { }

		if (tcType == null) {
			className = "ExternalObject";
			try {
				tcType = typeService.getTypeComponent(className);
			} catch (TCException e) { }
		}
							
		String prefKey = className + "ColumnPreferences";
		String widthPrefKey = className + "ColumnWidthPreferences";
		
		tcTable = new AuditTable(tcsession, "ViewAuditLogColumns", "ViewAuditLogColumnWidths");
		// Replaces the default model so that a single-column sort on LoggedDate compares parsed
		// dates and a sort on UserData does nothing.
		tcTable.dataModel = new SortTableModel();
		tcTable.setEditable(false);
		tcTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
		
		JScrollPane scrollPane = new JScrollPane(tcTable);
        String[] prefNames = {prefKey, widthPrefKey};
        tcTable.getTablePreferences().setTablePreferences(prefNames);
		tcTable.loadColumnPreferenceValue(tcsession, prefKey, widthPrefKey, tcType);
		
		JPanel pageButtonPanel = buildpagePanel();
		JPanel panel2 = new JPanel(new BorderLayout());				
		JLabel label = new JLabel(appReg.getString("infoDefaultMessage"));

		panel2.add("Center", scrollPane);
		
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(label, "Before");
		northPanel.add(pageButtonPanel, "Center");

		panel2.add("North", northPanel);
		
		splitPane = new SplitPane(1);
		splitPane.setDividerSize(6);
		splitPane.setTopComponent(panel1);
		splitPane.setBottomComponent(panel2);
		splitPane.setName(appReg.getString("dialog.TITLE"));
		splitPane.setPreferredSize(new Dimension(840, 600));
		splitPane.setDividerLocation(0.52);
		
		getContentPane().setLayout(new GridLayout(1,1));		
        getContentPane().add(splitPane);
        // pack is deferred to the event thread, so it runs after centerToScreen below has already
        // positioned the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                pack();
            }
        });
        
        centerToScreen(1.5, 1.0, .7, .7);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}

			// Unregisters the preference listener on close, so the preference service no longer
			// calls back into the closed dialog.
			public void windowClosed(WindowEvent e) {
				if (prefListener != null)
					prefService.removePropertyChangeListener(prefListener);
			}
		});
	}
	
	/**
	 * Loads every AuditDefinition instance. Only those with a non-empty property list are kept in
	 * ADO, and their property list and object type are cached. Each object type seen for the first
	 * time is added to objTypeList and expanded into its subtypes once. A failure on one
	 * definition is logged and skips only that definition.
	 */
	private void getADO() {
        try {
            ADO = new Vector();
            TCSession session = tcsession;
            final TCComponentAuditDefinitionType type = ((TCComponentAuditDefinitionType) session.getTypeComponent("AuditDefinition"));
            final TCComponent[] extent = type.extent();
            String[] props = new String[] { "properties", "object_type" };
            DataManagementService dmService = DataManagementService.getService(session);
            // Fetches both properties for all definitions in one bulk request before the
            // per-definition reads in the loop.
            dmService.getProperties(extent, props);            
           
            int size = extent.length;
            for (int i = 0; i < size; i++) {
				try {
					TCComponentAuditDefinition t = (TCComponentAuditDefinition) extent[i];
					String[] tmp = t.getTCProperty(props[0]).getStringArrayValue();
					String obj_type = t.getReferenceProperty(props[1]).getType();

					if (tmp != null && tmp.length > 0) {
						ADO.add(t);
						objAuditDefinitionPropertiesMap.put(t, tmp);
						objTypeNameMap.put(t, obj_type);
						if (!objTypeList.contains(obj_type)) {
							objTypeList.add(obj_type);
							getobjectsubtypenames(obj_type);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	
	private void buildGeneralPanel() {
		// These numeric fields accept only digits and the wildcards '*' and '?'.
		objectSeqNo = new JTextField(new FilterDocument("0123456789*?"), "", 15);
		objectSeqNo.setToolTipText(appReg.getString("numericFieldsToolTip"));
		
		secObjectSeqNo = new JTextField(new FilterDocument("0123456789*?"), "", 15);
		secObjectSeqNo.setToolTipText(appReg.getString("numericFieldsToolTip"));
		
		errorCode = new JTextField(new FilterDocument("0123456789*?"), "", 15);
		errorCode.setToolTipText(appReg.getString("numericFieldsToolTip"));
		
		createdBeforeButton = new DateComponent(new DateViewModel());
		createdBeforeButton.setFont(objectName.getFont());
		
		createdAfterButton = new DateComponent(new DateViewModel());
		createdAfterButton.setFont(objectName.getFont());
		
		try {
			TCPropertyDescriptor prop = tcsession.getTypeComponent("Group").getPropertyDescriptor("name");
			TCPropertyDescriptor userProp = tcsession.getTypeComponent("User").getPropertyDescriptor("user_id");
			lovComGroupName = new LOVDisplayer(prop);
			lovComUserSearch = new LOVDisplayer(userProp);
		} catch (TCException e) {
			Logger.getLogger(AuditDialog.class).error(e.getLocalizedMessage(), e);
		}
		
		lovComUserSearch.setFont(objectName.getFont());
		
		PropertyLayout genLayout1 = new PropertyLayout();
		genLayout1.setBottomMargin(5);
		genLayout1.setLeftMargin(5);

		PropertyLayout genLayout2 = new PropertyLayout();
		genLayout2.setBottomMargin(5);
		genLayout2.setRightMargin(5);

		JPanel genFieldsPanel = new JPanel(genLayout1);
		JPanel secGenFieldsPanel = new JPanel(genLayout2);

		simplifiedQueryFormPanel = new JPanel(new BorderLayout());
		
		// Row 1 of each column holds blank labels as top spacing; the fields start at row 2.
		// PropertyLayout constraints read as row.column.alignment.
		genFieldsPanel.add("1.1.left.center", new JLabel(""));
		genFieldsPanel.add("1.2.left.center", new JLabel(""));

		genFieldsPanel.add("2.1.left.center", new JLabel(appReg.getString("objectId")));
		genFieldsPanel.add("2.2.left.center", objectId);
		
		// For a workflow task, row 3 collects the job name instead of the object name.
		// emptyFields, the Clear button and FindOperation all follow the same switch.
		if (isEPMTask) {
			genFieldsPanel.add("3.1.left.center", new JLabel(appReg.getString("jobName")));
			genFieldsPanel.add("3.2.left.center", jobName);  
		} else {
			genFieldsPanel.add("3.1.left.center", new JLabel(appReg.getString("objectName")));
			genFieldsPanel.add("3.2.left.center", objectName);			
		}
		
		genFieldsPanel.add("4.1.left.center", new JLabel(appReg.getString("objectRev")));
		genFieldsPanel.add("4.2.left.center", objectRev);
		
		genFieldsPanel.add("5.1.left.center", new JLabel(appReg.getString("objectType")));
		genFieldsPanel.add("5.2.left.center", objectType);
		
		genFieldsPanel.add("6.1.left.center", new JLabel(appReg.getString("objectSeqNo")));
		genFieldsPanel.add("6.2.left.center", objectSeqNo);
		
		genFieldsPanel.add("7.1.left.center", new JLabel(appReg.getString("eventType")));
		eventTypeComboBox[0] = new JComboBox();
		populateEventTypeList(0);
		eventTypeComboBox[0].setAlignmentX(LEFT_ALIGNMENT);
		genFieldsPanel.add("7.2.left.center", eventTypeComboBox[0]);
		
		genFieldsPanel.add("8.1.left.center", new JLabel(appReg.getString("projectIdName")));		
		genFieldsPanel.add("8.2.left.center",projectId);
		populateProjectId();
				
		genFieldsPanel.add("9.1.left.center", new JLabel(appReg.getString("createdBefore")));
		genFieldsPanel.add("9.2.left.center", createdBeforeButton);
		
		genFieldsPanel.add("10.1.left.center", new JLabel(appReg.getString("createdAfter")));
		genFieldsPanel.add("10.2.left.center", createdAfterButton);
		
		secGenFieldsPanel.add("1.1.left.center", new JLabel(""));
		secGenFieldsPanel.add("1.2.left.center", new JLabel(""));
		
		secGenFieldsPanel.add("2.1.left.center", new JLabel(appReg.getString("secObjectID")));
		secGenFieldsPanel.add("2.2.left.center", secObjectID);
		
		secGenFieldsPanel.add("3.1.left.center", new JLabel(appReg.getString("secObjectName")));
		secGenFieldsPanel.add("3.2.left.center", secObjectName);
		
		secGenFieldsPanel.add("4.1.left.center", new JLabel(appReg.getString("secObjectRev")));
		secGenFieldsPanel.add("4.2.left.center", secObjectRev);
		
		secGenFieldsPanel.add("5.1.left.center", new JLabel(appReg.getString("secObjectType")));
		secGenFieldsPanel.add("5.2.left.center", secObjectType);
		
		secGenFieldsPanel.add("6.1.left.center", new JLabel(appReg.getString("secObjectSeqNo")));
		secGenFieldsPanel.add("6.2.left.center", secObjectSeqNo);
		
		secGenFieldsPanel.add("7.1.left.center", new JLabel(appReg.getString("groupName")));
		secGenFieldsPanel.add("7.2.left.center", lovComGroupName);
		
		secGenFieldsPanel.add("8.1.left.center", new JLabel(appReg.getString("userId")));
		secGenFieldsPanel.add("8.2.left.center", lovComUserSearch);
		
		secGenFieldsPanel.add("9.1.left.center", new JLabel(appReg.getString("errorCode")));
		secGenFieldsPanel.add("9.2.left.center", errorCode);
		
		// Prefills the search from the target so that the first search finds its audit records;
		// the secondary-object fields are never prefilled.
		if (theTarget != null) {
			inputObjectName = getInputObjectName(theTarget);

			if (isEPMTask)
				jobName.setText(inputObjectName);
			else
				objectName.setText(inputObjectName);
			
			objectId.setText(getObjectId(theTarget));
			objectType.setText(getObjectType(theTarget));

			// A BOM line's revision is left blank, because its revision is not looked up here.
			if (isBOMLine)
				objectRev.setText("");
			else
				objectRev.setText(getObjectRevId(theTarget));
		} else {
			inputObjectName = null;
		}
		
		simplifiedQueryFormPanel.add(genFieldsPanel, "Before");
		simplifiedQueryFormPanel.add(secGenFieldsPanel, "After");

		formScroll = new JScrollPane(simplifiedQueryFormPanel);
		formScroll.setBorder(new EmptyBorder(0,0,0,0));
	}
	
	/**
	 * Chooses where the type text comes from. For a BOM line it is the type of the referenced BOM
	 * view revision when the line has children, and of the real occurrence otherwise. For an ADA
	 * license it is object_type. For other components it is also object_type, except that items,
	 * item revisions, tasks, processes and datasets get null and leave the field empty. Any
	 * exception also yields null.
	 */
	private String getObjectType(TCComponent targetComp) {
		String attr = null;

		if (isBOMLine) {
			try {	
				if (((TCComponentBOMLine)targetComp).hasChildren()) {
					attr  = targetComp.getTCProperty("bl_bomview_rev").getReferenceValue().getTypeComponent().getType();
				} else {
					attr  = targetComp.getTCProperty("bl_real_occurrence").getReferenceValue().getTypeComponent().getType();
				}
			}

			catch (Exception ex) { }
		} 
		
		else if (targetComp instanceof TCComponentADALicense) {
			try {
				attr = targetComp.getStringProperty( "object_type" );
			} catch (Exception ex) { }
		}
		
		else {
			try {
				if (!((targetComp instanceof TCComponentItem) || (targetComp instanceof TCComponentItemRevision) 
						|| (targetComp instanceof TCComponentTask) || (targetComp instanceof TCComponentProcess) || (targetComp instanceof TCComponentDataset)))
				
					attr = targetComp.getStringProperty( "object_type" );
			} catch (Exception ex) { }
		}

		return attr;
	}
	
	private String getInputObjectName(TCComponent targetComp) {
		return getConstantValue(OBJECTNAME_CONSTANT, targetComp);
	}
	
	private String getObjectId(TCComponent targetComp) {
		return getConstantValue(OBJECTID_CONSTANT, targetComp);
	}

	private String getObjectRevId(TCComponent targetComp) {
		return getConstantValue(OBJECTREVID_CONSTANT, targetComp);
	}

	/**
	 * Resolves a logical constant to a property value. Task names come straight from job_name. For
	 * a BOM line, names and IDs are read from its item revision. Any other request asks the
	 * constant service which property of the component's own type holds the value. Any failure
	 * returns null.
	 */
	private String getConstantValue(String property, TCComponent targetComp) {	
		String prop = null;
		TCComponent mo = null;	
		
		try {
			mo = null;
			ICoreConstantService cs = null;
			
			if (property.equals(OBJECTNAME_CONSTANT) && isEPMTask) {
				return targetComp.getStringProperty("job_name");
			}
			
			cs = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.services.ICoreConstantService.class);						
			
			prop = null;
			// The constant is looked up for the revision's type rather than the line's type,
			// because the value is read from the revision.
			if ((property.equals(OBJECTNAME_CONSTANT) || property.equals(OBJECTID_CONSTANT)) && isBOMLine) {
				mo = ((TCComponentBOMLine) targetComp).getItemRevision();
				return mo.getStringProperty(cs.getTypeConstant(mo.getType(), property));
			}
						
			return targetComp.getStringProperty(cs.getTypeConstant(targetComp.getType(), property));

		}
		catch (Exception ex) {  }
		return prop;
	}
	
	/**
	 * Fills the project combo with the projects returned for the session user and current role,
	 * sorted by display string. A single space at index 0 stands for no project, and emptyFields
	 * treats index 0 as empty.
	 */
	private void populateProjectId() {
		TCComponentProject[] projects = null;
		try {
			TCSession session = tcsession;

			TCComponentProjectType projectType = (TCComponentProjectType) session.getTypeComponent("TC_Project");
			projects = projectType.extent(session.getUser(),false,session.getCurrentRole().toString());
			List<TCComponentProject> projectComps = new ArrayList<TCComponentProject>();
			
			for(int i = 0; projects !=null && i < projects.length; i++){	
				projectComps.add(projects[i]);
			}
			
			Collections.sort(projectComps, new Comparator<TCComponent>() {
                public int compare(TCComponent c1, TCComponent c2) {
                    return c1.toDisplayString().compareTo(c2.toDisplayString());
                }
            });
			
			// The blank entry goes first, so that project N in the sorted list lands at index N+1.
			projectId.insertItemAt(" ", 0);
			for(int i = 0; i < projectComps.size(); i++){				
            	projectId.insertItemAt(projectComps.get(i),i+1);   
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	
	private void buildAdvancedPanel() {
		// The filter field admits only letters, digits, '_', '-' and space. It stays read-only
		// until loadPropertyFields has properties to show.
		definedPropertyText = new JTextField(new FilterDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_- "), "", 13);
		definedPropertyText.setEditable(false);
		
		definedPropertyText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				updateDefinedPropertyListBox();
			}
		});
		
		definedPropertyPanel = new JPanel(new HorizontalLayout());
		addRemoveButtonsPanel = new JPanel(new VerticalLayout());
		
		definedPropertyListModel = new DefaultListModel();
		definedPropertyListBox = new JList(definedPropertyListModel);
		JScrollPane listScroller = new JScrollPane(definedPropertyListBox);
		listScroller.setPreferredSize(new Dimension(150, 170));
		
		definedPropertyPanel.add("unbound.bind.left.top", listScroller);
		
		addButton = new JButton(appReg.getImageIcon("addButton.ICON"));
		addButton.setMargin(new Insets(0,0,0,0));
	
		removeButton = new JButton(appReg.getImageIcon("removeButton.ICON"));
		removeButton.setMargin(new Insets(0,0,0,0));

		addButton.setEnabled(false);
		removeButton.setEnabled(false);

		addRemoveButtonsPanel.add("top.nobind.center.center", addButton);
		addRemoveButtonsPanel.add("top.nobind.center.center", removeButton);
		
		definedPropertyPanel.add("right.nobind.center.center", addRemoveButtonsPanel);
		
		String[] tableHead = new String[3];

		tableHead[0] = appReg.getString("propertyName");
		tableHead[1] = appReg.getString("oldValue");
		tableHead[2] = appReg.getString("newValue");

		definedPropertyTableModal = new DefaultTableModel();

		for (int i = 0; i < tableHead.length; i++) {
			definedPropertyTableModal.addColumn(tableHead[i]);
		}

		// The property table is editable only in the old value and new value columns; column 0
		// holds the LOVObject for the property.
		definedPropertyTable = new JTable(definedPropertyTableModal) {
			public boolean isCellEditable(int row, int col) {
				return (col == 1 || col == 2) ? true : false;
			}

			// Starts editing as soon as a cell is selected and focuses the editor, so a single
			// click lets the user type a value.
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
				if (editCellAt(rowIndex, columnIndex)) {
					Component editor = getEditorComponent();
					editor.requestFocusInWindow();
				}
			}

			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);

				// Highlight selected cells, alternate the other rows' background
				if (isCellSelected(row, column)) {
					c.setBackground(new Color(91, 150, 255)); 
				}
				else if (row % 2 != 0)
					c.setBackground(new Color(242, 242, 242));
				else
					c.setBackground(new Color(255, 255, 255));

				definedPropertyTable.setGridColor(new Color(230, 230, 230));

				return c;
			} 
		};
		
		// Moving the selection to cell 0,0 makes JTable finish any edit in progress, so the typed
		// value reaches the model before the header is used. The previous row selection is then
		// restored.
		definedPropertyTable.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int iRow = definedPropertyTable.getSelectedRow();
				definedPropertyTable.changeSelection(0, 0, false, false);
				definedPropertyTable.getSelectionModel().setSelectionInterval(iRow, iRow);
			}
		});
		
		// Row sorting is enabled, so view row indexes can differ from model indexes;
		// removeFromTable converts between them.
		definedPropertyTable.setAutoCreateRowSorter(true);

		definedPropertyTable.setRowHeight(AppThemeHelper.getOptimalRowHeight(definedPropertyTable.getFont()));

		definedPropertyTable.getColumnModel().getColumn(1).setCellEditor(new TextBoxRenderer());
		definedPropertyTable.getColumnModel().getColumn(2).setCellEditor(new TextBoxRenderer());
		
		JScrollPane TableScroller = new JScrollPane(definedPropertyTable);
		TableScroller.setPreferredSize(new Dimension(640, 170));
		TableScroller.setAutoscrolls(true);
		
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				addToTable();
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				removeFromTable();
			}
		});
		
		definedPropertyListBox.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					addToTable();
				}
			}
		});
		
		definedPropertyListBox.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					addToTable();
				}
			}
		});

		propPanel = new JPanel(new BorderLayout());

		PropertyLayout eLayout1 = new PropertyLayout();
		eLayout1.setTopMargin(5);
		eLayout1.setLeftMargin(5);

		PropertyLayout eLayout = new PropertyLayout();
		eLayout.setTopMargin(5);
		eLayout.setLeftMargin(5);
		eLayout.setBottomMargin(5);
		eLayout.setRightMargin(5);

		JPanel panel_1 = new JPanel(eLayout1);
		JPanel panel_2 = new JPanel(eLayout);

		buildObjectTypeComboBox();
		panel_1.add("1.1.left.center", new JLabel(appReg.getString("objectType")));
		panel_1.add("1.2.left.center", objectTypeComboBox);

		eventTypeComboBox[1] = new JComboBox() {
			public void paint(Graphics g) {
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};

		// The object-type combo still shows its blank entry here, so this call clears the property
		// widgets and returns early. The advanced event list stays empty and disabled until a type
		// is chosen. propPanel and the other widgets must already exist at this point, which is
		// why they are created first.
		populateEventTypeList(1);

		eventTypeComboBox[1].setEditable(false);
		eventTypeComboBox[1].setEnabled(false);
		eventTypeComboBox[1].setAlignmentX(LEFT_ALIGNMENT);

		panel_1.add("1.3.left.center", new JLabel("  "));
		panel_1.add("1.4.left.center", new JLabel(appReg.getString("eventType")));
		panel_1.add("1.5.left.center", eventTypeComboBox[1]);

		propPanel.add(panel_1, "North");

		// Item events fire for both deselection and selection, including those caused by
		// removeAllItems, so loadPropertyFields can run several times for a single change.
		eventTypeComboBox[1].addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				loadPropertyFields(); 
			}
		});

		panel_2.add("1.1.left.center", new JLabel(appReg.getString("availableProperties")));
		panel_2.add("2.1.left.center", definedPropertyText);
		panel_2.add("2.2.left.center", new JLabel(appReg.getString("searchableProperties")));
		panel_2.add("3.1.right.center", definedPropertyPanel);
		panel_2.add("3.2.left.center.RESIZABLE", TableScroller);

		propPanel.add(panel_2, "South");		
	}
	
	/**
	 * Appends each selected property as a row with empty old and new values. A property is skipped
	 * when any existing row already contains it. The selection is then cleared and Remove is
	 * enabled.
	 */
	private void addToTable() {
		Object selObjs[] = definedPropertyListBox.getSelectedValues();
		boolean isMatch = false;
		@SuppressWarnings("unchecked")
		Vector<Vector> tableData = definedPropertyTableModal.getDataVector();

		if (selObjs != null && selObjs.length != 0) {
			for (Object object : selObjs) {
				Object objs[] = { object, "", "" };

				// isMatch is reset after each selected object, so one duplicate does not stop
				// later properties from being added.
				for (Vector vector : tableData) {
					if (vector.contains(object))
						isMatch = true;
				}
				if (isMatch == false) {
					definedPropertyTableModal.insertRow(definedPropertyTableModal.getRowCount(), objs);
				}
				isMatch = false;
			}
			definedPropertyListBox.clearSelection();
			if (definedPropertyTableModal.getRowCount() > 0)
				removeButton.setEnabled(true);
		} else {
			return;
		}
	}
	
	private void removeFromTable() {
		int[] selectedRows = definedPropertyTable.getSelectedRows();

		DefaultTableModel table = (DefaultTableModel) definedPropertyTable.getModel();
		int modelRow;					
		// Works from the last selected row to the first and converts each view index to a model
		// index, so earlier indexes stay valid while rows are removed from the model.
		for (int i = selectedRows.length-1; i >=0; i--)	 {
			modelRow = definedPropertyTable.convertRowIndexToModel(selectedRows[i]);
			table.removeRow(modelRow);
		}
		definedPropertyTable.clearSelection();
		if (table.getRowCount() == 0)
			removeButton.setEnabled(false);
	}
	
	/**
	 * Rebuilds the visible list from definedPropertyData, keeping entries whose display text
	 * starts with the typed text in any letter case. For example, "ob" keeps "Object Name".
	 */
	private void updateDefinedPropertyListBox() {
		String regex = definedPropertyText.getText();
		definedPropertyListModel.clear();

		if (definedPropertyData != null) {
			for (int i = 0; i < definedPropertyData.length; i++) {
				// The typed text is used as a regular expression prefix. The characters the filter
				// document admits are not regex operators outside a character class, so they match
				// literally.
				if (((LOVObject) definedPropertyData[i]).toString().matches("(?i)" + regex + ".*"))
					definedPropertyListModel.addElement(definedPropertyData[i]);
			}
		} else {
			return;
		}		
	}
	
	/**
	 * Builds the advanced object-type combo from objTypeList. The TreeMap keyed by internal name
	 * keeps one entry per type, and the entries are then sorted by display name. A blank entry at
	 * index 0 means no type is chosen.
	 */
	private void buildObjectTypeComboBox() {

		Map<String, String> objectTypeMap = new TreeMap<String, String>();

		for (Iterator iterator = objTypeList.iterator(); iterator.hasNext();) {
			String typeName = (String)iterator.next();
			String displayName = null;

			// Only the exact type name "Dataset" is skipped; subtype names that were added under
			// other types still appear.
			if (typeName.equals("Dataset"))
				continue;

			try {
				displayName = tcsession.getTypeComponent(typeName).getDisplayTypeName();
			} catch (TCException e) {
				displayName = null;
				e.printStackTrace();
			}

			if (displayName == null) {
				displayName = typeName;
			}
			// The display name falls back to the internal name when the lookup fails or returns
			// null.
			objectTypeMap.put(typeName, displayName);
		}

		objectTypeComboBox = new JComboBox() {
			public void paint(Graphics g) {
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};

		List list = new ArrayList(objectTypeMap.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
				return entry1.getValue().compareTo(entry2.getValue());
			}
		});

		objectTypeComboBox.insertItemAt("", 0);
		int index = 0;
		for (Iterator iterator = list.iterator(); iterator.hasNext(); index++) {
			Map.Entry entry = (Map.Entry) iterator.next();
			LOVObject object = new LOVObject(entry.getKey(), (String) entry.getValue());
			objectTypeComboBox.insertItemAt(object, index + 1);
		}

		objectTypeComboBox.setEditable(false);
		objectTypeComboBox.setAlignmentX(LEFT_ALIGNMENT);
		objectTypeComboBox.setMaximumRowCount(12);
		objectTypeComboBox.setSelectedIndex(0);

		// Each type change rebuilds the advanced event list, which also clears any chosen
		// properties through removePropertyFields.
		objectTypeComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {				
				populateEventTypeList(1);
			}
		});
	}
		
	/**
	 * Records the subtype names of one audited type. Only names not already in objTypeList are
	 * kept, so a subtype is attributed to the first audited type whose expansion reached it.
	 */
	private void getobjectsubtypenames(String typename) {
		String[] subtypes = null;
		TCTypeService typeService = null;

		typeService = tcsession.getTypeService();
		try {
			TCComponentType type = typeService.getTypeComponent(typename);
			subtypes = type.getTypeNames();
		} catch (TCException e1) {
			e1.printStackTrace();
		}

		if (subtypes != null) {
			List list = new ArrayList();
			for (String subtype : subtypes) {
				if(!objTypeList.contains(subtype)) {
					list.add(subtype);
					objTypeList.add(subtype);
				}
			}
			objSubTypeMap.put(typename, list);
		}
	}
	
	/**
	 * Index 0 lists every ImanEventType, using fnd0eventtype_name as display text with a fallback
	 * to eventtype_id, plus the registry-defined event groups. Index 1 lists only the event types
	 * of audit definitions whose object type equals the chosen type, or has it as a recorded
	 * subtype. Both lists are then sorted by display name into the combo, behind a blank entry at
	 * index 0.
	 */
	private void populateEventTypeList(int attrIndex) {
		
		List eventTypeNames = new ArrayList();
		List eventTypeDisplayNames = new ArrayList();

		try {			
			TCComponentType eventTypes = typeService.getTypeComponent("ImanEventType");
			TCComponent[] events = eventTypes.extent();	
			ArrayList<TCComponent> components = new ArrayList<TCComponent>(events.length);

			String[] props = new String[2]; 
			props[0] = "eventtype_id";
			props[1] = "fnd0eventtype_name" ;

			for (int i = 0; i < events.length; i++)
				components.add(events[i]);

			// propValuePairs[i] holds {eventtype_id, fnd0eventtype_name} for events[i], fetched
			// for all events in one call.
			String[][] propValuePairs = TCComponentType.getPropertiesSet(components, props);
			
			if (attrIndex == 0) {
				
				for (int i = 0; i < events.length; i++) {		
					eventTypeNames.add(propValuePairs[i][0]);
					if (propValuePairs[i][1] != null &&  !propValuePairs[i][1].isEmpty())
						eventTypeDisplayNames.add(propValuePairs[i][1]);
					else
						eventTypeDisplayNames.add(propValuePairs[i][0]);
				}

				// Each registry group is a ';'-separated list of event type names and is offered
				// as one choice. Its display text is the localized names joined with ';', or the
				// raw string when localization fails.
				String[] groups = appReg.getStringArray("GroupsOfEventTypes", "/");
				for (int i = 0; groups != null && i < groups.length; i++) {
					eventTypeNames.add(groups[i]);
					String groupDisplayName = getDisplayNamesforGroupOfEvents(groups[i]);
					eventTypeDisplayNames.add(groupDisplayName != null ? groupDisplayName : groups[i]);
				}
			} else {
				if (objectTypeComboBox.getSelectedItem() == null) {
					return;
				}
				
				// Clears the current property selection before any early return, so a change to a
				// blank type always leaves the advanced list empty.
				removePropertyFields();
				
				String definedObjectType = null;
				if (objectTypeComboBox.getSelectedItem() instanceof LOVObject)
					definedObjectType = (String)((LOVObject) objectTypeComboBox.getSelectedItem()).getValue();
				else
					definedObjectType = objectTypeComboBox.getSelectedItem().toString();
				
				if (definedObjectType == null || definedObjectType.isEmpty())
					return;
				
				for(int i=0; i < ADO.size(); i++) {
					boolean isTypeMatch = false;
					boolean isParentTypeMatch = false;
					TCComponentAuditDefinition adObject = (TCComponentAuditDefinition)ADO.elementAt(i);
					String typeName = objTypeNameMap.get(adObject);
					if(typeName == null) {
						typeName = adObject.getObjectTypeName();
						objTypeNameMap.put(adObject, typeName);
					}
					if (definedObjectType.equals(typeName)) {
						isTypeMatch = true;
					}
					else {
						List subTypes = objSubTypeMap.get(typeName);
						if (subTypes != null && subTypes.contains(definedObjectType)) {
							isParentTypeMatch = true;
						}
					}
					
					if (!isTypeMatch && !isParentTypeMatch)
						continue;
	
					TCComponentAuditDefinition adoObject = (TCComponentAuditDefinition)ADO.elementAt(i);
					String definedPropName = objEventTypeNameMap.get(adoObject);
					if(definedPropName == null) {
						definedPropName = adoObject.getEventTypeName();
						objEventTypeNameMap.put(adoObject, definedPropName);
					}
					// Several definitions can share an event type, so the name and its display
					// text are added only the first time.
					if(!eventTypeNames.contains(definedPropName)) {
						eventTypeNames.add(definedPropName);
					
						for(int j=0; j<propValuePairs.length; j++) {
							if (Objects.equals(definedPropName, propValuePairs[j][0])) {
								if (propValuePairs[j][1] != null &&  !propValuePairs[j][1].isEmpty())
									eventTypeDisplayNames.add(propValuePairs[j][1]);
								else
									eventTypeDisplayNames.add(propValuePairs[j][0]);
								break;
							}
						}
					}
				}
				
				// The advanced event combo is enabled only when at least one matching definition
				// was found.
				if (eventTypeNames.size() > 0)
					eventTypeComboBox[1].setEnabled(true);	
			}
		}
		
		catch (Exception e) {
			System.out.println("Exception occurs with loading event types in populateEventTypeList() method.");
			e.printStackTrace();
			MessageBox.post(Utilities.getCurrentFrame(), e);
			return;
		}

		// Keyed by display name, so the combo is sorted by what the user sees. Two event types
		// with the same display name collapse into the later one.
		Map<String, String> eventNamesMap = new TreeMap<String, String>();
		for (int i=0; i<eventTypeNames.size(); i++) {
			String name = (String) eventTypeNames.get(i);
			eventNamesMap.put((String)eventTypeDisplayNames.get(i), name);
		}		

		// Each entry is an LOVObject whose value is the internal event type name; FindOperation
		// sends that value, not the display text.
		eventTypeComboBox[attrIndex].removeAllItems();
		eventTypeComboBox[attrIndex].insertItemAt("", 0);
		String eventTypeNameList[] = eventNamesMap.keySet().toArray(new String[eventNamesMap.size()]);

		for (int i = 0; i < eventTypeNameList.length; i++) {
			String eventTypeName = eventNamesMap.get(eventTypeNameList[i]);
			LOVObject object = new LOVObject(eventTypeName, eventTypeNameList[i]);			
			eventTypeComboBox[attrIndex].insertItemAt(object, i + 1);
		}
	}
	
	/**
	 * Localizes a ';'-separated group. For example, "a;b" becomes the keys "k_et_a" and "k_et_b",
	 * and their localized texts are joined as "A;B". A text-service failure returns null.
	 */
	private String getDisplayNamesforGroupOfEvents(String groupEvents) {
		String displayNames = null;
		int i = 0;
		StringTokenizer st = new StringTokenizer(groupEvents, ";");
		String names[] = new String[st.countTokens()];
		while (st.hasMoreTokens()) {
			names[i++] = new StringBuilder(EVENT_TYPE_NAME_PREFIX).append(st.nextToken()).toString();

		} 
		try {
			String[] localizedNames = tcsession.getTextService().getTextValues(names);
			for (int j = 0; j < i; j++) {
				if (displayNames == null)
					displayNames = localizedNames[j];
				else
					displayNames = new StringBuilder(displayNames).append(localizedNames[j]).toString();
				if (j < i - 1)
					displayNames = new StringBuilder(displayNames).append(";").toString();
			}

		} catch (TCException e) {
			e.printStackTrace();
			return null;
		}
		return displayNames;
	}
	
	private void loadPropertyFields() {
		definedPropertyText.setEditable(false);
		
		// After removePropertyFields the advanced event combo is empty and returns null, so this
		// check stops the method while the type is being changed.
		if (objectTypeComboBox.getSelectedItem() == null || eventTypeComboBox[1].getSelectedItem() == null)
			return;

		String definedObjectType = null;
		definedObjectType = (String)((LOVObject) objectTypeComboBox.getSelectedItem()).getValue();
		String definedEventType = null;
		
		if (eventTypeComboBox[1].getSelectedItem() instanceof LOVObject)
			definedEventType = (String)((LOVObject) eventTypeComboBox[1].getSelectedItem()).getValue();
		else
			definedEventType = eventTypeComboBox[1].getSelectedItem().toString();
		
		definedPropertyText.setText("");
		definedPropertyListModel.clear();
		addButton.setEnabled(false);

		clearTable(definedPropertyTable);
		removeButton.setEnabled(false);
		
		List definedObjProperties = new ArrayList();

		// With a blank type or event, the property area stays empty and the general event combo is
		// re-enabled.
		if (definedObjectType == null || definedObjectType.isEmpty() || definedEventType == null || definedEventType.isEmpty()) {
			propPanel.validate();
			propPanel.repaint();
			eventTypeComboBox[0].setEnabled(true);
			return;
					
		} else {
			try {
				int isFound = 0;
				TCComponentAuditDefinition adObject = null;
				
				// Takes the first definition whose event type matches and whose object type equals
				// the chosen type or lists it as a subtype. Only that definition's properties are
				// offered.
				for (int i = 0; i < ADO.size(); i++) {
					adObject = (TCComponentAuditDefinition) ADO.elementAt(i);
					boolean isTypeMatch = false;
					boolean isParentTypeMatch = false;
					
					if (definedEventType.equals(objEventTypeNameMap.get(adObject))) {
						if (definedObjectType.equals(objTypeNameMap.get(adObject))) {
							isTypeMatch = true;
						} else {
							List subTypes = objSubTypeMap.get(objTypeNameMap.get(adObject));
							if (subTypes != null && subTypes.contains(definedObjectType)) {
								isParentTypeMatch = true;
							}
						}
					}
					
					if (isTypeMatch || isParentTypeMatch) {
		                isFound++;
		                break;
		            } 
				}
				// With no matching definition, the list stays empty and the filter field stays
				// read-only.
				if (isFound == 0)
					return;

				String[] tmp = objAuditDefinitionPropertiesMap.get(adObject);

				propInternalNames = new String[tmp.length];
				TCComponentType type = tcsession.getTypeComponent(definedObjectType);
				
				for (int k = 0; k < tmp.length; k++) {
					TCPropertyDescriptor property = null;
					String propLocalizedName = null;
					
					try {
						property = type.getPropertyDescriptor(tmp[k]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (property != null) {
						propLocalizedName = property.getDisplayName();
						// The internal name is shown when the descriptor is missing or its display
						// name is empty or begins with "null".
						if (propLocalizedName== null || propLocalizedName.isEmpty() || propLocalizedName.startsWith("null")) {
							propLocalizedName = tmp[k];
						}
					} else {
						propLocalizedName = tmp[k];
					}
					
					propInternalNames[k] = new String(tmp[k]);
					definedObjProperties.add(new LOVObject(tmp[k], propLocalizedName));
				}
				
				// The list is sorted by display text; each LOVObject keeps the internal name as
				// its value for the search.
				Collections.sort(definedObjProperties, new Comparator<LOVObject>() {
					public int compare(LOVObject obj1, LOVObject obj2) {
						return obj1.toString().compareTo(obj2.toString());
					}
				});
				
				Iterator<LOVObject> propertyIterator = definedObjProperties.iterator(); 
				while (propertyIterator.hasNext()) {
					definedPropertyListModel.addElement(propertyIterator.next());
				} 
				
				if (definedPropertyListModel.size() > 0) {
					addButton.setEnabled(true);
					definedPropertyText.setEditable(true);
				}

				definedPropertyData = definedPropertyListModel.toArray();
				propPanel.validate();
				propPanel.repaint();
				// Once properties are loaded, the advanced event type is used instead of the
				// general one, both in emptyFields and in FindOperation, so the general combo is
				// disabled.
				eventTypeComboBox[0].setEnabled(false);
				eventTypeComboBox[1].setEnabled(true);

			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.post(Utilities.getCurrentFrame(), e);
				return;
			}
		}
	}
	
	/**
	 * Resets the advanced property widgets and re-enables the general event combo. It also empties
	 * the advanced event list, so the caller must refill it.
	 */
	private void removePropertyFields() {
		eventTypeComboBox[1].removeAllItems();
		eventTypeComboBox[0].setEnabled(true);
		eventTypeComboBox[1].setEnabled(false);
		definedPropertyText.setText("");
		definedPropertyListModel.clear();
		clearTable(definedPropertyTable);
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		propPanel.validate();
		propPanel.repaint();
	}
	
	/**
	 * Removes row 0 until no rows remain, working directly on the DefaultTableModel.
	 */
	private void clearTable(JTable table) {
		while (table.getRowCount() > 0) {
			((DefaultTableModel) table.getModel()).removeRow(0);
		}
	}

	/**
	 * Returns true only when every criterion is empty: the primary fields, the secondary fields,
	 * the name or job name, the event type and the project. Typed values in the advanced property
	 * table are not checked.
	 */
	private boolean emptyFields() { 
		boolean isEmpty = false;
		boolean isBasicSearchFieldsEmpty = false;
		boolean isSecondarySearchFieldsEmpty = false;
		boolean isObjectNameEmpty = false;
		boolean isEventTypeEmpty = false;

		boolean isProjectIdEmpty = false;
		
		if (objectId.getText().trim().isEmpty() && objectRev.getText().trim().isEmpty() && objectType.getText().trim().isEmpty() &&
				objectSeqNo.getText().trim().isEmpty() && lovComUserSearch.getSelectedValue().toString().isEmpty() && 
				createdBeforeButton.getDateViewModel().getDate() == null && createdAfterButton.getDateViewModel().getDate() == null) {
			isBasicSearchFieldsEmpty = true;
		}
		
		if (secObjectID.getText().trim().isEmpty() && secObjectName.getText().trim().isEmpty() && secObjectRev.getText().trim().isEmpty() 	&& 
				(secObjectType.getText().trim().isEmpty() && secObjectSeqNo.getText().trim().isEmpty() && errorCode.getText().trim().isEmpty()
						&& lovComGroupName.getSelectedValue().toString().isEmpty()))
			isSecondarySearchFieldsEmpty = true;

		if(isEPMTask)
			isObjectNameEmpty = jobName.getText().trim().isEmpty();
		else
			isObjectNameEmpty = objectName.getText().trim().isEmpty();
			
		// The event type counts as set only for the combo that FindOperation will read; index 0 is
		// the blank entry.
		if(isAdvancedPanelInitialized && definedPropertyListModel.size() > 0) {
			isEventTypeEmpty = (eventTypeComboBox[1].getSelectedItem() == null || (eventTypeComboBox[1].getSelectedIndex() == 0)) 
					? true : false; 		
		} else {
			isEventTypeEmpty =(eventTypeComboBox[0].getSelectedItem() == null || (eventTypeComboBox[0].getSelectedIndex() == 0)) 
					? true : false; 
		}
			
		if(projectId.getSelectedItem() == null || (projectId.getSelectedIndex() == 0)) 
			isProjectIdEmpty = true;
		
		if (isBasicSearchFieldsEmpty && isSecondarySearchFieldsEmpty && isObjectNameEmpty && isEventTypeEmpty && isProjectIdEmpty) {
			isEmpty = true;
		}
		return isEmpty;
	}

	private JPanel buildqueryFindPanel() {
		
		JPanel panel = new JPanel(new ButtonLayout());
		JPanel panel_1 = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));

		findButton = new JButton(appReg.getString("findButton"), appReg.getImageIcon("findButton.ICON"));
		clearButton = new JButton(appReg.getString("clearButton"), appReg.getImageIcon("clearButton.ICON"));
		cancelButton = new JButton(appReg.getString("cancelButton"));
		cancelButton.setToolTipText(appReg.getString("cancelButton.TIP"));
		exportAuditLogButton = new JButton(appReg.getString("exportAuditLogButton"));

		findButton.setToolTipText(appReg.getString("findButton.TIP"));
		
		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (emptyFields()) {
					MessageBox queryMessage = new MessageBox(Utilities.getCurrentFrame(), appReg.getString("emptyFields.MESSAGE"), 
							appReg.getString("emptyFields.TITLE"), 2);
					queryMessage.setVisible(true);

				} else {
					if(isAdvancedPanelInitialized) {
						// Selecting cell 0,0 makes JTable commit a pending old or new value edit
						// before FindOperation reads the table model; the selection is then
						// cleared.
						definedPropertyTable.changeSelection(0, 0, false, false);
						definedPropertyTable.clearSelection();
					}
					startFindOperation(true);					
				}
			}
		});

		clearButton.setToolTipText(appReg.getString("clearButton.TIP"));
		
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (isEPMTask) {
					jobName.setText("");
				} else {
					objectName.setText("");
				}
				objectId.setText("");
				objectRev.setText("");
				objectSeqNo.setText("");
				objectType.setText("");
				secObjectID.setText("");
				secObjectName.setText("");
				secObjectRev.setText("");
				secObjectSeqNo.setText("");
				secObjectType.setText("");
				errorCode.setText("");
				lovComGroupName.clearSelection();

				eventTypeComboBox[0].setSelectedIndex(0);
				lovComUserSearch.clearSelection();
				createdBeforeButton.getDateViewModel().setDate("");
				createdAfterButton.getDateViewModel().setDate("");
				// Clearing also drops the BOM line mode, so later searches no longer send the
				// occurrence UID as ObjectTag.
				isBOMLine = false;
				projectId.setSelectedIndex(0);
				
				if (isAdvancedPanelInitialized) {
					objectTypeComboBox.setSelectedIndex(0);
					removePropertyFields();
					definedPropertyText.setEditable(false);
				}
				
				// Re-runs the legacy button check after clearing.
				ValidateButtonOperation op = new ValidateButtonOperation();
				tcsession.queueOperation(op);
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves the column layout before disposing, so the next dialog reopens with the
				// same columns.
				tcTable.saveTableToPrefs();
				disposeDialog();
			}
		});

		exportAuditLogButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The Swing dialog is disabled while the export dialog runs on the SWT display
				// thread. syncExec waits for openExportToExcelDialog to return before the dialog
				// is re-enabled.
				if (dialog != null)
					dialog.setEnabled(false);
				final Shell shell = AIFUtility.getCurrentApplication().getDesktop().getShell();
				if (Thread.currentThread() == shell.getDisplay().getThread()) {
					openExportToExcelDialog(shell);
				} else {
					shell.getDisplay().syncExec(new Runnable() {

						public void run() {
							openExportToExcelDialog(shell);
						}
					});
				}
				if (dialog != null)
					dialog.setEnabled(true); 

			}
		});

		panel.add(findButton);
		panel.add(clearButton);
		panel.add(exportAuditLogButton);
		panel.add(cancelButton);
        
        panel_1.add("bottom.nobind.center.center", panel);
        
		return panel_1;
	}
	
	private JPanel buildpagePanel() {

		JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel panel_1 = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));

		loadAllButton = new JButton(appReg.getImageIcon("allButton.ICON"));
		loadAllButton.setMargin(new Insets(0,0,0,0));
		loadAllButton.setFocusPainted(false);
		loadAllButton.setEnabled(false);
		loadAllButton.setToolTipText(appReg.getString("allButton.TIP"));

		// Each paging button queues an operation on the session instead of changing the table
		// directly; the operation then posts its row changes to the event thread.
		loadAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				LoadAllOperation loadAllOperation = new LoadAllOperation(appReg.getString("loadAll"));
				tcsession.queueOperation(loadAllOperation);
			}
		});
		
		loadNextButton = new JButton(appReg.getImageIcon("nextButton.ICON"));
		loadNextButton.setMargin(new Insets(0,0,0,0));
		loadNextButton.setFocusPainted(false);
		loadNextButton.setEnabled(false);
		loadNextButton.setToolTipText(appReg.getString("nextButton.TIP") + " " + prefPageSize + " " + appReg.getString("trailingTip"));

		// The argument 1 means the next page and -1 the previous page; LoadNextOperation turns any
		// other value into 0.
		loadNextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				LoadNextOperation op = new LoadNextOperation(appReg.getString("loadNext"), 1);
				tcsession.queueOperation(op);
			}
		});
		
		loadPreviousButton = new JButton(appReg.getImageIcon("previousButton.ICON"));
		loadPreviousButton.setMargin(new Insets(0,0,0,0));
		loadPreviousButton.setFocusPainted(false);
		loadPreviousButton.setEnabled(false);
		loadPreviousButton.setToolTipText(appReg.getString("previousButton.TIP") + " " + prefPageSize + " " + appReg.getString("trailingTip"));

		loadPreviousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				LoadNextOperation op = new LoadNextOperation(appReg.getString("loadPrevious"), -1);
				tcsession.queueOperation(op);
			}
		});
		
		messageText = new JLabel("");
                		
		legacyDataCheckOutHistoryButton = new JButton(appReg.getImageIcon("legacyDataCheckOutHistoryButton.ICON"));
		legacyDataCheckOutHistoryButton.setMargin(new Insets(0,0,0,0));
		legacyDataCheckOutHistoryButton.setFocusPainted(false);
		// Both legacy-data buttons start hidden; ValidateButtonOperation shows them depending on
		// the target's history, the audit-manager preference and the audit info.
		legacyDataCheckOutHistoryButton.setVisible(false);
		legacyDataCheckOutHistoryButton.setToolTipText(appReg.getString("legacyDataCheckOutHistoryButton.TIP"));
		
		legacyDataCheckOutHistoryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractAIFCommand cmd;
				try {
					cmd = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("checkOutHistoryCommand", theTarget);
					if (cmd != null)
						cmd.executeModeless();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
		
		panel_1.add("right.nobind.center.bottom", legacyDataCheckOutHistoryButton);
		
		legacyDataViewAuditButton = new JButton(appReg.getImageIcon("legacyDataViewAuditButton.ICON"));
		legacyDataViewAuditButton.setMargin(new Insets(0,0,0,0));
		legacyDataViewAuditButton.setFocusPainted(false);
		legacyDataViewAuditButton.setVisible(false);
		legacyDataViewAuditButton.setToolTipText(appReg.getString("legacyDataViewAuditButton.TIP"));
		legacyDataViewAuditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractAIFCommand cmd;
				try {
					// The view-audit command runs only when auditInfo, fetched by
					// ValidateButtonOperation, is non-empty.
					if (auditInfo != null && auditInfo.length() > 0) {
						cmd = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("viewAuditFileCommand", new Object[] { dialog, theTarget });
						if (cmd != null) {
							cmd.executeModeless();
						} 
					} 
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});

		panel_1.add("right.nobind.center.bottom", legacyDataViewAuditButton);
		
		ValidateButtonOperation valButtons = new ValidateButtonOperation();
		tcsession.queueOperation(valButtons);
		
		panel_1.add("right.nobind.center.bottom", new JLabel("        "));
		panel_1.add("right.nobind.center.bottom", loadAllButton);
		panel_1.add("right.nobind.center.bottom", loadNextButton);
		panel_1.add("right.nobind.center.bottom", loadPreviousButton);
		panel_1.add("unbound", messageText);

		panel.add("bottom.nobind.center.center", panel_1);
        
		return panel;
	}
	
	/**
	 * Shows the total and the range. With 75 hits, begin 30, end 60 and hasNext true, the text
	 * reads "75 <objectsFound> ( 30-60  <shown> )". With hasNext false, only the end count is
	 * shown.
	 */
	private void setMessageText(int beginRow, int endRow, boolean hasNext) {

		String shown;

		if (hasNext)
			shown = String.valueOf(beginRow) + "-" +  String.valueOf(endRow) + " ";
		else 
			shown = String.valueOf(endRow) + " ";
		
		int objects = queryResults.size();
		String message = String.valueOf(objects) + " " + appReg.getString("objectsFound") + " ( " + shown + " " + appReg.getString("shown") + " )";
		messageText.setText(message);
		messageText.validate();
		messageText.repaint();
	}
	
	private void setPopupWindowBusy()
   { 
       findButton.setEnabled( false );
       loadAllButton.setEnabled( false );
       loadNextButton.setEnabled( false );
       loadPreviousButton.setEnabled( false );
   }
	
	/**
	 * length is the number of rows now shown. With 75 hits, 60 loaded and 30 shown: Load All is
	 * enabled (30 < 75), Next is enabled (60 < 75) and Previous is enabled (60 - 30 = 30 > 0).
	 */
	private void setPopupWindowIdle(int length)
	{
		findButton.setEnabled( true );
		int objects = queryResults.size();
		loadAllButton.setEnabled( length < objects );
		loadNextButton.setEnabled( numLoadedComponents < objects );
		loadPreviousButton.setEnabled( numLoadedComponents - length > 0);
	}
	
	/**
	 * Queues the search on the session, so the query does not run inside the button handler.
	 */
	private void startFindOperation(boolean newSearch) {
		try {
			FindOperation findOP = new FindOperation(tcsession, "current Query", newSearch);
			tcsession.queueOperation(findOP);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the export dialog every hit from the last search, the rows currently selected in the
	 * table, and the property names of the current columns.
	 */
	private void openExportToExcelDialog(final Shell shell) {
		List records = queryResults;

		TCComponent[] comps = new TCComponent[records.size()];
		for (int i = 0; i < records.size(); i++)
			comps[i] = (TCComponent) ((AIFComponentContext) records.get(i)).getComponent();

		TCComponent[] selTCComps = new TCComponent[tcTable.getSelectedComponents().length];
		for (int i = 0; i < tcTable.getSelectedComponents().length; i++)
			selTCComps[i] = (TCComponent) tcTable.getSelectedComponents()[i];

		String[] propNames = tcTable.getColumnPropertyNames();

		ExportAuditLogDialog exportAuditLogDialog = new ExportAuditLogDialog(shell, tcsession, comps, propNames, selTCComps);
		exportAuditLogDialog.open();

	}
	
	/**
	 * Wraps text as HTML with a line break after every 15 words and stops after 100 words. For
	 * example, 40 words get breaks after the 15th and 30th word.
	 */
	private String getformattedToolTip(String data) {
		String[] s = data.split(" ");
		int maxWords = 15;
		int currentNo = 0;
		int breakLoop = 100;

		StringBuffer modifiedToolTip = new StringBuffer();
		modifiedToolTip.append("<HTML><BODY>");
		for (int i = 0; i < s.length && i != breakLoop; i++) {
			modifiedToolTip.append(s[i]);
			if (maxWords == ++currentNo) {
				modifiedToolTip.append("<br>");
				currentNo = 0;
			} else {
				modifiedToolTip.append(" ");
			}
		}
		modifiedToolTip.append("</BODY><HTML>");

		return modifiedToolTip.toString();
	}

	/**
	 * Results table that shows each row's UserData as a nested name, old value and new value
	 * table, using a shared two-level header panel, alternating row colours and custom sorting
	 * rules for the UserData column.
	 */
	@SuppressWarnings("serial")
	private class AuditTable extends TCTable {
		private String[] innerTablecolumnNames = null;
		private String[][] innerTablecolumnData = new String[1][3];
		private JPanel innerTableHeaderPanel = new JPanel();

		/**
		 * Builds the UserData header panel: a one-cell table with the localized "UserData" text
		 * above a one-row table of the three column labels, all drawn as buttons.
		 * UserDataTableHeaderRenderer returns this panel for the column header.
		 */
		public AuditTable(TCSession tcsession, String prefKey, String widthPrefKey) {
			super(tcsession, prefKey, widthPrefKey, true);

			String[] userDatakey = new String[NO_OF_USER_DATA_COLUMNS];
			userDatakey[0] = "UserData";
			userDatakey[1] = "propertyName";
			userDatakey[2] = "oldValue";
			userDatakey[3] = "newValue";

			String[] temp = new String[1];
			try {
				temp[0] = tcsession.getTextService().getTextValue(userDatakey[0]);
			} catch (TCException e1) {
				e1.printStackTrace();
			}

			String [][] data = new String[1][1];
			data[0] = temp;
			JTable header = new JTable(data, temp);
			header.getColumnModel().getColumn(0).setCellRenderer(new ButtonRenderer());

			innerTablecolumnNames = new String[NO_OF_USER_DATA_COLUMNS - 1];
			innerTablecolumnNames[0] = appReg.getString(userDatakey[1]);
			innerTablecolumnNames[1] = appReg.getString(userDatakey[2]);
			innerTablecolumnNames[2] = appReg.getString(userDatakey[3]);

			innerTablecolumnData[0] = innerTablecolumnNames;
			JTable innerTable = new JTable(innerTablecolumnData, innerTablecolumnNames);

			for (int i = 0; i < NO_OF_USER_DATA_COLUMNS - 1; i++) {
				innerTable.getColumnModel().getColumn(i).setCellRenderer(new ButtonRenderer());
			}

			JPanel innerPanel = new JPanel();
			innerTableHeaderPanel.setLayout(new BoxLayout(innerTableHeaderPanel, BoxLayout.Y_AXIS));
			innerTableHeaderPanel.add(header);
			innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.X_AXIS));
			innerPanel.add(innerTable);

			// The first label column is capped at 150 pixels, the same width as the nested
			// property-name column, so the header labels line up with the cells below.
			innerTable.getColumnModel().getColumn(0).setWidth(24);
			TableColumn column = innerTable.getColumnModel().getColumn(0);
			column.setMaxWidth(150);
			column.setPreferredWidth(150);

			innerTableHeaderPanel.add(innerPanel);
		}

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

			Component c = super.prepareRenderer(renderer, row, column);
			boolean isUserDataColumn = false;
			int userDataColumn = -1;
			for (int i = 0; i < getColumnCount(); i++) {
				if (getColumnPropertyFullName(i).equalsIgnoreCase("__ViewAuditLog_.UserData")) {
					isUserDataColumn = true;
					userDataColumn = i;
					break;
				}
			}

			Object value = getValueAt(row, column);

			// Row height grows with the number of '~' entries in UserData. With a font height of
			// 16 and "a=1^2~b=3^4~c=^5", three entries give 48 pixels.
			if (isUserDataColumn && value != null ) {
				String userData = (String)getValueAt(row, userDataColumn);
				String[] splitData = userData.split(PROPERTY_SEPERATOR);
				Graphics g = getGraphics();
				FontMetrics fm = g.getFontMetrics();
				int height = fm.getHeight();

				if (splitData.length > 0) {
					setRowHeight(row, (height * splitData.length));
				} else {
					setRowHeight(row, height * 1);
				}
			}

			// Highlight selected cells, alternate the other rows' background
			if (isCellSelected(row, column)) {
				c.setBackground(new Color(91, 150, 255)); 
			}
			else if (row % 2 != 0)
				c.setBackground(new Color(242, 242, 242));
			else
				c.setBackground(new Color(255, 255, 255));

			tcTable.setGridColor(new Color(230, 230, 230));
			return c;
		} 

		
		/**
		 * The renderer setup is posted to the event thread, so it runs after the current event.
		 * The UserData column then gets a maximum width of 1000 and its nested-table cell and
		 * header renderers.
		 */
		@Override
		public void assignColumnRenderer()
        {
			super.assignColumnRenderer();
            if( this != null )
            {
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        try
                        {                            
							      int userDataColumn = 0;
								  boolean isUserDataColumn = false;
								  for (int i = 0; i < getColumnCount(); i++) {
										if (getColumnPropertyFullName(i).equalsIgnoreCase("__ViewAuditLog_.UserData")) {
											userDataColumn = i;
											isUserDataColumn = true;
											break;
										}
									}									
									if (isUserDataColumn) {
										getColumnModel().getColumn(userDataColumn).setMaxWidth(1000);
										getColumnModel().getColumn(userDataColumn).setCellRenderer( new UserDataTableCellRenderer() );
										getColumnModel().getColumn(userDataColumn).setHeaderRenderer(new UserDataTableHeaderRenderer()); 
									} 
	                    }
	                    catch(Exception ex)
	                    {
	                        ex.printStackTrace();   
	                    }
	                }
	            });
	        }
        }
		
		/**
		 * Replaces the header mouse handling. A plain left click sorts any column except UserData,
		 * a left release saves the layout unless it ended a double click, a right press opens the
		 * column customization menu, and a left double click fits the column width.
		 */
		@Override
        protected void addMouseListenerToHeaderInTable()
        {
           listMouseListener = new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {    
					// getModifiers must equal the button mask exactly, so a click with a modifier
					// key held does nothing here.
					if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                    {
						if(bSorted && getRowCount() > 0) {
							TableColumnModel headerColumnModel = getColumnModel();
							int userDataColumn = -1;
							for (int i = 0; i < getColumnCount(); i++) {
								if (getColumnPropertyFullName(i).equalsIgnoreCase("__ViewAuditLog_.UserData")) {
									userDataColumn = i;
									break;
								}
							}
	
							int index = headerColumnModel.getColumnIndexAtX( e.getX() );
	                        if( e.getClickCount() == 1 && index != -1 && index != userDataColumn)
		                    {
		                        sortColumn(index);  
		                    }
						}
					}
                }

                public void mouseReleased(MouseEvent e)
                {
                    if(e.getModifiers() == InputEvent.BUTTON1_MASK)
                    {
                    	if( e.getClickCount() == 2)
                            return;
                        saveTableToPrefs();
                    }
                }

                public void mousePressed(MouseEvent e)
                {
                    int modifier = e.getModifiers();
                    TableColumnModel headerColumnModel = getColumnModel();
                    final int index = headerColumnModel.getColumnIndexAtX( e.getX() );
                    if( modifier == InputEvent.BUTTON3_MASK )
                    {
                        // Without a row component type, the menu uses the column preference type,
                        // and "Folder" when that is null too.
                        String type = rowComponentType != null ? rowComponentType : columnPrefComponentType;
                        InterfaceAIFComponent aifcomps[] = getSelectedComponents();
                        TableColumnCustomizationPopupMenu tableColumnCustomizationPopupMenu = null;
                        if( isInsertColumnBasedSelectedComp && aifcomps != null && aifcomps.length > 0)
                            tableColumnCustomizationPopupMenu = new TableColumnCustomizationPopupMenu(getSession(), type, prefNameKey != null, rowComponentType == null, aifcomps[0].getType());
                        else
                        {
                            if(type==null)
                                type = "Folder";
                            tableColumnCustomizationPopupMenu = new TableColumnCustomizationPopupMenu(getSession(), type, prefNameKey != null, rowComponentType == null);
                        }

                        tableColumnCustomizationPopupMenu.setTablePreference( prefNameKey );
                        tableColumnCustomizationPopupMenu.addTableColumnCustomizationListener( AuditTable.this );
                        tableColumnCustomizationPopupMenu.show(
                        (Component)e.getSource(),
                        index, getColumnCount(),
                        e.getX(), e.getY());
                    }
                    else
                    {
                        if(modifier == InputEvent.BUTTON1_MASK && e.getClickCount() == 2 )
                            fitColumn(index);
                    }
                }
            };
            getTableHeader().addMouseListener(listMouseListener);
				}
		
		// Sorts by the clicked header column: ascending, descending, then unsorted
        @Override
		public synchronized void sortColumn(final int column)
        {
            if(getRowCount() < 0)
                return;

			String columnIdentifier = "";
			
            if( column > getColumnCount() )
                return;
			try
            {
                columnIdentifier = getColumnName(column);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();   
            }
			
			// The sort runs as a queued session operation named with the sorting status and the
			// column name.
			Registry registry = Registry.getRegistry(this);
            getSession().queueOperation( new AbstractAIFOperation( registry.getString("sortingStatus") + " " + columnIdentifier)
            {

                public void executeOperation() throws Exception
                {
                    boolean ascendingSorting = true;
                    boolean discardSorting = false;
                    TableColumnModel columnModel = getColumnModel();
                    if(column >= 0)
                    {
                        Object headerValue = null;
                        try
                        {
                            headerValue = columnModel.getColumn(column).getHeaderValue();
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // The header icon holds the sort state: no icon gives ascending, the
                        // ascending icon gives descending, and the descending icon discards the
                        // sort.
                        if(headerValue instanceof JButton)
                        {
                            JButton columnHeaderButton = (JButton)headerValue;
                            if(columnHeaderButton.getIcon() == ascendingIcon)
                                ascendingSorting = false;
                            else
                            if(columnHeaderButton.getIcon() == descendingIcon)
                                discardSorting = true;
                        }
                        currentSelectedRows = getSelected();
                        if(discardSorting)
                        {
                            sortColumns(null);
                            saveSortingInfo(null);
                        } else
                        {
                            AIFIdentifier aifidentifier = getColumnIdentifier(column);
                            aifidentifier.setClientData(ascendingSorting);
                            AIFIdentifier aifidentifiers[] = {
                                aifidentifier
                            };
                            dataModel.sortByColumns(aifidentifiers);
                            setSortColumnIcon(aifidentifiers);
                            saveSortingInfo(aifidentifiers);
                        }
                    }
                }

            });
        }
		
		/**
		 * Updates the header icons after a sort. Non-button headers get the default column
		 * renderer again, except UserData, which keeps its panel renderer. A single sort key shows
		 * a plain arrow; several keys show numbered arrows.
		 */
		@Override
		protected void setSortColumnIcon(AIFIdentifier aifidentifier[])
        {
            int columnCount = getColumnCount();
            TableColumnModel columnModel = getColumnModel();
            boolean isDiscardSort = false;
            boolean isSingleSorting = false;
            if(aifidentifier == null || aifidentifier.length < 1)
                isDiscardSort = true;
            if(aifidentifier != null && aifidentifier.length == 1)
                isSingleSorting = true;
            for(int i = 0; i < columnCount; i++)
            {
                if(!(columnModel.getColumn(i).getHeaderValue() instanceof JButton) && (getColumnPropertyFullName(i).equalsIgnoreCase("__ViewAuditLog_.UserData"))==false)
                    setColumnRenderer(columnModel.getColumn(i));
                JButton columnHeaderButton = null;
                boolean isValidSortingColumn = false;
                Object headerValue = columnModel.getColumn(i).getHeaderValue();
                AIFIdentifier columnIdentifier = getColumnIdentifier(i);
                if(headerValue instanceof JButton )
                {
                    columnHeaderButton = (JButton)headerValue;
                    if(!isDiscardSort)
                    {
                        for(int j = 0; j < aifidentifier.length; j++)
                        {
                            if(!aifidentifier[j].getColumnId().equals(columnIdentifier.getColumnId()))
                                continue;
                            isValidSortingColumn = true;
                            boolean ascendingSorting = ((Boolean)aifidentifier[j].getClientData()).booleanValue();
                            if(isSingleSorting)
                            {
                                columnHeaderButton.setIcon(ascendingSorting ? ascendingIcon : descendingIcon);
                                break;
                            }
                            // The number is the key's position in the sort order, starting at 1.
                            columnHeaderButton.setIcon(new UpDownArrowWithNumber(ascendingSorting ? 0 : 1, j + 1, columnHeaderButton.getFont()));
                            break;
                        }

                    }
                    if(!isValidSortingColumn)
                        columnHeaderButton.setIcon(null);
                }

            }

            SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }

        });
        }
		
		/**
		 * Draws a small red triangle in the top right corner of a changed cell. With width 100,
		 * the points are shifted by (85, -10) to (100,5), (95,0) and (90,5).
		 */
		public void paintDelta(Component renderer, Graphics g) {
			Dimension size = renderer.getSize();
			g.setColor(Color.red);
			int overlap = 3;
			int col = size.width - overlap * 2;
			Polygon p = new Polygon();
			p.addPoint(15, 15);
			p.addPoint(10, 10);
			p.addPoint(5, 15);
			p.translate(col - 9, -10);
			g.fillPolygon(p);
		}
		
		/**
		 * Removes the single character at index i; getTokens uses it to drop the backslash before
		 * an escaped separator.
		 */
		private String removeEscapesequenceChar(String s, int i) {
			return s.substring(0, i) + s.substring(i + 1);
		}

		/**
		 * Splits on the separator while honouring backslash escapes. A separator is appended first
		 * so that the last token also ends on one. For example, "a\~b~c" with "~" gives ["a~b",
		 * "c"], and an empty string gives [""].
		 */
		private List<String> getTokens(String separator, String s) {
			int start = 0;
			int tokenStart = 0;
			int end = 0;
			int len = s.length();
			char escapeSequenceChar = '\\';
			String s1 = new StringBuilder(s).append(separator).toString();
			List<String> properties = new ArrayList<String>();

			while (start <= len) {
				end = s1.indexOf(separator, start);

				// An escaped separator stays part of the current token
				if (end > 0 && s1.charAt(end - 1) == escapeSequenceChar) { 
					// Dropping the backslash shifts the text left by one, so len is reduced and
					// the search restarts at the former separator position, which is now the
					// character after it.
					s1 = removeEscapesequenceChar(s1, end - 1);
					len--;
					start = end;
					continue;
				}
				properties.add(s1.substring(tokenStart, end));
				start = end + 1;
				tokenStart = start;
			}
			return properties;
		}
		
		/**
		 * Parses UserData text made of "name=old^new" entries joined by "~" into rows of {name,
		 * old, new, unused}. The entries are split escape-aware only when "\~" or "\^" occurs,
		 * otherwise by StringTokenizer; old and new are always split escape-aware, so an empty
		 * value stays in its place. A null or blank string yields one row of nulls, so the
		 * nested table still has a row.
		 */
		private String[][] getpropsNamesValuesPairs(String userDataString) { 
			String[] props = null;
			if(userDataString == null || userDataString.trim().isEmpty()) {
				String [][] data = new String[1][4];
				return data;
			}	
			
			boolean isEscapedData = userDataString.contains("\\" + PROPERTY_SEPERATOR) || userDataString.contains("\\" + OLD_NEW_VALUE_SEPERATOR);
			props = getProperties(userDataString, isEscapedData);

			String[][] pairs = new String[props.length][NO_OF_USER_DATA_COLUMNS];
			for (int i = 0; i < props.length; i++) {
				// The name is the text before the first '=' and the rest is the value. For
				// example, "desc=a=b^c" gives the name "desc" and the value "a=b^c".
				pairs[i][0] = props[i].substring(0,props[i].indexOf(PROPERTY_VALUE_SEPERATOR));  

				String[] tmp =  getOldNewValue(props[i].substring(props[i].indexOf(PROPERTY_VALUE_SEPERATOR)+ 1,props[i].length()), true);

				String old = tmp[0].trim(); 
				String newval = tmp[1].trim(); 
						
				// Multi-line values are flattened with ", " so that each entry fits on one nested
				// row.
				if (old.contains("\n")) {
					old = tmp[0].trim().replaceAll("\n", ", ");
				} 
				
				if (newval.contains("\n")) {
					newval = tmp[1].trim().replaceAll("\n", ", ");
				} 
							
				pairs[i][1] =  old;    
				pairs[i][2] =  newval;
				
				// Marks a real change. For "status=Open^Closed" the row becomes {"status", "Open",
				// "~Closed", null}. No marker is added when the old value is empty, equal to the
				// new value, or ends with '*'.
				if ((pairs[i][1] != null) && (!pairs[i][1].equals(pairs[i][2])) && (!pairs[i][1].isEmpty()) && !pairs[i][1].endsWith(RUNTIME_PROPERTY_INDICATOR)) {
					pairs[i][2] =  PROPERTY_SEPERATOR + pairs[i][2];
				}
			}
			return pairs;
		}
		
		private String [] getProperties(String userDataString, boolean isEscaped) {
			String [] props = null;
			if(!isEscaped) {
				// StringTokenizer drops empty tokens, so "a~~b" yields two entries.
				StringTokenizer tokens = new StringTokenizer(userDataString, PROPERTY_SEPERATOR);
				int count = tokens.countTokens();			
				props = new String[count];
				for(int i = 0; i < count; i++) 
					props[i] = tokens.nextToken();
			}
			else {
				List<String> propertiesList = getTokens(PROPERTY_SEPERATOR, userDataString);
				props = propertiesList.toArray(new String[0]);
			}
			return props;
		}
		
		/**
		 * With isEscaped true, which is what getpropsNamesValuesPairs passes, "old^" yields
		 * ["old", ""] and "^new" yields ["", "new"], so the old and new positions are kept.
		 */
		private String [] getOldNewValue(String value, boolean isEscaped) {
			String [] pairs = null;
			if(!isEscaped) {
				StringTokenizer tokens = new StringTokenizer(value, OLD_NEW_VALUE_SEPERATOR);
				int count = tokens.countTokens();			
				pairs = new String[count];
				for(int i = 0; i < count; i++) 
					pairs[i] = tokens.nextToken();
			}
			else {
				List<String> tokensList = getTokens(OLD_NEW_VALUE_SEPERATOR, value);
				pairs = tokensList.toArray(new String[0]);
			}
			return pairs;
		}
		
		/**
		 * Aligns every plain cell to the top with 5 pixels of left padding, so single values line
		 * up with the first line of taller UserData rows.
		 */
		class AuditTableCellRenderer extends DefaultTableCellRenderer {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				setVerticalAlignment(SwingConstants.TOP);
				Border paddingBorder = BorderFactory.createEmptyBorder(0,5,0,0);
				if(JComponent.class.isInstance(comp))
					 ((JComponent)comp).setBorder(paddingBorder);
			
				return this;
			}    
		}

		/**
		 * A value starting with '~' is shown without that character and with the red delta painted
		 * over it; other values are shown as they are.
		 */
		class IconCellRenderer extends DefaultTableCellRenderer {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				String str = (String) value;
				JLabel label = null;
				if (str != null
						&& str.indexOf(PROPERTY_SEPERATOR.charAt(0)) == 0) {
					final String temp = str.substring(1, str.length());
					label = new JLabel(temp) {
						public void paint(Graphics g) {
							super.paint(g);
							paintDelta(this, g);

						}

					};
				} else {
					label = new JLabel(str);
				}
				label.setBorder(new CompoundBorder(new EmptyBorder(new Insets(0, 2, 0, 0)), label.getBorder()));
				label.setOpaque(true);
				return label;
			}
		}

		/**
		 * Old values containing '*' are drawn disabled.
		 */
		class GrayCellRenderer extends DefaultTableCellRenderer {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				String str = (String) value;
				if(str!=null && str.contains(RUNTIME_PROPERTY_INDICATOR)){
					comp.setEnabled(false);
				} else {
					comp.setEnabled(true);
				}
				
				return comp;
            }  
		}

		/**
		 * Draws a cell as a button holding its value's text, so the header tables look like column
		 * headers.
		 */
		class ButtonRenderer extends JButton implements TableCellRenderer {

			public ButtonRenderer() {
				setOpaque(true);
			}

			public Component getTableCellRendererComponent(JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {
				setText((value == null) ? "" : value.toString());
				return this;
			}
		}

		/**
		 * Builds a new nested JTable for each UserData cell it renders, with one row per parsed
		 * entry, and sets the outer row height to fit it. Column 2 uses the delta renderer, column
		 * 1 the grey renderer, and column 0 is capped at 150 pixels.
		 */
		class UserDataTableCellRenderer extends DefaultTableCellRenderer {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				JTable audit_table = null;
				boolean isRowSelected = isSelected;
				final int parentTableRowNumber = row;
				final int parentTableColNumber = column;
				String[] keys_1 = new String[3];
				keys_1[0] = "";
				keys_1[1] = "";
				keys_1[2] = "";

				// The nested table has blank column names because it is returned without a scroll
				// pane, so no header of its own is shown; the shared header panel supplies the
				// labels.
				Object columnNames_1[] = keys_1;
				String[][] propData = getpropsNamesValuesPairs(value.toString());
				audit_table = new JTable(propData, columnNames_1) {

					@Override
					public Component prepareRenderer(TableCellRenderer renderer, int inner_row, int column) {
						Component c = super.prepareRenderer(renderer, inner_row, column);

						// Shade odd inner rows, darker when the parent row is odd as well
						if (isRowSelected) {
							c.setBackground(new Color(91, 150, 255)); 
						}
						else if (inner_row % 2 != 0 && !isCellSelected(inner_row, column)) {
							if(parentTableRowNumber % 2 != 0 && !isCellSelected(parentTableRowNumber, parentTableColNumber))
								c.setBackground(new Color(237, 237, 237));
							else
								c.setBackground(new Color(247, 247, 247));
						}
						else
							c.setBackground(new Color(255, 255, 255));
						
						// Old and new cells wider than their column get the full text as a wrapped
						// tooltip; a leading '~' on new values is removed first.
						if (column == 1 || column == 2) {
							String cellValue = (String)getValueAt(inner_row, column);
							String toolTipValue = null;
		
							int width = getColumnModel().getColumn(column).getWidth();
							if (cellValue != null && !cellValue.trim().isEmpty()) {
								Font font = getFont();									
								if (getFontMetrics(font).stringWidth(cellValue) > width) {
									if(column == 2 && cellValue.indexOf(PROPERTY_SEPERATOR.charAt(0)) == 0) {
										cellValue = cellValue.substring(1, cellValue.length());
									}
									toolTipValue = getformattedToolTip(cellValue);
									((JComponent) c).setToolTipText(toolTipValue);
								}
								else
									((JComponent) c).setToolTipText(null);
							}
						}	
						
						Border paddingBorder = BorderFactory.createEmptyBorder(0,5,0,0);
						if(JComponent.class.isInstance(c))
							 ((JComponent)c).setBorder(paddingBorder);

						return c; 
					}

				};

				// The outer row height is the font height times the number of entries, matching
				// AuditTable.prepareRenderer.
				if (propData.length > 0) {										
					table.setRowHeight(row, audit_table.getFontMetrics(getFont()).getHeight() * propData.length);
				} else {
					table.setRowHeight(row, audit_table.getRowHeight() * 1);
				}
				audit_table.setGridColor(new Color(230, 230, 230));
				
				audit_table.getColumnModel().getColumn(2).setCellRenderer( new IconCellRenderer() );
				audit_table.getColumnModel().getColumn(1).setCellRenderer( new GrayCellRenderer() );
				TableColumn propNameColumn = audit_table.getColumnModel().getColumn(0);
				propNameColumn.setMaxWidth(150);
				propNameColumn.setPreferredWidth(150);
				return audit_table;
			}

		}

		/**
		 * Returns the shared panel built in the AuditTable constructor as the header of the
		 * UserData column.
		 */
		class UserDataTableHeaderRenderer extends DefaultTableCellRenderer {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				return innerTableHeaderPanel;
			}
		}

		/**
		 * Sort icon for multi-column sorts: an arrow followed by the key's position. It is twice
		 * the arrow's width and draws the number at three quarters of the arrow height. For
		 * example, an 8 pixel arrow gets a 6 point number drawn at y+7.
		 */
		class UpDownArrowWithNumber implements Icon {
			private UpDownArrow icon;
			private String label;
			private Font font;
			private int height;

			UpDownArrowWithNumber(int direction, int number, Font font) {
				icon = new UpDownArrow(direction);
				height = icon.getIconHeight();
				label = Integer.toString(number);
				this.font = new Font(font.getName(), font.getStyle(), height * 3 / 4);
			}

			public int getIconWidth() {
				return 2 * icon.getIconWidth();
			}

			public int getIconHeight() {
				return height;
			}

			public void paintIcon(Component c, Graphics g, int x, int y) {
				icon.paintIcon(c, g, x, y);
				g.setColor(SystemColor.controlShadow);
				Font prev = g.getFont();
				g.setFont(font);
				g.drawString(label,
						x + icon.getIconWidth(),
						y + 7 * height / 8);
				g.setFont(prev);
			}
		}

	}

	/**
	 * Reads the form into parallel name and value arrays, drops empty values, and runs the saved
	 * query once, or once per value of a multi-value field. All hits are stored, and the first
	 * page of their properties is prefetched. The table is then rebuilt on the event thread.
	 */
	private class FindOperation extends AbstractAIFOperation
	{        
		private FindOperation(TCSession session, String name, boolean paginate)
        {
            super(name);
        }
		
		/**
		* Collects the searchable property names and values entered in the definedPropertyTable.
		* Old values are keyed with the "__OV" suffix.
		**/

		private Map<String, String> getAllSearchableProperties() {
			// Advanced rows become query entries keyed by internal property name. A new value is
			// stored under the name and an old value under name + "__OV"; blank cells add nothing.
			Map<String, String> searchables = new Hashtable<String, String>();
			

			if(isAdvancedPanelInitialized) {
			for (Vector vector: definedPropertyTableModal.getDataVector()) {
				String proNameValueOld = (String) ((LOVObject) vector.get(0)).getValue();

				String  proOldValueOld = (String) vector.get(1);
				String  proNewValueOld = (String) vector.get(2);
		    
		  
				if(! "".equalsIgnoreCase(proNewValueOld)) {
					searchables.put(proNameValueOld, proNewValueOld);	
				}	
		    
			    
				if(! "".equalsIgnoreCase(proOldValueOld)) {
					searchables.put(proNameValueOld + "__OV", proOldValueOld);	
				}  
			 
				}
			}

			return searchables;
		}

		@Override
		public void executeOperation() {
			try {
				splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				int len = 0;
				// These 19 names match query_params index for index; index 7, EventTypeTag, is
				// always sent empty, and index 17 becomes JobName for workflow tasks.
				String[] properties = { "ObjectId", "ObjectRev", "EventTypeName", "UserId", "CreatedBefore", "CreatedAfter",
						"ObjectTag", "EventTypeTag", "ObjectType", "ObjectSeqNo",
						"Sec_ObjectId", "Sec_ObjectName", "Sec_ObjectRev", "Sec_ObjectType", "Sec_ObjectSeqNo",
						"ErrorCode", "GroupName", "ObjectName", "ProjectId" };
						
				if (isEPMTask)
					properties[17] = "JobName";
				
				Map<String, String> searchablesMap = getAllSearchableProperties();
				int searchablesLen = searchablesMap.size();
				int allInputLen = properties.length + searchablesLen;
				String[] allInputProperties = new String[allInputLen];
				Set<String> searchKeys = searchablesMap.keySet();
				// Keys and values are both read from the same unchanged map, so
				// searchablesNames[i] lines up with searchablesValues[i].
				String[] searchablesNames = searchKeys.toArray(new String[searchablesLen]); 
				
				for (int i = 0; i < properties.length; i++)
					allInputProperties[i] = properties[i];
				
				for (int i = 0; i < searchablesNames.length; i++)
					allInputProperties[properties.length + i] = searchablesNames[i];
										
				String[] query_params = new String[allInputLen];

				query_params[0] = objectId.getText().trim();
				query_params[1] = objectRev.getText().trim();

				// Reads the advanced event type and object type only when advanced properties are
				// loaded, which is the same rule emptyFields uses.
				if(isAdvancedPanelInitialized && definedPropertyListModel.size() > 0) {
					if (eventTypeComboBox[1].getSelectedItem() == null) {
						query_params[2] = "";
					} else {
						query_params[2] = (String) ((LOVObject) eventTypeComboBox[1].getSelectedItem()).getValue();						
					}
				} else {
					if (eventTypeComboBox[0].getSelectedItem() == null) {
						query_params[2] = "";
					} else if (eventTypeComboBox[0].getSelectedItem() instanceof LOVObject) {
						query_params[2] = (String) ((LOVObject) eventTypeComboBox[0].getSelectedItem()).getValue();
					} else {
						query_params[2] = "";
					}
				}
								
				query_params[3] = lovComUserSearch.getSelectedValue().toString();
				query_params[4] = createdBeforeButton.getDateViewModel().getDateString();
				query_params[5] = createdAfterButton.getDateViewModel().getDateString();

				// For a BOM line with children, no ObjectTag is sent. For a line without children
				// that has a parent, the UID of its real occurrence is sent.
				if (isBOMLine) {
					TCComponentBOMLine bl = (TCComponentBOMLine) theTarget;
					TCComponentBOMLine parent = bl.parent();

					if (bl.hasChildren()) {
						query_params[6] = "";
					} else if (parent != null) { //Leaf or Subassembly without children
						query_params[6] = theTarget.getTCProperty("bl_real_occurrence").getReferenceValue().getUid();
					}
				} else {
					query_params[6] = "";
				}

				query_params[7] = "";

				if(isAdvancedPanelInitialized && definedPropertyListModel.size() > 0) {
					if (objectTypeComboBox.getSelectedItem() == null) {
						query_params[8] = "";
					} else {
						query_params[8] = (String) ((LOVObject) objectTypeComboBox.getSelectedItem()).getValue();						
					}
				} else {
					query_params[8] = objectType.getText().trim();
				}
								
				query_params[9] = objectSeqNo.getText().trim();
				query_params[10] = secObjectID.getText().trim();
				query_params[11] = secObjectName.getText().trim();
				query_params[12] = secObjectRev.getText().trim();
				query_params[13] = secObjectType.getText().trim();
				query_params[14] = secObjectSeqNo.getText().trim();
				query_params[15] =  errorCode.getText().trim();
				query_params[16] = lovComGroupName.getSelectedValue().toString();
				if (isEPMTask)
					query_params[17] = jobName.getText().trim();
				else
					query_params[17] = objectName.getText().trim();
							
				String projectIdName = "";
				 // The blank project entry is a single space, so it passes this check, trims to ""
				 // and is later dropped as empty.
				 if (projectId.getSelectedItem() != null && projectId.getSelectedItem() != "") {	
			            // Only the part before the first '-' is sent as the project id
			        	projectIdName = projectId.getSelectedItem().toString().trim();
			        	if(projectIdName.indexOf("-") > -1){
			        		query_params[18] = projectIdName.substring(0, projectIdName.indexOf("-"));
			        	} else {
			        		query_params[18] = projectIdName;
			        	}
			        }
				
				String[] searchablesValues = searchablesMap.values().toArray(new String[searchablesLen]);
				for(int i = 0; i < searchablesValues.length; i++) {
					query_params[properties.length + i] = searchablesValues[i].trim();
				} 
				
				// Counts the non-empty values; only these are sent, compacted into propNames and
				// propValues in their original order.
				for(int i =0; i < allInputLen; i++) {
					if (query_params[i] != null && !query_params[i].isEmpty()) {
						len++;
					}
				}
				
				String[] propNames = new String[len];
				String[] propValues = new String[len];
				int counter = 0;
				int isMultiInputObjName = 0;
				int isMultiInputSecObjName = 0;
				
				// Marks whether the prefilled name or the typed secondary name already contains
				// the list separator.
				if (inputObjectName != null)
				   isMultiInputObjName = (inputObjectName.indexOf(searchListSepPreference) != -1) ? 1 : 0;
				if (secObjectName.getText().trim() != null)   
				   isMultiInputSecObjName = (secObjectName.getText().trim().indexOf(searchListSepPreference) != -1) ? 1 : 0;
	
				int multiInputColumn = -1;
				int objectNameIndex = getObjectNameColumnIndex(properties);
				int secophjectNameIndex = getSec_ObjectNameColumnIndex(properties);
				
				for (int i = 0; i < allInputLen; i++) {
					if( query_params[i] == null || query_params[i].isEmpty())
						continue;
					propNames[counter] = allInputProperties[i];
					propValues[counter] = query_params[i];
					
					// A value containing the separator marks its compacted position for splitting,
					// and the last such field wins. The object name is split unless it is the
					// prefilled multi-value name unchanged. The secondary name is split only when
					// isMultiInputSecObjName is 0, and that flag is 1 whenever its text contains
					// the separator.
					if (query_params[i].indexOf(searchListSepPreference) != -1) {
						if(i == secophjectNameIndex) {
							if(isMultiInputSecObjName == 0)
								multiInputColumn = counter;	
						}else if(i == objectNameIndex) {
							if(i == objectNameIndex && (isMultiInputObjName == 0 || !inputObjectName.equals(query_params[i]))) {
								multiInputColumn = counter;								
							}
						} else {
							multiInputColumn = counter;	
						}
					}
							
					counter++;
				}
				
				// A missing "__ViewAuditLog" query is reported in a message box, and the search
				// stops before the previous results are cleared.
				TCComponentQuery query = (TCComponentQuery) ((TCComponentQueryType) ((TCSession) getSession()).getTypeComponent("ImanQuery")).find("__ViewAuditLog");
				
				if (query == null) {
					splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					MessageBox queryMessage = new MessageBox(parent, appReg.getString("queryNotFound.MESSAGE"), appReg.getString("queryNotFound.TITLE"), 2);
					queryMessage.setVisible(true);
					return;
				}
				
				queryResults.clear();
				components.clear();

				if (multiInputColumn != -1) { // Run the query once for each value of the multi-value field

					// With ";" as the separator, an ObjectId of "A;B" runs the query twice, first
					// with "A" and then with "B", and appends both result sets.
					StringTokenizer st = new StringTokenizer(propValues[multiInputColumn], searchListSepPreference);

					int i = 0;
					String searchObjects[] = new String[st.countTokens()];
					while (st.hasMoreTokens()) {
						searchObjects[i++] = st.nextToken();
					} 

					for (int k = 0; k < searchObjects.length; k++) {
						propValues[multiInputColumn] = searchObjects[k];
						TCSession tcSession = (TCSession) getSession();
						QueryService queryService = new QueryService();
						TCComponentContextList ctxList = queryService.executeSavedQuery(tcSession, query.getComponentManager(), query, propNames, propValues, new TCComponent[0], 0, 0);
						
						AIFComponentContext[] results = ctxList.get(0, ctxList.getListCount());
						for (int j = 0; results != null && j < results.length; j++) {
							queryResults.add(results[j]);
							components.add((TCComponent) results[j].getComponent());
						}
					}
				} else {
					TCSession tcSession = (TCSession) getSession();
					QueryService queryService = new QueryService();
					TCComponentContextList ctxList = queryService.executeSavedQuery(tcSession, query.getComponentManager(), query, propNames, propValues, new TCComponent[0], 0, 0);
					AIFComponentContext[] results = ctxList.get(0, ctxList.getListCount());
					for (int j = 0; results != null && j < results.length; j++) {
						queryResults.add(results[j]);
						components.add((TCComponent) results[j].getComponent());
					}
				}
				int objectCount = queryResults.size();
				// With 75 hits and a page size of 30, the first 30 rows are loaded and
				// numLoadedComponents becomes 30.
				numLoadedComponents = Math.min(objectCount, prefPageSize);
				if (numLoadedComponents > 0) {
					// Uses the property names of the first hit to bulk-load those properties for
					// the first page only; LoadAllOperation and the table load the rest later.
					Set set = ((AIFComponentContext) queryResults.get(0)).getComponent().getProperties().keySet();
					String[] names = new String[set.size()];
					set.toArray(names);
					synchronized (this) {
						TCComponentType.getPropertiesSet(components.subList(0, numLoadedComponents), names);
					}
				}

			} catch (TCException tcException) {
				tcException.printStackTrace();
				MessageBox.post(parent, tcException);
			} catch (Exception exception) {
				exception.printStackTrace();
				MessageBox.post(parent, exception);
			}


			// The table is rebuilt on the event thread even after a failed query, so the table and
			// message reflect whatever was collected.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						tcTable.clear();
						tcTable.setRoot((TCComponent) null);

						// Update the table columns to current selection if the column selection is changed
						loadTableColumnHeader();

						boolean isUserDataColumn = false;
						int userDataColumn = 0;
						for (int i = 0; i < tcTable.getColumnCount(); i++) {
							if (tcTable.getColumnPropertyFullName(i).equalsIgnoreCase("__ViewAuditLog_.UserData")) {
								isUserDataColumn = true;
								userDataColumn = i;
								break;
							}
						}

                        // assignColumnRenderer queues its own runnable, which runs after this one.
                        // The UserData renderer it sets therefore replaces the
                        // AuditTableCellRenderer that the loop below puts on every column.
                        tcTable.assignColumnRenderer();

						if (numLoadedComponents > 0) {
							tcTable.addRows(queryResults.subList(0, numLoadedComponents));
							if (isUserDataColumn) {
								tcTable.getColumnModel().getColumn(userDataColumn).setCellRenderer(tcTable.new UserDataTableCellRenderer());
							}
						}

						for (int i = 0; i < tcTable.getColumnCount(); ++i) { 
							tcTable.getColumnModel().getColumn(i).setCellRenderer(tcTable.new AuditTableCellRenderer());
						}

						setMessageText(0, numLoadedComponents, true);
						splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						setPopupWindowIdle(numLoadedComponents);

						ValidateButtonOperation valButtons = new ValidateButtonOperation();
						tcsession.queueOperation(valButtons);

						FindOperation.this.getSession().setStatus(String.valueOf(queryResults.size()) + " " + appReg.getString("objectsFound.MESSAGE"));
						/*Assign Header renderers.*/
						if (isUserDataColumn) { 
							tcTable.getColumnModel().getColumn(userDataColumn).setHeaderRenderer( tcTable.new UserDataTableHeaderRenderer());
						}
					}
					catch (Exception exception) {
						splitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						exception.printStackTrace();
						MessageBox.post(parent, exception);
					}
				}
			});
		}
		
		/**
		 * Returns the position of "Sec_ObjectName" among the fixed names, or 0 when it is absent.
		 */
		private int getSec_ObjectNameColumnIndex(String[] properties) {
			String targetColumn = "Sec_ObjectName";
			int index = 0;
			for (int i = 0; i < properties.length; i++) {
				if(properties[i].equalsIgnoreCase(targetColumn)) {
					index = i;
					break;
				}
			}
			return index;
		}
		
		/**
		 * Returns the position of "ObjectName", or 0 when it is absent. For workflow tasks, index
		 * 17 is JobName, so the result is 0, which is the ObjectId position.
		 */
		private int getObjectNameColumnIndex(String[] properties) {
			String targetColumn = "ObjectName";
			int index = 0;
			for (int i = 0; i < properties.length; i++) {
				if(properties[i].equalsIgnoreCase(targetColumn)) {
					index = i;
					break;
				}
			}
			return index;
		}

		/**
		 * Reloads the column preferences before each result load, so column choices changed since
		 * the last search take effect.
		 */
		public void loadTableColumnHeader() {

			String className = "__ViewAuditLog_";
			TCComponentType tcType = null;
			try {
				tcType = typeService.getTypeComponent(className);
			} catch (TCException e) {}

			if (tcType == null) { 
				className = "ExternalObject";
				try {
					tcType = typeService.getTypeComponent(className);
				} catch (TCException e) {}
			}

			String prefKey = className + "ColumnPreferences";
			String widthPrefKey = className + "ColumnWidthPreferences";
			String[] prefNames = { prefKey, widthPrefKey };
			tcTable.getTablePreferences().setTablePreferences(prefNames);
			tcTable.loadColumnPreferenceValue(tcsession, prefKey, widthPrefKey, tcType);
		}
	}

	private class LoadAllOperation extends AbstractAIFOperation
    {

		public LoadAllOperation(String name)
        {
            super(name);
        }

        /**
         * Prefetches properties for every hit using the first hit's property names, then replaces
         * the table rows with all hits. numLoadedComponents becomes the total, so Next and Load
         * All are disabled afterwards.
         */
        public void executeOperation()
        {
            setPopupWindowBusy();
            if(queryResults.size() > 0)
            {
                if(numLoadedComponents > 0)
                    try
                    {
                        Set set = ((AIFComponentContext)queryResults
                                .get(0)).getComponent().getProperties().keySet();
                        String as[] = new String[set.size()];
                        set.toArray(as);
                        TCComponentType.getPropertiesSet(components, as);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						
						try {
	                        tcTable.removeAllRows();
	                        tcTable.addRows(queryResults);
	                        numLoadedComponents = queryResults.size();
	                        setMessageText(0, numLoadedComponents, false);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            MessageBox.post(parent, exception);
                        }
                        setPopupWindowIdle(queryResults.size()); 
                    }
                });
            }
            tcsession.setStatus(null);
        }

    }
	
	/**
	 * Table model whose sort handles a single-column LoggedDate sort by parsed date, leaves a
	 * UserData sort untouched, and defers every other sort to the inherited one on the event
	 * thread.
	 */
	static class SortTableModel extends TCTableModel
    {
        private SortTableModel() {}

        @Override
		protected void sort()
        {
            if(getRowCount() <= 0)
                return;
            boolean ascendingSorting = true;
            AIFIdentifier aaifidentifier[] = getSortingProperties();
            // Parses each row's LoggedDate with the session's default date format into a map from
            // row index to date. A row whose date fails to parse is not put in the map, so it is
            // left out of the reordered list.
            if(aaifidentifier != null && aaifidentifier.length == 1  && aaifidentifier[0].getColumnId().equals("LoggedDate"))
            {
                Hashtable cacheKeyValue = new Hashtable();
                TCSession tcsession = (TCSession)getRowLine(0).getComponent().getSession();

                DateFormat tcDateFormat = new TCDateFormat(tcsession).askDefaultDateFormat();
                for(int i = 0; i < getRowCount(); i++)
                {
                    AIFTableLine aiftableline;
                    try
                    {
                        aiftableline = getRowLine(i);
                        cacheKeyValue.put(Integer.valueOf(i), tcDateFormat.parse(aiftableline.getComponent().getProperty("LoggedDate")));
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }

                List list = new ArrayList(cacheKeyValue.entrySet());
                Comparator comparator = new  Comparator(){
                    public int compare(Object obj, Object obj1)
                    {
                        if(obj instanceof java.util.Map.Entry && obj1 instanceof java.util.Map.Entry)
                        {
                            java.util.Map.Entry entry = (java.util.Map.Entry)obj;
                            java.util.Map.Entry entry1 = (java.util.Map.Entry)obj1;
                            Date date = (Date)entry.getValue();
                            Date date1 = (Date)entry1.getValue();
                            return date.compareTo(date1);
                        } else
                        {
                            return -1;
                        }
                    }

                }
;
                Object clientData = aaifidentifier[0].getClientData();
                if(clientData instanceof Boolean)
                    ascendingSorting = ((Boolean)clientData).booleanValue();
                // When the client data says ascending, the entries are sorted with the reversed
                // comparator, so the latest date comes first; otherwise the earliest date comes
                // first.
                if(ascendingSorting)
                    Collections.sort(list, Collections.reverseOrder(comparator));
                else
                    Collections.sort(list, comparator);
                // The reordered row lines become the model's visible data, and all rows are
                // reported as updated.
                Vector vector = new Vector(list.size());
                for(int j = 0; j < list.size(); j++)
                    vector.add(getRowLine(((Integer)((java.util.Map.Entry)list.get(j)).getKey()).intValue()));

                setFiltedData(vector);
                fireTableRowsUpdated(0, getRowCount() - 1);
            }else if(aaifidentifier != null && aaifidentifier.length == 1 && aaifidentifier[0].getColumnId().equals("UserData") ) {
		  }
                else
        		{
                  SwingUtilities.invokeLater(new Runnable() {

                  public void run() 
            	  { 
                      SortTableModel.this.callSuperSort();
                  }
                });
            	}
        }
        /**
         * Exposes the inherited sort so that the deferred Runnable can call it.
         */
        public void callSuperSort(){
        	super.sort();
        }
    }
	/**
	 * Uses one text field both to render and to edit old and new values. The editor's value is the
	 * field's text, and any event starts editing.
	 */
	static class TextBoxRenderer extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
		JTextField tf = new JTextField();      
		public Object getCellEditorValue() {
			return tf.getText();
		}   
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			 tf.setText((String) value);
			 return tf;
		}
				
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			  tf.setText((String) value);
			  return tf;
		}
	        
		public boolean isCellEditable(EventObject eo) {
		     return true;
		}
	}
	
	/**
	 * Shows the legacy-data buttons when the dialog has a target. Check-out history is shown when
	 * the history is non-empty. The audit view is shown when the audit-manager preference is true
	 * and the target's audit info is non-empty. BOM lines skip both lookups. Without a target,
	 * both buttons are hidden.
	 */
	private class ValidateButtonOperation extends AbstractAIFOperation
	{
	    boolean show =false;
		   
       public void executeOperation() throws Exception     
       { 
           
           if (theTarget != null) {

    		   if (!isBOMLine) {
    			   
    			   try {
    				   if (tcsession.getReservationService().getCheckOutHistory(theTarget).length > 0) {
    					   legacyDataCheckOutHistoryButton.setVisible(true);
    					   legacyDataCheckOutHistoryButton.setEnabled(true);
    				   }           	
    			   } catch (Exception e) {
    				   e.printStackTrace();			
    			   }


    			   try {
    				   auditInfo = theTarget.getAuditInfo(true);
    			   } catch (Exception e) {
    				   e.printStackTrace();
    			   }
    		   }

    		   boolean isAuditManager = false;
    		   try {
    			   // Any failure reading the audit-manager preference counts as false.
    			   isAuditManager = tcsession.getPreferenceService().isTrue(4, "TC_audit_manager");
    		   }
    		   catch (Exception e) {
    			   isAuditManager = false;
    		   }

    		   if (isAuditManager) {
    			   show = true;				
    		   } else {
    			   show = false;
    		   }
    	   }
                    
           // Button visibility for the audit view is applied on the event thread, after auditInfo
           // and show have been set above.
           SwingUtilities.invokeLater(new Runnable() {
        	   public void run() {
        		   if (theTarget != null ) {
        			   if (show) {
        				   if (auditInfo != null && auditInfo.length() > 0) {
        					   legacyDataViewAuditButton.setVisible(true);
        					   legacyDataViewAuditButton.setEnabled(true);				
        				   }
        			   }
        		   } else {
        			   legacyDataCheckOutHistoryButton.setVisible(false);
        			   legacyDataViewAuditButton.setVisible(false);
        		   }
        	   }   
           });      
       }

		

	}  
	
	/**
	 * Moves one page forward or back within queryResults. With 75 hits and a page size of 30, Next
	 * after the first page shows rows 30-60, and the next Next shows 60-75. Previous from there
	 * shows 75-15-30=30 to 60.
	 */
	private class LoadNextOperation extends AbstractAIFOperation
	{

		private int next = 0;
		private int totalRow = 0;
		private int beginRow = 0;
		private int endRow = 0;
		
		public LoadNextOperation(String name, int next)
		{
			super(name);
			this.next = next;
			if (next > 1 || next < -1) {// this LoadNextOp can only be used for next page and previous page
				this.next = 0;
			}
		}

		public void executeOperation( )
		{
			setPopupWindowBusy();
			if(numLoadedComponents > 0)
			{
				totalRow = tcTable.getRowCount(); 
				
				// Previous steps back from the start of the rows now shown, because
				// numLoadedComponents minus the shown row count is that start.
				if (next == -1) {
					beginRow = numLoadedComponents - totalRow - prefPageSize;
					endRow = numLoadedComponents - totalRow;
				} else {
					beginRow = numLoadedComponents;
					endRow = beginRow + prefPageSize;
				}					
				
				int objectCount = queryResults.size();				
				
				// Nothing changes when the new range would end at or before 0, as on the first
				// page, or start at or past the end, as on the last page; otherwise the range is
				// clamped to 0 and objectCount.
				if (endRow > 0 && beginRow < objectCount) {
					if (beginRow < 0)
						beginRow = 0;
					if (endRow > objectCount)
						endRow = objectCount;
					numLoadedComponents = endRow;

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (next != 0) {								
								// The current rows are removed from last to first, so that each
								// index stays valid until its row is removed.
								for (int i = totalRow-1; i>= 0 ; i--) {
									tcTable.removeRow(i);
								}
							}
							try {
								tcTable.addRows(queryResults.subList(beginRow, endRow));
								setMessageText(beginRow, endRow, true);
							} catch (Exception exception) {
								MessageBox.post(parent, exception);
							}
							tcTable.revalidate();
							setPopupWindowIdle(endRow - beginRow);
						}
					});
				}
			}
			tcsession.setStatus(null);
		}
	}  	
		
}

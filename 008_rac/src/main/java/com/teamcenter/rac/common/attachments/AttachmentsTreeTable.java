/*
 * Shows configured attachment lines in a Swing tree-table whose hidden model root holds one or
 * more visible root lines, and keeps the tree in step with component events from the session.
 * Columns come from two string-array preferences, one of property names and one of widths in
 * characters. Header customization, column moves and column actions all end in saveChangesToPrefs,
 * which writes both preferences from a queued operation, and only when the layout differs from
 * what was last stored. Event batches run in a fixed order: processComponentEvents marks deleted
 * lines invalid at once, a queued operation preloads properties, and then the Swing thread applies
 * the batch while processingEvents hides and stops painting the table. Double-click opening is
 * gated by registered type rules and notifies open listeners; drag-over highlighting and in-place
 * editing with list-of-values or relation combo editors sit on top of the JTreeTable base.
 */
package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFListSelecitonModel;
import com.teamcenter.rac.aif.common.AbstractAIFTable;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.common.TCTreeOpenEvent;
import com.teamcenter.rac.common.TCTreeOpenListener;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.cme.ICMEApplication;
import com.teamcenter.rac.common.cme.ICMEApplicationPanel;
import com.teamcenter.rac.common.cme.InterfaceCMEActivePanel;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.common.lov.LOVTableCellEditor;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.kernel.MEEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentCfgActivityLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentHierarchicalWSO;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentMECfgWindow;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.JTreeTableHeader;
import com.teamcenter.rac.treetable.SwingTextContextActivator;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.viewer.Activator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Listens to its own tree selection, to expansion completion from the model, to column
 * customization from the header popup, and to session component events; it also acts as
 * drag-and-drop target, close-signal receiver and exportable view.
 */
public class AttachmentsTreeTable extends JTreeTable implements TreeSelectionListener, ExpansionCompleteListener,
		TableColumnCustomizationListener, InterfaceAIFComponentEventListener, InterfaceTCDnD,
		InterfaceSignalOnClose, InterfaceExcelExportable {
	/**
	 * Shared by every instance and read once at class load. getRelations uses it to show internal
	 * relation names instead of display names.
	 */
	private static boolean displayPref = OSGIUtil
			.getService(Activator.getDefault(), TCPreferenceService.class)
					.isTrue(0, "TC_display_real_prop_names");

	static {
		// Keeps the shared flag current: the handler rereads the preference from the service
		// carried in the event whenever that preference's topic is published.
		ClientEventDispatcher.addEventHandler(new EventHandler() {
			public void handleEvent(final Event event) {
				final TCPreferenceService ps = (TCPreferenceService) event.getProperty("event.source");
				AttachmentsTreeTable.displayPref = ps.isTrue(0, "TC_display_real_prop_names");
			}
		}, "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names");
	}

	/**
	 * Gates isCellEditable; when false, no cell of this table can be edited, whatever the property
	 * allows.
	 */
	private boolean isEditLicensed = true;

	/**
	 * Column names as last read from or written to the preference; saveChangesToPrefs compares the
	 * live columns against this array to decide whether a write is needed.
	 */
	protected String[] storedColumns;

	/**
	 * Source of model indices for new TableColumns; it only grows, so a removed column's index is
	 * never handed out again and each property keeps a distinct index in the model.
	 */
	private int nextModelIndex = 0;

	/**
	 * Preference names used for both reading and writing the layout; they are set once in
	 * loadColumnPreferenceValue and reused by saveChangesToPrefs and the header popup.
	 */
	private String prefNameKey;

	private String prefWidthKey;

	/**
	 * Type names checked by isOpenable with isTypeOf; an empty list means processOpen never fires
	 * an open event.
	 */
	private List<String> openRules;

	/**
	 * A HashSet, so adding the same listener twice registers it once, and notification order is
	 * unspecified.
	 */
	private Set<TCTreeOpenListener> listeners;

	/**
	 * Prefix that addColumns strips from and adds to property names; the constructors that take a
	 * line type set it before the columns are built, because addColumns reads it.
	 */
	private String lineType = "CfgAttachmentLine";

	private String colorByPropertyName;

	/**
	 * Maps property values to Colors; getLineColor also writes lookup results into it, so the map
	 * handed to setColorSettings is modified as lines are colored.
	 */
	private Map linesColorMap;

	/**
	 * True only while processComponentEvents_int applies a batch; isVisible then reports false and
	 * paint and superPaint draw nothing.
	 */
	protected boolean processingEvents = false;

	/**
	 * The last left-button release on a tree label; editCellIfNeeded consumes it when the click
	 * timer fires.
	 */
	private MouseEvent lastMouseEvent;

	/**
	 * Created on first use as a single-shot 500 ms timer and restarted on each qualifying click,
	 * so only the last click in a quick series can start editing.
	 */
	private Timer clickTimer = null;

	private static final String EnableRefreshChilderen = "MEAttachmentPanelEnableRefreshChildren";

	/**
	 * Guards rowToMakeVisible between valueChanged and the queued scroll runnable.
	 */
	private final Object makeVisibleLock = new Object();

	/**
	 * Row to scroll to on the next queued run; -1 means no scroll request is pending.
	 */
	private int rowToMakeVisible = -1;

	/**
	 * Uses the default model and the default preference names returned by getColumnShownPrefName
	 * and getColumnWidthPrefName.
	 */
	public AttachmentsTreeTable(TCSession session) {
		super(session);
		initialize(new AttachmentTreeTableModel());
		loadColumnPreferenceValue(null, null);
	}

	/**
	 * Null preference names fall back to the defaults in loadColumnPreferenceValue.
	 */
	public AttachmentsTreeTable(TCSession session, String prefName, String prefWidth) {
		super(session);
		initialize(new AttachmentTreeTableModel());
		loadColumnPreferenceValue(prefName, prefWidth);
	}

	/**
	 * The supplied model must be an AttachmentTreeTableModel, since loadColumnPreferenceValue and
	 * most event handlers cast it to that type.
	 */
	public AttachmentsTreeTable(TCSession session, TreeTableModel model, String prefName, String prefWidth) {
		super(session);
		initialize(model);
		loadColumnPreferenceValue(prefName, prefWidth);
	}

	/**
	 * The line type is assigned before initialize and column loading, so the stored property names
	 * are qualified with this prefix and not the default.
	 */
	public AttachmentsTreeTable(TCSession session, TreeTableModel model, String prefName, String prefWidth,
			String lineType) {
		super(session);
		this.lineType = lineType;
		initialize(model);
		loadColumnPreferenceValue(prefName, prefWidth);
	}

	public AttachmentsTreeTable(TCSession session, TreeTableModel model, String lineType) {
		super(session);
		this.lineType = lineType;
		initialize(model);
		loadColumnPreferenceValue(null, null);
	}

	/**
	 * Order matters: the model is set before the column loop so setPropertyForIndex reaches the
	 * new model, and listener registration is deferred until after the constructor has loaded the
	 * preference columns.
	 */
	protected void initialize(TreeTableModel model) {
		// Columns are created only by addColumns from the preferences, never generated from the
		// model.
		setAutoCreateColumnsFromModel(false);
		this.openRules = new ArrayList();
		this.listeners = new HashSet();

		setModel(model);
		// The tree column then edits with the same editor as ordinary cells, which
		// createDefaultEditors sets to start on a single click.
		setDefaultEditor(TreeTableModel.class, getDefaultEditor(Object.class));

		setRootVisible(false);

		// Maps any columns already present to their model indices so the model can resolve a
		// column's property by index.
		Enumeration<TableColumn> it = getColumnModel().getColumns();
		while (it.hasMoreElements()) {
			TableColumn tcol = it.nextElement();
			getTreeTableModel().setPropertyForIndex(tcol.getIdentifier(), tcol.getModelIndex());
		}

		// The renderer shows extra icons for lines whose release status list or process stage list
		// property is set.
		AttachmentTreeTableRenderer attachmentTreeTableRenderer = new AttachmentTreeTableRenderer(this);
		attachmentTreeTableRenderer.registerSecondaryIcon("release_status_list", "releasedState.ICON");
		attachmentTreeTableRenderer.registerThirdIcon("process_stage_list", "processState.ICON");

		setTreeCellRenderer(attachmentTreeTableRenderer);
		// Runs on the Swing thread after the constructor returns, so no events reach the table
		// before its columns and model are in place.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AttachmentsTreeTable.this.registerEvents();
			}
		});

		setShowsRootHandles(true);
	}

	/**
	 * Attaches this table to the model, its own selection and the session event stream;
	 * closeSignaled undoes the first three.
	 */
	private void registerEvents() {
		getTreeTableModel().addExpansionCompleteListener(this);
		addTreeSelectionListener(this);
		getSession().addAIFComponentEventListener(this);

		initializeDnD();

		// A double press opens the selected line; a right press selects the row under the pointer
		// first, so a context action targets that row.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2)
				{
					processOpen();
				}
				// Button 3 is the right mouse button. An already selected row keeps the current
				// multi-selection, so a right-click inside a multi-selection does not collapse it.
				if (e.getButton() == 3) {
					Point p = e.getPoint();
					int row = AttachmentsTreeTable.this.rowAtPoint(p);
					TreePath path = null;
					TreeTableNode node = AttachmentsTreeTable.this.getNodeForRow(row);
					if (node != null) {
						path = node.getTreePath();
						TreeSelectionModel m = AttachmentsTreeTable.this.getTreeSelectionModel();
						boolean selected = m.isPathSelected(path);
						if (!selected)
							m.setSelectionPath(path);
					}
				}
			}
		});
	}

	/**
	 * Drag and drop follows the global adapter setting; this table registers as both drag source
	 * listener and drop listener.
	 */
	protected void initializeDnD() {
		setDnDEnabled(TCDnDAdapter.isDragDropEnabled());
		TCDnDAdapter.addDragListener(this); // the generic adapter (no CME-specific one in this client)
		TCDnDAdapter.addDropListener(this);
	}

	/**
	 * Reads the column names and widths at preference scope 0, builds the columns, then gives the
	 * model the same names so it can set up any custom display properties.
	 */
	protected void loadColumnPreferenceValue(String prefNameKey, String prefWidthKey) {
		TCPreferenceService preferenceService = getSession().getPreferenceService();

		if (prefNameKey == null)
			this.prefNameKey = getColumnShownPrefName();
		else
			this.prefNameKey = prefNameKey;

		if (prefWidthKey == null)
			this.prefWidthKey = getColumnWidthPrefName();
		else {
			this.prefWidthKey = prefWidthKey;
		}

		// Both arrays are kept so saveChangesToPrefs can tell later whether the layout really
		// changed.
		this.storedColumns = preferenceService.getStringArray(0, this.prefNameKey);
		this.storedColumnWidths = preferenceService.getStringArray(0, this.prefWidthKey);

		addColumns(this.storedColumns, this.storedColumnWidths);
		AttachmentTreeTableModel model = (AttachmentTreeTableModel) getTreeTableModel();
		model.initCustomDisplayProperties(getRegistry(), this.storedColumns);
	}

	private String[] storedColumnWidths;

	protected String getColumnWidthPrefName() {
		return "AttachmentShownColumnWidthsPref";
	}

	protected String getColumnShownPrefName() {
		return "AttachmentColumnsShownPref";
	}

	/**
	 * Builds one TableColumn per name. Example with lineType CfgAttachmentLine and names
	 * CfgAttachmentLine.al_context and Dataset.object_name: the first pass strips the prefix
	 * giving al_context, which becomes the column identifier; the second pass qualifies only names
	 * without a dot, so headers are looked up for CfgAttachmentLine.al_context and
	 * Dataset.object_name.
	 */
	protected void addColumns(String[] shownCols, String[] shownWidths) {
		// Works on a copy, so the caller's array (often storedColumns) keeps its original entries.
		String[] tcPropCols = shownCols.clone();
		for (int i = 0; i < tcPropCols.length; i++) {
			if (tcPropCols[i].startsWith(this.lineType + ".")) {
				tcPropCols[i] = tcPropCols[i].substring(this.lineType.length() + 1);
			}
		}

		// Snapshot taken between the two passes: these unqualified names are the identifiers
		// stored in the model and written back to the preference by saveChangesToPrefs.
		String[] preCols = tcPropCols.clone();

		for (int i = 0; i < tcPropCols.length; i++) {
			if (tcPropCols[i].indexOf('.') < 0) {
				tcPropCols[i] = (this.lineType + "." + tcPropCols[i]);
			}
		}

		String[] dispCols = null;

		// A null result from the localization hook makes each header show the qualified property
		// name instead.
		dispCols = getColumnHeaders(tcPropCols);

		// Stored widths are in characters; multiplying by this pixel value gives the column width,
		// e.g. 20 characters times 7 pixels is 140 pixels.
		int widthMultiplier = getAverageCharWidth();
		int definedColumnWidth = 15;

		for (int i = 0; i < tcPropCols.length; i++) {
			// Each column takes the next unused model index, so columns added later never share an
			// index with existing ones.
			TableColumn tcol = new TableColumn(this.nextModelIndex++);
			if (dispCols == null)
				tcol.setHeaderValue(tcPropCols[i]);
			else {
				tcol.setHeaderValue(dispCols[i]);
			}
			tcol.setIdentifier(preCols[i]);

			// widths are stored in characters, converted to pixels below
			if ((shownWidths == null) || (shownWidths.length <= i)) {
				definedColumnWidth = 15;
			} else {
				String value = shownWidths[i];
				if ((value != null) && (i >= shownWidths.length))
					value = shownWidths[(shownWidths.length - 1)];
				// A missing width array, or one shorter than the name array, leaves the
				// 15-character default for the columns without an entry; a non-numeric entry makes
				// Integer.parseInt throw NumberFormatException out of addColumns.
				definedColumnWidth = Integer.parseInt(value);
			}

			tcol.setWidth(definedColumnWidth * widthMultiplier);
			tcol.setPreferredWidth(definedColumnWidth * widthMultiplier);

			getColumnModel().addColumn(tcol);

			// Registers the identifier under the new model index so getColumnIdentify and
			// saveChangesToPrefs can map the column back to its property.
			if (getTreeTableModel() != null)
				getTreeTableModel().setPropertyForIndex(tcol.getIdentifier(), tcol.getModelIndex());
		}
	}

	/**
	 * Hook for subclasses that localize headers differently; the result must line up one-to-one
	 * with the qualified names passed in.
	 */
	protected String[] getColumnHeaders(String[] propNames) {
		String[] localizedColNames = TCUtilities.getLocalizedValues(propNames);

		return localizedColNames;
	}

	/**
	 * Adds the line as a new visible root and expands it; a line that already has a node anywhere
	 * in the model is ignored, so calling this twice adds it once.
	 */
	public void setRoot(TCComponentCfgAttachmentLine attachmentLine) {
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		TreeTableNode ttn = tableModel.getNode(attachmentLine);
		if (ttn != null) {
			return;
		}

		AttachmentLineNode catLineNode = tableModel.createNode(attachmentLine);
		tableModel.addRoot(catLineNode);

		// The hidden model root is expanded first, since the new root's row is not shown until its
		// parent is expanded.
		expandNode((TreeTableNode) tableModel.getRoot());

		expandNode(catLineNode);
	}

	/**
	 * Also runs the focus-lost handling, which stops any active cell edit and clears the column
	 * selection.
	 */
	public void clearSelection() {
		super.clearSelection();
		selectionFocusLost();
	}

	/**
	 * Returns the first visible root, or null when none is shown.
	 */
	public TCComponentCfgAttachmentLine getRoot() {
		TCComponentCfgAttachmentLine[] roots = getRoots();
		if ((roots == null) || (roots.length < 1)) {
			return null;
		}
		return roots[0];
	}

	/**
	 * Returns null, not an empty array, when there are no visible roots.
	 */
	public TCComponentCfgAttachmentLine[] getRoots() {
		TCComponentCfgAttachmentLine[] roots = (TCComponentCfgAttachmentLine[]) null;

		AttachmentLineNode[] rootATNodes = getRootAttachmentLineNodes();

		if ((rootATNodes != null) && (rootATNodes.length > 0)) {
			roots = new TCComponentCfgAttachmentLine[rootATNodes.length];
			for (int x = 0; x < rootATNodes.length; x++) {
				roots[x] = rootATNodes[x].getAttachmentLine();
			}
		}

		return roots;
	}

	/**
	 * The visible roots are the children of the hidden model root; returns an empty array when
	 * none are shown and null only when no model is set.
	 */
	public AttachmentLineNode[] getRootAttachmentLineNodes() {
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();

		if (tableModel == null) {
			return null;
		}
		int numRootNodes = ((TreeTableNode) tableModel.getRoot()).getChildCount();

		AttachmentLineNode[] rootNodes = new AttachmentLineNode[numRootNodes];

		for (int x = 0; x < numRootNodes; x++) {
			rootNodes[x] = ((AttachmentLineNode) tableModel.getRoot(x));
		}

		return rootNodes;
	}

	/**
	 * Only selected attachment line nodes are counted; with nothing selected the result is an
	 * empty array.
	 */
	public TCComponentCfgAttachmentLine[] getSelectedTCComponents() {
		TreeTableNode[] selectedNodes = getSelectedNodes(AttachmentLineNode.class);

		TCComponentCfgAttachmentLine[] selectedObjects = new TCComponentCfgAttachmentLine[selectedNodes.length];

		for (int x = 0; x < selectedNodes.length; x++) {
			selectedObjects[x] = ((AttachmentLineNode) selectedNodes[x]).getAttachmentLine();
		}

		return selectedObjects;
	}

	/**
	 * Each context pairs a selected line with its parent line; if reading a parent fails, the
	 * error is logged and the entries not yet filled stay null in the returned array.
	 */
	public AIFComponentContext[] getSelectedContext() {
		TreeTableNode[] selectedNodes = getSelectedNodes(AttachmentLineNode.class);

		AIFComponentContext[] selectedObjects = new AIFComponentContext[selectedNodes.length];

		try {
			for (int x = 0; x < selectedNodes.length; x++) {
				TCComponentCfgAttachmentLine line = ((AttachmentLineNode) selectedNodes[x]).getAttachmentLine();

				TCComponentCfgAttachmentLine parentLine = (TCComponentCfgAttachmentLine) line.parent();
				selectedObjects[x] = new AIFComponentContext(parentLine, line, null);
			}
			return selectedObjects;
		}
		catch (TCException localTCException) {
			Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
					localTCException);
		}

		return selectedObjects;
	}

	/**
	 * Only a direct child of the hidden root is removed; a line nested deeper, or one not in the
	 * model, is left alone.
	 */
	public void removeRootNode(TCComponentCfgAttachmentLine attachmentCfgLine) {
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();

		TreeTableNode rootNode = (TreeTableNode) tableModel.getRoot();

		TreeTableNode node = tableModel.getNode(attachmentCfgLine);

		if (node != null) {
			int index = rootNode.getIndex(node);
			if (index >= 0) {
				// Selection is cleared before the node goes so no selected row refers to a removed
				// node.
				getSelectionModel().clearSelection();

				rootNode.remove(index);

				// Listeners are told which child index went away before the model's line-to-node
				// mapping is dropped.
				tableModel.fireTreeNodesRemoved(tableModel, rootNode.getPath(), new int[] { index },
						new Object[] { node });

				tableModel.removeNode(attachmentCfgLine);
			}
		}
	}

	/**
	 * Empties the model through removeAllNodes; nothing happens when no model is set.
	 */
	public void clearTreeNodes() {
		AttachmentTreeTableModel attachmentTreeTableModel = (AttachmentTreeTableModel) getTreeTableModel();
		if (attachmentTreeTableModel != null)
			attachmentTreeTableModel.removeAllNodes();
	}

	/**
	 * Scrolls to the topmost newly selected row. e.getPaths holds both added and removed paths, so
	 * paths no longer selected are skipped; e.g. newly selected rows 7 and 3 give an anchor of 3.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath[] newPaths = e.getPaths();
		TreeSelectionModel sm = getTreeSelectionModel();
		int anchorRow = Integer.MAX_VALUE;

		for (TreePath p : newPaths) {
			boolean isSelected = sm.isPathSelected(p);
			if (!isSelected) {
				continue;
			}
			int row = getTree().getRowForPath(p);
			if (row < anchorRow) {
				anchorRow = row;
			}
		}
		// No path in the event is still selected, so there is nothing to scroll to.
		if (anchorRow == 2147483647) {
			return;
		}

		// only one pending scroll request is queued; later selections just update the target row
		synchronized (this.makeVisibleLock) {
			if (this.rowToMakeVisible == -1) {
				// Queued only when no request is pending; selections arriving before it runs just
				// overwrite the target row, so one scroll goes to the latest anchor.
				Utilities.invokeLater(new Runnable() {
					public void run() {
						int row;
						synchronized (AttachmentsTreeTable.this.makeVisibleLock) {
							row = AttachmentsTreeTable.this.rowToMakeVisible;

							AttachmentsTreeTable.this.rowToMakeVisible = -1;
						}

						AttachmentsTreeTable.this.ensureRowIsVisible(row);
					}
				});
			}

			// Set after the check so a runnable queued just now, or an older pending one, picks up
			// this row.
			this.rowToMakeVisible = anchorRow;
		}
	}

	/**
	 * Called by the model once a node's children are loaded; expanding then shows the children.
	 */
	public void expansionComplete(TreeTableNode node) {
		expandNode(node);
	}

	/**
	 * The new columns are first appended at the end and then moved one by one into place; e.g.
	 * with 5 columns, inserting 2 at index 1 moves column 5 to 1 and column 6 to 2. An index of -1
	 * leaves them at the end.
	 */
	public void insertColumnAction(int insertColumnIndex, String[] colsToInsert) {
		int startColumn = getColumnModel().getColumnCount();
		addColumns(colsToInsert, null);

		if (insertColumnIndex > -1) {
			for (int i = insertColumnIndex; i < insertColumnIndex + colsToInsert.length; i++) {
				getColumnModel().moveColumn(startColumn, i);
				startColumn++;
			}
		}
		saveChangesToPrefs();
	}

	/**
	 * New columns are appended first and the old ones are then removed from the highest index
	 * down; since the new ones sit after the old ones, indices 0 to existingColSize-1 still name
	 * the old columns throughout the loop.
	 */
	public void replaceColumnAction(String[] colsToUse, String[] colWidthsToUse) {
		if ((colsToUse == null) || (colsToUse.length == 0)) {
			return;
		}

		int existingColSize = getColumnModel().getColumnCount();

		TableColumnModel columnModel = getTableHeader().getColumnModel();

		boolean hasWidths = false;

		// Widths are used only when there is exactly one per column; otherwise every new column
		// gets the 15-character default.
		if ((colWidthsToUse != null) && (colWidthsToUse.length == colsToUse.length)) {
			hasWidths = true;
		}

		addColumns(colsToUse, hasWidths ? colWidthsToUse : null);

		for (int x = existingColSize - 1; x > -1; x--) {
			TableColumn tc = columnModel.getColumn(x);
			columnModel.removeColumn(tc);
		}

		saveChangesToPrefs();
	}

	/**
	 * Removes the column at a view index; its model index is not reused for later columns.
	 */
	public void removeColumnAction(int columnToDeleteNo) {
		TableColumnModel columnModel = getTableHeader().getColumnModel();

		TableColumn tc = columnModel.getColumn(columnToDeleteNo);
		columnModel.removeColumn(tc);

		saveChangesToPrefs();
	}

	/**
	 * Runs as a queued session operation, away from the calling thread; the stored arrays are
	 * replaced only after both preferences are written.
	 */
	protected void saveChangesToPrefs() {
		getSession().queueOperation(new AbstractAIFOperation(getRegistry().getString("saveTreeTablePreference"), false)
		{
			public void executeOperation()
			{
				DefaultTableColumnModel columnModel = (DefaultTableColumnModel) AttachmentsTreeTable.this.getColumnModel();

				TreeTableModel treeModel = AttachmentsTreeTable.this.getTreeTableModel();

				int columnCount = columnModel.getColumnCount();

				String[] colNames = new String[columnCount];

				String[] colWidths = new String[columnCount];

				int widthMultiplier = AttachmentsTreeTable.this.getAverageCharWidth();

				// A different count from either stored array already counts as a change, and the
				// short-circuit below then skips the per-index comparisons, which would otherwise
				// read past the end of a shorter stored array.
				boolean columnsChanged = columnCount != AttachmentsTreeTable.this.storedColumns.length;
				columnsChanged = (columnsChanged) || (columnCount != AttachmentsTreeTable.this.storedColumnWidths.length);

				for (int x = 0; x < columnCount; x++) {
					TableColumn tc = columnModel.getColumn(x);

					// The name written back is the unqualified identifier registered by
					// addColumns, so the preference keeps its original form.
					colNames[x] = treeModel.getPropertyForIndex(tc.getModelIndex()).toString();

					if (!columnsChanged)
						columnsChanged = !colNames[x].equals(AttachmentsTreeTable.this.storedColumns[x]);
					// Pixels go back to characters by integer division, e.g. 145 pixels at 7 per
					// character stores 20; a column resized within one character of its stored
					// width counts as unchanged.
					colWidths[x] = Integer.toString(tc.getWidth() / widthMultiplier);

					if (!columnsChanged) {
						columnsChanged = !colWidths[x].equals(AttachmentsTreeTable.this.storedColumnWidths[x]);
					}
				}
				try
				{
					// An unchanged layout writes nothing, so opening and closing the header menu
					// without edits does not touch the preferences.
					if (columnsChanged) {
						TCPreferenceService ps = ((TCSession) getSession()).getPreferenceService();

						ps.setStringArray(0, AttachmentsTreeTable.this.prefNameKey, colNames);

						ps.setStringArray(0, AttachmentsTreeTable.this.prefWidthKey, colWidths);
						AttachmentsTreeTable.this.storedColumns = colNames;
						AttachmentsTreeTable.this.storedColumnWidths = colWidths;
					}
				}
				catch (TCException e) {
					Logger.getLogger(AttachmentsTreeTable.class).error(e.getLocalizedMessage(), e);
				}
			}
		});
	}

	/**
	 * Puts the shown child under its parent at the parent's sort position. When neither node nor
	 * only the child is known, nothing happens; a visible root that gains a new child is added to
	 * childNodesAdded so it is expanded after the batch.
	 */
	protected void processShowEvent(MEEvent.MEShowEvent SE, Set<AttachmentLineNode> childNodesAdded)
	{
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		TCComponentCfgAttachmentLine comp = (TCComponentCfgAttachmentLine) SE.getComponent();
		AttachmentLineNode parentNode = (AttachmentLineNode) tableModel.getNode(comp);

		TCComponentCfgAttachmentLine child = (TCComponentCfgAttachmentLine) SE.getAddedChild();

		AttachmentLineNode childNode = (AttachmentLineNode) tableModel.getNode(child);

		// Lines matching the filter preference never get a node.
		if (tableModel.shouldComponentFilteredOut(child)) {
			return;
		}
		if ((childNode != null) && (parentNode != null)) {
			TreeNode cNodeSource = childNode.getParent();

			// The child is already under this parent, so its position is left unchanged.
			if (cNodeSource == parentNode) {
				return;
			}

			int insertLocation = parentNode.getInsertLocation(childNode);

			parentNode.insert(childNode, insertLocation);
		}
		else if (parentNode != null) {
			childNode = tableModel.createNode(child);

			int insertLocation = parentNode.getInsertLocation(childNode);

			parentNode.insert(childNode, insertLocation);

			// Only roots are recorded here, because processComponentEventsIntenal expands only
			// recorded nodes that are roots.
			AttachmentLineNode[] roots = getRootAttachmentLineNodes();
			if (roots != null) {
				for (AttachmentLineNode root : roots) {
					if (parentNode == root) {
						childNodesAdded.add(parentNode);
						break;
					}
				}
			}
		}
	}

	/**
	 * Detaches the node from its parent but keeps the model's line-to-node entry, so a later show
	 * event finds the existing node and reinserts it.
	 */
	protected void processHideEvent(MEEvent.MEHideEvent SE) {
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		TCComponentCfgAttachmentLine comp = (TCComponentCfgAttachmentLine) SE.getComponent();
		AttachmentLineNode node = (AttachmentLineNode) tableModel.getNode(comp);

		if (node != null) {
			AttachmentLineNode parentNode = (AttachmentLineNode) node.getParent();

			if (parentNode != null)
				parentNode.remove(node);
		}
	}

	/**
	 * Codes 1 to 4 each switch on one status flag of a shown node; code 5 reloads the flag
	 * properties and sets all four from their bits. For a line without a node, code 5 may add it
	 * under the first root and then rescans every form and dataset line.
	 */
	protected void processIncrementalChangeEvent(AIFComponentIncrementalChangeEvent ICE)
	{
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		TCComponentCfgAttachmentLine comp = (TCComponentCfgAttachmentLine) ICE.getComponent();
		AttachmentLineNode node = (AttachmentLineNode) tableModel.getNode(comp);

		int change_type = ICE.changeType();
		if (node != null)
		{
			if (change_type == 1) {
				node.setAddIncrementalChangeStatus(true);
			}
			else if (change_type == 2) {
				node.setRemoveIncrementalChangeStatus(true);
			}
			else if (change_type == 3) {
				node.setCreateIncrementalChangeStatus(true);
			}
			else if (change_type == 4) {
				node.setDeleteIncrementalChangeStatus(true);
			}
			else if (change_type == 5) {
				// Caches are cleared and the properties refetched before reading, so the flags
				// reflect the server's current values.
				try
				{
					String[] relevantPropnames = { "reln_has_ice_types", "child_has_ice_types" };

					node.getAttachmentLine().clearCache(relevantPropnames);
					comp.clearUnderlyingComponent();
					node.getAttachmentLine().getTCProperties(relevantPropnames);
					int reln_ice_flag = node.getAttachmentLine().getIntProperty(relevantPropnames[0]);
					int child_ice_flag = node.getAttachmentLine().getIntProperty(relevantPropnames[1]);
					// Bit 0x1 of each value marks an addition and bit 0x2 a removal; e.g. relation
					// flags 3 and child flags 0 set add and remove and clear create and delete.
					boolean isAddedInThisChangeAttachment = (reln_ice_flag & 0x1) != 0;
					boolean isRemovedInThisChangeAttachment = (reln_ice_flag & 0x2) != 0;
					boolean isAddedInThisChangeChild = (child_ice_flag & 0x1) != 0;
					boolean isRemovedInThisChangeChild = (child_ice_flag & 0x2) != 0;

					node.setAddIncrementalChangeStatus(isAddedInThisChangeAttachment);
					node.setRemoveIncrementalChangeStatus(isRemovedInThisChangeAttachment);
					node.setCreateIncrementalChangeStatus(isAddedInThisChangeChild);
					node.setDeleteIncrementalChangeStatus(isRemovedInThisChangeChild);
				}
				catch (TCException localTCException) {
					Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
							localTCException);
				}
			}
			tableModel.fireNodeUpdated(node);
		}
		else if (change_type == 5)
			try
			{
				// Drops the cached underlying component so the lookup below uses fresh data.
				comp.clearUnderlyingComponent();

				// A new node is added under the first visible root only when no node is already
				// keyed by the underlying component.
				if (!tableModel.containsKey(comp.getUnderlyingComponent()))
				{
					AttachmentLineNode cNode = tableModel.createNode(comp);

					AttachmentLineNode fnode = (AttachmentLineNode) tableModel.getRoot(0);
					int insertLocation = fnode.getInsertLocation(cNode);
					fnode.insert(cNode, insertLocation);
				}

				// Every line whose underlying object is a form or a dataset is checked; only those
				// with a relation or child flag bit set are refetched, updated and redrawn.
				TreeTableNode[] rowNodes = tableModel.getAllNodes(AttachmentLineNode.class);

				for (int i = 0; i < rowNodes.length; i++) {
					node = (AttachmentLineNode) rowNodes[i];

					if ((node.getUnderlyingComponent().isTypeOf("Form")) || (node.getUnderlyingComponent().isTypeOf("Dataset")))
					{
						String[] relevantPropnames = { "reln_has_ice_types", "child_has_ice_types", "al_child_edits_ic_list" };

						node.getAttachmentLine().clearCache(relevantPropnames);
						comp.clearUnderlyingComponent();

						int reln_ice_flag = node.getAttachmentLine().getIntProperty(relevantPropnames[0]);
						boolean isAddedInThisChangeAttachment = (reln_ice_flag & 0x1) != 0;
						boolean isRemovedInThisChangeAttachment = (reln_ice_flag & 0x2) != 0;

						int child_ice_flag = node.getAttachmentLine().getIntProperty(relevantPropnames[1]);
						boolean isAddedInThisChangeChild = (child_ice_flag & 0x1) != 0;
						boolean isRemovedInThisChangeChild = (child_ice_flag & 0x2) != 0;

						if ((isAddedInThisChangeAttachment) || (isRemovedInThisChangeAttachment) || (isAddedInThisChangeChild) || (isRemovedInThisChangeChild))
						{
							node.getAttachmentLine().clearCache(relevantPropnames);
							node.getAttachmentLine().getTCProperties(relevantPropnames);
							reln_ice_flag = node.getAttachmentLine().getIntProperty(relevantPropnames[0]);
							node.setAddIncrementalChangeStatus((reln_ice_flag & 0x1) != 0);
							node.setRemoveIncrementalChangeStatus((reln_ice_flag & 0x2) != 0);
							child_ice_flag = node.getAttachmentLine().getIntProperty(relevantPropnames[1]);
							node.setCreateIncrementalChangeStatus((child_ice_flag & 0x1) != 0);
							node.setDeleteIncrementalChangeStatus((child_ice_flag & 0x2) != 0);

							tableModel.fireNodeUpdated(node);
							node.getAttachmentLine().clearUnderlyingComponent();
						}
					}
				}
			}
			catch (TCException localTCException1) {
				Logger.getLogger(AttachmentsTreeTable.class).error(localTCException1.getLocalizedMessage(),
						localTCException1);
			}
	}

	/**
	 * Handles a child added under a shown attachment line: an existing child node is recolored and
	 * refreshed and moved when its parent differs, otherwise a new node is built. The parent is
	 * recorded in childNodesAdded; only recorded roots get expanded later.
	 */
	protected void processAddEvent(AIFComponentAddChildEvent AEE, Set<AttachmentLineNode> childNodesAdded)
	{
		if (!(AEE.getComponent() instanceof TCComponentCfgAttachmentLine)) {
			return;
		}

		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		AttachmentLineNode node = (AttachmentLineNode) tableModel.getNode((TCComponentCfgAttachmentLine) AEE.getComponent());

		if (node == null) {
			return;
		}
		try
		{
			TCComponentCfgAttachmentLine addedChild = (TCComponentCfgAttachmentLine) AEE.getAddedChild();

			// The added child is looked up again by UID through its component manager, so the node
			// wraps the instance that manager holds for that UID.
			String addedChildUid = addedChild.getUid();

			TCComponentManager mgr = addedChild.getComponentManager();
			addedChild = (TCComponentCfgAttachmentLine) mgr.getTCComponent(addedChildUid);

			if (tableModel.shouldComponentFilteredOut(addedChild)) {
				return;
			}
			AttachmentLineNode childNode = (AttachmentLineNode) tableModel.getNode(addedChild);

			if (childNode != null) {
				TreeTableNode prevParent = (TreeTableNode) childNode.getParent();
				childNode.setForegroundColor(getLineColor(childNode));
				childNode.refreshNode(false);
				// Already under this parent: the refresh above is all that is needed and it is not
				// recorded for expansion.
				if (prevParent == node) {
					return;
				}

			}
			else
			{
				childNode = tableModel.createNode(addedChild);
				childNode.setForegroundColor(getLineColor(childNode));
				childNode.refreshNode(false);
			}

			// Inserting at the parent's computed location keeps siblings in the parent's order.
			int insertLocation = node.getInsertLocation(childNode);

			node.insert(childNode, insertLocation);
			childNodesAdded.add(node);
		}
		catch (TCException localTCException) {
			Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
					localTCException);
		}
	}

	/**
	 * Returns null when no color map is set. The line's displayed value of the color property is
	 * tried first; on a miss the property's string value is read, and the result, even null, is
	 * cached under the displayed value so later lines with that value skip the read.
	 */
	protected Color getLineColor(AttachmentLineNode node)
	{
		if (this.linesColorMap == null) {
			return null;
		}
		Color foregroundColor = null;

		String primeProp = node.getProperty(this.colorByPropertyName);

		if (this.linesColorMap.containsKey(primeProp)) {
			foregroundColor = (Color) this.linesColorMap.get(primeProp);
		}
		else
		{
			try {
				// Example: displayed value Released is missing from the map, the string value R
				// maps to red, so Released is stored with red. On TCException nothing is cached
				// and null is returned.
				String colByPropValue = node.getComponent().getTCProperty(this.colorByPropertyName).getStringValue();
				if (this.linesColorMap.containsKey(colByPropValue)) {
					foregroundColor = (Color) this.linesColorMap.get(colByPropValue);
				}

				this.linesColorMap.put(primeProp, foregroundColor);
			}
			catch (TCException localTCException) {
				Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
						localTCException);
			}
		}

		return foregroundColor;
	}

	/**
	 * The map is kept by reference and getLineColor adds entries to it.
	 */
	public void setColorSettings(String colorByPropertyName, Map linesColorMap) {
		this.colorByPropertyName = colorByPropertyName;
		this.linesColorMap = linesColorMap;
	}

	/**
	 * Each entry of the named preference becomes a key, with a null value, in the model's filter
	 * map; a null or empty name, or an empty preference, leaves the current filter in place.
	 * Errors are logged, not thrown.
	 */
	public void setFilteredComponentsPreferenceName(String prefName)
	{
		if ((prefName == null) || (prefName.length() == 0)) {
			return;
		}

		TCPreferenceService prefService = getSession().getPreferenceService();
		String[] filteredComponentsPref = null;
		try
		{
			filteredComponentsPref = prefService.getStringArray(0, prefName);

			if ((filteredComponentsPref == null) || (filteredComponentsPref.length <= 0)) {
				return;
			}
			Map filteredComponentsMap = new HashMap();

			for (int i = 0; i < filteredComponentsPref.length; i++) {
				String tempString = filteredComponentsPref[i];
				filteredComponentsMap.put(tempString, null);
			}

			AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
			tableModel.setFilteredComponentsMap(filteredComponentsMap);
		}
		catch (Exception anyexe) {
			Logger.getLogger(AttachmentsTreeTable.class).error(anyexe.getLocalizedMessage(), anyexe);
		}
	}

	/**
	 * Refreshes a shown line after a property change: underlying component, color and node text,
	 * then the row is redrawn when it is visible.
	 */
	protected void processPropertyChangeEvent(AIFComponentPropertyChangeEvent PCE)
	{
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		TCComponent comp = (TCComponent) PCE.getComponent();
		AttachmentLineNode node = (AttachmentLineNode) tableModel.getNode(comp);
		try
		{
			if (node != null) {
				// Leaf state is captured before the refresh so a line that gains children can be
				// told apart from one that already had them.
				boolean isleaf = node.isLeaf();

				node.updateUnderlyingComponent();
				Color foregroundColor = getLineColor(node);
				node.setForegroundColor(foregroundColor);
				node.refreshNode();

				int selectNodeIndex = getRowForNode(node);
				boolean hasChildren = comp.getLogicalProperty("me_cl_has_children");
				// A former leaf that now reports children is told a child was added so it can get
				// an expand handle.
				if ((isleaf) && (hasChildren)) {
					node.childWasAdded();
				}

				if (selectNodeIndex >= 0) {
					tableModel.fireTableRowsUpdated(selectNodeIndex, selectNodeIndex);
				}

				// Only row 0 is expanded automatically when it has children.
				if ((selectNodeIndex == 0) && (hasChildren)) {
					expandNode(node);
				}
			}
		}
		catch (TCException localTCException) {
			Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
					localTCException);
		}
	}

	/**
	 * Removes a deleted line with its whole subtree from the model map and from its parent, then
	 * selects the first root if that root is still valid. A node whose parent is not an attachment
	 * line node, such as a root under the hidden root, is left as it is.
	 */
	protected void processDeleteEvent(AIFComponentDeleteEvent deleteEvent) {
		AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
		AttachmentLineNode node = (AttachmentLineNode) tableModel.getNode((TCComponent) deleteEvent.getComponent());
		if (node == null) {
			return;
		}

		TreeNode parentNode = node.getParent();

		if (!(parentNode instanceof AttachmentLineNode)) {
			return;
		}

		AttachmentLineNode parent = (AttachmentLineNode) parentNode;

		// The depth-first walk includes the node itself, so every descendant's mapping is removed
		// as well.
		Iterator iter = node.depthFirstIterator();

		while (iter.hasNext()) {
			AttachmentLineNode subNode = (AttachmentLineNode) iter.next();

			if (subNode != null) {
				tableModel.removeNode(subNode.getAttachmentLine());
			}
		}

		if (parent != null)
		{
			// A parent losing its last child is collapsed first so no expanded empty node is left.
			if (parent.getChildCount() == 1) {
				collapseNode(parent);
			}
			parent.remove(node);
		}
		AttachmentLineNode[] roots = getRootAttachmentLineNodes();

		if (roots.length > 0) {
			AttachmentLineNode root = roots[0];
			if (!root.isNodeInvalid()) {
				TreePath rootPath = root.getTreePath();
				setSelectionPaths(new TreePath[] { rootPath });
			}
		}
	}

	/**
	 * Entry point for session event batches; nothing happens while no root is shown. Deleted lines
	 * are marked invalid right away on the calling thread, properties are preloaded by a queued
	 * operation, and the tree itself is changed later on the Swing thread.
	 */
	public final void processComponentEvents(final AIFComponentEvent[] events)
	{
		if (getRoot() == null) {
			return;
		}
		AttachmentTreeTableModel treeModel = (AttachmentTreeTableModel) getTreeTableModel();
		for (AIFComponentEvent evt : events) {
			if ((evt instanceof AIFComponentDeleteEvent)) {
				TCComponent component = (TCComponent) evt.getComponent();
				if (component != null) {
					AttachmentLineNode node = (AttachmentLineNode) treeModel.getNode(component);

					if (node != null) {
						node.setNodeIsInvalid();
					}
				}
			}
		}

		// properties are loaded in the background, the tree is updated afterwards on the UI thread
		final AbstractAIFOperation preloadOperation = new AbstractAIFOperation(false)
		{
			public void executeOperation() throws Exception {
				AttachmentsTreeTable.this.preProcessComponentEvents(events);
			}
		};
		// The UI step is scheduled when the preload ends; preProcessComponentEvents catches its
		// own exceptions, so a failed preload still lets the tree update run.
		preloadOperation.addOperationListener(new InterfaceAIFOperationListener()
		{
			public void startOperation(String string) {
			}

			public void endOperation()
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run() {
						AttachmentsTreeTable.this.processComponentEvents_int(events);
					}
				});
			}
		});
		getSession().queueOperation(preloadOperation);
	}

	/**
	 * Clears caches and batch-loads the properties the later UI step will read: one fetch for all
	 * changed property names across changed lines, one initial-property load for added lines, and
	 * one context fetch for children of lines whose child count changed.
	 */
	private void preProcessComponentEvents(AIFComponentEvent[] events) {
		try {
			Set changedLines = new HashSet();
			Set changedAttachLines = new HashSet();
			Set addedLines = new HashSet();
			Set changedProperties = new HashSet();
			AttachmentTreeTableModel treeModel = (AttachmentTreeTableModel) getTreeTableModel();
			for (AIFComponentEvent evt : events) {
				InterfaceAIFComponent component = evt.getComponent();
				if ((evt instanceof AIFComponentPropertyChangeEvent)) {
					if (treeModel != null) {
						TCComponent comp = (TCComponent) component;
						if (comp != null) {
							AttachmentLineNode node = (AttachmentLineNode) treeModel.getNode(comp);

							if (node != null)
							{
								TCComponentCfgAttachmentLine attachmentLine = node.getAttachmentLine();

								// Only lines that are loaded and not deleted or destroyed are
								// touched.
								if ((attachmentLine != null) && (!attachmentLine.isDeleted()) && (!attachmentLine.isDestroyed()) && (attachmentLine.isLoaded()))
								{
									Map cachedPropsMap = attachmentLine.getCachedProperties();

									if ((cachedPropsMap != null) && (cachedPropsMap.size() > 0)) {
										Set attachmentLineCachedPropsName = cachedPropsMap.keySet();
										changedProperties.addAll(attachmentLineCachedPropsName);
										changedLines.add(attachmentLine);
										// Names are merged across lines, so each changed line is
										// refetched for every collected name; lines A with x and B
										// with y both get x and y.
										attachmentLine.clearCache();
									}

									// The two status properties behind the renderer's extra icons
									// are refetched on the underlying component through the
									// session taken from the plugin's session service.
									String[] props = { "process_stage_list", "release_status_list" };

									TCComponent partnerComponent = node.getAttachmentLine().getUnderlyingComponent();

									partnerComponent.clearCache(props);
									TCComponentType.getTCPropertiesViaSOA((TCSession) AifrcpPlugin.getSessionService().getSession(TCSession.class.getName()), partnerComponent, props, true);
								}

							}

						}

					}

				}
				else if ((evt instanceof AIFComponentAddChildEvent))
				{
					if ((component instanceof TCComponentCfgAttachmentLine)) {
						AttachmentLineNode node = (AttachmentLineNode) treeModel.getNode((TCComponentCfgAttachmentLine) component);

						if (node == null) {
							continue;
						}
						InterfaceAIFComponent addedComp = ((AIFComponentAddChildEvent) evt).getAddedChild();

						if ((addedComp instanceof TCComponentCfgAttachmentLine)) {
							addedLines.add((TCComponentCfgAttachmentLine) addedComp);
						}
					}
				}
				// Not chained to the branches above, so a child-count event is collected here as
				// well.
				if (((evt instanceof AIFComponentChildCountChangeEvent)) && (treeModel != null)) {
					TCComponent comp = (TCComponent) evt.getComponent();

					if (comp != null) {
						AttachmentLineNode node = (AttachmentLineNode) treeModel.getNode(comp);
						if (node != null) {
							Enumeration children = node.children();

							while (children.hasMoreElements()) {
								AttachmentLineNode childNode = (AttachmentLineNode) children.nextElement();

								TCComponentCfgAttachmentLine child = childNode.getAttachmentLine();

								// Each child's context value is cleared now and fetched for all
								// such children in one call after the loop.
								child.clearCache("al_context");
								changedAttachLines.add(child);
							}
						}
					}
				}
			}

			if ((!changedLines.isEmpty()) && (!changedProperties.isEmpty())) {
				TCComponentType.getTCPropertiesSet(new ArrayList(changedLines), (String[]) changedProperties.toArray(new String[changedProperties.size()]));
			}
			if (!addedLines.isEmpty()) {
				AttachmentLineNode.cacheInitialProperties(treeModel, (TCComponent[]) addedLines.toArray(new TCComponent[addedLines.size()]));
			}
			if (!changedAttachLines.isEmpty())
				TCComponentType.getTCPropertiesSet(new ArrayList(changedAttachLines), new String[] { "al_context" });
		}
		catch (Exception exception) {
			Logger.getLogger(AttachmentsTreeTable.class).error(exception.getLocalizedMessage(), exception);
		}
	}

	/**
	 * Applies the batch on the Swing thread; the finally block restores painting and repaints even
	 * if handling throws.
	 */
	protected void processComponentEvents_int(AIFComponentEvent[] events)
	{
		// painting is suppressed while the events are applied
		this.processingEvents = true;
		try
		{
			try {
				// Waits 200 ms on the calling thread before applying the batch; an interruption
				// just ends the wait early.
				Thread.sleep(200L);
			}
			catch (InterruptedException ie) {
			}
			processComponentEventsIntenal(events);
		}
		finally
		{
			this.processingEvents = false;
			repaint();
		}
	}

	/**
	 * Dispatches each event to one handler by type, the first matching branch winning, then
	 * expands recorded nodes that are visible roots.
	 */
	private void processComponentEventsIntenal(AIFComponentEvent[] events)
	{
		Set stopProcessingChildrenLines = new HashSet();
		Set<AttachmentLineNode> impactedAttachLines = new HashSet();

		boolean isProcessChildrenPrefEnable = false;
		// Read once per batch; children are refreshed on change events only when this preference
		// is true.
		Boolean processChildrenBooleanValue = getSession().getPreferenceService().getLogicalValue("MEAttachmentPanelEnableRefreshChildren");

		if ((processChildrenBooleanValue != null) && ((boolean) processChildrenBooleanValue)) {
			isProcessChildrenPrefEnable = true;
		}
		// Collects the lines whose children changed in this batch: parents of add-child events and
		// the parents named by delete events.
		if (isProcessChildrenPrefEnable) {
			for (AIFComponentEvent evt : events) {
				InterfaceAIFComponent component = evt.getComponent();
				if ((component instanceof TCComponentMECfgLine))
				{
					if ((evt instanceof AIFComponentAddChildEvent))
					{
						stopProcessingChildrenLines.add((TCComponentMECfgLine) component);
					}
					else if ((evt instanceof MEEvent.MEDeleteEvent)) {
						TCComponentMECfgLine parentLine = ((MEEvent.MEDeleteEvent) evt).getParent();

						if (parentLine != null) {
							stopProcessingChildrenLines.add(parentLine);
						}
					}
				}
			}
		}
		for (AIFComponentEvent ev : events) {
			AIFComponentEvent evt = ev;
			TCComponent component = evt != null ? (TCComponent) ev.getComponent() : null;

			// Property-change and delete events are tested before the general change branch so
			// they reach their dedicated handlers.
			if ((evt instanceof AIFComponentPropertyChangeEvent)) {
				processPropertyChangeEvent((AIFComponentPropertyChangeEvent) evt);
			}
			else if ((evt instanceof AIFComponentDeleteEvent)) {
				processDeleteEvent((AIFComponentDeleteEvent) evt);
			}
			else if ((evt instanceof AIFComponentChangeEvent)) {
				AttachmentTreeTableModel tableModel = (AttachmentTreeTableModel) getTreeTableModel();
				AttachmentLineNode node = (AttachmentLineNode) tableModel.getNode((TCComponent) evt.getComponent());

				if (node != null) {
					TCComponentCfgAttachmentLine attachmentLine = node.getAttachmentLine();
					try
					{
						// Lines marked invalid by processComponentEvents are skipped; a node is
						// refreshed only when its source exists and is not an appearance group.
						if (!node.isNodeInvalid())
						{
							TCComponent biComp = attachmentLine.getReferenceProperty("me_cl_source");
							if ((biComp != null) && (!(biComp instanceof TCComponentAppearanceGroup))) {
								if (!(biComp instanceof TCComponentHierarchicalWSO)) {
									if ((processChildrenBooleanValue != null) && (processChildrenBooleanValue.booleanValue()))
									{
										// Activity lines refresh their children only when they are
										// in the set built above; other lines refresh whenever the
										// preference is on and the source is not a hierarchical
										// object.
										if (!(attachmentLine instanceof TCComponentCfgActivityLine)) {
											attachmentLine.refreshChildren(node);
										}
										else if (stopProcessingChildrenLines.contains(attachmentLine))
										{
											attachmentLine.refreshChildren(node);
										}
									}
								}
								node.refreshNode();
							}
						}
					}
					catch (TCException localTCException1) {
						Logger.getLogger(AttachmentsTreeTable.class).error(localTCException1.getLocalizedMessage(),
								localTCException1);
					}
				}
			}
			else if (((component instanceof TCComponentCfgAttachmentLine)) || ((component instanceof TCComponentCfgAttachmentWindow)))
			{
				if ((evt instanceof AIFComponentAddChildEvent)) {
					processAddEvent((AIFComponentAddChildEvent) evt, impactedAttachLines);
				}
				else if ((evt instanceof MEEvent.MEShowEvent)) {
					processShowEvent((MEEvent.MEShowEvent) evt, impactedAttachLines);
				}
				else if ((evt instanceof MEEvent.MEHideEvent)) {
					processHideEvent((MEEvent.MEHideEvent) evt);
				}
				else if ((evt instanceof AIFComponentIncrementalChangeEvent)) {
					processIncrementalChangeEvent((AIFComponentIncrementalChangeEvent) evt);
				}

			}

		}

		// Expansion happens after all events so each root is expanded once with all its new
		// children present.
		List roots = Arrays.asList(getRootAttachmentLineNodes());

		if ((roots != null) && (roots.size() > 0)) {
			for (AttachmentLineNode lineNode : impactedAttachLines) {
				if (roots.contains(lineNode)) {
					expandNode(lineNode);
				}
			}
		}
	}

	/**
	 * Returns the attachment line under a point, or null off the rows. In the tree column a hit on
	 * the indent area returns null, so the area around the expand handle does not count as the
	 * line.
	 */
	public TCComponent getComponentForLocation(Point p)
	{
		int row = rowAtPoint(p);

		if (row == -1) {
			return null;
		}
		int col = columnAtPoint(p);

		if (col > 0) {
			TreeTableNode node = getNodeForRow(row);

			if ((node instanceof AttachmentLineNode)) {
				AttachmentLineNode attachmentNode = (AttachmentLineNode) node;
				return attachmentNode.getAttachmentLine();
			}
		} else {
			HitResult hr = hitTest(p);

			if (hr.getHit() == JTreeTable.HitResult.HIT.INDENT) {
				return null;
			}

			TreeTableNode node = getNodeForRow(row);

			if ((node instanceof AttachmentLineNode)) {
				AttachmentLineNode attachmentNode = (AttachmentLineNode) node;
				return attachmentNode.getAttachmentLine();
			}
		}
		return null;
	}

	/**
	 * Only the first selected line is opened, and only if its underlying object matches an open
	 * rule. A form or dataset opened while the current viewer application has an active change
	 * component runs that application's change action instead of firing an open event.
	 */
	public void processOpen() {
		try {
			TreeTableNode[] nodes = getSelectedNodes(AttachmentLineNode.class);

			if ((nodes == null) || (nodes.length == 0)) {
				return;
			}
			TCComponent comp = ((AttachmentLineNode) nodes[0]).getAttachmentLine().getUnderlyingComponent();
			if (isOpenable(comp))
			{
				if (((comp instanceof TCComponentForm)) || ((comp instanceof TCComponentDataset)))
				{
					AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
					if ((app instanceof AbstractBOMLineViewerApplication)) {
						IEffectivityChangeControl changeCtrl = ((AbstractBOMLineViewerApplication) app).getEffectivityChangeControl();

						if ((changeCtrl != null) && (changeCtrl.getActiveChangeComponent() != null))
						{
							app.performAction("icChangeAction");
							return;
						}
					}
				}
				fireOpenCommand(this, comp);
			}
		}
		catch (TCException localTCException) {
			Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
					localTCException);
		}
	}

	/**
	 * True on the first rule whose type the component is; a failing type check is logged and the
	 * next rule is tried.
	 */
	private boolean isOpenable(TCComponent comp) {
		for (String jn : this.openRules)
			try {
				if (comp.isTypeOf(jn))
					return true;
			}
			catch (TCException localTCException) {
				Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
						localTCException);
			}
		return false;
	}

	/**
	 * Iterates a copy so a listener can add or remove listeners while being notified.
	 */
	private void fireOpenEvent(TCTreeOpenEvent event) {
		List<TCTreeOpenListener> copy = new ArrayList(this.listeners);
		for (TCTreeOpenListener i : copy)
			i.openTreeNode(event);
	}

	public synchronized void addTreeOpenListener(TCTreeOpenListener l) {
		this.listeners.add(l);
	}

	public synchronized void removeTreeOpenListener(TCTreeOpenListener l) {
		this.listeners.remove(l);
	}

	/**
	 * The event carries the given table as its source, not necessarily this one.
	 */
	public void fireOpenCommand(AttachmentsTreeTable table, TCComponent object) {
		TCTreeOpenEvent event = new TCTreeOpenEvent(table, object);
		fireOpenEvent(event);
	}

	public void addOpenRule(String j) {
		this.openRules.add(j);
	}

	public void removeOpenRule(String j) {
		this.openRules.remove(j);
	}

	/**
	 * Detaches the table: renderer dropped, roots marked invalid so pending work skips them, then
	 * removed as session, expansion and selection listener.
	 */
	public void closeSignaled() {
		setTreeCellRenderer(null);
		setRootsInvalid();
		if (getSession() != null) {
			getSession().removeAIFComponentEventListener(this);
		}
		TreeTableModel model = getTreeTableModel();
		if (model != null) {
			model.removeExpansionCompleteListener(this);
		}
		removeTreeSelectionListener(this);
	}

	public void setRootsInvalid() {
		AttachmentLineNode[] roots = getRootAttachmentLineNodes();
		if ((roots != null) && (roots.length > 0))
			for (AttachmentLineNode root : roots)
				root.setNodeIsInvalid();
	}

	/**
	 * The header's customization popup reads and writes the same preference names as this table
	 * and reports column choices back through the column action methods.
	 */
	protected JTableHeader createDefaultTableHeader()
	{
		return new JTreeTableHeader(this.columnModel) {
			protected void postCustomizationMenu(int x, int y, int column) {
				TableColumnCustomizationPopupMenu popup = new TableColumnCustomizationPopupMenu(
						AttachmentsTreeTable.this.getSession(), AttachmentsTreeTable.this.lineType, true, false);

				popup.setTablePreference(AttachmentsTreeTable.this.prefNameKey);
				popup.setTableTypePreference(AttachmentsTreeTable.this.prefNameKey);
				popup.setTableWidthPreference(AttachmentsTreeTable.this.prefWidthKey);
				popup.addTableColumnCustomizationListener(AttachmentsTreeTable.this);
				// The added menu item resets the sort order of this table's own header.
				JMenuItem restoreDefaultMID = new JMenuItem(AttachmentsTreeTable.this.getRegistry()
						.getString("restoreDefaultOrder.TITLE"));
				popup.add(restoreDefaultMID);
				restoreDefaultMID.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JTreeTableHeader header = (JTreeTableHeader) AttachmentsTreeTable.this.getTableHeader();
						header.setSortOrder(-1, false);
					}
				});
				popup.show(this, x, getColumnModel().getColumnCount(), y, column);
			}

			// After a column is dragged to a new position, the new order is saved.
			protected void moveFinished()
			{
				AttachmentsTreeTable.this.saveChangesToPrefs();
			}
		};
	}

	/**
	 * Returns the header text shown to the user, not the property name.
	 */
	public String getColumnName(int column) {
		return getColumnModel().getColumn(column).getHeaderValue().toString();
	}

	/**
	 * Highlights the row under the pointer while dragging; the renderer paints that row with
	 * selection colors.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		setCurrentDropTarget(getRow(dtde));
		repaint();
	}

	public void dragExit(DropTargetEvent dte) {
		setCurrentDropTarget(-2);
		repaint();
	}

	/**
	 * Repaints only when the pointer moves to another row.
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		int newDropTarget = getRow(dtde);
		if (newDropTarget == getCurrentDropTarget())
			return;
		setCurrentDropTarget(newDropTarget);
		repaint();
	}

	/**
	 * Also accepts the drag with action 3, DnDConstants.ACTION_COPY_OR_MOVE, on every enter and
	 * move.
	 */
	private int getRow(DropTargetDragEvent dtde) {
		dtde.acceptDrag(3);
		Point loc = dtde.getLocation();
		return rowAtPoint(loc);
	}

	/**
	 * Only clears the highlight; -2 matches no row, so no row is painted as the target.
	 */
	public void drop(DropTargetDropEvent dtde) {
		setCurrentDropTarget(-2);
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public Image getDragImage(Point origin) {
		return null;
	}

	public Point getDragImageOffset(Point origin) {
		return null;
	}

	/**
	 * Plain cells use the colored renderer, which clearCachedData expects to find.
	 */
	protected void createDefaultRenderers() {
		super.createDefaultRenderers();
		setDefaultRenderer(Object.class, new AttachmentColoredTableCellRenderer());
	}

	/**
	 * Text cells start editing on one click.
	 */
	protected void createDefaultEditors() {
		super.createDefaultEditors();
		((DefaultCellEditor) getDefaultEditor(Object.class)).setClickCountToStart(1);
	}

	/**
	 * For the display string column the editor text is replaced by the object name, so the name is
	 * what gets edited; if reading it fails, null is returned instead of an editor component.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component foo = super.prepareEditor(editor, row, column);

		if ((foo instanceof JTextComponent)) {
			if ("me_cl_display_string".equals(getColumnIdentify(column)))
			{
				TCComponent line = getComponentForRow(row);
				String value = "";
				try {
					value = line.getProperty("me_cl_object_name");
				}
				catch (TCException localTCException) {
					return null;
				}
				((JTextComponent) foo).setText(value);
			}
			// All text is selected with a visible caret, so typing replaces the value.
			JTextComponent foo2 = (JTextComponent) foo;
			foo2.selectAll();
			foo2.getCaret().setVisible(true);
			foo2.getCaret().setSelectionVisible(true);

			SwingTextContextActivator.instance().activateContext();
		}
		return foo;
	}

	public TCComponent getComponentForRow(int row) {
		TreeTableNode node = getNodeForRow(row);

		if ((node instanceof AttachmentLineNode)) {
			AttachmentLineNode attachmentNode = (AttachmentLineNode) node;
			return attachmentNode.getComponent();
		}
		return null;
	}

	/**
	 * Converts the view column to its model index first, so the result stays right after columns
	 * are moved; the result is the unqualified identifier set by addColumns.
	 */
	public String getColumnIdentify(int column) {
		AttachmentTreeTableModel treeModel = (AttachmentTreeTableModel) getTreeTableModel();
		return treeModel.getPropertyForIndex(convertColumnIndexToModel(column));
	}

	protected void clearCachedData() {
		AttachmentColoredTableCellRenderer renderer = (AttachmentColoredTableCellRenderer) getDefaultRenderer(Object.class);

		renderer.clearCachedData();
	}

	/**
	 * Checks license, then property editability. List-of-values properties get a fresh LOV editor
	 * on their column at each check; the context column of a form or dataset attachment whose type
	 * is not ItemRevision Master gets the relation combo once and is editable.
	 */
	public boolean isCellEditable(int row, int col)
	{
		boolean success = false;
		if (isEditLicensed())
		{
			TCComponent component = getComponentForRow(row);
			if (component != null) {
				try {
					String propName = getColumnIdentify(col);
					TCProperty prop = component.getTCProperty(propName);
					if (prop != null) {
						success = isPropertyEditable(component, prop, propName);
					}
					TableColumn tableCol = getColumnModel().getColumn(col);
					// The LOV editor is set on the whole column, so it serves every row of that
					// column until another check replaces it.
					if ((success) && (prop.getLOV() != null))
					{
						LOVTableCellEditor lovEditor = new LOVTableCellEditor(prop);

						tableCol.setCellEditor(lovEditor);
					} else if (getColumnIdentify(col).equals("al_context"))
					{
						TCComponent underlying_component = component.getUnderlyingComponent();

						if ((underlying_component != null) && (((underlying_component instanceof TCComponentDataset)) || ((underlying_component instanceof TCComponentForm))))
						{
							if (!underlying_component.getType().equals("ItemRevision Master"))
							{
								// The relation editor is installed only when the column has no
								// editor yet; without any relations the column keeps its default
								// editor.
								if (tableCol.getCellEditor() == null) {
									String[] relations = getRelations();
									if (relations != null)
										tableCol.setCellEditor(new RelationListTableCellEditor(relations));
								}
								return true;
							}
						}
					}
				}
				catch (TCException localTCException) {
					Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
							localTCException);
				}

			}

		}

		return success;
	}

	/**
	 * Builds the relation choices from the paste relations of the first root's underlying object,
	 * using internal names when the shared preference flag is set and display names otherwise. On
	 * failure null or a partly filled array is returned.
	 */
	private String[] getRelations() {
		String[] displayArray = null;
		try {
			TCPropertyDescriptor[] tcPropertyDescriptors = getRoot().getUnderlyingComponent().getPasteRelations();
			displayArray = new String[tcPropertyDescriptors.length];
			for (int j = 0; j < tcPropertyDescriptors.length; j++)
			{
				if (displayPref)
					displayArray[j] = tcPropertyDescriptors[j].getName();
				else {
					displayArray[j] = tcPropertyDescriptors[j].getDisplayName();
				}
			}
		}
		catch (TCException localTCException) {
			Logger.getLogger(AttachmentsTreeTable.class).error(localTCException.getLocalizedMessage(),
					localTCException);
		}
		return displayArray;
	}

	/**
	 * A disabled property is not editable, except the display string column of an attachment line.
	 */
	protected boolean isPropertyEditable(TCComponent component, TCProperty prop, String columnIdentifier) {
		boolean success = true;
		boolean allowUnmodifiable = false;

		if ((component instanceof TCComponentCfgAttachmentLine)) {
			if (columnIdentifier.equals("me_cl_display_string"))
				allowUnmodifiable = true;
		}
		if ((!prop.isEnabled()) && (!allowUnmodifiable)) {
			return false;
		}
		return success;
	}

	/**
	 * Inside a CME application the table uses a selection model that notifies listeners through
	 * its own fireValueChanged.
	 */
	protected ListSelectionModel createDefaultSelectionModel()
	{
		AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();

		if ((app instanceof ICMEApplication)) {
			return new CMEActiveSelectionModel(this);
		}
		return super.createDefaultSelectionModel();
	}

	/**
	 * Finds the nearest enclosing active panel and makes it the application panel's active
	 * component; with no such ancestor nothing changes.
	 */
	public void selectionFocusGained()
	{
		super.selectionFocusGained();

		AbstractAIFUIApplication app = AIFUtility.getActiveDesktop().getCurrentApplication();

		if ((app.getApplicationPanel() instanceof ICMEApplicationPanel))
		{
			ICMEApplicationPanel cmePanel = (ICMEApplicationPanel) app.getApplicationPanel();

			Component tmp = getParent();

			// Walks up the parent chain until it finds an active panel or runs out of parents.
			while ((tmp != null) && (!(tmp instanceof InterfaceCMEActivePanel))) {
				tmp = tmp.getParent();
			}
			if ((tmp instanceof InterfaceCMEActivePanel))
				cmePanel.setActiveComponent((InterfaceCMEActivePanel) tmp);
		}
	}

	/**
	 * Commits any edit in progress before clearing the column selection.
	 */
	public void selectionFocusLost()
	{
		super.selectionFocusLost();

		TableCellEditor cellEditor = getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}

		TableColumnModel dcm = getColumnModel();

		ListSelectionModel csm = dcm.getSelectionModel();

		csm.clearSelection();
	}

	public void close(AbstractAIFUIApplication app)
	{
		closeSignaled();
		super.close(app);
	}

	/**
	 * Reports hidden while a batch is applied, so callers that check visibility skip work until it
	 * finishes.
	 */
	public boolean isVisible() {
		if (this.processingEvents) {
			return false;
		}
		return super.isVisible();
	}

	/**
	 * Paints only while the first root's window exists and is valid and no batch is running;
	 * otherwise the table area is left unpainted. Errors during the check are logged.
	 */
	public void paint(Graphics g)
	{
		AttachmentTreeTableModel treeModel = (AttachmentTreeTableModel) getTreeTableModel();

		if (treeModel == null) {
			return;
		}
		TreeTableNode rootNode = treeModel.getRoot(0);

		if (rootNode == null) {
			return;
		}
		AttachmentLineNode rootAttachmentLineNode = (AttachmentLineNode) rootNode;

		if (rootAttachmentLineNode == null) {
			return;
		}
		TCComponentCfgAttachmentLine attachmentCfgLine = rootAttachmentLineNode.getAttachmentLine();

		if (attachmentCfgLine == null) {
			return;
		}
		TCComponentMECfgWindow meCfgWindow = null;
		try
		{
			meCfgWindow = attachmentCfgLine.window();

			if ((meCfgWindow != null) && (meCfgWindow.isWindowValid())) {
				if (!this.processingEvents)
					super.paint(g);
			}
		}
		catch (Exception anyExe) {
			Logger.getLogger(AttachmentsTreeTable.class).error(anyExe.getLocalizedMessage(), anyExe);
		}
	}

	/**
	 * Paint path without the window check; it still draws nothing during event processing.
	 */
	protected void superPaint(Graphics g)
	{
		if (!this.processingEvents)
			super.paint(g);
	}

	/**
	 * Selects the rows of the given selection on the Swing thread; entries that do not adapt to an
	 * attachment line, or have no node, are skipped, and if none match, the current selection is
	 * kept.
	 */
	public void setSelection(ISelection selection)
	{
		final InterfaceAIFComponent[] components = SelectionHelper.getTargetComponents(selection);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (components != null) {
					final AttachmentTreeTableModel model = (AttachmentTreeTableModel) AttachmentsTreeTable.this.getModel();
					List<TreePath> nodeFound = new ArrayList();

					for (InterfaceAIFComponent icomponent : components) {
						TCComponentCfgAttachmentLine adapter = AdapterUtil.getAdapter(icomponent, TCComponentCfgAttachmentLine.class);

						if (adapter != null) {
							TreeTableNode node = model.getNode(adapter);
							if (node != null) {
								TreePath ttp = node.getTreePath();
								nodeFound.add(ttp);
							}

						}

					}

					if (nodeFound.size() > 0) {
						TreePath[] paths = new TreePath[nodeFound.size()];
						TreeTableTreeSelectionModel selectionModel = AttachmentsTreeTable.this.getTreeSelectionModel();

						nodeFound.toArray(paths);

						selectionModel.setSelectionPaths(paths);
					}
				}
			}
		});
	}

	/**
	 * Only the user-selected option yields components, adapted from a structured selection; any
	 * other option or selection type returns null.
	 */
	public TCComponent[] getComponentsToExport(ExcelExportOption userChoiceOption)
	{
		TCComponent[] selComps = null;

		if (ExcelExportOption.UserSelected == userChoiceOption) {
			ISelection sel = getSelection();
			if ((sel instanceof StructuredSelection)) {
				StructuredSelection strSel = (StructuredSelection) sel;
				List selCompList = new ArrayList();

				for (Object selElem : strSel.toList()) {
					TCComponent tccomp = AdapterUtil.getAdapter(selElem, TCComponent.class);
					if (tccomp != null) {
						selCompList.add(tccomp);
					}
				}
				selComps = new TCComponent[selCompList.size()];
				selComps = (TCComponent[]) selCompList.toArray(selComps);
			}
		}
		if (selComps == null) {
			return null;
		}
		return selComps;
	}

	public String[] getDisplayedPropertyNames() {
		return getColumnProperties();
	}

	public boolean isEditLicensed() {
		return this.isEditLicensed;
	}

	public void setEditLicensed(boolean isEditLicensed) {
		this.isEditLicensed = isEditLicensed;
	}

	/**
	 * Runs when the click timer fires: editing starts only if the last recorded event is a
	 * single-click release (id 502 is MouseEvent.MOUSE_RELEASED). The event is cleared either way,
	 * so one click can start at most one edit.
	 */
	protected void editCellIfNeeded()
	{
		if ((this.lastMouseEvent != null) && (this.lastMouseEvent.getID() == 502) && (this.lastMouseEvent.getClickCount() == 1))
		{
			Point p = new Point(this.lastMouseEvent.getX(), this.lastMouseEvent.getY());
			int row = rowAtPoint(p);
			int col = columnAtPoint(p);
			editCellAt(row, col);
		}

		this.lastMouseEvent = null;
	}

	/**
	 * Delayed click-to-edit: a left-button release on an already selected cell restarts the 500 ms
	 * timer, and the edit starts only if no further click comes. In a double-click the second
	 * release has click count 2, so editCellIfNeeded does nothing.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		boolean isLeftMouseButton = SwingUtilities.isLeftMouseButton(e);

		Point p = new Point(e.getX(), e.getY());
		int row = rowAtPoint(p);
		int col = columnAtPoint(p);

		// Cell bounds of the tree column in this row, used to test whether the click hit a label.
		Rectangle cellRect = getCellRect(row, 0, true);
		// Selection is read before the base class handles the event, since that handling changes
		// the selection.
		boolean wasSelected = (isRowSelected(row)) && (isColumnSelected(col));

		super.processMouseEvent(e);

		if (e.getID() == 502) {
			if (isLeftMouseButton)
			{
				if (cellRect.contains(p))
				{
					// The hit test is made relative to the cell; a release on the expand handle or
					// icon area does not lead to editing.
					p.x -= cellRect.x;
					HitResult hit = hitTest(p);

					if (hit.getHit() != JTreeTable.HitResult.HIT.LABEL) {
						return;
					}
				}
				this.lastMouseEvent = e;

				// With several rows selected or none, no edit is started.
				if (getTreeSelectionModel().getSelectionCount() != 1) {
					return;
				}
				changeSelection(row, col, false, false);

				// a second click on an already selected cell starts editing after a short delay
				if (wasSelected) {
					if (this.clickTimer == null)
					{
						this.clickTimer = new Timer(500, new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								AttachmentsTreeTable.this.editCellIfNeeded();
							}
						});
						this.clickTimer.setRepeats(false);
					}

					this.clickTimer.stop();
					this.clickTimer.start();
				}
			}
		}
	}

	/**
	 * Notifies every registered selection listener from last to first, sharing one event object.
	 */
	private final class CMEActiveSelectionModel extends AIFListSelecitonModel
	{
		private CMEActiveSelectionModel(AbstractAIFTable table) {
			super(table);
		}

		protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting)
		{
			Object[] listeners = this.listenerList.getListenerList();
			ListSelectionEvent e = null;

			// The listener list stores class and listener in pairs, hence the step of 2; the event
			// is built only if at least one selection listener is found.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ListSelectionListener.class) {
					if (e == null) {
						e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
					}

					((ListSelectionListener) listeners[(i + 1)]).valueChanged(e);
				}
			}
		}
	}

	/**
	 * Renders plain cells with the table's per-node colors, a focus border, and selection colors
	 * on the row under a drag.
	 */
	protected static class AttachmentColoredTableCellRenderer extends DefaultTableCellRenderer
	{
		protected static final Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);

		/**
		 * Shared component returned for empty cells that are neither selected nor focused, so
		 * nothing is drawn there.
		 */
		protected static final JComponent empty = new DefaultTableCellRenderer();

		/**
		 * Recoloring runs whenever the row or selection state differs from these; clearCachedData
		 * and focus on an editable cell set lastRow to -1, which forces it.
		 */
		protected int lastRow = -1;
		protected boolean lastSelected = false;

		protected JTreeTable treeTable;

		protected TreeTableNode node;

		public AttachmentColoredTableCellRenderer()
		{
			setOpaque(true);
			setBorder(noFocusBorder);
		}

		public void clearCachedData() {
			this.lastRow = -1;
		}

		/**
		 * Returns null when the row has no node.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			String string = value == null ? null : value.toString();

			this.treeTable = ((JTreeTable) table);

			this.node = this.treeTable.getNodeForRow(row);

			if (this.node == null) {
				return null;
			}if ((!isSelected) && (!hasFocus) && (((string != null) && (string.length() == 0)) || (string == null))) {
				return empty;
			}
			if ((row != this.lastRow) || (isSelected != this.lastSelected)) {
				if (isSelected) {
					super.setForeground(this.treeTable.getSelectionForeground());
					super.setBackground(this.treeTable.getSelectionBackground());
				}
				else
				{
					super.setForeground(this.treeTable.getForeground(this.node, isSelected));
					super.setBackground(this.treeTable.getBackground(this.node, isSelected));
				}

				if (hasFocus) {
					setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
					if (table.isCellEditable(row, column)) {
						super.setForeground(UIManager.getColor("Table.focusCellForeground"));
						super.setBackground(UIManager.getColor("Table.focusCellBackground"));

						// A focused editable cell uses the look-and-feel focus colors, and the
						// reset to -1 keeps those colors from being carried over to the next cell.
						this.lastRow = -1;
					}
				}
				else {
					setBorder(noFocusBorder);
				}
				// Drag-over highlighting is applied last, so it overrides the colors chosen above.
				if (row == AttachmentsTreeTable.getStaticCurrentDropTarget()) {
					super.setBackground(this.treeTable.getSelectionBackground());
					super.setForeground(this.treeTable.getSelectionForeground());
				}

				setText(string);
				super.setIcon(null);
			}
			return this;
		}
	}

	/**
	 * Combo-box editor for choosing a relation name in the context column.
	 */
	private class RelationListTableCellEditor extends AbstractCellEditor
		implements TableCellEditor
	{
		private iComboBox m_comboBox;

		public RelationListTableCellEditor(String[] relations)
		{
			// Sorts the passed array in place before filling the combo.
			Arrays.sort(relations);
			this.m_comboBox = new iComboBox(relations);
			init();
		}

		private void init()
		{
			this.m_comboBox.setEditable(false);
		}

		/**
		 * The combo is made editable when editing begins, and the current value is selected if one
		 * is given.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex)

		{
			this.m_comboBox.setEditable(true);

			if (value != null) {
				this.m_comboBox.setSelectedItem(value);
			}

			return this.m_comboBox;
		}

		public Object getCellEditorValue() {
			return this.m_comboBox.getSelectedItem().toString();
		}

		/**
		 * A blank choice removes the editor without passing a value on; any other value ends
		 * editing through the base class.
		 */
		public boolean stopCellEditing()
		{
			String value = getCellEditorValue().toString();
			if ((value == null) || (value.trim().isEmpty())) {
				AttachmentsTreeTable.this.removeEditor();
				return true;
			}
			return super.stopCellEditing();
		}
	}
}

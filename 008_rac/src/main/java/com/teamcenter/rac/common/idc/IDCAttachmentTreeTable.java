package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.JTreeTableHeader;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Tree table for displaying the IDC attachment line structure.
 */
@SuppressWarnings("serial")
public class IDCAttachmentTreeTable extends JTreeTable implements TreeSelectionListener, ExpansionCompleteListener, TableColumnCustomizationListener {
	private static final Logger logger = Logger.getLogger(IDCAttachmentTreeTable.class);

	private int nextModelIndex = 0;
	private String prefNameKey;
	private String prefWidthKey;
	private String[] storedColumns;
	private String[] storedColumnWidths;

	private String lineType = "CfgAttachmentLine"; // useful for col. props.
	private boolean mBOMCompareMode = false;
	private final Object makeVisibleLock = new Object();
	private int rowToMakeVisible = -1;

	/**
	 * Creates a new empty instance of <code>IDCAttachmentTreeTable</code>.
	 *
	 * @param session
	 *            The session
	 * @param prefNameKey
	 *            The preference key for the column names
	 * @param prefWidthKey
	 *            The preference key for the column widths
	 */
	public IDCAttachmentTreeTable(TCSession session, String prefNameKey, String prefWidthKey) {
		super(session);
		// Columns come only from the preference lists in addColumns, not from the model.
		setAutoCreateColumnsFromModel(false);
		setModel(new IDCAttachmentTreeTableModel());
		setRootVisible(false);

		/*
		 * To get things going for the column customization menu, walk the
		 * column model and map each modelIndex to the model's properties.
		 */
		Enumeration columns = getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn column = (TableColumn) columns.nextElement();
			getTreeTableModel().setPropertyForIndex(column.getIdentifier(), column.getModelIndex());
		}
		getTreeTableModel().addExpansionCompleteListener(this);
		addTreeSelectionListener(this);
		loadColumnPreferenceValue(prefNameKey, prefWidthKey);
	}

	// Reload user saved column Preference
	private void loadColumnPreferenceValue(String prefNameKey, String prefWidthKey) {
		TCPreferenceService preferenceService = getSession().getPreferenceService();

		// Null keys fall back to the default preference names for both reading and saving.
		if (prefNameKey == null) {
			this.prefNameKey = "IDCAttachmentColumnsShownPref";
		} else {
			this.prefNameKey = prefNameKey;
		}

		if (prefWidthKey == null) {
			this.prefWidthKey = "IDCAttachmentShownColumnWidthsPref";
		} else {
			this.prefWidthKey = prefWidthKey;
		}

		storedColumns = preferenceService.getStringArray(0, this.prefNameKey);
		storedColumnWidths = preferenceService.getStringArray(0, this.prefWidthKey);
		addColumns(storedColumns, storedColumnWidths);
	}

	// Add a set of columns to the table
	private void addColumns(String[] ids, String[] widths) {
		// Convert from ids to tcproperty names
		String[] propertyNames = null;
		propertyNames = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			propertyNames[i] = ((IDCAttachmentTreeTableModel) getTreeTableModel()).getActualProperties(ids[i]);
		}

		// fetch the localized column name for column
		String[] columnNames = null;
		// Identifiers keep the unqualified names that are mapped and saved to preferences; only
		// the header lookup uses the class-qualified names.
		String[] identifiers = propertyNames.clone();
		for (int i = 0; i < propertyNames.length; i++) {
			if (propertyNames[i].indexOf('.') < 0) // if primary,
			{
				propertyNames[i] = lineType + "." + propertyNames[i]; // add
																		// appropriate
																		// class
																		// name
			}
		}
		columnNames = getColumnHeaders(propertyNames);

		int averageCharWidth = getAverageCharWidth();
		for (int i = 0; i < propertyNames.length; i++) {
			int columnWidth;
			int charPreference;
			// Model indexes only grow and are never reused, even after a column is removed, so
			// each index maps to one property in the model.
			TableColumn column = new TableColumn(nextModelIndex++);
			if (columnNames == null) {
				column.setHeaderValue(propertyNames[i]);
			} else {
				column.setHeaderValue(columnNames[i]);
			}

			column.setIdentifier(identifiers[i]);
			// Widths are in average characters, not pixels. Example: with no stored widths, 15
			// chars at 7 px each gives 105 px. A non-numeric stored width makes parseInt throw.
			if (widths == null || widths.length == 0) {
				charPreference = 15;
			} else {
				// columns beyond the stored widths reuse the last stored width
				if (i < widths.length) {
					charPreference = Integer.parseInt(widths[i]);
				} else {
					charPreference = Integer.parseInt(widths[widths.length - 1]);
				}
			}

			columnWidth = charPreference * averageCharWidth;

			column.setWidth(columnWidth);
			column.setPreferredWidth(columnWidth);
			getColumnModel().addColumn(column);

			// configure table's column model so that we can access by DataRef
			if (getTreeTableModel() != null) {
				getTreeTableModel().setPropertyForIndex(column.getIdentifier(), column.getModelIndex());
			}
		}

	}

	/**
	 * Invoked when the tree selection changes. Scrolls the topmost selected
	 * row into view.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The event lists both newly selected and deselected paths, so only paths still selected
		// count; MAX_VALUE means none of them is, and nothing is scrolled.
		TreePath[] paths = e.getPaths();
		TreeSelectionModel smodel = getTreeSelectionModel();
		int row = Integer.MAX_VALUE;

		for (TreePath path : paths) {
			if (smodel.isPathSelected(path)) {
				int prow = getTree().getRowForPath(path);
				if (prow < row) {
					row = prow;
				}
			}
		}

		if (row != Integer.MAX_VALUE) {
			// Scroll requests are coalesced: -1 means no scroll is queued, so only the first event
			// queues a Runnable and later events just overwrite the target row. The Runnable reads
			// and resets the row under the same lock, so it scrolls to the latest topmost row
			// once.
			synchronized (makeVisibleLock) {
				if (rowToMakeVisible == -1) {
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							int prow;
							synchronized (makeVisibleLock) {
								prow = rowToMakeVisible;
								rowToMakeVisible = -1;
							}
							ensureRowIsVisible(prow);
						}
					});
				}
				rowToMakeVisible = row;
			}
		}
	}

	// Returns the localized values for an array of String where each entry
	// represents the 'Initializer' string for a property.
	private String[] getColumnHeaders(String[] initializers) {
		return TCUtilities.getLocalizedValues(initializers);
	}

	/**
	 * Return <code>node</code> if it's visible, otherwise <code>null</code>.
	 */
	@Override
	public TreeTableNode getVisibleNode(TreeTableNode node) {

		if (isVisible(node)) // visible
		{
			return node;
		}

		return null;
	}

	/**
	 * Sets the root, or top most node of the table
	 */
	public void setRoot(TCComponentIDCLine root) {
		IDCAttachmentTreeTableModel model = (IDCAttachmentTreeTableModel) getTreeTableModel();
		IDCAttachmentLineNode wsaLineNode = model.createNode(root);
		model.addRoot(wsaLineNode);
		// The hidden model root is expanded first so the new node has a row and can then be
		// expanded itself.
		expandNode((TreeTableNode) model.getRoot());
		// Expand the item after root node creation
		expandNode(wsaLineNode);
	}

	/**
	 * Gets the root or top most node of the table
	 * 
	 * @return The root
	 */
	public TCComponentIDCLine getRoot() {
		IDCAttachmentLineNode rootNode = getRootIDCAttachmentLineNode();
		return rootNode == null ? null : rootNode.getIDCLine();
	}

	/**
	 * Gets the root node of the table
	 * 
	 * @return The root node
	 */
	public IDCAttachmentLineNode getRootIDCAttachmentLineNode() {
		IDCAttachmentTreeTableModel model = (IDCAttachmentTreeTableModel) getTreeTableModel();
		// The model root is hidden (root not visible), so the table's root line is the model
		// root's first child; with no children there is no root line.
		if (model != null && ((TreeTableNode) model.getRoot()).getChildCount() != 0) {
			return (IDCAttachmentLineNode) model.getRoot(0);
		}
		return null;
	}

	public TCComponentIDCLine[] getSelectedIDCLines() {
		TreeTableNode[] selectedRows = getSelectedNodes(IDCAttachmentLineNode.class);
		TCComponentIDCLine[] selectedIdcRows = new TCComponentIDCLine[selectedRows.length];

		for (int i = 0; i < selectedRows.length; i++) {
			selectedIdcRows[i] = ((IDCAttachmentLineNode) selectedRows[i]).getIDCLine();
		}
		return selectedIdcRows;

	}

	public void removeRootNode(TCComponentIDCLine lineToRemove) {
		IDCAttachmentTreeTableModel model = (IDCAttachmentTreeTableModel) getTreeTableModel();
		TreeTableNode root = (TreeTableNode) model.getRoot();
		TreeTableNode node = model.getNode(lineToRemove);

		if (node != null) {
			int index = root.getIndex(node);
			if (index >= 0) {
				// Selection is cleared before the row goes, so it cannot refer to a removed row.
				// The node leaves its parent and the removal is fired with its old index before it
				// is dropped from the model's line lookup.
				getSelectionModel().clearSelection();
				root.remove(index);
				model.fireTreeNodesRemoved(model, root.getPath(), new int[] { index }, new Object[] { node });
				model.removeNode(lineToRemove);
			}
		}
	}

	/**
	 * A callback from the tree table model when it has updated the data under a
	 * node. We have to expand the node in the JTreeTable to properly show its
	 * update.
	 */
	@Override
	public void expansionComplete(TreeTableNode node) {
		expandNode(node);
	}

	@Override
	public void insertColumnAction(int paraInt, String[] propertyIDs) {
		int highColumnIndex = getColumnModel().getColumnCount();
		addColumns(propertyIDs, null);
		if (paraInt > -1) // if -1, left appended at the end
		{
			int i = paraInt;
			// addColumns always appends, so each new column is moved from the end to its target.
			// Example: 5 columns, 2 inserted at 1; the new ones land at 5 and 6, then 5 moves to 1
			// and 6 moves to 2.
			while (i < paraInt + propertyIDs.length) {
				getColumnModel().moveColumn(highColumnIndex, i);
				i++;
				highColumnIndex++;
			}
		}
		saveChangesToPrefs();
	}

	@Override
	public void replaceColumnAction(String[] areg1, String[] areg2) {
		if (areg1 != null && areg1.length != 0) {
			return;
		}
	}

	@Override
	public void removeColumnAction(int paraInt) {
		// paraInt is a view index in the header's column model.
		TableColumnModel tcm = getTableHeader().getColumnModel();
		tcm.removeColumn(tcm.getColumn(paraInt));
		saveChangesToPrefs();
	}

	/**
	 * Creates a {@link JTreeTableHeader} that offers the column customization
	 * menu and saves the column layout after a column move.
	 * 
	 * @return the table header
	 */
	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTreeTableHeader(columnModel) {

			@Override
			protected void postCustomizationMenu(int x, int y, int index) {

				// Used for the customization menu when no root line is set.
				String type = "IDCLine_Attachment";
				TCComponentIDCLine root = IDCAttachmentTreeTable.this.getRoot();

				if (root != null) {
					type = root.getType();
				}

				TableColumnCustomizationPopupMenu md = new TableColumnCustomizationPopupMenu(
						IDCAttachmentTreeTable.this.getSession(), type, true, false);
				md.addTableColumnCustomizationListener(IDCAttachmentTreeTable.this);
				final JMenuItem menuItem = new JMenuItem(
						IDCAttachmentTreeTable.this.getRegistry().getString("restoreDefaultOrder.TITLE"));
				md.add(menuItem);
				menuItem.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent paramActionEvent) {
						((JTreeTableHeader) IDCAttachmentTreeTable.this.getTableHeader()).setSortOrder(-1, false);
					}
				});

				md.show(this, x, getColumnModel().getColumnCount(), y, index);
			}

			@Override
			protected void moveFinished() {
				IDCAttachmentTreeTable.this.saveChangesToPrefs();
			}
		};
	}

	private void saveChangesToPrefs() {
		getSession().queueOperation(new AbstractAIFOperation(this.getRegistry().getString("saveTreeTablePreference")) {

			@Override
			public void executeOperation() {
				DefaultTableColumnModel columnModel = (DefaultTableColumnModel) IDCAttachmentTreeTable.this.getColumnModel();
				TreeTableModel model = IDCAttachmentTreeTable.this.getTreeTableModel();
				int numberOfColumns = columnModel.getColumnCount();
				String[] propertyNames = new String[numberOfColumns];
				String[] widths = new String[numberOfColumns];
				int averageCharWidth = IDCAttachmentTreeTable.this.getAverageCharWidth();
				// Preferences are written only when the names or widths differ from the last
				// stored values. A length mismatch is checked first so storedColumns[x] is never
				// read out of range.
				boolean columnsChanged = (numberOfColumns != storedColumns.length);

				for (int x = 0; x < numberOfColumns; x++) {
					TableColumn tc = columnModel.getColumn(x);
					propertyNames[x] = model.getPropertyForIndex(tc.getModelIndex()).toString();
					if (!columnsChanged)
						columnsChanged = !propertyNames[x].equals(storedColumns[x]);
					// Widths are saved in characters by integer division, so 110 px at 7 px per
					// char is stored as 15.
					widths[x] = Integer.toString(tc.getWidth() / averageCharWidth);
					if (!columnsChanged)
						columnsChanged = x >= storedColumnWidths.length || !widths[x].equals(storedColumnWidths[x]);
				}
				try {
					if (columnsChanged) {
						TCPreferenceService preferenceService = ((TCSession) getSession()).getPreferenceService();
						preferenceService.setStringArray(0, prefNameKey, propertyNames);
						preferenceService.setStringArray(0, prefWidthKey, widths);
						// The cached values change only after both writes succeed, so a failed
						// write is retried on the next save.
						storedColumns = propertyNames;
						storedColumnWidths = widths;
					}
				} catch (TCException e) {
					logger.error("Exception", e);

				}

			}
		});
	}

	/**
	 * Gets the background color. In BOM compare mode an unselected attachment
	 * line node uses its own background color; otherwise the node's color is
	 * cleared and the default color is used.
	 * 
	 * @param node
	 *            The node to test
	 * @param selected
	 *            Whether the node is selected
	 * @return The background color specific for the attachment line
	 */
	@Override
	public Color getBackground(TreeTableNode node, boolean selected) {
		Color color = null;

		//
		// Handle compare mode
		//
		if (node instanceof IDCAttachmentLineNode) {
			// Outside compare mode a node's stored color is cleared as a side effect. Selected
			// nodes always use the default selection color.
			if (!mBOMCompareMode) {
				((IDCAttachmentLineNode) node).setBackgroundColor(null);
			} else if (!selected) {
				color = ((IDCAttachmentLineNode) node).getBackgroundColor();
			}
		}

		if (color == null) {
			color = super.getBackground(node, selected);
		}

		return color;
	}

	@Override
	public String getColumnName(int index) {
		TableColumn tc = getColumnModel().getColumn(index);
		// Returns the header text, which may be localized, not the model's column name.
		return tc.getHeaderValue().toString();
	}
}

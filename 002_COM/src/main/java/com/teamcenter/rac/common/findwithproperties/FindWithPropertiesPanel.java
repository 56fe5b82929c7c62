/*
 * Provides a Swing panel where the user builds a table of property clauses (logic operator,
 * property, relation, value) and finds the matching entries among the searchable components of an
 * InterfaceFindWithProperties. The constructor builds the table editors and the buttons. A search
 * is queued on the session and runs searchingComponent, which turns the rows into QueryCondition
 * objects and parallel server search conditions through getQueryConditions. It then either filters
 * the loaded entries locally or asks the structure service to expand and search. Matches land in
 * foundList, whose cursor the previous, next and all buttons walk, and validateButtons recomputes
 * every button's state after each change.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.structuremanagement.StructureFilterWithExpandService;
import com.teamcenter.services.rac.structuremanagement._2014_06.StructureFilterWithExpand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class FindWithPropertiesPanel extends JPanel {
	/**
	 * Supplies the searchable properties, the searchable entries and the tree root, and receives
	 * the matches to show; it is set through setInterfaceComponent.
	 */
	private InterfaceFindWithProperties findComponent;
	/**
	 * Properties offered in the property column; addClauses uses the first one as the default for
	 * a new row.
	 */
	private AIFIdentifier identifiers[];
	private final JComboBox combPropertyEditor;
	/**
	 * Matches of the last search together with a cursor; the previous, next and all buttons and
	 * the status text read it.
	 */
	private FindingList foundList;
	/**
	 * Entries to be searched, fetched lazily from findComponent and fetched again once a search
	 * has marked the list as searched.
	 */
	private FindingList findingList;
	private final JLabel messageText;
	private AbstractAIFSession session;
	private final DefaultTableModel clauseTableModel;
	private final JTable clauseTable;
	private final JButton upButton;
	private final JButton downButton;
	private final JButton addButton;
	private final JButton removeButton;
	private final JButton clearButton;
	private final JButton allButton;
	private final JButton previousButton;
	private final JButton nextButton;
	private final JButton executeButton;
	/**
	 * Handle of the active workbench context while the value editor has focus; it is read and
	 * written only inside runnables on the SWT display thread.
	 */
	private IContextActivation m_swingTextContext;
	/**
	 * Server-side copy of the clauses, rebuilt by every getQueryConditions call in step with the
	 * returned QueryCondition array.
	 */
	private StructureFilterWithExpand.SearchCondition[] conditions;
	private final Registry reg = Registry.getRegistry(this);
	/**
	 * Installed on the global keyboard focus manager only between addNotify and removeNotify.
	 */
	private final HotKeyDispatcher hotKeyDispatcher = new HotKeyDispatcher();

	/**
	 * Tooltips for the relation operator list; the order must match relationOps in the
	 * constructor, because ComboBoxTooltipRenderer picks an entry by list index.
	 */
	String tooltips[] = { reg.getString("equalOperator.TIP"), reg.getString("sameOperator.TIP"),
			reg.getString("notEqualOperator.TIP"), reg.getString("greaterThanOp.TIP"),
			reg.getString("greaterThanEqualOp.TIP"), reg.getString("lessThanOp.TIP"),
			reg.getString("lessThanEqualOp.TIP") };

	/**
	 * Builds the four-column clause table with its editors, the side and status buttons, and one
	 * empty starting clause. Nothing is searched until a row exists and the find button is
	 * pressed.
	 */
	public FindWithPropertiesPanel(InterfaceFindWithProperties findProperties) {
		String tableHead[] = { reg.getString("tableHeaderLogicOp", " "), reg.getString("tableHeaderProperty", " "),
				reg.getString("tableHeaderRelationOp", " "), reg.getString("tableHeaderValue", " ") };
		// A header with no registry text becomes a single space, so the column still gets a
		// non-empty header.
		for (int i = 0; i < tableHead.length; i++)
			if (tableHead[i] == null || tableHead[i].length() <= 0)
				tableHead[i] = " ";

		// Only the logic operator of the first row is locked, since it has no preceding clause to
		// join; validateFirstColumn keeps that cell blank.
		clauseTableModel = new DefaultTableModel(tableHead, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0 && row == 0)
					return false;
				return true;
			}

		};
		clauseTable = new JTable(this.clauseTableModel);
		// Value 2 is multiple interval selection, which lets the move and remove actions work on
		// several separate blocks of rows.
		clauseTable.setSelectionMode(2);
		clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 150));
		JScrollPane scrollpane = new JScrollPane(clauseTable);
		// Every selection change refreshes the remove, up and down buttons, which depend on the
		// selected rows.
		clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent listselectionevent) {
				validateButtons(false);
			}

		});
		clauseTable.setRowHeight(AppThemeHelper.getOptimalEditorHeight(clauseTable.getFont()));
		setColumnEditor(clauseTable.getColumnModel().getColumn(0), new Object[] { "AND", "OR" },
				reg.getString("logicOpColumn.TIP"), null);
		// Must come before the next line, because setInterfaceComponent installs the property
		// column's combo box editor that combPropertyEditor is taken from.
		setInterfaceComponent(findProperties);
		DefaultCellEditor cellEditor = (DefaultCellEditor) clauseTable.getColumnModel().getColumn(1).getCellEditor();
		combPropertyEditor = (JComboBox) cellEditor.getComponent();
		// These seven operators line up by index with the tooltips array.
		Object relationOps[] = { "=", "==", "!=", ">", ">=", "<", "<=" };
		setColumnEditor(clauseTable.getColumnModel().getColumn(2), relationOps, reg.getString("relationOpColumn.TIP"),
				new ComboBoxTooltipRenderer());
		JTextField textfield = new JTextField();
		DefaultCellEditor defaultcelleditor = new DefaultCellEditor(textfield);
		// Inside the value editor, Down adds a new clause and Enter runs the search. Typing '*' or
		// '?' shows the wildcard message.
		textfield.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent evt) {
				char c = evt.getKeyChar();
				if (c == '*' || c == '?')
					JOptionPane.showMessageDialog(getParent(), reg.getString("wildCardMessage.MSG"));

			}

			@Override
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();

				if (keyCode == KeyEvent.VK_DOWN) {
					// add clause
					addButton.doClick();
				} else if (keyCode == KeyEvent.VK_ENTER) {
					// search
					executeButton.doClick();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

		});
		InputMap map = textfield.getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap amap = textfield.getActionMap();
		// Tab is rebound from moving focus to adding a new clause.
		final String TAB_ACTION_KEY = "tab";
		map.put(KeyStroke.getKeyStroke("TAB"), TAB_ACTION_KEY);
		amap.put(TAB_ACTION_KEY, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addButton.doClick();
			}

		});

		// While the value editor has focus, the workbench swing text context is active, and it is
		// released again when focus leaves.
		textfield.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent focusevent) {
				setSwingTextContextChecked(true);
			}

			@Override
			public void focusLost(FocusEvent focusevent) {
				setSwingTextContextChecked(false);
			}

		});
		// The value cell starts editing on a single click, while the combo box columns need two
		// clicks (see setColumnEditor).
		defaultcelleditor.setClickCountToStart(1);
		TableColumn tablecolumn = clauseTable.getColumnModel().getColumn(3);
		tablecolumn.setCellEditor(defaultcelleditor);
		DefaultTableCellRenderer defaulttablecellrenderer = new DefaultTableCellRenderer();
		defaulttablecellrenderer.setToolTipText(reg.getString("valueColumn.TIP"));
		tablecolumn.setCellRenderer(defaulttablecellrenderer);
		clauseTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		clauseTable.getColumnModel().getColumn(1).setPreferredWidth(120);
		clauseTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		clauseTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		clauseTable.getTableHeader().setReorderingAllowed(false);
		upButton = createButton(reg.getImageIcon("upButton.ICON"), reg.getString("upButton.TIP"));
		upButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				processMoveRequest(-1);
			}

		});
		downButton = createButton(reg.getImageIcon("downButton.ICON"), reg.getString("downButton.TIP"));
		downButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				processMoveRequest(1);
			}

		});
		removeButton = createButton(reg.getImageIcon("removeButton.ICON"), reg.getString("removeButton.TIP"));
		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				processRemoveRequest();
			}

		});
		clearButton = createButton(reg.getImageIcon("clearButton.ICON"), reg.getString("clearButton.TIP"));
		clearButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				removeAllClauses();
				setMessageText(false);
			}

		});
		addButton = createButton(reg.getImageIcon("addButton.ICON"), reg.getString("addButton.TIP"));
		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				addClauses();
			}

		});
		JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
		buttonPanel.add("top", addButton);
		buttonPanel.add("top", removeButton);
		buttonPanel.add("top", clearButton);
		buttonPanel.add("bottom", downButton);
		buttonPanel.add("bottom", upButton);
		allButton = createButton(reg.getImageIcon("allButton.ICON"), reg.getString("allButton.TIP"));
		allButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				// Shows every match at once, then disables itself until validateButtons runs
				// again.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				if (foundList != null && !foundList.isEmpty())
					findComponent.setSearchedComponents(foundList.toArray());
				setMessageText(true);
				setCursor(Cursor.getDefaultCursor());
				allButton.setEnabled(false);
			}

		});
		previousButton = createButton(reg.getImageIcon("previousButton.ICON"), reg.getString("previousButton.TIP"));
		previousButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				// Passes only the match under the moved cursor to the find component, and the
				// status text then shows its position.
				if (foundList != null && !foundList.isEmpty())
					findComponent.setSearchedComponents(new Object[] { foundList.previous() });
				setMessageText(false);
			}

		});
		nextButton = createButton(reg.getImageIcon("nextButton.ICON"), reg.getString("nextButton.TIP"));
		nextButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				if (foundList != null && !foundList.isEmpty())
					findComponent.setSearchedComponents(new Object[] { foundList.next() });
				setMessageText(false);
			}

		});
		executeButton = createButton(reg.getImageIcon("executeButton.ICON"), reg.getString("executeButton.TIP"));
		executeButton.setText(reg.getString("find"));
		executeButton.setEnabled(false);
		executeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				processSearching();
			}

		});
		messageText = new JLabel(reg.getString("findWithPropertyDefaultMessage"));
		messageText.setBorder(BorderFactory.createLoweredBevelBorder());
		JPanel statusPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
		statusPanel.add("right.nobind.center.bottom", executeButton);
		statusPanel.add("right.nobind.center.bottom", new JLabel("      "));
		statusPanel.add("right.nobind.center.bottom", allButton);
		statusPanel.add("right.nobind.center.bottom", nextButton);
		statusPanel.add("right.nobind.center.bottom", previousButton);
		statusPanel.add("unbound", messageText);
		JPanel panelTop = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		JLabel label = new JLabel(reg.getImageIcon("executeButton.ICON"));
		panelTop.add("top.nobind.left", label);
		panelTop.add("top", new Separator());
		setLayout(new BorderLayout());
		add(panelTop, "North");
		add(scrollpane, "Center");
		add(buttonPanel, "East");
		add(statusPanel, "South");
		// Starts the panel with one clause whose value cell is already being edited.
		addClauses();
		validateButtons(false);
	}

	/**
	 * The dispatcher is added to the application-wide focus manager only while the panel is
	 * displayable, and removeNotify takes it out again.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(hotKeyDispatcher);
	}

	@Override
	public void removeNotify() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(hotKeyDispatcher);
		super.removeNotify();
	}

	/**
	 * Binds the panel to a find component. The session comes from the root node when it adapts to
	 * a TCComponent, otherwise from the session service. The property column editor is rebuilt
	 * from the current searchable properties, and earlier search lists are dropped so the next
	 * search starts fresh.
	 */
	void setInterfaceComponent(InterfaceFindWithProperties component) {
		findComponent = component;
		TCComponent tccomponent = AdapterUtil.getAdapter(findComponent.getRootNode(), TCComponent.class);
		if (tccomponent != null)
			session = tccomponent.getSession();
		else
			try {
				session = Activator.getDefault().getSessionService()
						.getSession(TCSession.class.getName());
			} catch (Exception e) {
				// A failed session lookup is only logged; getSession can still derive a session
				// later from the first searchable entry.
				Logger.getLogger(FindWithPropertiesPanel.class).debug(e.getLocalizedMessage(), e);
			}
		identifiers = findComponent.getSearchableProperties();
		setColumnEditor(clauseTable.getColumnModel().getColumn(1), identifiers, reg.getString("propertyColumn.TIP"),
				null);
		findingList = null;
		foundList = null;
		validate();
	}

	/**
	 * Commits any open edit before deleting the rows, so an editor is not left pointing at a
	 * removed row. Previous matches are cleared as well.
	 */
	public void removeAllClauses() {
		stopEditing();
		for (int i = clauseTableModel.getRowCount() - 1; i >= 0; i--)
			clauseTableModel.removeRow(i);
		if (foundList != null && !foundList.isEmpty())
			foundList.clear();
		validateButtons(false);
	}

	/**
	 * Returns one QueryCondition per row, or null when the table is empty, and fills the
	 * conditions field with a matching server condition per row. A logic operator that is not one
	 * of the two choices is treated as AND, and a property cell that is not an AIFIdentifier is
	 * used by its text.
	 */
	public QueryCondition[] getQueryConditions() {
		int rowCount = clauseTableModel.getRowCount();
		QueryCondition queryConditions[] = null;
		conditions = null;
		if (rowCount > 0) {
			// Both arrays share row indices, so the local and server paths of searchingComponent
			// see the same clauses in the same order.
			conditions = new StructureFilterWithExpand.SearchCondition[rowCount];
			queryConditions = new QueryCondition[rowCount];
			for (int row = 0; row < rowCount; row++) {
				String logicOp = (String) clauseTableModel.getValueAt(row, 0);
				if (logicOp != "AND" && logicOp != "OR")
					logicOp = "AND";

				Object property = clauseTableModel.getValueAt(row, 1);
				String propertyName = "";
				if (property instanceof AIFIdentifier)
					propertyName = (String) ((AIFIdentifier) property).getColumnId();

				else
					propertyName = property.toString();

				String relationOp = (String) clauseTableModel.getValueAt(row, 2);
				String value = (String) clauseTableModel.getValueAt(row, 3);
				// The list holds the property's two type codes, and index 1 (the second code)
				// decides the branch. An empty list, when no searchable entry carries the
				// property, leaves both array entries for this row null; searchingComponent skips
				// null QueryConditions.
				List<Integer> proptype = getPropertyType(propertyName);

				// date properties are compared using the session's date format
				if (!proptype.isEmpty())
					if (proptype.get(1) == 5 || proptype.get(1) == 4) {
						queryConditions[row] = new QueryCondition(logicOp, propertyName, relationOp, value, 8, true,
								((TCSession) session).askTCDateFormat());

						StructureFilterWithExpand.SearchCondition scCond = new StructureFilterWithExpand.SearchCondition();
						scCond.logicalOperator = logicOp;
						scCond.propertyName = propertyName;
						scCond.relationalOperator = relationOp;
						scCond.inputValue = value;
						conditions[row] = scCond;
					} else {
						queryConditions[row] = new QueryCondition(logicOp, propertyName, relationOp, value, 8, null);

						StructureFilterWithExpand.SearchCondition scCond = new StructureFilterWithExpand.SearchCondition();
						scCond.logicalOperator = logicOp;
						scCond.propertyName = propertyName;
						scCond.relationalOperator = relationOp;
						scCond.inputValue = value;
						conditions[row] = scCond;
					}
			}

			return queryConditions;
		} else {
			return queryConditions;
		}
	}

	/**
	 * Derives each button's state. Busy disables everything. Remove needs a selection, up needs
	 * the first selected row below row 0, and down needs the last selected row above the last row.
	 * Next and previous follow the foundList cursor, all needs at least one match, and find and
	 * clear need at least one clause.
	 */
	public void validateButtons(boolean busy) {
		boolean enabled = !busy && clauseTable.getSelectedRowCount() > 0;
		removeButton.setEnabled(enabled);
		upButton.setEnabled(enabled && clauseTable.getSelectionModel().getMinSelectionIndex() > 0);
		downButton.setEnabled(
				enabled && clauseTable.getSelectionModel().getMaxSelectionIndex() < clauseTable.getRowCount() - 1);
		enabled = !busy && foundList != null && foundList.hasNext();
		nextButton.setEnabled(enabled);
		enabled = !busy && foundList != null && foundList.hasPrevious();
		previousButton.setEnabled(enabled);
		enabled = !busy && foundList != null && !foundList.isEmpty();
		allButton.setEnabled(enabled);
		enabled = !busy && clauseTable.getRowCount() > 0;
		executeButton.setEnabled(enabled);
		clearButton.setEnabled(enabled);
		validate();
		repaint();
	}

	/**
	 * Refreshes the property choices from the find component, refilling the combo box used by the
	 * property column. It then drops clauses whose property is no longer offered and resets the
	 * status text to the total count.
	 */
	public void setSearchProperties() {
		identifiers = findComponent.getSearchableProperties();
		stopEditing();
		if (identifiers != null) {
			int count = identifiers.length;
			combPropertyEditor.removeAllItems();
			for (int j = 0; j < count; j++)
				combPropertyEditor.addItem(identifiers[j]);

			combPropertyEditor.revalidate();
			validateCurrentCondition();
		}
		setMessageText(true);
	}

	/**
	 * Walks rows from last to first so that removing a row never shifts a row not yet visited. For
	 * example, with rows 0 to 2 where rows 2 and 0 are unknown, row 2 goes first and row 0 is
	 * still at index 0 when it is reached.
	 */
	private void validateCurrentCondition() {
		for (int i = clauseTableModel.getRowCount() - 1; i >= 0; i--) {
			clauseTable.clearSelection();
			Object property = clauseTableModel.getValueAt(i, 1);
			String columnId = "";
			if (property instanceof AIFIdentifier) {
				columnId = (String) ((AIFIdentifier) property).getColumnId();
			} else if (property == null) {
				columnId = null;
			} else {
				columnId = property.toString();
			}
			boolean found = false;
			if (identifiers != null) {
				// A null property never matches, so a row with no property is always removed.
				for (int j = 0; columnId != null && !found && j < identifiers.length; j++)
					if (columnId.equals(identifiers[j].getColumnId())) {
						found = true;
					}
				if (!found) {
					// Selecting the row fires the selection listener, which enables removeButton
					// before the click; processRemoveRequest then deletes exactly this row.
					clauseTable.getSelectionModel().setSelectionInterval(i, i);
					removeButton.doClick();
				}
			}
		}

		// Keeps at least one clause in the table after invalid ones are removed.
		if (clauseTableModel.getRowCount() <= 0)
			addClauses();
	}

	/**
	 * Disables the buttons and shows the searching status right away. The search itself runs later
	 * as an operation queued on the session, and searchingComponent re-enables the buttons when it
	 * is done.
	 */
	public void processSearching() {
		validateButtons(true);
		String statusMessage = reg.getString("searchingStatus.MSG");
		messageText.setText(statusMessage);
		getSession().queueOperation(new AbstractAIFOperation(statusMessage) {

			@Override
			public void executeOperation() throws Exception {
				searchingComponent();
			}

		});
	}

	/**
	 * Installs a combo box editor for a column, filled from items or left empty, with a tooltip
	 * renderer for the cells and an optional item renderer for the drop-down list.
	 */
	private void setColumnEditor(TableColumn column, Object items[], String toolTip, ComboBoxTooltipRenderer comboBoxTooltipRenderer) {
		JComboBox comboBox;
		if (items != null)
			comboBox = new JComboBox(items);
		else
			comboBox = new JComboBox();
		comboBox.setMaximumRowCount(6);
		DefaultCellEditor defaultcelleditor = new DefaultCellEditor(comboBox);
		// Combo box cells start editing on a double click, so a single click only selects the row.
		defaultcelleditor.setClickCountToStart(2);
		column.setCellEditor(defaultcelleditor);
		DefaultTableCellRenderer defaulttablecellrenderer = new DefaultTableCellRenderer();
		defaulttablecellrenderer.setToolTipText(toolTip);
		column.setCellRenderer(defaulttablecellrenderer);
		if (comboBoxTooltipRenderer != null)
			comboBox.setRenderer(comboBoxTooltipRenderer);
		// The header tooltip is set only when the column has its own DefaultTableCellRenderer
		// header renderer; a null header renderer fails the instanceof check.
		TableCellRenderer tablecellrenderer = column.getHeaderRenderer();
		if (tablecellrenderer instanceof DefaultTableCellRenderer)
			((DefaultTableCellRenderer) tablecellrenderer).setToolTipText(reg.getString("choice.TIP"));
	}

	/**
	 * Moves every selected row one step up (-1) or down (any other value), block by block, and
	 * keeps the moved rows selected. A block already at the edge stays put.
	 */
	private void processMoveRequest(int direction) {
		ListSelectionModel selectionModel = clauseTable.getSelectionModel();
		if (selectionModel.isSelectionEmpty())
			return;
		int rowCount = clauseTableModel.getRowCount();
		int selectedRows[] = clauseTable.getSelectedRows();
		int selectedCount = selectedRows.length;
		if (selectedCount <= 0)
			return;
		stopEditing();
		// split the selection into contiguous blocks of rows
		ArrayList blockStarts = new ArrayList();
		blockStarts.add(Integer.valueOf(selectedRows[0]));
		ArrayList blockEnds = new ArrayList();
		// Example: selected rows [1, 2, 5] give block starts [1, 5] and block ends [2, 5], that is
		// the blocks 1..2 and 5..5.
		for (int index = 1; index < selectedCount; index++)
			if (selectedRows[index] - 1 != selectedRows[index - 1]) {
				blockStarts.add(Integer.valueOf(selectedRows[index]));
				blockEnds.add(Integer.valueOf(selectedRows[index - 1]));
			}
		blockEnds.add(Integer.valueOf(selectedRows[selectedCount - 1]));
		int blockCount = blockStarts.size();
		// Blocks are handled from the top down when moving up, so each block moves into a slot
		// that no earlier block has just taken.
		if (direction == -1) {
			for (int block = 0; block < blockCount; block++) {
				int start = ((Integer) blockStarts.get(block)).intValue();
				int end = ((Integer) blockEnds.get(block)).intValue();
				int target = start - 1;
				if (target >= 0) {
					selectionModel.removeSelectionInterval(start, end);
					// Rows are moved in ascending order, each into the slot just vacated above it.
					// For block 1..2, row 1 moves to 0 and then row 2 moves to 1, and the
					// selection becomes 0..1.
					for (int row = start; row <= end; row++)
						clauseTableModel.moveRow(row, row, row - 1);

					selectionModel.addSelectionInterval(target, end - 1);
					clauseTable.scrollRectToVisible(clauseTable.getCellRect(target, 0, true));
				}
			}

		} else {
			// Blocks are handled from the bottom up when moving down, and rows within a block from
			// last to first, so a row never moves onto one that has not yet moved.
			for (int block = blockCount - 1; block >= 0; block--) {
				int start = ((Integer) blockStarts.get(block)).intValue();
				int end = ((Integer) blockEnds.get(block)).intValue();
				int target = start + 1;
				// The block moves only if a row exists below its end; for block 4..5 in a table of
				// 6 rows, nothing happens.
				if (end + 1 < rowCount) {
					selectionModel.removeSelectionInterval(start, end);
					for (int row = end; row >= start; row--)
						clauseTableModel.moveRow(row, row, row + 1);

					selectionModel.addSelectionInterval(target, end + 1);
					clauseTable.scrollRectToVisible(clauseTable.getCellRect(end + 1, 0, true));
				}
			}

		}
		// A move can bring a row that had a logic operator to the top, or push the blank first row
		// down, so the first column is normalised again.
		validateFirstColumn();
		validateButtons(false);
	}

	/**
	 * Deletes every selected row, working from the highest index down so the lower indices stay
	 * valid. Afterwards the row at the old highest index is selected, clamped to the new last row.
	 */
	private void processRemoveRequest() {
		ListSelectionModel selectionModel = clauseTable.getSelectionModel();
		if (selectionModel.isSelectionEmpty())
			return;
		stopEditing();
		int newSelection = -1;
		int minIndex = selectionModel.getMinSelectionIndex();
		int maxIndex = selectionModel.getMaxSelectionIndex();
		newSelection = maxIndex;
		for (int row = maxIndex; row >= minIndex; row--)
			if (selectionModel.isSelectedIndex(row))
				clauseTableModel.removeRow(row);

		int rowCount = clauseTableModel.getRowCount();
		// Example: 5 rows with rows 3 and 4 removed leaves 3 rows, so the selection moves from 4
		// to 2. An emptied table selects nothing.
		if (newSelection >= rowCount)
			newSelection = rowCount - 1;
		if (newSelection >= 0 && newSelection < rowCount) {
			selectionModel.setSelectionInterval(newSelection, newSelection);
			clauseTable.scrollRectToVisible(clauseTable.getCellRect(newSelection, 0, true));
		}
		validateFirstColumn();
		validateButtons(false);
	}

	/**
	 * Appends a clause that uses AND (or a blank for the first row), the first searchable property
	 * and "=", then selects the row and opens its value cell with the keyboard focus in the text
	 * field.
	 */
	private void addClauses() {
		Object rowData[] = new Object[4];
		rowData[0] = clauseTableModel.getRowCount() != 0 ? ((Object) ("AND")) : ((Object) (""));
		rowData[1] = identifiers != null ? identifiers[0] : null;
		rowData[2] = "=";
		rowData[3] = "";
		clauseTableModel.addRow(rowData);
		int lastRow = clauseTable.getRowCount() - 1;
		clauseTable.getSelectionModel().setSelectionInterval(lastRow, lastRow);
		clauseTable.scrollRectToVisible(clauseTable.getCellRect(lastRow, 0, true));
		// Commits any edit in progress before editCellAt opens the new value cell.
		stopEditing();
		clauseTable.editCellAt(lastRow, 3);
		DefaultCellEditor defaultcelleditor = (DefaultCellEditor) clauseTable.getColumnModel().getColumn(3)
				.getCellEditor();
		JTextField textfield = (JTextField) defaultcelleditor.getComponent();
		textfield.requestFocus();
		validateButtons(false);
	}

	private JButton createButton(ImageIcon icon, String toolTip) {
		JButton button = new JButton(icon);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setEnabled(true);
		button.setToolTipText(toolTip);
		return button;
	}

	/**
	 * Writes the match count, with the cursor position unless showAll is set. Example: 5 matches
	 * with the cursor at -1 give current 0, which is raised to 1, so the text is "1/5 found" (or
	 * "5 found" with showAll). With no matches the default message is shown.
	 */
	private void setMessageText(boolean showAll) {
		String text = "";
		if (foundList != null && !foundList.isEmpty()) {
			int current = foundList.getCurrentIndex() + 1;
			if (current > foundList.size())
				current = foundList.size();
			else if (current <= 0)
				current = 1;
			text = (new StringBuilder(String.valueOf(foundList.size()))).append(" ").append(reg.getString("found"))
					.toString();
			if (!showAll)
				text = (new StringBuilder(String.valueOf(current))).append("/").append(text).toString();
		} else {
			text = reg.getString("findWithPropertyDefaultMessage");
		}
		messageText.setText(text);
		validateButtons(false);
		messageText.validate();
		messageText.repaint();
	}

	/**
	 * Blanks the first row's logic operator, which cannot be edited, and turns any other row's
	 * value that is not AND or OR into AND.
	 */
	private void validateFirstColumn() {
		int rowCount = clauseTableModel.getRowCount();
		for (int row = 0; row < rowCount; row++)
			if (row == 0) {
				clauseTableModel.setValueAt("", row, 0);
			} else {
				Object logicOp = clauseTableModel.getValueAt(row, 0);
				if (logicOp != "AND" && logicOp != "OR")
					clauseTableModel.setValueAt("AND", row, 0);
			}

	}

	/**
	 * Commits pending edits in all four columns, so the model holds what the user typed before
	 * rows are read, moved or removed.
	 */
	private void stopEditing() {
		for (int i = 0; i < 4; i++)
			clauseTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();

		clauseTable.editingStopped(null);
		clauseTable.revalidate();
	}

	/**
	 * Returns the cached session. If it is still null, the session is taken from the first
	 * searchable entry, which may be a component itself or a tree node, table line or context that
	 * wraps one.
	 */
	private AbstractAIFSession getSession() {
		if (session == null && findingList != null && !findingList.isEmpty()) {
			InterfaceAIFComponent interfaceaifcomponent = null;
			Object o = findingList.get(0);
			if (o instanceof InterfaceAIFComponent)
				interfaceaifcomponent = (InterfaceAIFComponent) o;
			else if (o instanceof AIFTreeNode)
				interfaceaifcomponent = ((AIFTreeNode) o).getComponent();
			else if (o instanceof AIFTableLine)
				interfaceaifcomponent = ((AIFTableLine) o).getComponent();
			else if (o instanceof AIFComponentContext)
				interfaceaifcomponent = ((AIFComponentContext) o).getComponent();
			if (interfaceaifcomponent != null)
				session = interfaceaifcomponent.getSession();
		}
		return session;
	}

	/**
	 * Runs the search, meant to run off the event thread as the queued operation from
	 * processSearching. It commits edits and builds the conditions, fetches the entries to search,
	 * and decides between local filtering and a server expand and search. It then stores the
	 * matches in foundList and shows the first one.
	 */
	void searchingComponent() {

		validateButtons(true);
		stopEditing();
		QueryCondition queryConditions[] = getQueryConditions();

		// Nothing is searched when there are no rows, or when the only row has no known property
		// type. Earlier matches stay shown if there are any.
		if (conditions == null || conditions.length <= 0 || conditions.length == 1 && conditions[0] == null) {
			validateButtons(false);
			if (foundList == null || foundList.isEmpty()) {
				findComponent.setSearchedComponents(null);
				setMessageText(false);
			}
			return;
		} else {
			// The entry list is fetched again after a completed search, since
			// setSearchStatus(true) below marks it as searched.
			if (findingList == null || findingList.isListSearched())
				findingList = findComponent.getSearchableComponents();
			if (findingList == null || findingList.isEmpty()) {
				setMessageText(false);
				return;
			}
			findingList.setCurrentIndex(-1);
			int componentCount = findingList.size();
			boolean loadAndSearch = false;

			TreeTableNode ttnRoot = findComponent.getRootNode();
			// A root with any unloaded branch means some lines would be missed by a local search,
			// so the user is asked whether to load them.
			if (ttnRoot != null && anyUnloadedChildren(ttnRoot)) {
				loadAndSearch = true;
			}

			if (loadAndSearch) {
				String msg = reg.getString("findInBOMShouldLoadBeforeSearch.MSG");
				AIFDesktop desktop = AIFUtility.getActiveDesktop();
				final ConfirmationDialog confDialog = new ConfirmationDialog(desktop, reg.getString("findInBOM.TITLE"),
						msg, false, null, null, null);
				try {
					// invokeAndWait shows the dialog on the event thread and blocks this thread
					// until it closes, so getAnswer below reads the final choice.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							confDialog.setYesButtonText(reg.getString("findInBOMSearchAndLoad.TEXT"));
							confDialog.setNoButtonText(reg.getString("findInBOMSearchNow.TEXT"));
							confDialog.setAlwaysOnTop(true);
							confDialog.setVisible(true);
						}
					});
				} catch (InvocationTargetException e) {
					Logger.getLogger(FindWithPropertiesPanel.class).error(e.getLocalizedMessage(), e);
				} catch (InterruptedException e) {
					Logger.getLogger(FindWithPropertiesPanel.class).error(e.getLocalizedMessage(), e);
				}
				int answer = confDialog.getAnswer();
				// any answer other than "search and load" searches the loaded lines only
				if (answer != 2) {
					loadAndSearch = false;
				}
			}

			// The server expands from the first searchable entry, cast to a BOM line, using the
			// server conditions. Each result line is then loaded into the tree using the
			// parent-to-children map, so matches deeper than the loaded part of the tree become
			// visible.
			if (loadAndSearch) {
				StructureFilterWithExpandService service = StructureFilterWithExpandService
						.getService((TCSession) getSession());
				StructureFilterWithExpand.ExpandAndSearchResponse expandAndSearchRes = service
						.expandAndSearch(new TCComponentBOMLine[] { (TCComponentBOMLine) findingList.get(0) },
								conditions);
				HashMap<TCComponentBOMLine, List<TCComponentBOMLine>> parntoChildrn = new HashMap<TCComponentBOMLine, List<TCComponentBOMLine>>();
				parntoChildrn = prepareParentChildMap(expandAndSearchRes.outputLines);

				for (int i = 0; i < expandAndSearchRes.outputLines.length; i++) {
					ttnRoot.loadSelectedChildren(expandAndSearchRes.outputLines[i].resultLine, parntoChildrn);
				}
				foundList = new FindingList();
				List list = new ArrayList();
				extractResultBomlinesFromResponse(expandAndSearchRes, list);
				for (Object object : list) {
					foundList.add(object);
				}
			} else {

				int conditionCount = conditions.length;

				foundList = new FindingList();
				// Each entry is checked against every non-null clause in row order, and the
				// previous result is passed into checkQuery so each clause can combine it with its
				// own logic operator.
				for (int i = 0; i < componentCount; i++) {
					boolean matches = true;
					Object component = findingList.get(i);
					for (int c = 0; c < conditionCount; c++) {
						if (queryConditions[c] != null)
							matches = queryConditions[c].checkQuery(matches, component);
					}

					if (matches)
						foundList.add(component);
				}
			}

			// Marks the entry list as searched so the next search fetches it again from the find
			// component.
			findingList.setSearchStatus(true);
			// The cursor is reset to -1 and validateButtons runs before the click, because doClick
			// does nothing on a disabled next button and the button is enabled only while
			// foundList has a next entry.
			foundList.setCurrentIndex(-1);
			validateButtons(false);
			if (foundList.isEmpty()) {
				findComponent.setSearchedComponents(null);
				setMessageText(false);
			} else {
				nextButton.doClick();
			}
		}
	}

	/**
	 * Builds a map from each visible parent line to its child lines on the way down to every
	 * result line. Example: results C under B under A and D under B give B -> [C, D] and A -> [B],
	 * with no duplicates.
	 */
	HashMap<TCComponentBOMLine, List<TCComponentBOMLine>> prepareParentChildMap(
			StructureFilterWithExpand.ExpandAndSearchOutput[] expandAndSearchOutputs) {

		HashMap<TCComponentBOMLine, List<TCComponentBOMLine>> parentChildrnLines = new HashMap<TCComponentBOMLine, List<TCComponentBOMLine>>();

		for (int i = 0; i < expandAndSearchOutputs.length; i++) {

			TCComponentBOMLine resultBomline = expandAndSearchOutputs[i].resultLine;
			TCComponentBOMLine parentBomline = null;

			try {
				parentBomline = resultBomline.visibleParent();
				Vector<TCComponentBOMLine> parentChilds = new Vector<TCComponentBOMLine>();

				parentChilds.add(resultBomline);
				// The chain holds the result first and then each visible ancestor up to the top.
				// All parent lookups finish before the map is touched, so a TCException records
				// nothing for that result.
				while (parentBomline != null) {
					parentChilds.add(parentBomline);
					parentBomline = parentBomline.visibleParent();
				}
				// each line is followed by its visible parent; record every line under its parent

				int j = 0;
				// Each adjacent pair in the chain is a child at j and its parent at j + 1; a chain
				// of one line adds nothing.
				while (parentChilds.size() > 1 && j < parentChilds.size() - 1) {
					if (parentChildrnLines.containsKey(parentChilds.get(j + 1))) {
						List childLines = parentChildrnLines.get(parentChilds.get(j + 1));
						if (!childLines.contains(parentChilds.get(j))) {
							childLines.add(parentChilds.get(j));
						}
					} else {
						List childLines = new ArrayList<TCComponentBOMLine>();
						childLines.add(parentChilds.get(j));
						parentChildrnLines.put(parentChilds.get(j + 1), childLines);
					}
					j++;
				}
			} catch (TCException te) {
				Logger.getLogger(FindWithPropertiesPanel.class).error(te.getLocalizedMessage(), te);
			}

		}
		return parentChildrnLines;
	}

	/**
	 * Walks the tree depth first and returns true at the first non-leaf node whose children are
	 * not loaded; a fully loaded tree, or a root that is a leaf, gives false.
	 */
	private boolean anyUnloadedChildren(TreeTableNode _node) {
		if (_node.isLeaf() == false) {
			if (_node.areChildrenLoaded() == false) {
				return true;
			} else {
				Iterator childrenIterator = _node.allChildrenIterator(false);
				while (childrenIterator != null && childrenIterator.hasNext()) {
					if (anyUnloadedChildren((TreeTableNode) childrenIterator.next())) {
						return true;
					}
				}
				if (_node.isLeaf() == false && _node.areChildrenLoaded() == false) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Finds the first searchable entry that adapts to a TCComponent accepting the property and
	 * returns the two type codes of its property descriptor. An empty list means no entry had one,
	 * or the lookup failed.
	 */
	private List<Integer> getPropertyType(String propertyname) {
		TCComponent tccomponent = null;
		List<Integer> proptype = new ArrayList<Integer>();
		try {
			// Fetching the entry list here also gives searchingComponent that list, which reuses
			// it until it is marked as searched.
			if (findingList == null)
				findingList = findComponent.getSearchableComponents();

			if (findingList == null) {

				return proptype;
			}

			int componentscount = findingList.size();
			for (int i = 0; i < componentscount; i++) {
				tccomponent = AdapterUtil.getAdapter(findingList.get(i), TCComponent.class);

				if (tccomponent != null && tccomponent.isValidPropertyName(propertyname)) {
					TCComponentType tcComponentType = tccomponent.getTypeComponent();

					if (tcComponentType != null) {
						TCPropertyDescriptor VsetDescriptor;
						try {
							// An entry whose type cannot describe the property is skipped, and the
							// scan goes on with the next entry.
							VsetDescriptor = tcComponentType.getPropertyDescriptor(propertyname);
						} catch (Exception e) {
							continue;
						}
						// The session is replaced with the one of the component type that
						// answered, and getQueryConditions uses it for the date format.
						session = tcComponentType.getSession();

						if (VsetDescriptor != null) {
							proptype.add(VsetDescriptor.getType());
							proptype.add(VsetDescriptor.getType2());
							return proptype;
						}
					}
				}
			}

			return proptype;

		} catch (Exception e) {

			Logger.getLogger(FindWithPropertiesPanel.class).debug(e.getLocalizedMessage(), e);
		}

		return proptype;
	}

	/**
	 * Activation and deactivation run on the SWT display thread. The field is checked only inside
	 * each runnable because several requests may be queued before the first runs.
	 */
	private void setSwingTextContextChecked(boolean activate) {
		if (activate)
		{
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (m_swingTextContext == null) {
						IContextService serviceEx = PlatformUI.getWorkbench()
								.getAdapter(IContextService.class);
						if (serviceEx != null)
							m_swingTextContext = serviceEx.activateContext("com.teamcenter.rac.aifrcp.swingtext");
					}
				}
			});
		} else {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						if (m_swingTextContext != null) {
							IContextService serviceEx = PlatformUI.getWorkbench()
									.getAdapter(IContextService.class);
							if (serviceEx != null)
								serviceEx.deactivateContext(m_swingTextContext);
						}
					} finally {
						// The handle is cleared even if deactivation throws, so the next focus
						// gain can activate the context again.
						m_swingTextContext = null;
					}
				}
			});
		}
	}

	/**
	 * Renders the relation operator list and sets the list's tooltip to the entry in tooltips at
	 * the selected item's index.
	 */
	class ComboBoxTooltipRenderer extends BasicComboBoxRenderer {

		@Override
		public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (isSelected) {
				setBackground(jlist.getSelectionBackground());
				setForeground(jlist.getSelectionForeground());
				// An index of -1 is used for the closed combo box's own display, which has no
				// matching tooltip.
				if (-1 < index)
					jlist.setToolTipText(tooltips[index]);
			} else {
				setBackground(jlist.getBackground());
				setForeground(jlist.getForeground());
			}
			setFont(jlist.getFont());
			setText(value == null ? "" : value.toString());
			return this;
		}

	}

	/**
	 * On every key event it rebinds the clause table's Ctrl shortcuts to the add, remove, move,
	 * clear, previous, next and all buttons.
	 */
	private class HotKeyDispatcher implements KeyEventDispatcher {

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// The bindings are put on the table's own input and action maps, so they fire only
			// through the table's normal key handling.
			InputMap localInputMap = clauseTable.getInputMap();
			ActionMap localActionMap = clauseTable.getActionMap();

			// add clause
			KeyStroke ks2 = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks2, "add");
			localActionMap.put("add", new AbstractAction("add") {
				@Override
				public void actionPerformed(ActionEvent e) {
					addButton.doClick();
				}
			});

			// remove clauses
			KeyStroke ks4 = KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks4, "remove");
			localActionMap.put("remove", new AbstractAction("remove") {
				@Override
				public void actionPerformed(ActionEvent e) {
					removeButton.doClick();
				}
			});

			// move selection up
			KeyStroke ks5 = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks5, "moveUp");
			localActionMap.put("moveUp", new AbstractAction("moveUp") {
				@Override
				public void actionPerformed(ActionEvent e) {
					upButton.doClick();
				}
			});

			// move selection down
			KeyStroke ks6 = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks6, "moveDown");
			localActionMap.put("moveDown", new AbstractAction("moveDown") {
				@Override
				public void actionPerformed(ActionEvent e) {
					downButton.doClick();
				}
			});

			// clear all clauses
			KeyStroke ks9 = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks9, "clear");
			localActionMap.put("clear", new AbstractAction("clear") {
				@Override
				public void actionPerformed(ActionEvent e) {
					clearButton.doClick();
				}
			});

			// previous matching criteria
			KeyStroke ks10 = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks10, "previous");
			localActionMap.put("previous", new AbstractAction("previous") {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (previousButton.isEnabled()) {
						previousButton.doClick();
					}
				}
			});

			// next matching criteria
			KeyStroke ks11 = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks11, "next");
			localActionMap.put("next", new AbstractAction("next") {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (nextButton.isEnabled()) {
						nextButton.doClick();
					}
				}
			});

			// All
			KeyStroke ks12 = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
			localInputMap.put(ks12, "all");
			localActionMap.put("all", new AbstractAction("all") {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (allButton.isEnabled()) {
						allButton.doClick();
					}
				}
			});

			// Returning false lets each key event go on through normal dispatch; this dispatcher
			// only installs the bindings.
			return false;
		}
	}

	/**
	 * Adds the result line of every server output to resultLines, in response order.
	 */
	private void extractResultBomlinesFromResponse(StructureFilterWithExpand.ExpandAndSearchResponse _response,
			List<TCComponentBOMLine> resultLines) {
		for (int i = 0; i < _response.outputLines.length; i++) {
			resultLines.add(_response.outputLines[i].resultLine);
		}
	}

}

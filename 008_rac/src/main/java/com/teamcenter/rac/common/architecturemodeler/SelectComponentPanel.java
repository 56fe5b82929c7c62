/*
 * A wizard step panel where the user first picks an item in a search table and then picks one of
 * that item's revisions in a second table, filtered by a revision rule combo. Each of the three
 * constructors binds the panel to an add flow, a replace-design flow or a replace-part flow, and
 * that choice steers titles, quantity parsing and revision preselection. A click on an item row
 * calls setRevisionRuleAndAddRows, which queues a LoadRevisionOperation on the session. That
 * operation reads the selected item through getItem, fetches its revisions and fills the revision
 * table inside SwingUtilities.invokeLater. The rule combo is filled the same queued way by
 * loadRevisionRuleComboBox, always after the fixed "all revisions" entry at index 0.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This is a StepPanel implementation to select a component from a list of
 * already existing components.
 */

public class SelectComponentPanel extends AbstractStepPanel implements InterfaceArchitectureModeler {

	/**
	 * Source of titles and messages; the add and replace-design constructors pass fallback text,
	 * the part constructor does not.
	 */
	protected Registry registry;

	protected OpenByDesignNamePanel openByDesignNamePanel;

	protected TCSession session;

	protected JComboBox revisionRuleComboBox;

	protected JList revisionList;

	protected TCTable revisionTable;

	protected TCTable componentTable;

	protected DefaultListModel revListModel;

	protected JLabel messageText;

	/**
	 * Filter codes passed as the which argument of getRevisions and switched on in
	 * LoadRevisionOperation; the shown callers only pass the literals 4 (ALL) and 3 (CONFIGURED).
	 */
	protected static final short RELEASED = 0;

	protected static final short INPROCESS = 1;

	protected static final short WORKING = 2;

	protected static final short CONFIGURED = 3;

	protected static final short ALL = 4;

	/**
	 * Set only by the add and replace-design constructors; it stays null for part replacement, so
	 * getInfo and isReady skip their product checks in that mode.
	 */
	protected SelectProductPanel productPanel;

	/**
	 * The constructor used decides which one of these three flow panels is non-null; the other two
	 * stay null and serve as mode tests throughout the class.
	 */
	protected AddComponentPanel addCmpPanel;

	protected ReplaceComponentPanel replaceCmpPanel;

	protected ReplacePartPanel replacePartPanel;

	/**
	 * Last revision handed to setSelection; in the add flow under the "My Navigator" application
	 * the loaded revision table preselects the row equal to it.
	 */
	private TCComponentItemRevision itemRevToBeSelected;

	public SelectComponentPanel(TCSession session, AddComponentPanel addCmpPanel) {
		super(new VerticalLayout());
		registry = Registry.getRegistry(this);
		productPanel = null;
		this.addCmpPanel = null;
		replaceCmpPanel = null;
		replacePartPanel = null;
		itemRevToBeSelected = null;
		revListModel = null;
		openByDesignNamePanel = null;
		// Mode 0 gets the design wording and any other mode the part wording; validateQuantity
		// reads the same field and allows decimals only for mode 1.
		if (addCmpPanel.mode == 0) {
			setTitle(registry.getString("selectDesignInAdd", "Select the Design"));
			setInfo(registry.getString("selectDesignInAdd.INFO", "Choose the Design you want to add to product"));
			setToolTip(registry.getString("selectDesignInAdd.TIP", "Choose the Design you want to add to product"));
		} else {
			setTitle(registry.getString("selectPartInAdd", "Select the Part"));
			setInfo(registry.getString("selectPartInAdd.INFO", "Choose the Part you want to add to product"));
			setToolTip(registry.getString("selectPartInAdd.TIP", "Choose the Part you want to add to product"));
		}
		this.session = session;
		this.addCmpPanel = addCmpPanel;
		productPanel = addCmpPanel.productPanel;
		revisionRuleComboBox = new JComboBox();
		// Must be added before any rule, because setRevisionRuleAndAddRows, setSelectedDesign and
		// getRevisionRuleName all treat index 0 as "no rule, all revisions".
		revisionRuleComboBox.addItem(registry.getString("allRevisions", "All Revisions"));
		revListModel = new DefaultListModel();
		revisionList = new JList(revListModel);
		messageText = new JLabel(registry.getString("selectToLoad", "Select a rule to load revisions."));
		messageText.setBorder(BorderFactory.createLoweredBevelBorder());
		// The combo listener is attached before rules arrive; rules are appended later without
		// changing the selected index 0.
		initializeRevRuleCombo();
		revisionTable = new TCTable(session, "Folder_ColumnPreferences", "Folder_ColumnWidthPreferences");
		revisionTable.assignColumnRenderer();
		// Queued rather than run inline, so rule entries appear in the combo some time after the
		// constructor returns.
		loadRevisionRuleComboBox();
		openByDesignNamePanel = new OpenByDesignNamePanel(session, "Item", new String[] { "object_name", "item_id" },
				addCmpPanel);
		componentTable = openByDesignNamePanel.getTable();
		// Mode 0 is single selection, so getItem sees at most one selected row.
		componentTable.setSelectionMode(0);
		componentTable.assignColumnRenderer();
		componentTable.repaint();
		componentTable.revalidate();
		componentTable.updateUI();
		componentTable.getTablePreferences().setTablePreferences(new String[] { "Folder_ColumnPreferences",
				"Folder_ColumnWidthPreferences" });
		componentTable.loadColumnPreferenceValue(session, "Folder_ColumnPreferences",
				"Folder_ColumnWidthPreferences");
		// Both press and click call the reload, so one mouse click queues two revision loads; each
		// load clears the table before adding rows, so the rows appear once.
		componentTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseevent) {
				setRevisionRuleAndAddRows();
			}

			public void mouseClicked(MouseEvent mouseevent) {
				setRevisionRuleAndAddRows();
			}
		});
		// Pressing a revision row refreshes the add flow's variant and ID panels, which depend on
		// the chosen revision.
		revisionTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseevent) {
				SelectComponentPanel.this.addCmpPanel.variantConditionsPanel.refreshVariantPanel();
				SelectComponentPanel.this.addCmpPanel.componentIDPanel.refreshIDPanel();
			}
		});
	}

	/**
	 * Replace-design variant of the first constructor, with fixed replace wording, the product
	 * panel taken from the replace panel, and the BOM line being replaced shown preselected.
	 */
	public SelectComponentPanel(TCSession session, ReplaceComponentPanel replaceCmpPanel) {
		super(new VerticalLayout());
		registry = Registry.getRegistry(this);
		productPanel = null;
		addCmpPanel = null;
		this.replaceCmpPanel = null;
		replacePartPanel = null;
		itemRevToBeSelected = null;
		revListModel = null;
		openByDesignNamePanel = null;
		setTitle(registry.getString("selectComponentInReplace", "Select the Design"));
		setInfo(registry.getString("selectComponentInReplace.INFO", "Select new Design, replacing"));
		setToolTip(registry.getString("selectComponentInReplace.TIP",
					"Select the Design you want to replace in the Product."));
		this.session = session;
		this.replaceCmpPanel = replaceCmpPanel;
		productPanel = replaceCmpPanel.productPanel;
		revisionRuleComboBox = new JComboBox();
		revisionRuleComboBox.addItem(registry.getString("allRevisions", "All Revisions"));
		revListModel = new DefaultListModel();
		revisionList = new JList(revListModel);
		messageText = new JLabel(registry.getString("selectToLoad", "Select a rule to load revisions."));
		messageText.setBorder(BorderFactory.createLoweredBevelBorder());
		initializeRevRuleCombo();
		revisionTable = new TCTable(session, "Folder_ColumnPreferences", "Folder_ColumnWidthPreferences");
		revisionTable.assignColumnRenderer();
		loadRevisionRuleComboBox();
		openByDesignNamePanel = new OpenByDesignNamePanel(session, "Item", new String[] { "object_name", "item_id" },
				replaceCmpPanel);
		componentTable = openByDesignNamePanel.getTable();
		componentTable.setSelectionMode(0);
		componentTable.assignColumnRenderer();
		componentTable.repaint();
		componentTable.revalidate();
		componentTable.updateUI();
		componentTable.getTablePreferences().setTablePreferences(new String[] { "Folder_ColumnPreferences",
				"Folder_ColumnWidthPreferences" });
		componentTable.loadColumnPreferenceValue(session, "Folder_ColumnPreferences",
				"Folder_ColumnWidthPreferences");
		componentTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseevent) {
				setRevisionRuleAndAddRows();
			}

			public void mouseClicked(MouseEvent mouseevent) {
				setRevisionRuleAndAddRows();
			}
		});
		revisionTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseevent) {
				SelectComponentPanel.this.replaceCmpPanel.variantConditionsPanel.refreshVariantPanel();
				SelectComponentPanel.this.replaceCmpPanel.componentIDPanel.refreshIDPanel();
			}
		});
		// When a BOM line is selected for replacement, its item is added as the first row and all
		// its revisions are loaded.
		TCComponentBOMLine component_to_replace = (TCComponentBOMLine) replaceCmpPanel.selectedBOMLine;
		if (component_to_replace != null)
			setSelectedDesign(component_to_replace);
	}

	/**
	 * Part-replacement variant: registry strings have no fallbacks, productPanel stays null, and a
	 * revision press refreshes only the variant conditions panel.
	 */
	public SelectComponentPanel(TCSession session, ReplacePartPanel partPanel) {
		super(new VerticalLayout());
		registry = Registry.getRegistry(this);
		productPanel = null;
		addCmpPanel = null;
		replaceCmpPanel = null;
		replacePartPanel = null;
		itemRevToBeSelected = null;
		revListModel = null;
		openByDesignNamePanel = null;
		setTitle(registry.getString("selectPartReplace"));
		setInfo(registry.getString("selectPartReplace.INFO"));
		setToolTip(registry.getString("selectPartReplace.TIP"));
		this.session = session;
		replacePartPanel = partPanel;
		revisionRuleComboBox = new JComboBox();
		revisionRuleComboBox.addItem(registry.getString("allRevisions"));
		revListModel = new DefaultListModel();
		revisionList = new JList(revListModel);
		messageText = new JLabel(registry.getString("selectToLoad"));
		messageText.setBorder(BorderFactory.createLoweredBevelBorder());
		initializeRevRuleCombo();
		revisionTable = new TCTable(session, "Folder_ColumnPreferences", "Folder_ColumnWidthPreferences");
		revisionTable.assignColumnRenderer();
		loadRevisionRuleComboBox();
		openByDesignNamePanel = new OpenByDesignNamePanel(session, "Item", new String[] { "object_name", "item_id" },
				partPanel);
		componentTable = openByDesignNamePanel.getTable();
		componentTable.setSelectionMode(0);
		componentTable.assignColumnRenderer();
		componentTable.repaint();
		componentTable.revalidate();
		componentTable.updateUI();
		componentTable.getTablePreferences().setTablePreferences(new String[] { "Folder_ColumnPreferences",
				"Folder_ColumnWidthPreferences" });
		componentTable.loadColumnPreferenceValue(session, "Folder_ColumnPreferences",
				"Folder_ColumnWidthPreferences");
		componentTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseevent) {
				setRevisionRuleAndAddRows();
			}

			public void mouseClicked(MouseEvent mouseevent) {
				setRevisionRuleAndAddRows();
			}
		});
		revisionTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent mouseevent) {
				replacePartPanel.variantConditionsPanel.refreshVariantPanel();
			}
		});
		// Same preselection as in the replace-design constructor, taken from the part panel's BOM
		// line.
		TCComponentBOMLine line = (TCComponentBOMLine) partPanel.selectedBOMLine;
		if (line != null)
			setSelectedDesign(line);
	}

	/**
	 * Appends the chosen product context to the base info; in replace-design mode the revision
	 * being replaced and the registry "inProduct" word are placed between them.
	 */
	public String getInfo() {
		String sinfo = super.getInfo();
		if ((addCmpPanel != null) && (productPanel != null)) {
			InterfaceAIFComponent selComp = productPanel.getSelectedProductContext();
			if (selComp != null)
				sinfo = sinfo + " " + selComp;
		}
		if ((replaceCmpPanel != null) && (productPanel != null)) {
			InterfaceAIFComponent selComp = productPanel.getSelectedProductContext();
			TCComponentItemRevision selectedItemRevision = null;
			try {
				// A null selectedBOMLine makes getItemRevision throw a NullPointerException, which
				// the generic catch absorbs, leaving selectedItemRevision null.
				TCComponentBOMLine line = (TCComponentBOMLine) replaceCmpPanel.selectedBOMLine;
				selectedItemRevision = line.getItemRevision();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (selComp != null)
				sinfo = sinfo + " " + selectedItemRevision + " " + registry.getString("inProduct") + " " + selComp;
		}
		return sinfo;
	}

	/**
	 * Index 0 loads every revision with no rule; any other index loads the one revision the
	 * selected rule configures. The cast holds because every entry after index 0 is a TCComponent
	 * added by loadRevisionRuleComboBox.
	 */
	public void setRevisionRuleAndAddRows() {
		if (revisionRuleComboBox != null && revisionRuleComboBox.getSelectedIndex() == 0)
			getRevisions((short) 4, null);
		else if (revisionRuleComboBox != null)
			getRevisions((short) 3, (TCComponent) revisionRuleComboBox.getSelectedItem());
	}

	/**
	 * Items are added as rows directly; revisions add their parent item, and addedItems only stops
	 * the same parent from being added twice within one call. Example: [revA/1, revA/2, itemB]
	 * adds rows A and B and leaves itemRevToBeSelected at revA/2. Items passed directly are not
	 * recorded, so itemA together with revA/1 adds A twice.
	 */
	public void setSelection(InterfaceAIFComponent components[]) {
		if (components == null || components.length == 0)
			return;
		Vector addedItems = new Vector();
		InterfaceAIFComponent componentArray[] = components;
		int count = components.length;
		for (int j = 0; j < count; j++) {
			InterfaceAIFComponent component = componentArray[j];
			if (component instanceof TCComponentItem) {
				try {
					componentTable.addRow(component);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				continue;
			}
			if (component instanceof TCComponentItemRevision) {
				try {
					itemRevToBeSelected = (TCComponentItemRevision) component;
					TCComponentItem selectedItem = ((TCComponentItemRevision) component).getItem();
					if (!addedItems.contains(selectedItem)) {
						componentTable.addRow(selectedItem);
						addedItems.add(selectedItem);
					}
				} catch (Exception exception1) {
					exception1.printStackTrace();
				}
			}
		}

		componentTable.assignColumnRenderer();
		componentTable.revalidate();
		componentTable.repaint();
		componentTable.updateUI();
		componentTable.validate();
		// The new int[1] holds {0}, so the first row is selected and its revisions are loaded.
		if (componentTable.getRowCount() > 0) {
			int row[] = new int[1];
			componentTable.setSelected(componentTable.getRowLines(row));
			setRevisionRuleAndAddRows();
		}
	}

	/**
	 * The layout is built only while the inherited bLoaded flag is false, so a repeated visit does
	 * not add the components or the paste listener a second time.
	 */
	public void loadingData() throws Exception {
		if (!bLoaded) {
			openByDesignNamePanel.repaint();
			openByDesignNamePanel.revalidate();
			openByDesignNamePanel.updateUI();
			add("top", openByDesignNamePanel);
			repaint();
			revalidate();
			updateUI();
			JPanel infoPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
			infoPanel.add("left", new JLabel(registry.getString("revisionRuleFilter") + "   "));
			infoPanel.add("unbound.bind", revisionRuleComboBox);
			JScrollPane pane = new JScrollPane(revisionTable);
			JPanel messagePanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
			messagePanel.add("unbound", messageText);
			add("top", infoPanel);
			add("top", new Separator());
			add("unbound", pane);
			add("bottom", messagePanel);
			add("bottom", new Separator());
			validate();
			repaint();
			// Paste sends the current item rows to the product panel, which returns the components
			// to append; the first row is then selected and its revisions reloaded.
			openByDesignNamePanel.pasteButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionevent) {
					Vector compVector = new Vector();
					for (int k = 0; k < componentTable.getRowCount(); k++)
						compVector.add(componentTable.getRowComponent(k));

					Vector newCompVector = productPanel.pasteRowsInTable(compVector);
					try {
						for (int j = 0; j < newCompVector.size(); j++) {
							TCComponent component = (TCComponent) newCompVector.elementAt(j);
							componentTable.addRow(component);
						}

					} catch (Exception exception) {
						exception.printStackTrace();
					}
					componentTable.assignColumnRenderer();
					componentTable.repaint();
					componentTable.revalidate();
					componentTable.updateUI();
					if (componentTable.getRowCount() > 0) {
						int row[] = new int[1];
						componentTable.setSelected(componentTable.getRowLines(row));
						setRevisionRuleAndAddRows();
					}
				}
			});
		}
		super.loadingData();
		if (productPanel != null)
			productPanel.setIsFromBackOrNextOperationToSelectComponentIDPanel(true);
	}

	/**
	 * Needs a selected item row and a selected revision row; the quantity is checked only when
	 * both exist, and the product panel must be ready when one is present.
	 */
	public boolean isReady() {
		boolean result = componentTable != null && componentTable.getSelectedRowCount() > 0;
		result = result && revisionTable != null && revisionTable.getSelectedRowCount() > 0;
		if (result)
			result = validateQuantity();
		if (productPanel != null)
			result = result && productPanel.isReady();
		return result;
	}

	/**
	 * With no design-name panel the quantity counts as valid; an empty or null text fails, and
	 * otherwise the text must parse. Example: "2.5" passes for parts and fails for designs, while
	 * "3" passes for both.
	 */
	private boolean validateQuantity() {
		boolean status = true;
		if (openByDesignNamePanel != null) {
			String quantity = openByDesignNamePanel.qtyField.getText();
			if (quantity != null && quantity.length() > 0) {
				// Parts accept decimal quantities, designs whole numbers only
				boolean floatConversion = false;
				// The && binds before the ||, so this reads as (add flow in mode 1) or (part
				// replacement).
				if (addCmpPanel != null && addCmpPanel.mode == 1 || replacePartPanel != null)
					floatConversion = true;
				try {
					if (floatConversion)
						Float.parseFloat(quantity);
					else
						Integer.parseInt(quantity);
				} catch (Exception e) {
					status = false;
				}
			} else {
				status = false;
			}
		}
		return status;
	}

	/**
	 * Takes the design-name panel's selection first and asks componentTable only when that
	 * selection is null; an empty array does not fall back. It returns the first selected
	 * TCComponentItem, or null.
	 */
	public TCComponentItem getItem() {
		TCComponentItem result = null;
		InterfaceAIFComponent selComp[] = null;
		selComp = openByDesignNamePanel == null ? null : openByDesignNamePanel.getSelectedComponents();
		if (selComp == null)
			selComp = componentTable.getSelectedComponents();
		if (selComp != null) {
			for (int i = 0; result == null && i < selComp.length; i++)
				if (selComp[i] instanceof TCComponentItem)
					result = (TCComponentItem) selComp[i];

		}
		return result;
	}

	public void performAction(StepPanelManager stepPanelManager) throws Exception {
	}

	/**
	 * Null while the step is not ready; otherwise the text reads as label, revision, " / ", rule
	 * name.
	 */
	public String selectedStatus() {
		if (!isReady())
			return null;
		else
			return registry.getString("componentRevision") + " " + getItemRevision() + " / " + getRevisionRuleName();
	}

	/**
	 * Reads only the first selected revision row, and returns null if that row is not an item
	 * revision.
	 */
	public TCComponentItemRevision getItemRevision() {
		TCComponentItemRevision result = null;
		InterfaceAIFComponent selComp[] = revisionTable.getSelectedComponents();
		if (selComp != null && selComp.length > 0)
			if (selComp[0] instanceof TCComponentItemRevision)
				result = (TCComponentItemRevision) selComp[0];
		return result;
	}

	protected int getQuantity() {
		return openByDesignNamePanel.getQuantity();
	}

	/**
	 * Clears the table at once so stale revisions disappear while the queued load runs; the load's
	 * UI runnable clears again before it adds rows.
	 */
	protected void getRevisions(short which, TCComponent revRule) {
		if (revisionTable != null && revisionTable.getRowCount() > 0)
			revisionTable.removeAllRows();
		session.queueOperation(new LoadRevisionOperation(registry.getString("loadingRevisions"), which, revRule));
	}

	/**
	 * Loads every revision rule once, for the combo; a TCException is shown to the user and leaves
	 * revRules null.
	 */
	protected void loadRevisionRuleComboBox() {
		session.queueOperation(new AbstractAIFOperation(registry.getString("loadingRevRule")) {

			protected TCComponent revRules[];

			public void executeOperation() {
				revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					// Takes the extent of the RevisionRule type from the session's type service,
					// which gives the rule components appended below.
					revRules = SelectComponentPanel.this.session.getTypeService().getTypeComponent("RevisionRule")
							.extent();
				} catch (TCException exception) {
					exception.printStackTrace();
					MessageBox.post(exception);
				}
				if (revRules == null) {
					revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				} else {
					// Combo items and cursors are changed through invokeLater so the Swing
					// components are touched on the event thread.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							int length = revRules.length;
							for (int i = 0; i < length; i++)
								revisionRuleComboBox.addItem(revRules[i]);

							revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					});
					return;
				}
			}
		});
	}

	/**
	 * Index 0 yields the literal "All Revisions" whatever the registry text says; any other entry
	 * yields the rule's string form.
	 */
	protected String getRevisionRuleName() {
		if (revisionRuleComboBox != null && revisionRuleComboBox.getSelectedIndex() == 0)
			return "All Revisions";
		TCComponentRevisionRule revRule = (TCComponentRevisionRule) revisionRuleComboBox.getSelectedItem();
		return revRule + "";
	}

	/**
	 * Used by the revision load to report counts such as "3 " plus the registry "numberFound"
	 * text.
	 */
	protected void setMessageText(String text) {
		messageText.setText(text);
		messageText.validate();
		messageText.repaint();
	}

	/**
	 * Drops the selected item row and selects row 0 if rows remain; the revision table is emptied
	 * but not reloaded, so a new click is needed.
	 */
	public void refreshComponentPanel() {
		componentTable.removeRow(componentTable.getSelectedRow());
		componentTable.revalidate();
		componentTable.repaint();
		if (componentTable.getRowCount() > 0)
			componentTable.setRowSelectionInterval(0, 0);
		revisionTable.removeAllRows();
		revisionTable.revalidate();
		revisionTable.repaint();
	}

	/**
	 * Clearing the revision selection makes isReady false until the user picks a revision again.
	 */
	public void validateComponentPanelButtons() {
		revisionTable.clearSelection();
		revisionTable.revalidate();
		revisionTable.repaint();
	}

	/**
	 * Adds the BOM line's item and selects the first row; revisions load only while the combo is
	 * at index 0, which holds at construction because rules are appended later.
	 */
	private void setSelectedDesign(TCComponentBOMLine component_to_replace) {
		if (component_to_replace == null)
			return;
		if (componentTable != null)
			try {
				TCComponentItem design_to_select = component_to_replace.getItem();
				componentTable.addRow(design_to_select);
				int row[] = new int[1];
				componentTable.setSelected(componentTable.getRowLines(row));
				componentTable.assignColumnRenderer();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		if (revisionRuleComboBox != null && revisionRuleComboBox.getSelectedIndex() == 0)
			getRevisions((short) 4, null);
	}

	private void initializeRevRuleCombo() {
		revisionRuleComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				setRevisionRuleAndAddRows();
			}
		});
		revisionList.setCellRenderer(new DefaultListCellRenderer() {

			// Keeps the default text rendering and adds the icon for the value's type.
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setIcon(TCTypeRenderer.getIcon(value, true));
				return this;
			}
		});
	}

	/**
	 * One queued revision load; type and revRule are fixed when it is queued, while rev is filled
	 * by executeOperation and read by its event-thread runnable.
	 */
	protected class LoadRevisionOperation extends AbstractAIFOperation {

		protected short type;

		protected TCComponent revRule;

		protected TCComponentItem item;

		TCComponentItemRevision rev[];

		public LoadRevisionOperation(String s, short which, TCComponent revisionRule) {
			super(s);
			type = which;
			revRule = revisionRule;
			rev = null;
		}

		public void executeOperation() {
			revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The item is read when the operation runs, not when it was queued, so it reflects the
			// selection at run time.
			item = getItem();
			if (item == null) {
				revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			try {
				switch (type) {
				// Case 4 reads the item's revision_list property; cases 0 to 2 use the item's
				// released, in-process and working queries; case 3 gives at most one revision and
				// needs a rule.
				case 4:
					TCComponent irs[] = item.getTCProperty("revision_list").getReferenceValueArray();
					if (irs != null) {
						rev = new TCComponentItemRevision[irs.length];
						for (int i = 0; i < irs.length; i++)
							rev[i] = (TCComponentItemRevision) irs[i];

					}
					break;

				case 0:
					rev = item.getReleasedItemRevisions();
					break;

				case 1:
					rev = item.getInProcessItemRevisions();
					break;

				case 2:
					rev = item.getWorkingItemRevisions();
					break;

				case 3:
					if (revRule != null) {
						TCComponentItemRevision ir = item.getConfiguredItemRevision(revRule);
						if (ir != null) {
							rev = new TCComponentItemRevision[1];
							rev[0] = ir;
						}
					}
					break;
				}
			} catch (TCException exception) {
				exception.printStackTrace();
				MessageBox.post(exception);
				setMessageText("0 " + registry.getString("numberFound"));
				revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			// No revisions means a zero count and an empty table, which getRevisions has already
			// cleared.
			if (rev == null || rev.length == 0) {
				setMessageText("0 " + registry.getString("numberFound"));
				revisionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			} else {
				SwingUtilities.invokeLater(new Runnable() {

					// Clearing again here keeps the rows from doubling when the press and click
					// loads both reach this runnable; the later one replaces the earlier one's
					// rows.
					public void run() {
						int length = rev.length;
						setMessageText(length + " " + registry.getString("numberFound"));
						revisionTable.removeAllRows();
						for (int i = 0; i < length; i++)
							try {
								revisionTable.addRow(rev[i]);
							} catch (Exception exception1) {
								exception1.printStackTrace();
							}

						// A single revision is selected automatically so the step can become ready
						// without another click.
						if (revisionTable.getRowCount() == 1) {
							revisionTable.setSelected(revisionTable.getRowLines(0, 0));
						}
						revisionTable.validate();
						// In replace-design mode the row equal to the BOM line's current revision
						// is selected, or row 0 if none matches. Example: rows A/1, A/2, A/3 with
						// the line at A/2 select row 1.
						if (replaceCmpPanel != null)
							try {
								int bestRowIndex = 0;
								TCComponentBOMLine line = (TCComponentBOMLine) replaceCmpPanel.selectedBOMLine;
								TCComponentItemRevision originalRevision = line.getItemRevision();
								for (int j = 0; j < revisionTable.getRowCount(); j++) {
									TCComponentItemRevision aRevision = (TCComponentItemRevision) revisionTable
											.getRowComponent(j);
									if (aRevision.equals(originalRevision)) {
										bestRowIndex = j;
										break;
									}
								}

								revisionTable.setRowSelectionInterval(bestRowIndex, bestRowIndex);
							} catch (Exception exception1) {
								exception1.printStackTrace();
							}
						// In the add flow, and only when the current application's title equals
						// "My Navigator" ignoring case, the row equal to itemRevToBeSelected is
						// selected, or row 0 if none matches.
						if (addCmpPanel != null)
							if (AIFUtility.getCurrentApplication().getTitle()
									.compareToIgnoreCase("My Navigator") == 0)
								try {
									int bestRowIndex = 0;
									for (int j = 0; j < revisionTable.getRowCount(); j++) {
										TCComponentItemRevision aRevision = (TCComponentItemRevision) revisionTable
												.getRowComponent(j);
										if (aRevision.equals(itemRevToBeSelected)) {
											bestRowIndex = j;
											break;
										}
									}

									revisionTable.setRowSelectionInterval(bestRowIndex, bestRowIndex);
								} catch (Exception exception1) {
									exception1.printStackTrace();
								}
						revisionTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
				return;
			}
		}
	}
}

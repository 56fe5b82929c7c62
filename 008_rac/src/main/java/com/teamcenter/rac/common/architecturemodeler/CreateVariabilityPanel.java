/*
 * Swing panel that edits which values of a variant option count as variability for the given item
 * revisions. The user picks an item in the first combo and one of its options in the second; the
 * left list then shows the option's defined values and the right list the values currently stored
 * for the product, which the user edits with the add, remove and clear buttons. Options and values
 * come from the BOM window and its variant rule inside a PSE application, and otherwise from the
 * architecture modeler's GOIOptionValueData cache. contextVariabilityTable holds the stored state
 * per option, and saveClicked sends only the differences to the RDV service. An enabled Save
 * button marks unsaved edits, and the combo listeners compare against currentItemIndex and
 * currentOptIndex to prompt before switching.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantOptionRevision;
import com.teamcenter.rac.kernel.TCComponentVariantOptionType;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.variants.MultipleVariantRulesException;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.util.ComponentFactory;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.rdv.VariantManagementService;
import com.teamcenter.services.internal.rac.rdv._2007_06.VariantManagement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * This class represents a panel that can be used to set the variability of
 * variant option values for the selected Item Revisions.
 */
public class CreateVariabilityPanel extends JPanel {
	private static final Logger logger = Logger.getLogger(CreateVariabilityPanel.class);
	private TCSession session;
	private Registry reg;
	private JLabel itemLabel;
	private JLabel optionLabel;
	private JComboBox itemComboBox;
	private DefaultComboBoxModel itemComboModel;
	private JComboBox optionComboBox;
	/**
	 * Options of the current item in load order; it is reset when the item changes, and
	 * populateValueListBoxes only checks that it is non-empty.
	 */
	private Vector optCompVector;
	/**
	 * Per-option cache filled lazily by getOptValues; refresh and updatePanel do not reset it.
	 */
	private Hashtable totalValuesTable;
	/**
	 * Outside PSE this is replaced on every getVariantOptions call; inside PSE it gathers distinct
	 * options across calls without being reset.
	 */
	private Vector optVector;
	private JList definedValuesList;
	private DefaultListModel definedValuesListModel;
	private JList selectedValuesList;
	private DefaultListModel selectedValuesListModel;
	private JButton addButton;
	private JButton removeButton;
	private JButton clearButton;
	private JButton saveBtn;
	private TCComponentItemRevision[] productItemRevs;
	private TCComponentBOMWindow bomWindow;
	/**
	 * Set from the item combo by populateOptionComboBoxBox, then read by getVariantOptions and
	 * getOptValues.
	 */
	TCComponentItem selectedItem;
	private boolean isGlobalOptionItem = false;
	private boolean inPSE = false;
	private TCComponentItem globalOptionItem;
	/**
	 * Combo index whose values are currently in the lists; the listeners compare against it to
	 * spot a real change and to restore the selection on cancel.
	 */
	private int currentOptIndex = 0;
	/**
	 * Item combo index whose options are currently loaded; it plays the same role as
	 * currentOptIndex for the item combo.
	 */
	private int currentItemIndex = 0;
	private GOIOptionValueData goiData;
	/**
	 * Maps each displayed option name to its option component; it is keyed by name, so two options
	 * with the same name keep only the last one, and entries are not removed when the item
	 * changes.
	 */
	HashMap optValues = new HashMap();
	/**
	 * When set, saveClicked clears its BOM line after every save attempt.
	 */
	private VariantSuperPanel variantPanel = null;
	/**
	 * Hash table to maintain the variant option and
	 * the corresponding Value.
	 */
	protected Hashtable contextVariabilityTable;
	
	/**
	 * Creates an instance of product variability panel
	 * 
	 * @param session
	 * @param productItemRevs
	 *            Array of selected Item Revisions
	 * @param isGlobalOptionItem
	 *            Whether the panel works on the given global option item only
	 * @param globalOptionItem
	 *            The item from which the variability is to be created.
	 */
	public CreateVariabilityPanel(TCSession session, TCComponentItemRevision[] productItemRevs,
			boolean isGlobalOptionItem, TCComponentItem globalOptionItem) {
		// Only bomWindow in PSE or goiData in the architecture modeler is filled; under any other
		// application both stay null and only an explicitly given GOI is listed.
		super(new BorderLayout());
		this.session = session;
		this.productItemRevs = productItemRevs;
		this.isGlobalOptionItem = isGlobalOptionItem;
		this.globalOptionItem = globalOptionItem;
		this.reg = Registry.getRegistry(this);

		// Check whether the current application is PSE or architecture modeler
		AbstractAIFUIApplication currentApplication = AIFUtility.getCurrentApplication();
		if (currentApplication instanceof AbstractPSEApplication) {
			inPSE = true;
			bomWindow = ((AbstractPSEApplication) currentApplication).getBOMWindow();
		} else if (currentApplication instanceof IArchitectureModelerApplication) {
			IArchitectureModelerApplication app = (IArchitectureModelerApplication) currentApplication;
			// setRefreshGOIData is called before getGoiVariantData is read.
			app.setRefreshGOIData();
			goiData = app.getGoiVariantData();
		}

		// createUI runs last because updatePanel, which it calls, reads inPSE, goiData and the
		// item arguments set above.
		createUI();
	}

	/**
	 * Create the panel's UI.
	 */
	protected void createUI() {
		JPanel tweakPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
		JPanel upperPanel = new JPanel(new PropertyLayout(40, 10, 10, 10, 10, 10));

		itemLabel = new JLabel(reg.getString("itemLabel", "Item Name"));
		optionLabel = new JLabel(reg.getString("optionLabel", "Option Name"));

		// Combo box to display the items.
		itemComboBox = new JComboBox();
		itemComboModel = new DefaultComboBoxModel();
		itemComboBox.setSize(20, 5);
		itemComboBox.setEditable(false);
		// Programmatic changes such as the cancel branch's setSelectedIndex fire this listener
		// again; the index then equals currentItemIndex, so it neither prompts nor reloads.
		itemComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					ActionEvent event) {
				// condition for comparing if the selected index has changed.
				if (itemComboBox.getSelectedIndex() != currentItemIndex) {
					// The Save button's enabled state is the unsaved-edits flag for the current
					// option.
					boolean state = saveBtn.isEnabled();
					if (!state) {
						populateOptionComboBoxBox();
					} else {
						// Answers: 2 = save, 1 = discard, 3 = cancel
						int option = confirmSave();
						if (option == 2) {
							// The save runs before the reload because saveClicked reads the old
							// option's lists.
							saveClicked();
							populateOptionComboBoxBox();
						}
						if (option == 1) {
							populateOptionComboBoxBox();
						}
						if (option == 3) {
							// Restoring the old index keeps the loaded options and the unsaved
							// list contents.
							itemComboBox.setSelectedIndex(currentItemIndex);
						}
					}
				}
			}
		});
		// Combo Box representing Options
		optionComboBox = new JComboBox();
		optCompVector = new Vector();
		optionComboBox.setEditable(false);
		optionComboBox.setSize(20, 5);
		optionComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					ActionEvent event) {

				if (optionComboBox.getSelectedIndex() != currentOptIndex) {
					int itemIndex = itemComboBox.getSelectedIndex();

					boolean state = saveBtn.isEnabled();
					// The prompt is shown only when the item has not changed; after an item switch
					// the item listener has already handled the old edits, so the lists just
					// reload.
					if (state && (itemIndex == currentItemIndex)) {
						// Choosing no is also a valid action here as it just
						// populates the list and does not modify anything
						// Answers: 2 = save, 1 = discard, 3 = cancel
						int ans = confirmSave();
						if (ans == 2) {
							saveClicked();
							populateValueListBoxes();
						}
						if (ans == 1) {
							populateValueListBoxes();
						}
						if (ans == 3) {
							// Cancel puts back the previous option; the re-fired event matches
							// currentOptIndex and is ignored.
							optionComboBox.setSelectedIndex(currentOptIndex);
						}
					} else {
						populateValueListBoxes();
					}
				}
			}

		});
		// Add components to upper panel.
		upperPanel.add("1.1", itemLabel);
		upperPanel.add("1.2", itemComboBox);

		upperPanel.add("2.1", optionLabel);
		upperPanel.add("2.2", optionComboBox);

		JPanel listsPanel = new JPanel(new HorizontalLayout(7, 5, 5, 5, 5));
		listsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg
				.getString("values", "Values")));

		definedValuesListModel = new DefaultListModel();
		definedValuesList = new JList(definedValuesListModel);
		JPanel definedList = new JPanel(new VerticalLayout());
		definedList.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString(
				"definedValues", "Defined Values")));
		// Selected Values
		selectedValuesListModel = new DefaultListModel();
		selectedValuesList = new JList(selectedValuesListModel);
		JPanel selectedList = new JPanel(new VerticalLayout());
		selectedList.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString(
				"selectedValues", "Selected Values")));

		// set scroll bars
		JScrollPane definedValuesScrollPane = new JScrollPane(definedValuesList);
		JScrollPane selectedValuesScrollPane = new JScrollPane(selectedValuesList);

		// set the size of the lists
		Dimension d = new Dimension(120, 220);

		definedValuesScrollPane.setPreferredSize(d);
		selectedValuesScrollPane.setPreferredSize(d);

		definedList.add("unbound.bind.center.center", definedValuesScrollPane);
		selectedList.add("unbound.bind.center.center", selectedValuesScrollPane);

		addButton = ComponentFactory.createButton(reg.getImageIcon("addButton.ICON"), reg
				.getString("addButton.TIP"));
		removeButton = ComponentFactory.createButton(reg.getImageIcon("removeButton.ICON"), reg
				.getString("removeButton.TIP"));
		clearButton = ComponentFactory.createButton(reg.getImageIcon("clearButton.ICON"), reg
				.getString("clearButton.TIP"));
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					ActionEvent event) {
				// The list allows several values to be selected at once, so all of them are moved
				// in one click.
				Object[] valuesArray = definedValuesList.getSelectedValues();
				if (valuesArray == null || valuesArray.length <= 0) {
					return;
				}
				for (Object obj : valuesArray) {

					// To Add a list it should work only if it is not already
					// there in the list
					// Checks only current list , not the VariabilityTable
					if (!selectedValuesListModel.contains(obj)) {
						selectedValuesListModel.addElement(obj);
					}
				}
				selectedValuesList.repaint();
				selectedValuesList.revalidate();
				
				// Nothing to save if the selection matches the stored variability
				if (disableSaveButton()) {
					saveBtn.setEnabled(false);
				} else {
					saveBtn.setEnabled(true);// To enable the Save Button when
					// values are added to Selected
					// Values
				}
			}
		});

		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(
					ActionEvent event) {
				Object[] valuesArray = selectedValuesList.getSelectedValues();
				if (valuesArray == null || valuesArray.length <= 0) {
					return;
				}
				for (Object obj : valuesArray) {
					// removeElement drops the first matching entry; since add never creates
					// duplicates, that is the only one.
					selectedValuesListModel.removeElement(obj);
				}
				selectedValuesList.repaint();
				selectedValuesList.revalidate();
				// Nothing to save if the selection matches the stored variability
				if (disableSaveButton()) {
					saveBtn.setEnabled(false);
				} else {
					saveBtn.setEnabled(true);
				}
			}
		});

		clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					ActionEvent event) {
				// Clear enables Save without comparing with the stored state; if nothing was
				// stored, saveClicked then finds nothing to set or remove and reloads the stored
				// values.
				if (selectedValuesListModel.getSize() > 0) {
					selectedValuesListModel.removeAllElements();
					selectedValuesList.repaint();
					selectedValuesList.revalidate();
					saveBtn.setEnabled(true);
				}
			}
		});
		// Panel for the add , remove & clear buttons.
		JPanel svButtonsPanel = new JPanel(new VerticalLayout());

		svButtonsPanel.add("top.nobind.center.center", addButton);
		svButtonsPanel.add("top.nobind.center.center", removeButton);
		svButtonsPanel.add("top.nobind.center.center", clearButton);
		svButtonsPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel addSelectPanel = new JPanel(new HorizontalLayout());
		addSelectPanel.add("unbound.bind.center.center", selectedList);
		addSelectPanel.add("left.nobind.center.center", svButtonsPanel);

		listsPanel.add("unbound.bind.left.top", definedList);
		listsPanel.add("unbound.bind.left.top", addSelectPanel);

		// Button panel at the bottom of the UI.
		JPanel btmButtonPanel = createButtonsPanel();
		JPanel mainPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
		mainPanel.add("top.nobind.left.top", upperPanel);
		mainPanel.add("unbound.bind.center.center", listsPanel);
		btmButtonPanel.setBorder(BorderFactory.createEtchedBorder());
		tweakPanel.add("unbound.bind.center.center", mainPanel);
		tweakPanel.add("bottom.nobind.bottom.bottom", btmButtonPanel);
		tweakPanel.setBorder(BorderFactory.createEtchedBorder());
		this.add(tweakPanel, BorderLayout.CENTER);
		// updatePanel fills the item combo and the stored variability table.
		updatePanel();
	}

	/**
	 * Reloads panel's content.
	 */
	public void refresh() {
		// The table is rebuilt first so that populateValueListBoxes fills the Selected Values list
		// from the fresh server state.
		populateProductContextVariability();
		populateOptionComboBoxBox();
		populateValueListBoxes();
	}

	/**
	 * Update the panel contents.
	 */
	public void updatePanel() {
		// The combo starts on its own model, so both it and itemComboModel are emptied until
		// setModel below swaps in itemComboModel.
		itemComboBox.removeAllItems();
		itemComboModel.removeAllElements();
		itemComboBox.setEditable(false);
		// The item combo stays disabled unless several GOIs are listed; for a single GOI the user
		// cannot switch items.
		itemComboBox.setEnabled(false);
		if (!inPSE) {
			// Outside PSE the option combo stays disabled until an item is chosen, when
			// populateOptionComboBoxBox enables it.
			optionComboBox.setEnabled(false);
		}

		TCComponentItem items[] = null;
		// Try to get the set of GOI or Item Revisions, depending on the case.
		if (this.isGlobalOptionItem) // GOI
		{
			// With a single GOI no placeholder is added, so the GOI becomes the first element and
			// the selected one.
			items = new TCComponentItem[1];
			items[0] = this.globalOptionItem;
		} else if (goiData != null && goiData.goiItemNameHash != null
				&& goiData.goiItemNameHash.size() > 0) // GOI in product
		{
			// The keys of goiItemNameHash are the GOI items; their order in the combo follows the
			// key set's iteration order.
			Set hashSet = goiData.goiItemNameHash.keySet();
			items = (TCComponentItem[]) hashSet.toArray(new TCComponentItem[hashSet.size()]);
		}
		if (items != null && items.length > 0) {
			Registry regItem = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
			if (!isGlobalOptionItem) {
				itemComboBox.setEnabled(true);
				// The placeholder sits at index 0, and the first element added to an empty
				// DefaultComboBoxModel becomes its selection, so the combo opens on it.
				itemComboModel.addElement(regItem.getString("selectGOI", "Select a GOI")); // $NON-NLS-1$
			}
			for (TCComponentItem item : items) {
				if (item != null) {
					try {
						itemComboModel.addElement(item);
					} catch (Exception e) {
						logger.error(e.getClass().getName(), e);
					}
				}
			}
		}
		itemComboBox.setModel(itemComboModel);

		// Initializations.
		populateProductContextVariability();
		if (inPSE) {
			// Outside PSE the options are loaded only once the user picks an item through the
			// combo listener.
			populateOptionComboBoxBox();
		}
	}

	/**
	 * Populate the options that can be shown in an
	 * <code>Option Name </code> combo box, based on the contents of the
	 * <code>Item Name</code> combo box.
	 */
	protected void populateOptionComboBoxBox() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The placeholder item clears and disables the option combo and records its index, so
		// reselecting the placeholder does not reload.
		if (itemComboBox.getSelectedItem().equals(reg.getString("selectGOI", "Select a GOI"))) {
			optionComboBox.removeAllItems();
			optCompVector.removeAllElements();
			optionComboBox.setEnabled(false);
			currentItemIndex = itemComboBox.getSelectedIndex();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		optionComboBox.setEnabled(true);
		if (optionComboBox != null && optionComboBox.getItemCount() > 0) {
			optionComboBox.removeAllItems();
			optCompVector.removeAllElements();
		}
		Registry regItem = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
		// Index 0 of the option combo is always this placeholder, so real options start at index
		// 1.
		optionComboBox.addItem(regItem.getString("selectOption", "Select an Option"));
		// Every entry other than the placeholder was added as an item, so the cast holds for it.
		selectedItem = (TCComponentItem) itemComboBox.getSelectedItem();
		TCComponentVariantOption variantOptionArray[] = getVariantOptions();

		if (variantOptionArray != null && variantOptionArray.length != 0) {
			Vector sortVector = new Vector();
			String optionName = null;
			// The name shown for an option comes from askName in PSE and from goiOptionNameHash
			// otherwise; optValues maps that name back to the component.
			for (int i = 0; i < variantOptionArray.length; i++) {
				optCompVector.addElement(variantOptionArray[i]);
				if (inPSE) {
					optionName = variantOptionArray[i].askName();
				} else if (goiData != null && goiData.goiOptionNameHash != null) {
					optionName = goiData.goiOptionNameHash.get(variantOptionArray[i]);
				}
				sortVector.addElement(optionName);
				optValues.put(optionName, variantOptionArray[i]);
			}
			// Sorting makes the combo order differ from optCompVector's order, which is why later
			// code looks options up by name through optValues and not by index.
			Collections.sort(sortVector, String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < variantOptionArray.length; i++) {
				optionComboBox.addItem(sortVector.elementAt(i));

			}
			currentItemIndex = itemComboBox.getSelectedIndex();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// When the item has no options, only the placeholder remains in the option combo and both
		// value lists are emptied.
		definedValuesListModel.removeAllElements();
		definedValuesList.repaint();
		definedValuesList.revalidate();
		selectedValuesListModel.removeAllElements();
		selectedValuesList.repaint();
		selectedValuesList.revalidate();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Display the values that can be shown in the
	 * <code> Defined Values List</code> & the
	 * <code>Selected Values List</code>, depending on the option selected from
	 * <code> Option Name</code> Combo box.
	 */
	public void populateValueListBoxes() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		definedValuesListModel.removeAllElements();
		selectedValuesListModel.removeAllElements();

		// With nothing or the placeholder selected the lists stay empty and there is nothing to
		// save.
		if (optionComboBox.getSelectedItem() == null
				|| optionComboBox.getSelectedItem().equals(
						reg.getString("selectOption", "Select an Option"))) {
			saveBtn.setEnabled(false);
			currentOptIndex = optionComboBox.getSelectedIndex();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		if (optCompVector != null && optCompVector.size() > 0
				&& optionComboBox.getItemCount() > 0) {
			// The option is found by its displayed name, so a name missing from optValues leaves
			// both lists empty.
			TCComponentVariantOption variantOption = (TCComponentVariantOption) optValues
					.get(optionComboBox.getSelectedItem().toString());
			if (variantOption != null) {
				// Fill the Defined values into the Defined Values List.
				String definedOptValues[] = getDefinedValuesForOption(variantOption);
				if (definedOptValues != null && definedOptValues.length > 0) {
					// to get them in sorted order
					Arrays.sort(definedOptValues);
					for (String definedValue : definedOptValues) {
						// Empty-string values are left out of the Defined Values list.
						if (definedValue == null || definedValue.length() != 0) {
							definedValuesListModel.addElement(definedValue);
						}
					}
				}

				// Fill the Variabilities encountered for this option into the
				// Selected Values List.
				if (contextVariabilityTable != null) {
					// The stored Vector is copied into an array before sorting, so its own order
					// in the table is left unchanged.
					Vector contextVariability = (Vector) contextVariabilityTable.get(variantOption);
					if (contextVariability != null && contextVariability.size() > 0) {
						String[] values = (String[]) contextVariability.toArray(new String[contextVariability
								.size()]);
						Arrays.sort(values);
						for (String contextValue : values) {
							selectedValuesListModel.addElement(contextValue);
						}
					}
				}
			}
		} else {
			definedValuesListModel.removeAllElements();
		}
		definedValuesList.repaint();
		definedValuesList.revalidate();
		selectedValuesList.repaint();
		selectedValuesList.revalidate();
		// After a reload both lists match the stored state, so Save starts disabled.
		saveBtn.setEnabled(false);
		currentOptIndex = optionComboBox.getSelectedIndex();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Get the options applicable for the chosen item. Outside PSE they are taken
	 * from the GOI variant data, inside PSE they are looked up in the item
	 * through the BOM window.
	 * 
	 * @return
	 */
	public TCComponentVariantOption[] getVariantOptions() {
		TCComponentVariantOption options[] = null;
		if (!inPSE) {
			if (goiData != null && goiData.goiItemOptionsHash != null
					&& goiData.goiItemOptionsHash.size() > 0) {
				// The options for the chosen GOI are copied into a new Vector from the cached map.
				optVector = new Vector(goiData.goiItemOptionsHash.get(selectedItem));
				if (optVector != null && optVector.size() > 0) {
					options = (TCComponentVariantOption[]) optVector
							.toArray(new TCComponentVariantOption[optVector.size()]);
				}
			}
		} else {
			try {
				if (selectedItem != null) {
					// The "Variant" type component searches the item for options within the
					// panel's BOM window.
					TCComponentVariantOptionType optType = (TCComponentVariantOptionType) session
							.getTypeComponent("Variant");
					options = optType.findOptionsInItem(this.selectedItem, this.bomWindow);

					if (options != null && options.length > 0) {

						for (int i = 0; i < options.length; i++) {
							// optVector is created on first use and then gains only options it
							// does not already hold.
							if (optVector == null) {
								optVector = new Vector();
							}
							if (!optVector.contains(options[i])) {
								optVector.addElement(options[i]);
							}
						}

						return options;
					}
				}
			} catch (Exception e) {
				// On failure the method logs the error and returns null, which makes
				// populateOptionComboBoxBox clear both lists.
				logger.error(e.getClass().getName(), e);
			}
		}
		return options;
	}

	/**
	 * Returns the values defined for the given variant option.
	 */
	public String[] getDefinedValuesForOption(
			TCComponentVariantOption variantOption) {
		String definedValues[] = null;
		if (variantOption != null) {
			if (!inPSE) {
				if (goiData != null && goiData.goiOptionValuesHash != null) {
					try {
						// Any exception here shows an error box instead of being logged, and the
						// result stays null.
						definedValues = goiData.goiOptionValuesHash.get(variantOption);
					} catch (Exception e) {
						MessageBox.post(
								reg.getString("unpublishedValues",
										"No Published Values found for this Option"),
								reg.getString("variabilityError.TITLE"), MessageBox.ERROR);
					}
				}
			} else {
				try {
					// More than one rule throws MultipleVariantRulesException, and no rule makes
					// get(0) fail; both land in the catch below and the method returns null.
					List variantRules = bomWindow.askVariantRules();
					// Only a single applied variant rule is supported
					if (variantRules.size() > 1) {
						throw new MultipleVariantRulesException();
					}
					TCComponentVariantRule variantRule = (TCComponentVariantRule) variantRules.get(0);
					// The option revision is found by asking the rule for the option's name, and
					// its values are listed through the BOM window.
					TCComponentVariantOptionRevision optRev = (TCComponentVariantOptionRevision) variantRule
							.askOption(variantOption.askName()).optionRev;
					definedValues = optRev.listValues(bomWindow);
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
			}
		}
		return definedValues;
	}

	/**
	 * Get the values for a variant option that have been used in the product at least once.
	 * 
	 * @param variantOption
	 * @return
	 */
	public Vector getOptValues(
			TCComponentVariantOption variantOption) {
		Vector optvalues = null;
		// Without a BOM window, which is the case outside PSE, the method returns null.
		if (variantOption != null && bomWindow != null) {
			try {
				if (totalValuesTable == null) {
					totalValuesTable = new Hashtable(1, 1.0f);
				}
				// The first call for an option computes its values and caches them; later calls
				// return the cached Vector even if the product changed since.
				if (!totalValuesTable.containsKey(variantOption)) {
					optvalues = new Vector();
					Vector variable1Vector = new Vector();
					Vector variabilityVector = new Vector();
					// This moves the shared BOM window's top line to the selected item, which
					// stays in place after the method returns.
					if (!bomWindow.getTopBOMLine().getItem().equals(selectedItem)) {
						bomWindow.setWindowTopLine(selectedItem, null, null, null);
					}
					// The service fills the two Vectors passed in; only variabilityVector is read
					// below.
					session.getRDVService().getVariabilityFromBOMLine(
							bomWindow.getTopBOMLine().getItemRevision(), variable1Vector,
							variabilityVector);
					for (int i = 0; i < variabilityVector.size(); i++) {
						TCComponent varObj = (TCComponent) variabilityVector.elementAt(i);
						TCComponentVariantOption variable1 = (TCComponentVariantOption) varObj
								.getReferenceProperty("variable_one");
						// Options are matched by reference, not by equals.
						if (variantOption == variable1) {

							String[] values = null;
							if (!inPSE && goiData != null) {
								values = goiData.goiOptionValuesHash.get(variantOption);
							} else {
								List variantRules = bomWindow.askVariantRules();
								if (variantRules.size() > 1) {
									throw new MultipleVariantRulesException();
								}
								TCComponentVariantRule variantRule = (TCComponentVariantRule) variantRules
										.get(0);
								TCComponentVariantOptionRevision optRev = (TCComponentVariantOptionRevision) variantRule
										.askOption(variantOption.askName()).optionRev;
								values = optRev.listValues(bomWindow);
							}
							// The variability's "string" property holds an index into the option's
							// values, so "2" selects values[2].
							String optvalue = values[Integer.parseInt(varObj.getProperty("string")
									.trim())].toString();
							optvalues.addElement(optvalue);
						}
					}
					// If an exception stops the loop, nothing is cached and the partly filled
					// Vector is still returned.
					totalValuesTable.put(variantOption, optvalues);
				} else {
					optvalues = (Vector) totalValuesTable.get(variantOption);
				}
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
		}
		return optvalues;
	}

	/**
	 * Create the button panel displayed at the bottom of the panel.
	 * 
	 * @return The panel containing buttons.
	 */
	public JPanel createButtonsPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout());
		saveBtn = new JButton(reg.getImageIcon("save.ICON"));
		// Save starts disabled; enabling it is how the rest of the panel marks unsaved edits.
		saveBtn.setEnabled(false);
		saveBtn.setToolTipText(reg.getString("createVariability.TIP", "Create Variability"));

		saveBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
					ActionEvent event) {
				saveClicked();
			}
		});

		buttonPanel.add("Center", saveBtn);
		return buttonPanel;
	}

	/**
	 * Perform the necessary functions on the click of SaveClicked Button.
	 */
	public void saveClicked() {

		// Without target item revisions nothing is saved, and the variant panel is not reset
		// either.
		if (productItemRevs == null || productItemRevs.length <= 0) {
			return;
		}

		TCComponentVariantOption selectedOption = null;

		boolean valuesUpdated = false;

		boolean saveFailed = false;

		String optionName = null;
		
		// When a combo listener calls this after the selection has moved on, the lists still
		// belong to the option at currentOptIndex, so that option's name is used.
		if (optionComboBox.getSelectedIndex() != currentOptIndex) {
			optionName = (String) optionComboBox.getItemAt(currentOptIndex);
		} else {
			optionName = (String) optionComboBox.getSelectedItem();
		}
		if (optionName != null) {
			selectedOption = (TCComponentVariantOption) optValues.get(optionName);
			Vector selectedValues = new Vector();
			// Store all the values in the Selected Values List in a new Vector.
			int length = selectedValuesListModel.getSize();
			for (int index = 0; index < length; index++) {
				selectedValues.addElement(selectedValuesListModel.getElementAt(index));
			}
			// Get the variabilities available for the currently selected option and
			// placed them in a new vector.
			Vector contextVector = (Vector) contextVariabilityTable.get(selectedOption);
			int cntxLength = -1;

			// Compare the values present in the Selected Values List and the ones
			// already present in the Table.
			Vector setVariablities = new Vector();
			// Stored [A,B] and selected [B,C] give C to set and A to remove.
			for (int index = 0; index < length; index++) {
				if (contextVector == null || contextVector.size() == 0
						|| !contextVector.contains(selectedValues.elementAt(index))) {
					setVariablities.addElement(selectedValues.elementAt(index));
				}
			}
			String setVariablitiesArray[] = (String[]) setVariablities.toArray(new String[setVariablities
					.size()]);

			// Comparing the values present in the Variabilities Table with the ones
			// in the Selected Values List
			Vector removeVariablities = new Vector();
			if (contextVector != null && contextVector.size() > 0) {
				cntxLength = contextVector.size();
				for (int index = 0; index < cntxLength; index++) {
					if (!selectedValues.contains(contextVector.elementAt(index))) {
						removeVariablities.addElement(contextVector.elementAt(index));
					}
				}
			}
			String removeVariablitiesArray[] = (String[]) removeVariablities
					.toArray(new String[removeVariablities.size()]);

			if (setVariablitiesArray != null && setVariablitiesArray.length > 0) {
				// The set call sends the new values together with every target item revision.
				try {
					// Populate the variabilities information on to the DB.
					session.getRDVService().setVariabilityForItemRev(selectedOption,
							setVariablitiesArray.length, setVariablitiesArray,
							productItemRevs.length, productItemRevs);

					valuesUpdated = true;
				} catch (TCException e) {
					saveFailed = true;
					String errorTitle = reg.getString("editVariability.TITLE", "Edit Variability");
					MessageBox.post(reg.getString("failureInEditVariability",
							"Error in Edit Variability"), e.getDetailsMessage(), errorTitle,
							MessageBox.ERROR);
				}
			}
			if (removeVariablitiesArray != null && removeVariablitiesArray.length > 0) {
				try {
					// Removal is sent with the first item revision only.
					session.getRDVService().removeVariabilityFromItemRev(selectedOption,
							removeVariablitiesArray.length, removeVariablitiesArray,
							productItemRevs[0]);

					valuesUpdated = true;
				} catch (TCException e) {
					saveFailed = true;
					String errorTitle = reg.getString("editVariability.TITLE", "Edit Variability");
					MessageBox.post(reg.getString("failureInEditVariability",
							"Error in Edit Variability"), e.getDetailsMessage(), errorTitle,
							MessageBox.ERROR);
				}
			}

			// This is true when a service call succeeded and none failed. Otherwise the table and
			// lists are reloaded from the server, which discards the unsaved list
			// edits.
			if (valuesUpdated && !saveFailed) {
				String varSucc = reg.getString("varSuccessfullyUpdated",
						"Variability Successfully updated for");
				// The success message names only the first item revision.
				varSucc = varSucc + " " + productItemRevs[0].toString();
				// Removing from the hash table , so that the updation reflects .
				contextVariabilityTable.remove(selectedOption);
				contextVariabilityTable.put(selectedOption, selectedValues);
				saveBtn.setEnabled(false);

				JOptionPane.showMessageDialog(this, varSucc);
			} else {
				// Nothing or only part was updated, so reload the stored values.
				populateProductContextVariability();
				populateValueListBoxes();
			}
		}
		if (variantPanel != null) {
			// The variant panel is reset after every attempt, whether or not anything changed.
			variantPanel.setBOMLine(null);
		}
	}

	/**
	 * Populate the <code> ContextVariability table </code>
	 */
	private void populateProductContextVariability() {
		// The existing table is cleared and reused, and a new one is created only on the first
		// call.
		if (contextVariabilityTable != null && !contextVariabilityTable.isEmpty()) {
			contextVariabilityTable.clear();
		} else {
			contextVariabilityTable = new Hashtable(1, 1.0f);
		}

		VariantManagementService rdvService;
		try {
			// Without item revisions the table stays empty, so every Selected Values list loads
			// empty.
			if (productItemRevs != null && productItemRevs.length > 0) 
			{
				// Make sure that the context is of the right item revision
				if (!inPSE && goiData == null && bomWindow != null)
				{
					bomWindow.setWindowTopLine(productItemRevs[0].getItem(),null, null, null);
				}
				rdvService = VariantManagementService.getService(session);
				VariantManagement.GetVariabilityInfoResponse varInfoResp = rdvService.getVariabilityInfo(productItemRevs);

				VariantManagement.VariabilityInfo[] variabilityInfo = null;
				// Only the parent variability of the first entry in the response is used.
				if (varInfoResp.compAndParentVarInfo != null && varInfoResp.compAndParentVarInfo.length > 0) {
					variabilityInfo = varInfoResp.compAndParentVarInfo[0].parentVarInfo;
				}

				Vector optionVector = new Vector();
				Vector optionValuesVector = new Vector();
				Vector optionValueVector;
				if (variabilityInfo != null && variabilityInfo.length > 0) {
					GOIOptionValueData goiOptionValueData = null;
					if (bomWindow != null) {
						goiOptionValueData = new GOIOptionValueData();
						// In PSE the values come from freshly fetched GOI option data, namely the
						// fourth element of the returned list used as a map from option to values.
						goiOptionValueData.goiOptionValuesHash = (Map) session.getRDVService().getGOIOptionData().get(3);
					}
					// optionVector holds each distinct option once in first-seen order, and
					// optionValuesVector holds its value Vector at the same index; infos
					// (O1,"0"),(O2,"1"),(O1,"2") give [O1,O2] with [[v0,v2],[v1]].
					for (int index = 0; index < variabilityInfo.length; index++) {
						TCComponentVariantOption optionVar = variabilityInfo[index].variantObj;
						if (optionVar != null) {
							if (!optionVector.contains(optionVar)) {
								optionVector.addElement(optionVar);
							}
							int elementIndex = optionVector.indexOf(optionVar);

							if (optionValuesVector.size() > elementIndex) {
								optionValueVector = (Vector) optionValuesVector.elementAt(elementIndex);
							} else {
								optionValueVector = new Vector();
								// A new option's index equals the current size, so add appends to
								// the end.
								optionValuesVector.add(elementIndex, optionValueVector);
							}
							// The variability comment holds the index of the
							// value within the option's values.

							String[] values = null;
							if (!inPSE && goiData != null) {
								values = goiData.goiOptionValuesHash.get(optionVar);
							} else {
								if (bomWindow != null) {
									if (!goiOptionValueData.goiOptionValuesHash.isEmpty()) {
										values = goiOptionValueData.goiOptionValuesHash
												.get(optionVar);
									}
								}
							}
							// A comment that is not a number throws, and the catch below then
							// abandons the whole table fill, leaving the table empty.
							int valueIndex = Integer.parseInt(variabilityInfo[index].comment.trim());
							// Skip indexes outside the known values
							if (values != null && values.length > valueIndex) {
								
								if (values[valueIndex].toString().length() > 0) {
									optionValueVector.addElement(values[valueIndex].toString());
								}
							}
						}
					}

				}

				// The table is filled only after the whole loop has succeeded; an option whose
				// values were all skipped still maps to an empty Vector.
				for (int index = 0; index < optionVector.size(); index++) {
					optionValueVector = (Vector) optionValuesVector.elementAt(index);
					contextVariabilityTable.put(optionVector.elementAt(index), optionValueVector);
				}
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Returns true when the Selected Values list matches the stored values of the option shown in
	 * the combo; the combo must have a selected item, since its text is used for the lookup.
	 */
	public boolean disableSaveButton() {
		
		boolean disable = false;
		if (contextVariabilityTable != null) {
			TCComponentVariantOption cVariabilityOption = (TCComponentVariantOption) optValues
					.get(optionComboBox.getSelectedItem().toString());
			Vector cCurrentVariabilityValue = (Vector) contextVariabilityTable
					.get(cVariabilityOption);
			
			int cTempVar = 0;
			if (selectedValuesListModel.size() > 0) {
				Object[] cSelectedObjects = selectedValuesListModel.toArray();
				// Since the list holds no duplicates, equal sizes plus every entry being found
				// means equal sets: stored [A,B] with list [B,A] counts 2 and returns true, while
				// list [A,C] counts 1 and returns false.
				if (cCurrentVariabilityValue != null
						&& cCurrentVariabilityValue.size() > 0
						&& cCurrentVariabilityValue.size() == cSelectedObjects.length) {
					for (Object obj : cSelectedObjects) {
						if (cCurrentVariabilityValue.contains(obj)) {
							cTempVar++;
						}
					}
					if (cTempVar == cSelectedObjects.length) {
						disable = true;
						return disable;
					}
					disable = false;
					return disable;
					
				}

			} else {
				// An empty list matches only when nothing is stored for the option; any other
				// mismatch falls through to false.
				if (cCurrentVariabilityValue == null
						|| cCurrentVariabilityValue.size() == 0) {
					disable = true;
					return disable;
				}

			}

		}

		return disable;

	}

	private int confirmSave() {
		// The dialog opens on the active desktop and returns the status codes that the combo
		// listeners check.
		int status = ConfirmationDialog.post(AIFUtility.getActiveDesktop(), reg.getString(
				"saveVariabilityPanel.TITLE", "Save Variability"), reg.getString("unsavedChanges",
				"There are some unsaved changes . Do you want to save these changes?"), true);

		return status;
	}

    public void setVariantPanel(VariantSuperPanel variantPanel)
	{
		// Only the panel is stored here; it is used at the end of saveClicked.
		this.variantPanel = variantPanel;
	}

}

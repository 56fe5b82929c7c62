/*
 * Builds a four-tab preferences panel for inspector settings, loads each setting from the
 * preference service into its tab, and turns the edited values back into preference tuples on
 * save. The constructor fills two lookup maps, builds the tabs and then reads the preferences.
 * Loading uses the map from stored value to resource key to show localized labels, and saving uses
 * the map from localized label to stored value to reverse them. Table preferences are lists of
 * "criteria::action" strings, one per table row. The read helpers record starting values in the
 * inherited initialPreferences list, and each save tuple goes into vectorToSave only when
 * validateSavePreferences accepts it against those records.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Holds one sub-panel per tab, and two maps that convert between the stored preference strings and
 * the localized text shown in the tables.
 */
public class InspectorSetupPanel extends AbstractPreferencesPanel
{
	private InspectorGeneralPanel m_generalPanel;
	private InspectorProductStructurePanel productStructurePanel;
	private InspectorModelStructurePanel simulationStructurePanel;
	private InspectorRootNodePanel rootNodePanel;

	/**
	 * Preference names. Each is bound to its tab's components through linkComponentToPref and used
	 * again when the value is read and when it is saved.
	 */
	private static final String CAE_ROOT_BOMLINE_ACTION_PREF = "CAE_Root_BOMLineAction_Preference";
	private static final String CAE_ROOT_ITEM_TYPE_PREF = "CAE_Root_Item_Type_Preference";
	private static final String CAE_PRODUCT_STRUCTURE_DEFAULT_ACTIONS_PREF = "CAE_Product_Structure_Default_Actions";
	private static final String CAE_SIMULATION_STRUCTURE_DEFAULT_ACTIONS_PREF = "CAE_Simulation_Structure_Default_Actions";
	private static final String CAE_INSPECTOR_SUMMARY_DATASET_NAME_PREF = "CAE_Inspector_summary_dataset_name";
    
    private static final Logger logger        = Logger.getLogger(InspectorSetupPanel.class);
    
	//Actions
	private static final String DO_NOTHING = "Do Nothing";
	/**
	 * The action and criteria strings below are the values stored inside the preferences, not
	 * display text. A table entry joins one criteria string and one action string with "::".
	 */
	private static final String CREATE_CAE_MODEL = "Use New Model";
	private static final String USE_CAEMODEL_RELATED_TO_PRODUCTREVISION = "Use Model Related to Product Revision";
	private static final String USE_CAEMODEL_RELATED_TO_PRODUCTITEM = "Use Model Related to Product Item";
	private static final String REVISE_MODELREVISION_AND_REPLACE = "Revise Model revision and Replace relationship";
	private static final String USE_AND_REVISED_CAEMODEL = "Use Revised Model";
	private static final String ADD_NEW_RELATIONSHIP = "Add Relationship";
	private static final String REPLACE_EXISTING_RELATIONSHIP = "Replace Relationship";
	private static final String REMOVE_MODEL_IR = "Remove Model";
	
	//Criteria
	private static final String CAEMODEL_WITH_DIFFERENT_PRODUCTREV = "Model With Different Product Revision Target";
	private static final String CAEMODEL_WITH_NO_PRODUCT = "Model With No Product";
	private static final String EXTRA_MODEL_BOMLINES = "Extra Model Components";
	private static final String PRODUCT_WITH_NO_CAEMODEL= "Product with no Model";
	private static final String MISSING_MODEL_BOMLINES = "Missing Model Components";
	
	/**
	 * Maps each stored action or criteria string to its resource key. It is used when loading and
	 * for checking that both halves of a preference entry are known.
	 */
	private Map<String, String> m_actualAndRegLabelMap = new HashMap<String, String>();
	/**
	 * Reverse lookup from the localized label returned by r.getString to the stored string. It
	 * lets savePreferenceTable turn a table cell back into a preference value.
	 */
	private Map<String, String> m_displayAndActualValueMap = new HashMap<String, String>();
	
	public InspectorSetupPanel(TCSession session)
	{
		super(session);
		try
		{
			// The maps are filled before readPreferences runs, because the table loaders look up
			// every entry in m_actualAndRegLabelMap.
			populateActualValueAndRegistryStringMap();
			populateDisplayAndActualValueMap();
			// initPanel must run before readPreferences, since readPreferences reads its values
			// into the sub-panel fields created here. If any step throws, the error is logged and
			// the panel is left as far as it got.
			initPanel();
			readPreferences();
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}
	
	
	/**
	 * This function will be used to map actual values and registry strings.
	 */
	private void populateActualValueAndRegistryStringMap() 
	{
		// Keys are the stored strings and values are resource keys. The same keys are used in
		// populateDisplayAndActualValueMap, so the two maps form a round trip.
		m_actualAndRegLabelMap.put(DO_NOTHING, "doNothing.ACTION");
		m_actualAndRegLabelMap.put(CREATE_CAE_MODEL, "createCAEModel.ACTION");
		m_actualAndRegLabelMap.put(USE_CAEMODEL_RELATED_TO_PRODUCTREVISION, "useCAEModelRelated2ProductRevision.ACTION");
		m_actualAndRegLabelMap.put(USE_CAEMODEL_RELATED_TO_PRODUCTITEM, "useCAEModelRelated2ProductItem.ACTION");
		m_actualAndRegLabelMap.put(REVISE_MODELREVISION_AND_REPLACE, "reviseModelRevisionAndReplace.ACTION");
		m_actualAndRegLabelMap.put(USE_AND_REVISED_CAEMODEL, "useAndRevisedCAEModel.ACTION");
		m_actualAndRegLabelMap.put(ADD_NEW_RELATIONSHIP, "addNewRelationship.ACTION");
		m_actualAndRegLabelMap.put(REPLACE_EXISTING_RELATIONSHIP, "replaceExistingRelationship.ACTION");
		m_actualAndRegLabelMap.put(REMOVE_MODEL_IR, "removeModelIR.ACTION");
		
		m_actualAndRegLabelMap.put(CAEMODEL_WITH_DIFFERENT_PRODUCTREV, "CAEModelWithDifferentProductRev.CRITERIA");
		m_actualAndRegLabelMap.put(CAEMODEL_WITH_NO_PRODUCT, "CAEModelWithNoProduct.CRITERIA");
		m_actualAndRegLabelMap.put(EXTRA_MODEL_BOMLINES, "extraModelBOMLines.CRITERIA");
		m_actualAndRegLabelMap.put(PRODUCT_WITH_NO_CAEMODEL,  "ProductWithNoCAEModel.CRITERIA");
		m_actualAndRegLabelMap.put(MISSING_MODEL_BOMLINES, "missingModelBOMLines.CRITERIA");
	}
	
	/**
	 * This function will be used to map actual values and display strings.
	 */
	private void populateDisplayAndActualValueMap() 
	{
		// Keys here are whatever text the resource bundle returns. The lookup in
		// savePreferenceTable only finds a cell if its text equals one of these labels exactly.
		m_displayAndActualValueMap.put(r.getString("doNothing.ACTION"), DO_NOTHING);
		m_displayAndActualValueMap.put(r.getString("createCAEModel.ACTION"), CREATE_CAE_MODEL);
		
		m_displayAndActualValueMap.put(r.getString("useCAEModelRelated2ProductRevision.ACTION"), USE_CAEMODEL_RELATED_TO_PRODUCTREVISION);
		m_displayAndActualValueMap.put(r.getString("useCAEModelRelated2ProductItem.ACTION"), USE_CAEMODEL_RELATED_TO_PRODUCTITEM);
		
		m_displayAndActualValueMap.put(r.getString("reviseModelRevisionAndReplace.ACTION"), REVISE_MODELREVISION_AND_REPLACE);
		m_displayAndActualValueMap.put(r.getString("useAndRevisedCAEModel.ACTION"), USE_AND_REVISED_CAEMODEL);
		m_displayAndActualValueMap.put(r.getString("addNewRelationship.ACTION"), ADD_NEW_RELATIONSHIP);
		m_displayAndActualValueMap.put(r.getString("replaceExistingRelationship.ACTION"), REPLACE_EXISTING_RELATIONSHIP);
		m_displayAndActualValueMap.put(r.getString("removeModelIR.ACTION"), REMOVE_MODEL_IR);
		
		m_displayAndActualValueMap.put(r.getString("CAEModelWithDifferentProductRev.CRITERIA"), CAEMODEL_WITH_DIFFERENT_PRODUCTREV);
		m_displayAndActualValueMap.put(r.getString("CAEModelWithNoProduct.CRITERIA"), CAEMODEL_WITH_NO_PRODUCT);
		m_displayAndActualValueMap.put(r.getString("extraModelBOMLines.CRITERIA"), EXTRA_MODEL_BOMLINES);
		m_displayAndActualValueMap.put(r.getString("ProductWithNoCAEModel.CRITERIA"), PRODUCT_WITH_NO_CAEMODEL);
		m_displayAndActualValueMap.put(r.getString("missingModelBOMLines.CRITERIA"), MISSING_MODEL_BOMLINES);
	}

	/**
	 * This function will setup the tabbed pane view.
	 */
	private void initPanel()
	{
		JTabbedPane tabbedPane = new JTabbedPane();
		m_generalPanel = new InspectorGeneralPanel(getSession(), this);
		// Each sub-panel or component is linked to the preference it edits. The root node tab
		// links its label and combo box separately for each of its two preferences.
		linkComponentToPref(m_generalPanel, CAE_INSPECTOR_SUMMARY_DATASET_NAME_PREF);

		productStructurePanel = new InspectorProductStructurePanel(getSession(), this);
		linkComponentToPref(productStructurePanel, CAE_PRODUCT_STRUCTURE_DEFAULT_ACTIONS_PREF);

		simulationStructurePanel = new InspectorModelStructurePanel(getSession());
		linkComponentToPref(simulationStructurePanel, CAE_SIMULATION_STRUCTURE_DEFAULT_ACTIONS_PREF);

		rootNodePanel = new InspectorRootNodePanel(getSession());
		linkComponentToPref(rootNodePanel.getRootLineActionLabel(), CAE_ROOT_BOMLINE_ACTION_PREF);
		linkComponentToPref(rootNodePanel.getRootLineActionCombo(), CAE_ROOT_BOMLINE_ACTION_PREF);
		linkComponentToPref(rootNodePanel.getItemTypeLabel(), CAE_ROOT_ITEM_TYPE_PREF);
		linkComponentToPref(rootNodePanel.getItemTypeCombo(), CAE_ROOT_ITEM_TYPE_PREF);

		// Tabs are added in this order, and their titles come from resource keys.
		tabbedPane.add(r.getString("general.TITLE"), m_generalPanel);
		tabbedPane.add(r.getString("productStructure.TITLE"), productStructurePanel);
		tabbedPane.add(r.getString("simulationStructure.TITLE"), simulationStructurePanel);
		tabbedPane.add(r.getString("rootNode.TITLE"), rootNodePanel);

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, tabbedPane);
	}

	/**
	 * Populate/read all preferences
	 */
	@Override
	public void readPreferences()
	{
		// The dataset name comes first and the two tables come last. Each call records its own
		// starting value for the later comparison on save.
		getPreferenceAndSet(CAE_INSPECTOR_SUMMARY_DATASET_NAME_PREF, m_generalPanel.getDSNameField());
		getPreferenceAndSet(CAE_ROOT_BOMLINE_ACTION_PREF, rootNodePanel.getRootLineActionCombo());
		getPreferenceAndSet(CAE_ROOT_ITEM_TYPE_PREF, rootNodePanel.getItemTypeCombo());
		getPreferenceAndSetProductActions(CAE_PRODUCT_STRUCTURE_DEFAULT_ACTIONS_PREF, productStructurePanel.getPSActionTable());
		getPreferenceAndSetSimulationActions(CAE_SIMULATION_STRUCTURE_DEFAULT_ACTIONS_PREF, simulationStructurePanel.getSSActionTable());
	}

	/**
	 * Obtain preference value and display in given text field. This method also stores a copy in class variable "initialPreferences".
	 */
	private void getPreferenceAndSet(String pref, JTextField field)
	{
		// getPreferenceSetting already records a two-element tuple. This method then records a
		// second, three-element tuple for the same preference.
		String prefValue = getPreferenceSetting(pref, false);
		field.setText(prefValue);
		Object aTuple[] = new Object[3];
		aTuple[0] = pref;
		aTuple[1] = prefValue;
		initialPreferences.add(aTuple);
	}

	/**
	 * Helper function that reads a string preference and records its initial value.
	 * 
	 * @param pref
	 *            string preference name
	 * @param flag
	 *            indicates whether the value should be translated through the text service
	 * @return value of the preference
	 */
	private String getPreferenceSetting(String pref, boolean localize)
	{
		String value = null, pValue = null;
		try
		{
			// The raw stored value is kept in pValue, so the recorded value is always the
			// unlocalized one, even when localize is true.
			pValue = getPreferenceService().getStringValue(pref);
			if (localize)
				value = getSession().getTextService().getTextValue(pValue);
			else
				value = pValue;
		}
		catch (TCException tce)
		{
			// On a TCException the error is shown and both values stay null. The method then
			// returns null and records null as the starting value.
			MessageBox.post(tce);
		}
		// When localization gives null or an empty string, the raw stored value is shown instead.
		if (value == null || value.length() == 0)
			value = pValue;
		Object aTuple[] = new Object[2];
		aTuple[0] = pref;
		aTuple[1] = pValue;
		initialPreferences.add(aTuple);
		return value;
	}

	/**
	 * Obtain preference value and set it to the desired combo box. This method also stores a copy in class variable "initialPreferences".
	 */
	private void getPreferenceAndSet(String pref, JComboBox combo)
	{
		String flag = "";
		try
		{
			String prefValue = getPreferenceSetting(pref, false);
			// A null or empty preference leaves the combo's current selection as it is, but the
			// value is still recorded below.
			if (prefValue != null && prefValue.length() > 0)
			{
				// The root line action is stored as an internal constant while the combo shows
				// localized text, so the constant is mapped to its label. Any value other than the
				// new or revise constants is shown as the do-nothing label.
				if (pref.equals(CAE_ROOT_BOMLINE_ACTION_PREF))
				{
					if (prefValue.equals(InspectorRootNodePanel.newAction))
						prefValue = r.getString("newRootItem.TEXT");
					else if (prefValue.equals(InspectorRootNodePanel.reviseAction))
						prefValue = r.getString("reviseRootItem.TEXT");
					else
						prefValue = r.getString("DoNothing.TEXT");
				}
				//Set the selected item in combo
				combo.setSelectedItem(prefValue);
			}
			// For the root action preference, the recorded value is the translated label rather
			// than the raw stored value.
			Object aTuple[] = new Object[3];
			aTuple[0] = pref;
			aTuple[1] = prefValue;
			initialPreferences.add(aTuple);
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Obtain preference value and set it to the desired product structure table. This method also stores a copy in class variable "initialPreferences".
	 */
	private void getPreferenceAndSetProductActions(String pref, JTable table)
	{
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		String prefValue = "";
		try
		{
			// Existing rows are cleared only when the preference has at least one value. A null or
			// empty result leaves the table's current rows in place.
			String[] prefValues = (getPreferenceService().getStringValues(pref));
			Vector<String> skippedValues = new Vector<String>();
			if (prefValues != null && prefValues.length > 0)
			{
				//Remove all row from table
				for (int i = model.getRowCount() - 1; i >= 0; i--)
				{
					// Rows are removed from the last index down, so each removal leaves the
					// remaining indexes valid.
					model.removeRow(i);
				}
				for (String text : prefValues)
				{
					prefValue = text;
					if (!prefValue.equalsIgnoreCase(""))
					{
						// Each entry has the form "criteria::action". An entry without "::", or
						// with a value that has no label, is logged and skipped.
						String criteriaActionValue[] = prefValue.split("::");
						// Example: "Model With No Product::Use New Model" splits into two known
						// strings and is shown with the labels for CAEModelWithNoProduct.CRITERIA
						// and createCAEModel.ACTION. "Foo" gives a single part and is skipped.
						// With "a::b::c", only the first two parts are checked and used.
						if (criteriaActionValue.length < 2 || !m_actualAndRegLabelMap.containsKey(criteriaActionValue[0]) || !m_actualAndRegLabelMap.containsKey(criteriaActionValue[1]))
						{
							logger.warn(prefValue);
							skippedValues.add(prefValue);
							continue;
						}
						String[] criteriaActionDisplayValue = new String[2];
						criteriaActionDisplayValue[0] = r.getString(m_actualAndRegLabelMap.get(criteriaActionValue[0]));
						criteriaActionDisplayValue[1] = r.getString(m_actualAndRegLabelMap.get(criteriaActionValue[1]));

						Object row[] = { criteriaActionDisplayValue[0], (criteriaActionDisplayValue[1]) };
						// The action combo boxes for columns 0 and 1 are loaded again for each
						// accepted entry.
						productStructurePanel.loadProductActionName(productStructurePanel.getProductActionCombo1(), 0);
						productStructurePanel.loadProductActionName(productStructurePanel.getProductActionCombo2(), 1);
						((DefaultTableModel) table.getModel()).addRow(row);
					}
				}
			}
			Object aTuple[] = new Object[3];
			aTuple[0] = pref;
			aTuple[1] = prefValues;
			// Skipped entries are left out of the recorded value, so the table is written back
			// only when the user changes it.
			if (!skippedValues.isEmpty())
			{
				// removeAll drops every copy of a skipped string. For example, ["X::Y", "bad",
				// "bad"] is recorded as ["X::Y"].
				Vector<String> shownValues = new Vector<String>(java.util.Arrays.asList(prefValues));
				shownValues.removeAll(skippedValues);
				aTuple[1] = shownValues.toArray(new String[shownValues.size()]);
			}
			initialPreferences.add(aTuple);
		}
		catch (Exception e)
		{
			// Any failure, including a table model that is not a DefaultTableModel, is logged, and
			// no starting value is recorded for this preference.
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Obtain preference value and set it to the desired simulation structure table. This method also stores a copy in class variable "initialPreferences".
	 */
	private void getPreferenceAndSetSimulationActions(String prefName, JTable table)
	{
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		String prefValue = "";
		try
		{
			// Works the same way as the product loader, with a different preference and table.
			String[] prefValues = (getPreferenceService().getStringValues(prefName));
			Vector<String> skippedValues = new Vector<String>();
			if (prefValues != null && prefValues.length > 0)
			{
				//Remove all row from table
				for (int i = model.getRowCount() - 1; i >= 0; i--)
				{
					((DefaultTableModel) table.getModel()).removeRow(i);
				}
				for (String text : prefValues)
				{
					prefValue = text;
					if (!prefValue.equalsIgnoreCase(""))
					{
						String criteriaActionValue[] = prefValue.split("::");
						if (criteriaActionValue.length < 2 || !m_actualAndRegLabelMap.containsKey(criteriaActionValue[0]) || !m_actualAndRegLabelMap.containsKey(criteriaActionValue[1]))
						{
							logger.warn(prefValue);
							skippedValues.add(prefValue);
							continue;
						}
						String[] actionCriteriaDisplayValue = new String[2];
						actionCriteriaDisplayValue[0] = r.getString(m_actualAndRegLabelMap.get(criteriaActionValue[0]));
						actionCriteriaDisplayValue[1] = r.getString(m_actualAndRegLabelMap.get(criteriaActionValue[1]));

						Object row[] = { actionCriteriaDisplayValue[0], (actionCriteriaDisplayValue[1]) };
						// The simulation tab has three action combo boxes, at indexes 0 to 2. Each
						// is loaded again for every accepted entry.
						simulationStructurePanel.loadSimActionName(simulationStructurePanel.getSimActionCombo1(), 0);
						simulationStructurePanel.loadSimActionName(simulationStructurePanel.getSimActionCombo2(), 1);
						simulationStructurePanel.loadSimActionName(simulationStructurePanel.getSimActionCombo3(), 2);
						((DefaultTableModel) table.getModel()).addRow(row);
					}
				}
			}
			Object aTuple[] = new Object[3];
			aTuple[0] = prefName;
			aTuple[1] = prefValues;
			// Skipped entries are left out of the recorded value, so the table is written back
			// only when the user changes it.
			if (!skippedValues.isEmpty())
			{
				Vector<String> shownValues = new Vector<String>(java.util.Arrays.asList(prefValues));
				shownValues.removeAll(skippedValues);
				aTuple[1] = shownValues.toArray(new String[shownValues.size()]);
			}
			initialPreferences.add(aTuple);
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Save all preferences.
	 */
	@Override
	public List savePreferences()
	{
		//Save Summary Dataset Name        
        if (m_generalPanel.getDSName() == null || m_generalPanel.getDSName().equals("") || m_generalPanel.getDSName() == "")
        {
            // An empty dataset name is not saved. The user is warned and the field is reset to the
            // stored value, so no tuple is added for this preference.
            MessageBox.post(r.getString("inspectorSummaryDatasetNameEmpty.MESSAGE"), r.getString("onePreProcessor.MESSAGETITLE"), 4);
            logger.warn(r.getString("inspectorSummaryDatasetNameEmpty.MESSAGE"));
            
            // Reading the preference again here also appends another starting-value tuple to
            // initialPreferences.
            String prefValue = getPreferenceSetting(CAE_INSPECTOR_SUMMARY_DATASET_NAME_PREF, false);
            m_generalPanel.getDSNameField().setText(prefValue);
        }
        else
        {
            savePreferenceString(CAE_INSPECTOR_SUMMARY_DATASET_NAME_PREF, m_generalPanel.getDSName());
        }


		// The combo's internal value is saved, not its localized text, which reverses the label
		// mapping done in getPreferenceAndSet.
		savePreferenceString(CAE_ROOT_BOMLINE_ACTION_PREF, rootNodePanel.getSelectedInternalItemType(rootNodePanel.getRootLineActionCombo()));
		savePreferenceString(CAE_ROOT_ITEM_TYPE_PREF, rootNodePanel.getSelectedItemType(rootNodePanel.getItemTypeCombo()));

		savePreferenceTable(CAE_PRODUCT_STRUCTURE_DEFAULT_ACTIONS_PREF, productStructurePanel.getPSActionTable());
		savePreferenceTable(CAE_SIMULATION_STRUCTURE_DEFAULT_ACTIONS_PREF, simulationStructurePanel.getSSActionTable());

		// The returned list is the inherited vectorToSave, holding only the tuples that
		// validateSavePreferences accepted.
		return vectorToSave;
	}

	/**
	 * Helper function for savePreference method to simplify string type preferences
	 * 
	 * @param prefName
	 *            string preference name
	 * @param newValue
	 *            string preference value
	 */
	private void savePreferenceString(String prefName, String newValue)
	{
		Object[] aTuple = new Object[3];
		aTuple[0] = prefName;
		// A null value is saved as an empty string, so the tuple always carries a String.
		if (newValue == null)
		{
			newValue = "";
		}
		aTuple[1] = newValue;
		// The tuple is queued only when validateSavePreferences accepts it against the starting
		// values recorded during readPreferences.
		if (validateSavePreferences(initialPreferences, aTuple))
			vectorToSave.add(aTuple);
	}

	/**
	 * Helper function for savePreference method to simplify JTable type preferences
	 * 
	 * @param prefName
	 *            indicating preference name
	 * @param table
	 *            indicating table from which value has to be read
	 */
	private void savePreferenceTable(String prefName, JTable table)
	{
		Object[] aTuple = new Object[3];
		aTuple[0] = prefName;

		// Ending any active cell edit first commits the value still in the editor, so the row loop
		// reads it.
		if (table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();

		int rows = ((DefaultTableModel) table.getModel()).getRowCount();
		int cols = ((DefaultTableModel) table.getModel()).getColumnCount();
		// Holds the stored strings for one row. It is replaced after each row, so values do not
		// carry over between rows.
		String[] rowValues = new String[cols];

		Vector cellValues = new Vector();

		for (int i = 0; i < rows; i++)
		{
			for (int col = 0; col < cols; col++)
			{
				rowValues[col] = "";
				String value = ((DefaultTableModel) table.getModel()).getValueAt(i, col).toString();
				// A cell holding a single space counts as blank and is stored as "". Other text is
				// turned back from its localized display label into the stored value, and text not
				// in the map is stored as "".
				if (value != null && !value.equals(" ") && m_displayAndActualValueMap.containsKey(value))
				{
					rowValues[col] = m_displayAndActualValueMap.get(value);
				}
			}
			String value = "";
			StringBuilder criteriaAction = new StringBuilder();
			for (int col = 0; col < cols; col++)
			{
				// Example: a row whose cells map to "Model With No Product" and "Use New Model"
				// becomes "Model With No Product::Use New Model". If the second cell is blank,
				// "::" is left out because the next value is empty, and the row becomes "Model
				// With No Product".
				if ((!rowValues[col].isEmpty()) || (rowValues[col] != null))
				{
					criteriaAction.append(rowValues[col]);
					if (col != cols - 1 && !rowValues[col + 1].isEmpty())
					{
						criteriaAction.append("::");
					}
				}
			}
			value = criteriaAction.toString();
			// One string is added per row, blank rows included, so the saved array has as many
			// entries as the table has rows.
			cellValues.add(value);
			rowValues = new String[cols];
		}
		String[] array = new String[cellValues.size()];
		for (int j = 0; j < cellValues.size(); j++)
		{
			array[j] = (String) cellValues.get(j);
		}
		// The whole table is saved as a single string-array value, in row order.
		aTuple[1] = array;
		if (validateSavePreferences(initialPreferences, aTuple))
			vectorToSave.add(aTuple);
	}
}

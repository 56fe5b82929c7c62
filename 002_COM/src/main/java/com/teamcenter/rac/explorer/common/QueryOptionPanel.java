/*
 * Panel of search options: four checkboxes and a load-limit text field, each mirrored by an
 * "original" snapshot field. loadPreferences is gated by the inherited bReload flag. It fills the
 * widgets from user preferences inside a session operation, then calls saveOriginalValues to take
 * the snapshot. savingPreferences queues an operation that compares each widget with its snapshot,
 * writes only changed settings to the preference service and updates the snapshot. The protected
 * setters change a widget and its snapshot together, so the new value does not count as an unsaved
 * change.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * QueryOptionPanel provides widgets for the user to change the Search Options.
 * By default, these options are initialized to the user's saved preferences.
 */
public class QueryOptionPanel extends AbstractOptionPanel
{
    /**
     * Option for case sensitive search
     */
    protected JCheckBox caseSensitiveCB;

    /**
     * Option for showing only the latest dataset
     */
    protected JCheckBox latestDatasetCB;

    /**
     * Option for searching the classification hierarchy. It is saved as "true" or "false".
     */
    protected JCheckBox searchHierarchyCB;

    /**
     * stores the original preference caseSensitive value
     */
    protected boolean originalCaseSensitiveFlag;

    /**
     * stores the original preference showLatestDataset value
     */
    protected boolean originalLatestDatasetFlag;

    /**
     * Snapshot of searchHierarchyCB, compared on save to decide whether to write.
     */
    protected boolean originalSearchHierarchyFlag;

    /**
     * Option for sub-type search
     */
    protected boolean originalEnableHierarchicalTypeSearchFlag;
    /**
     * Saved under QRY_search_type_hierarchy as "1" when checked and "0" when not.
     */
    protected JCheckBox enableHierarchicalTypeSearchCB;

    /**
     * Maximum number of items to load for each search
     */
    protected JTextField loadLimitTextField;

    /**
     * Load-limit text as last loaded, set or saved. It can be null until preferences are loaded,
     * and savingPreferences handles that case.
     */
    protected String originalLoadLimitValue;

    public QueryOptionPanel(TCSession session)
    {
        super(session, "queryOptions");
    }

    @Override
    protected void initializePanel()
    {
    	
        setLayout(new VerticalLayout());
        
        // Each checkbox takes its label and tooltip from the registry via the base class's
        // createCheckBox.
        caseSensitiveCB = createCheckBox(appReg.getString("caseSensitiveButton"), appReg.getString("caseSensitiveButton.TIP"));

        latestDatasetCB = createCheckBox(appReg.getString("showLatestDatasetButton"), appReg.getString("showLatestDatasetButton.TIP"));

        searchHierarchyCB = createCheckBox(appReg.getString("searchClassificationHierarchyButton"), appReg.getString("searchClassificationHierarchyButton.TIP"));

        enableHierarchicalTypeSearchCB = createCheckBox(appReg.getString("enableHierarchicalTypeSearchButton"), appReg.getString("enableHierarchicalTypeSearchButton.TIP"));

        // The document is built with the ten digits as its filter, and the field is three columns
        // wide.
        FilterDocument filterDoc = new FilterDocument("0123456789");
        JLabel loadLimitLabel = new JLabel(appReg.getString("loadLimit"));
        loadLimitTextField = new JTextField(filterDoc, "", 3);
        loadLimitTextField.setToolTipText(appReg.getString("loadLimit.TIP"));

        JPanel pp = new JPanel(new PropertyLayout());
        pp.add("1.1.right", loadLimitLabel);
        pp.add("1.2.left", loadLimitTextField);

        // "top" stacks the components in the order they are added: the four checkboxes, a
        // separator, then the load-limit row.
        add("top", caseSensitiveCB);
        add("top", latestDatasetCB);
        add("top", searchHierarchyCB);
        add("top", enableHierarchicalTypeSearchCB);
        add("top", new Separator());
        add("top", pp);
    }

    @Override
    protected void saveOriginalValues()
    {
        // Must run after the widgets hold their loaded values. Otherwise the next save sees every
        // difference as a change and writes it.
        originalCaseSensitiveFlag = caseSensitiveCB.isSelected();
        originalLatestDatasetFlag = latestDatasetCB.isSelected();
        originalSearchHierarchyFlag = searchHierarchyCB.isSelected();
        originalEnableHierarchicalTypeSearchFlag = enableHierarchicalTypeSearchCB.isSelected();
        originalLoadLimitValue = loadLimitTextField.getText();
    }

    /**
     * Load the user preferences from database into the panel's components
     */
    @Override
    public void loadPreferences()
    {
        // Only reload the preference values when a reload was requested
        if (!bReload)
            return;

        // The preference reads run as a session operation. Any exception it throws is posted as a
        // message box.
        try
        {
            session.performOperation(new AbstractAIFOperation(appReg.getString("gatheringUserPref.MESSAGE"))
            {
                @Override
                public void executeOperation() throws Exception
                {
                    // Get the preferred case sensitive value
                    boolean isCaseSensitive = isPreferenceTrue(session, "TC_ignore_case_on_search", "0");
                    caseSensitiveCB.setSelected(isCaseSensitive);

                    // Get the preferred dataset display option
                    boolean isShowLatestDataset = isPreferenceTrue(session, "QRY_dataset_display_option", "2");
                    latestDatasetCB.setSelected(isShowLatestDataset);

                    //Get the preferred search hierarchy option
                    boolean searchhier = isPreferenceTrue(session, "QRY_search_classification_hierarchy", "true");
                    searchHierarchyCB.setSelected(searchhier);

                    //Get the preferred enable sub-type search option
                    boolean enableHierarchicalTypeSearch = isPreferenceTrue(session, "QRY_search_type_hierarchy", "1");
                    enableHierarchicalTypeSearchCB.setSelected(enableHierarchicalTypeSearch);

                    //Get the loading limit preference
                    originalLoadLimitValue = prefService.getString(1, SEARCH_LIMIT_PREF);
                    loadLimitTextField.setText(originalLoadLimitValue);

                    // Save the options originally set in the session

                    saveOriginalValues();
                    // Later calls return at once until something sets bReload again, as the save
                    // error path does.
                    bReload = false;
                }
            });
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Save the preference information based on the values entered in the panel.
     * The information is saved to the session and set to the preference server.
     */
    @Override
    public void savingPreferences()
    {
        // The write runs in a queued session operation. The method can return before any
        // preference is stored.
        AbstractAIFOperation op = new AbstractAIFOperation(appReg.getString("savingUserPref.MESSAGE"))
        {
            @Override
            public void executeOperation() throws Exception
            {
                // One-element holder reused for each write.
                String[] prefValues = new String[1];

                try
                {
                    // Each setting follows the same pattern: update the snapshot first, then
                    // write. If a write throws, the snapshot already holds the new value.
                    if (originalCaseSensitiveFlag != caseSensitiveCB.isSelected())
                    {
                        originalCaseSensitiveFlag = caseSensitiveCB.isSelected();
                        // Checked is written as "0" and unchecked as "1", matching the value
                        // loadPreferences tests for.
                        prefValues[0] = (originalCaseSensitiveFlag) ? "0" : "1";
                        prefService.setString(1, "TC_ignore_case_on_search", prefValues[0]);
                    }

                    if (originalLatestDatasetFlag != latestDatasetCB.isSelected())
                    {
                        originalLatestDatasetFlag = latestDatasetCB.isSelected();
                        // Checked is stored as "2" (latest dataset only) and unchecked as "1".
                        prefValues[0] = (originalLatestDatasetFlag) ? "2" : "1";
                        prefService.setString(1, "QRY_dataset_display_option", prefValues[0]);
                    }

                    if (originalSearchHierarchyFlag != searchHierarchyCB.isSelected())
                    {
                        originalSearchHierarchyFlag = searchHierarchyCB.isSelected();
                        prefValues[0] = (originalSearchHierarchyFlag) ? "true" : "false";
                        prefService.setString(1, "QRY_search_classification_hierarchy", prefValues[0]);
                    }

                    if (originalEnableHierarchicalTypeSearchFlag != enableHierarchicalTypeSearchCB.isSelected())
                    {
                        originalEnableHierarchicalTypeSearchFlag = enableHierarchicalTypeSearchCB.isSelected();
                        prefValues[0] = (originalEnableHierarchicalTypeSearchFlag) ? "1" : "0";
                        prefService.setString(1, "QRY_search_type_hierarchy", prefValues[0]);
                    } 
                    
                    // Save the loading limit only if it has changed
                    if ((originalLoadLimitValue != null && !originalLoadLimitValue.equals(loadLimitTextField.getText())) || (originalLoadLimitValue == null && loadLimitTextField.getText() != null))
                    {
                        try
                        {
                            String toSaveStr = loadLimitTextField.getText();
                            // A blank limit is saved as "30", and the field is updated to show it.
                            if (toSaveStr == null || toSaveStr.trim().length() <= 0)
                                toSaveStr = "30";
                            loadLimitTextField.setText(toSaveStr);

                            prefService.setString(1, SEARCH_LIMIT_PREF, toSaveStr);
                            originalLoadLimitValue = loadLimitTextField.getText();
                        }
                        catch (Exception e)
                        {
                            // On a failed write, the panel forces a reload so the field and
                            // snapshot return to the stored preference. Then it reports the error
                            // using the registry's load-limit text.
                            bReload = true;
                            loadPreferences(); // Reload original value from preferences
                            MessageBox.post(new NumberFormatException(appReg.getString("loadLimit.INFO")));
                        }
                    }
                }
                catch (TCException e)
                {
                    // Catches a TCException from the checkbox writes. Writes completed before it
                    // stay stored, and later settings are skipped.
                    MessageBox.post(e);
                }
            }
        };

        session.queueOperation(op);
    }

    /**
     * Set the showLatestdataset flag
     *
     * @param latestDataset
     */
    protected void setLatestDataset(boolean latestDataset)
    {
        latestDatasetCB.setSelected(latestDataset);
        // The snapshot is set together with the checkbox, so the next save does not write this
        // value.
        originalLatestDatasetFlag = latestDataset;
    }

    /**
     * Set the caseSensitive flag
     *
     * @param caseSensitive
     */
    protected void setCaseSensitive(boolean caseSensitive)
    {
        caseSensitiveCB.setSelected(caseSensitive);
        originalCaseSensitiveFlag = caseSensitive;
    }

    /**
     * Set the loading limit
     *
     * @param loadLimitValue
     */
    protected void setLoadingLimit(String loadLimitValue)
    {
        // A null value is ignored and the field keeps its text. Any other value replaces both the
        // field and the snapshot.
        if (loadLimitValue != null && loadLimitValue.trim().length() >= 0)
        {
            loadLimitTextField.setText(loadLimitValue);
            originalLoadLimitValue = loadLimitValue;
        }
    }
}

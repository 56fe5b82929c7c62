/*
 * A search-options preferences tab: initializePanel builds the controls, readPreferences fills
 * them from the session's preference service, and two save paths write changes back. The controls
 * are four checkboxes, a 0–50 result-limit slider with a read-only mirror field, three exclusive
 * wildcard-style radio buttons, and whitespace-filtered fields for a list separator and an escape
 * character. Each value read is also recorded as an Object[]{key, value} pair in
 * initialPreferences. savePreferences collects changed pairs into vectorToSave for the caller,
 * while savingPreferences queues a session operation that writes them directly. Both paths map
 * controls to the same strings and pass each pair through
 * AbstractPreferencesPanel.validateSavePreferences with initialPreferences, so the comparison
 * depends on readPreferences having filled that list first.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SearchGeneralPrefPanel extends AbstractOptionPanel
{

    public SearchGeneralPrefPanel(TCSession session, String sTabImage)
    {
        super(session, sTabImage);
    }

    /**
     * Builds the layout only and sets no preference values, so the controls keep Swing defaults
     * until readPreferences runs: unchecked boxes, no radio button selected, slider at 5 and empty
     * text fields.
     */
    protected void initializePanel()
    {
        setLayout(new VerticalLayout());
        caseCheckBox = createCheckBox(appReg.getString("caseSensitiveButton"), appReg.getString("caseSensitiveButton.TIP"));
        latestDatasetCB = createCheckBox(appReg.getString("showLatestDatasetButton"), appReg.getString("showLatestDatasetButton.TIP"));
        searchHierarchyCB = createCheckBox(appReg.getString("searchClassificationHierarchyButton"), appReg.getString("searchClassificationHierarchyButton.TIP"));
        enableHierarchicalTypeSearchCB = createCheckBox(appReg.getString("enableHierarchicalTypeSearchButton"), appReg.getString("enableHierarchicalTypeSearchButton.TIP"));
        JPanel searchgroupPrefPanel = new JPanel(new VerticalLayout());
        searchgroupPrefPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("queryOptionGroup.LABEL")));
        searchgroupPrefPanel.add("top", caseCheckBox);
        searchgroupPrefPanel.add("top", latestDatasetCB);
        searchgroupPrefPanel.add("top", searchHierarchyCB);
        searchgroupPrefPanel.add("top", enableHierarchicalTypeSearchCB);
        // The field is disabled so it cannot be typed into and only displays the slider value; the
        // black disabled-text colour keeps it readable.
        limitField = new JTextField(3);
        limitField.setEnabled(false);
        limitField.setDisabledTextColor(Color.BLACK);
        // Arguments are minimum 0, maximum 50 and initial value 5; labels and major ticks fall
        // every 10, minor ticks every 5.
        limitSlider = new JSlider(0, 50, 5);
        limitSlider.setMajorTickSpacing(10);
        limitSlider.setMinorTickSpacing(5);
        limitSlider.setPaintLabels(true);
        limitSlider.setPaintTicks(true);
        limitSlider.setPaintTrack(true);
        // Keeps limitField in step with the slider: dragging to 30 sets the text to "30". It also
        // fires when readPreferences moves the slider to a different value.
        limitSlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt)
            {
                String nlimit = String.valueOf(limitSlider.getValue());
                limitField.setText(nlimit);
            }
        }
);
        JPanel limitPanel = new JPanel(new HorizontalLayout());
        limitPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("searchLimit.LABEL")));
        limitPanel.add("left.nobind.left.top", limitSlider);
        limitPanel.add("left.nobind.left.top", limitField);
        JPanel wildcardingPanel = new JPanel(new VerticalLayout());
        wildcardingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("wildcard.LABEL")));
        // The group allows at most one of the three buttons to be selected, and none is selected
        // until readPreferences or the user picks one.
        wildcardPrefGroup = new ButtonGroup();
        wildcardPrefButton1 = new JRadioButton(appReg.getString("wildcard.1"));
        // The action command is the label text, but both save methods test isSelected on each
        // button rather than reading the command.
        wildcardPrefButton1.setActionCommand(appReg.getString("wildcard.1"));
        wildcardPrefButton1.setToolTipText(appReg.getString("wildcard.1.TIP"));
        wildcardPrefButton2 = new JRadioButton(appReg.getString("wildcard.2"));
        wildcardPrefButton2.setActionCommand(appReg.getString("wildcard.2"));
        wildcardPrefButton2.setToolTipText(appReg.getString("wildcard.2.TIP"));
        wildcardPrefButton3 = new JRadioButton(appReg.getString("wildcard.3"));
        wildcardPrefButton3.setActionCommand(appReg.getString("wildcard.3"));
        wildcardPrefButton3.setToolTipText(appReg.getString("wildcard.3.TIP"));
        wildcardPrefGroup.add(wildcardPrefButton1);
        wildcardPrefGroup.add(wildcardPrefButton2);
        wildcardPrefGroup.add(wildcardPrefButton3);
        wildcardingPanel.add("top.bind.left.top", wildcardPrefButton1);
        wildcardingPanel.add("top.bind.left.top", wildcardPrefButton2);
        wildcardingPanel.add("top.bind.left.top", wildcardPrefButton3);
        canUseMsg = new JLabel(appReg.getString("multiEntry.canuse"));
        JLabel separatorLabel = new JLabel(appReg.getString("multiEntry.SepLabel"));
        // The document rejects space, newline, tab, backspace, carriage return and form feed, so
        // none of these can be typed into the separator field.
        FilterDocument doc = new FilterDocument(1);
        doc.setUnacceptedChars(" \n\t\b\r\f");
        listSeperatorToken = new JTextField(doc, "", 3);
        listSeperatorToken.setAlignmentX(0.0F);
        listSeperatorToken.setToolTipText(appReg.getString("multiEntry.TIP"));
        listSeperatorToken.setHorizontalAlignment(0);
        // A JTextField fires its action only when Enter is pressed, so typing alone does not
        // refresh canUseMsg. The non-empty check picks the "can use" message, and an empty field
        // picks the "cannot use" one.
        listSeperatorToken.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(listSeperatorToken.getText().length() > 0)
                    canUseMsg.setText(appReg.getString("multiEntry.canuse"));
                else
                    canUseMsg.setText(appReg.getString("multiEntry.cannotuse"));
            }
        }
);
        JPanel sepPanel = new JPanel(new HorizontalLayout());
        sepPanel.add("left", separatorLabel);
        sepPanel.add("center", listSeperatorToken);
        JPanel listPrefPanel = new JPanel(new VerticalLayout());
        listPrefPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("multiEntry.LABEL")));
        listPrefPanel.setToolTipText(appReg.getString("multiEntry.1.TIP"));
        listPrefPanel.add("top.bind.left.top", sepPanel);
        listPrefPanel.add("top.bind.left.top", canUseMsg);
        JLabel escapeCharLabel = new JLabel(appReg.getString("escapeCharEntry.LABEL"));
        // A new document is needed because a Swing Document backs one text model, and sharing it
        // would make the escape field and separator field show the same text.
        doc = new FilterDocument(1);
        doc.setUnacceptedChars(" \n\t\b\r\f");
        escapeCharField = new JTextField(doc, "", 3);
        escapeCharField.setAlignmentX(0.0F);
        escapeCharField.setToolTipText(appReg.getString("escapeCharPanel.TIP"));
        escapeCharField.setHorizontalAlignment(0);
        JPanel escCharPrefPanel = new JPanel(new HorizontalLayout());
        escCharPrefPanel.add("left", escapeCharLabel);
        escCharPrefPanel.add("center", escapeCharField);
        JPanel escChar = new JPanel(new VerticalLayout());
        escChar.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("escapeCharPanel.LABEL")));
        escChar.setToolTipText(appReg.getString("escapeCharPanel.TIP"));
        escChar.add("top.bind.left.top", escCharPrefPanel);
        // The wildcard, separator and escape-character panels sit side by side in one row, below
        // the query options group and limit panel in the outer vertical layout.
        JPanel stringAPIPanel = new JPanel(new HorizontalLayout());
        stringAPIPanel.add("bound.bind.left.top", wildcardingPanel);
        stringAPIPanel.add("bound.bind.left.top", listPrefPanel);
        stringAPIPanel.add("bound.bind.right.top", escChar);
        add("bound.bind.left.top", searchgroupPrefPanel);
        add("bound.bind.left.top", limitPanel);
        add("bound.bind.left.top", stringAPIPanel);
    }

    /**
     * Reads each preference in a fixed order, sets its control and appends an Object[]{key, value}
     * pair to initialPreferences. For the four checkboxes the recorded value is rebuilt from the
     * box state using the same true/false strings the save methods write, so an unchanged box
     * yields an identical pair. Any exception stops the remaining reads, and later controls keep
     * their previous values.
     */
    public void readPreferences()
    {
        try
        {
            prefs = session.getPreferenceService();
            // The box is set from isPreferenceTrue against "0": a selected box corresponds to "0"
            // and a cleared one to "1".
            boolean isCaseSetting = AbstractOptionPanel.isPreferenceTrue(session, "TC_ignore_case_on_search", "0");
            caseCheckBox.setSelected(isCaseSetting);
            Object caseData[] = {
                "TC_ignore_case_on_search", isCaseSetting ? ((Object) ("0")) : ((Object) ("1"))
            };
            initialPreferences.add(caseData);
            boolean isDataSetOptSet = AbstractOptionPanel.isPreferenceTrue(session, "QRY_dataset_display_option", "2");
            latestDatasetCB.setSelected(isDataSetOptSet);
            Object latestDatasetData[] = {
                "QRY_dataset_display_option", isDataSetOptSet ? ((Object) ("2")) : ((Object) ("1"))
            };
            initialPreferences.add(latestDatasetData);
            boolean isClassificationHierarchySet = AbstractOptionPanel.isPreferenceTrue(session, "QRY_search_classification_hierarchy", "true");
            searchHierarchyCB.setSelected(isClassificationHierarchySet);
            Object classificationHierarchyData[] = {
                "QRY_search_classification_hierarchy", isClassificationHierarchySet ? ((Object) ("true")) : ((Object) ("false"))
            };
            initialPreferences.add(classificationHierarchyData);
            boolean isHierarchicalType = AbstractOptionPanel.isPreferenceTrue(session, "QRY_search_type_hierarchy", "1");
            enableHierarchicalTypeSearchCB.setSelected(isHierarchicalType);
            Object hierarchicalTypeData[] = {
                "QRY_search_type_hierarchy", isHierarchicalType ? ((Object) ("1")) : ((Object) ("0"))
            };
            initialPreferences.add(hierarchicalTypeData);
            // A value other than "1", "2" or "3" leaves every radio button unselected, but the raw
            // value is still recorded below.
            String sPrefValue = prefs.getString(0, "TC_pattern_match_style");
            if(sPrefValue.equals("1"))
                wildcardPrefButton1.setSelected(true);
            else
            if(sPrefValue.equals("2"))
                wildcardPrefButton2.setSelected(true);
            else
            if(sPrefValue.equals("3"))
                wildcardPrefButton3.setSelected(true);
            Object patternMatchStyle[] = {
                "TC_pattern_match_style", sPrefValue
            };
            initialPreferences.add(patternMatchStyle);
            sPrefValue = prefs.getString(0, "WSOM_find_list_separator");
            listSeperatorToken.setText(sPrefValue);
            Object findListSeparator[] = {
                "WSOM_find_list_separator", sPrefValue
            };
            initialPreferences.add(findListSeparator);
            // Refreshed here because the separator field's listener only reacts to Enter.
            if(sPrefValue.length() > 0)
                canUseMsg.setText(appReg.getString("multiEntry.canuse"));
            else
                canUseMsg.setText(appReg.getString("multiEntry.cannotuse"));
            // This read passes scope argument 1, while the other reads here pass 0.
            sPrefValue = prefs.getString(1, SEARCH_LIMIT_PREF);
            // Non-numeric text makes Integer.valueOf throw NumberFormatException, which the catch
            // below reports, and the escape character is then never read. JSlider clamps to its
            // range, so a stored "80" moves the slider to 50, but the next line sets the field to
            // "80".
            int ilimit = Integer.valueOf(sPrefValue).intValue();
            limitSlider.setValue(ilimit);
            limitField.setText(sPrefValue);
            Object searchLimit[] = {
                QueryPanel.SEARCH_LIMIT_PREF, sPrefValue
            };
            initialPreferences.add(searchLimit);
            sPrefValue = prefs.getString(0, "TC_escape_character");
            // A null or empty value falls back to "~", and that fallback is what gets recorded, so
            // an untouched "~" matches on save and the default is not rewritten.
            if(sPrefValue == null || sPrefValue.length() == 0)
                sPrefValue = "~";
            escapeCharField.setText(sPrefValue);
            Object escapeCharacter[] = {
                "TC_escape_character", sPrefValue
            };
            initialPreferences.add(escapeCharacter);
        }
        catch(Exception ex)
        {
            // The trace goes to standard error and MessageBox shows the same exception to the
            // user.
            ex.printStackTrace();
            MessageBox.post(ex);
        }
    }

    /**
     * Builds candidate pairs with the same mappings readPreferences used, and appends only those
     * that validateSavePreferences accepts. For example, a case box recorded as "0" and then
     * cleared gives {"TC_ignore_case_on_search", "1"}. The returned list is the vectorToSave field
     * itself, appended on each call and not cleared here.
     */
    public List savePreferences()
    {
        if(listSeperatorToken.getText().length() > 0)
            canUseMsg.setText(appReg.getString("multiEntry.canuse"));
        else
            canUseMsg.setText(appReg.getString("multiEntry.cannotuse"));
        addPreferenceForSave("TC_ignore_case_on_search", caseCheckBox.isSelected(), "0", "1");
        addPreferenceForSave("QRY_dataset_display_option", latestDatasetCB.isSelected(), "2", "1");
        addPreferenceForSave("QRY_search_classification_hierarchy", searchHierarchyCB.isSelected(), "true", "false");
        addPreferenceForSave("QRY_search_type_hierarchy", enableHierarchicalTypeSearchCB.isSelected(), "1", "0");
        // The limit is taken from the slider, not from limitField, so text placed by
        // setSearchLimit or a clamped stored value does not reach this pair.
        String nlimit = String.valueOf(limitSlider.getValue());
        Object searchLimit[] = {
            QueryPanel.SEARCH_LIMIT_PREF, nlimit
        };
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, searchLimit))
            vectorToSave.add(searchLimit);
        // If no radio button is selected, the value stays null and the pair with null is still
        // handed to validation.
        Object patternMatch[] = {
            "TC_pattern_match_style", null
        };
        if(wildcardPrefButton1.isSelected())
            patternMatch[1] = "1";
        else
        if(wildcardPrefButton2.isSelected())
            patternMatch[1] = "2";
        else
        if(wildcardPrefButton3.isSelected())
            patternMatch[1] = "3";
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, patternMatch))
            vectorToSave.add(patternMatch);
        Object findSepStyle[] = {
            "WSOM_find_list_separator", null
        };
        findSepStyle[1] = listSeperatorToken.getText();
        // An empty separator is saved as a single space, which the field's filter would never let
        // the user type.
        if(listSeperatorToken.getText().length() == 0)
            findSepStyle[1] = " ";
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, findSepStyle))
            vectorToSave.add(findSepStyle);
        Object escChar[] = {
            "TC_escape_character", null
        };
        escChar[1] = escapeCharField.getText();
        // An empty escape field is saved as "~", the same default readPreferences applies.
        if(escapeCharField.getText().length() == 0)
            escChar[1] = "~";
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, escChar))
            vectorToSave.add(escChar);
        return vectorToSave;
    }

    /**
     * Maps the box state to one of two strings, for example searchHierarchyCB selected gives
     * "true", and queues the pair in vectorToSave only if validation accepts it.
     */
    private void addPreferenceForSave(String preferenceKey, boolean selected, String trueValue, String falseValue)
    {
        Object escChar[] = {
            preferenceKey, null
        };
        escChar[1] = selected ? ((Object) (trueValue)) : ((Object) (falseValue));
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, escChar))
            vectorToSave.add(escChar);
    }

    /**
     * Overload used by savingPreferences that picks trueValue or falseValue and delegates. A
     * TCException from the write propagates to the caller.
     */
    private void savePreference(String preferenceKey, boolean selected, String trueValue, String falseValue)
        throws TCException
    {
        savePreference(preferenceKey, selected ? trueValue : falseValue);
    }

    // Writes the value to the user preference only when validation against the initial values allows it.
    private void savePreference(String preferenceKey, String preferenceValue)
        throws TCException
    {
        Object escChar[] = {
            preferenceKey, preferenceValue
        };
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, escChar))
            prefService.setString(1, preferenceKey, preferenceValue);
    }

    /**
     * Does nothing unless bReload is set. readPreferences runs inside a session operation labelled
     * with the gathering message. bReload is cleared after readPreferences returns, even when
     * reading failed, because readPreferences catches its own exceptions; later calls then skip
     * until bReload is set again.
     */
    public void loadPreferences()
    {
        if(!bReload)
        {
            return;
        } else
        {
            try
            {
                session.performOperation(new AbstractAIFOperation(appReg.getString("gatheringUserPref.MESSAGE")) {

                    public void executeOperation()
                        throws Exception
                    {
                        readPreferences();
                        bReload = false;
                    }
                });
            }
            catch(Exception ex)
            {
                // Reports exceptions thrown by performOperation itself.
                MessageBox.post(ex);
            }
            return;
        }
    }

    /**
     * Queues the writes as a session operation and returns before they run. The order is the four
     * checkboxes, the limit, the wildcard style, the separator and the escape character. The first
     * TCException stops every later write in the sequence.
     */
    public void savingPreferences()
    {
        AbstractAIFOperation saveOperation = new AbstractAIFOperation(appReg.getString("savingUserPref.MESSAGE")) {

            public void executeOperation()
                throws Exception
            {
                String escapeChar = "";
                try
                {
                    if(listSeperatorToken.getText().length() > 0)
                        canUseMsg.setText(appReg.getString("multiEntry.canuse"));
                    else
                        canUseMsg.setText(appReg.getString("multiEntry.cannotuse"));
                    savePreference("TC_ignore_case_on_search", caseCheckBox.isSelected(), "0", "1");
                    savePreference("QRY_dataset_display_option", latestDatasetCB.isSelected(), "2", "1");
                    savePreference("QRY_search_classification_hierarchy", searchHierarchyCB.isSelected(), "true", "false");
                    savePreference("QRY_search_type_hierarchy", enableHierarchicalTypeSearchCB.isSelected(), "1", "0");
                    String value = String.valueOf(limitSlider.getValue());
                    savePreference(SearchGeneralPrefPanel.SEARCH_LIMIT_PREF, value);
                    // Unlike savePreferences, no pattern-match write is attempted when no radio
                    // button is selected.
                    if(wildcardPrefButton1.isSelected())
                        value = "1";
                    else
                    if(wildcardPrefButton2.isSelected())
                        value = "2";
                    else
                    if(wildcardPrefButton3.isSelected())
                        value = "3";
                    else
                        value = null;
                    if(value != null)
                        savePreference("TC_pattern_match_style", value);
                    value = listSeperatorToken.getText();
                    if(listSeperatorToken.getText().length() == 0)
                        value = " ";
                    savePreference("WSOM_find_list_separator", value);
                    escapeChar = escapeCharField.getText();
                    if(escapeCharField.getText().length() == 0)
                        escapeChar = "~";
                    savePreference("TC_escape_character", escapeChar);
                }
                catch(TCException ex)
                {
                    MessageBox.post(ex);
                }
            }
        };
        session.queueOperation(saveOperation);
    }

    /**
     * Usually the text mirrors the slider, but after readPreferences or setSearchLimit it can hold
     * text the slider does not show.
     */
    protected String getSearchLimit()
    {
        return limitField.getText();
    }

    /**
     * Only the text changes and the slider keeps its value. Both save methods read the slider, so
     * a value set here is not saved.
     */
    protected void setSearchLimit(String value)
    {
        limitField.setText(value);
    }

    /**
     * Changes the box without touching initialPreferences, so the next save still compares against
     * the value recorded by readPreferences.
     */
    protected void setLatestDataset(boolean enableLatestDataset)
    {
        latestDatasetCB.setSelected(enableLatestDataset);
    }

    private static final String TC_IGNORE_CASE_ON_SEARCH = "TC_ignore_case_on_search";
    public static final String DATASET_DISPLAY_OPTIONS_PREF = "QRY_dataset_display_option";
    public static final String SEARCH_HIERARCHY_OPTIONS_PREF = "QRY_search_classification_hierarchy";
    public static final String SEARCH_TYPE_HIERARCHY_OPTIONS_PREF = "QRY_search_type_hierarchy";
    /**
     * Used for the read and for the direct write in savingPreferences, while both
     * initialPreferences and savePreferences use QueryPanel.SEARCH_LIMIT_PREF as the key.
     */
    protected static String SEARCH_LIMIT_PREF = "WSOM_find_set_search_limit";
    public static final String PATTERN_MATCH_STYLE_PREF = "TC_pattern_match_style";
    public static final String FIND_LIST_SEPERATOR = "WSOM_find_list_separator";
    public static final String ESCAPE_CHAR_PREF = "TC_escape_character";
    /**
     * Pairs accepted by savePreferences and addPreferenceForSave, in the order they were added;
     * this list is what savePreferences returns.
     */
    protected final List vectorToSave = new ArrayList();
    /**
     * Starting pairs recorded by readPreferences, appended on every call, that all
     * validateSavePreferences checks are made against.
     */
    protected final List initialPreferences = new ArrayList();
    /**
     * These match the slot positions in every pair array: key at 0, value at 1.
     */
    protected static final int KEY = 0;
    protected static final int VALUE = 1;
    private JCheckBox caseCheckBox;
    private JSlider limitSlider;
    private JTextField limitField;
    protected ButtonGroup wildcardPrefGroup;
    private JRadioButton wildcardPrefButton1;
    private JRadioButton wildcardPrefButton2;
    private JRadioButton wildcardPrefButton3;
    private JTextField listSeperatorToken;
    private JLabel canUseMsg;
    private JTextField escapeCharField;
    protected JCheckBox latestDatasetCB;
    protected JCheckBox searchHierarchyCB;
    protected JCheckBox enableHierarchicalTypeSearchCB;
    /**
     * Assigned at the start of readPreferences and used for all of its reads.
     */
    protected TCPreferenceService prefs;
}

/*
 * Builds a five-tab preference editor (general, PERT, time, Gantt, graphics) whose widgets are
 * each tied to a named preference. readPreferences copies stored values from the preference
 * service into the widgets and records each starting value as a {name, value} pair in
 * initialPreferences. savePreferences turns the current widget state back into pairs, keeps those
 * that validateSavePreferences accepts against initialPreferences, and returns them in
 * vectorToSave. The time-unit widgets depend on unitTable, which setPropertyPanel fills and both
 * read and save consult. Because of this, the layout must be built before any read, and a
 * successful save triggers a fresh read.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TCTimeUnitsService;
import com.teamcenter.rac.kernel.tcservices.TimeUnit;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class MEEditorPanel extends AbstractPreferencesPanel
{
    private JCheckBox loadRelatedStructCheckBox;
    private JCheckBox expandTreeCheckBox;
    private JCheckBox showExitCOCheckBox;
    private JCheckBox expandToSelectionCheckBox;
    private MEOccurrencePanel occTypeTablePanel;
    private MEProcessConfigRulePanel processConfigRuleTablePanel;
    private MEBlankDisplayTypesPanel blankDisplayTypePanel;
    private MEPertNodeTextPanel pertNodeTextTablePanel;
    private JCheckBox pertAutoSizeCheckBox;
    private JComboBox timeActivityComboBox;
    private JComboBox timeUnitsComboBox;
    private JComboBox timeDecimalPlacesComboBox;
    private METimeActivityColorPanel meTimeActivityColorPanel;
    private TimeReportPreferencePanel timeReportPreferencePanel;
    private MEGanttPreferencePanel meGanttPanel;
    private MEDataCardPreferencesPanel dataCardPanel;
    private TCTimeUnitsService tcTimeUnitsService;
    /**
     * Maps each time unit id to its long display name. The combo box shows names while the
     * preference stores ids, so readPreferences looks up id to name and savePreferences searches
     * the values to get back from name to id.
     */
    private Hashtable<String, String> unitTable;
    private static final Logger logger = Logger.getLogger(MEEditorPanel.class);

    /**
     * The order matters: unitTable is created before setPropertyPanel fills it, and every widget
     * exists before readPreferences writes into them. Any exception from either step is only
     * logged, so the panel can end up partly built or partly loaded.
     */
    public MEEditorPanel(TCSession theSession)
    {
        super(theSession);
        this.unitTable = new Hashtable();
        try {
            setPropertyPanel();
            readPreferences();
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * Creates every widget, places it on its tab, and passes it with its preference name to
     * linkComponentToPref. The time-unit loop here is the only place unitTable gets its entries.
     */
    protected void setPropertyPanel() {
        setLayout(new BorderLayout());

        JTabbedPane atPane = new JTabbedPane();
        JPanel generalUIPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel pertUIPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel timeUIPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        // Unlike the other tabs, the Gantt tab is a panel with its own savePreferences, which this
        // class calls during save. Nothing in readPreferences loads it.
        this.meGanttPanel = new MEGanttPreferencePanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel graphicsUIPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));

        atPane.add(this.r.getString("generalUI.TAB1.TITLE"), generalUIPanel);
        atPane.add(this.r.getString("meEditorPanel.PERT_TAB.TITLE"), pertUIPanel);
        atPane.add(this.r.getString("meEditorPanel.TIME_TAB.TITLE"), timeUIPanel);
        atPane.add(this.r.getString("meEditorPanel.GANTT_TAB.TITLE"), this.meGanttPanel);
        atPane.add(this.r.getString("meEditorPanel.GRAPHICS_TAB.TITLE"), graphicsUIPanel);

        this.loadRelatedStructCheckBox = new JCheckBox(this.r.getString("loadRelatedStructCheckBox.LABEL"));
        this.expandTreeCheckBox = new JCheckBox(this.r.getString("expandTreeCheckBox.LABEL"));
        this.occTypeTablePanel = new MEOccurrencePanel(getSession(), this);
        this.occTypeTablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("defOccurrenceType")));
        this.processConfigRuleTablePanel = new MEProcessConfigRulePanel(getSession(), this);
        this.processConfigRuleTablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("processConfigRuleType.LABEL")));
        this.blankDisplayTypePanel = new MEBlankDisplayTypesPanel(getSession(), this);
        this.blankDisplayTypePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("blankDisplaybyType.LABEL")));
        this.showExitCOCheckBox = new JCheckBox(this.r.getString("showExitCO.LABEL"));
        this.expandToSelectionCheckBox = new JCheckBox(this.r.getString("expandToSelection.LABEL"));

        this.pertAutoSizeCheckBox = new JCheckBox(this.r.getString("pertAutoSizeCheckBox.LABEL"));
        this.pertNodeTextTablePanel = new MEPertNodeTextPanel(getSession(), this);
        this.pertNodeTextTablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("pertNodeTable.LABEL")));

        generalUIPanel.add("left.nobind.left.top", this.loadRelatedStructCheckBox);
        linkComponentToPref(this.loadRelatedStructCheckBox, "MSE_load_related_product_process_plant");
        generalUIPanel.add("left.nobind.left.top", this.expandTreeCheckBox);
        linkComponentToPref(this.expandTreeCheckBox, "MEExpandFirstLevelOnLoad");
        generalUIPanel.add("left.bind.left.top", this.occTypeTablePanel);
        linkComponentToPref(this.occTypeTablePanel, "MEAssignCustomizedOccurrenceType");
        generalUIPanel.add("left.bind.left.top", this.processConfigRuleTablePanel);
        linkComponentToPref(this.processConfigRuleTablePanel, "typeAndRuleForProcessConfiguration");
        generalUIPanel.add("left.nobind.left.top", this.showExitCOCheckBox);
        linkComponentToPref(this.showExitCOCheckBox, "TC_show_checkout_objects_on_exit");
        generalUIPanel.add("left.nobind.left.top", this.expandToSelectionCheckBox);
        linkComponentToPref(this.expandToSelectionCheckBox, "MEExpandToSelection");

        pertUIPanel.add("left.nobind.left.top", this.pertAutoSizeCheckBox);
        linkComponentToPref(this.pertAutoSizeCheckBox, "PertChart.AutoSizeMode");
        pertUIPanel.add("unbound.bind.left.top", this.pertNodeTextTablePanel);

        JLabel timeUnitsLabel = new JLabel(this.r.getString("currentTimeUnit.LABEL"));

        this.timeUnitsComboBox = new JComboBox();
        try {
            // If the service or its unit list fails, the error is logged. The combo box and
            // unitTable then keep only the units added before the failure, which may be none.
            this.tcTimeUnitsService = TCTimeUnitsService.getInstance();

            for (TimeUnit timeUnit : this.tcTimeUnitsService.getAvailableTimeUnits()) {
                this.timeUnitsComboBox.addItem(timeUnit.getLongDisplayName());
                this.unitTable.put(timeUnit.getUnitId(), timeUnit.getLongDisplayName());
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
        this.timeUnitsComboBox.setEditable(false);

        JLabel timeDecimalPlacesLabel = new JLabel(this.r.getString("timeDecimalPlaces.LABEL"));

        this.timeDecimalPlacesComboBox = new JComboBox();
        // Items "0" to "6" sit at indexes 0 to 6, so an item's index equals its decimal count. The
        // significant-places text added next is always the last item, at index 7. Both
        // readPreferences and savePreferences rely on this layout.
        for (int itemIdx = 0; itemIdx <= 6; itemIdx++) {
            this.timeDecimalPlacesComboBox.addItem(Integer.toString(itemIdx));
        }
        this.timeDecimalPlacesComboBox.addItem(this.r.getString("timeSignificantDecimalPlaces.TEXT"));
        this.timeDecimalPlacesComboBox.setEditable(false);

        JPanel pTimePropPane1 = new JPanel(new HorizontalLayout());
        pTimePropPane1.add("left.bind.left.top", timeUnitsLabel);
        pTimePropPane1.add("left.bind.left.top", this.timeUnitsComboBox);
        // The label and the combo box are each linked to the same preference name, and the same
        // holds for the decimal-places pair below.
        linkComponentToPref(timeUnitsLabel, "MECurrentTimeUnit");
        linkComponentToPref(this.timeUnitsComboBox, "MECurrentTimeUnit");

        pTimePropPane1.add("left.bind.left.top", timeDecimalPlacesLabel);
        pTimePropPane1.add("left.bind.left.top", this.timeDecimalPlacesComboBox);
        linkComponentToPref(timeDecimalPlacesLabel, "METimeDecimalPlaces");
        linkComponentToPref(this.timeDecimalPlacesComboBox, "METimeDecimalPlaces");

        timeUIPanel.add("left.bind.left.top", pTimePropPane1);

        this.meTimeActivityColorPanel = new METimeActivityColorPanel(getSession(), this);
        this.meTimeActivityColorPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("colors.TITLE")));

        timeUIPanel.add("left.bind.left.top", this.meTimeActivityColorPanel);
        linkComponentToPref(this.meTimeActivityColorPanel, "MEActivityTypeColors");

        JLabel timeActivityLabel = new JLabel(this.r.getString("timeActivity.LABEL"));

        this.timeActivityComboBox = new JComboBox();
        try {
            // The items added are DisplayTypeInfo objects, not strings. readPreferences and
            // savePreferences cast them back and match on getTypeName. If the lookup fails, the
            // combo box stays empty.
            for (DisplayTypeInfo info : TCUtilities.getSubTypeNamesWithDisplayInfo("MEActivity")) {
                this.timeActivityComboBox.addItem(info);
            }
        }
        catch (Exception ex) {
            logger.error(ex.getClass().getName(), ex);
        }

        this.timeActivityComboBox.setEditable(false);

        JPanel timeActivityPan = new JPanel(new HorizontalLayout());
        timeActivityPan.add("left.bind.left.top", timeActivityLabel);
        timeActivityPan.add("left.bind.left.top", this.timeActivityComboBox);

        timeUIPanel.add("left.bind.left.top", timeActivityPan);
        // Here the holding panel, not the combo box itself, is linked to MEDefaultActivityType.
        linkComponentToPref(timeActivityPan, "MEDefaultActivityType");

        this.timeReportPreferencePanel = new TimeReportPreferencePanel(getSession());
        timeUIPanel.add("left.bind.left.top", this.timeReportPreferencePanel);
        linkComponentToPref(this.timeReportPreferencePanel, "METimeAnalysisReportDefinitionID");

        this.dataCardPanel = new MEDataCardPreferencesPanel(getSession(), this);
        timeUIPanel.add("left.bind.left.top", this.dataCardPanel);
        linkComponentToPref(this.dataCardPanel, "METimeDataCardPath");

        graphicsUIPanel.add("left.bind.left.top", this.blankDisplayTypePanel);
        linkComponentToPref(this.blankDisplayTypePanel, "MEBlankDisplayTypes");

        add("Center", atPane);
    }

    /**
     * Runs the superclass handling first. After a successful save it re-reads the stored values,
     * so the widgets and the recorded starting values match what was just written.
     */
    public void afterSavePreferences(boolean success, int beanId)
    {
        super.afterSavePreferences(success, beanId);
        if (success)
            readPreferences();
    }

    /**
     * For each preference, the widget is set and then a {name, value} pair is added to
     * initialPreferences. Boolean values are recorded as Boolean.toString strings so they compare
     * with the strings savePreferences builds. Indexes into Prefs are used out of order (9 before
     * 5). Any exception not caught inside aborts every read that follows it.
     */
    public void readPreferences()
    {
        TCPreferenceService tcPrefService = getPreferenceService();
        try {
            // Only some preference names are listed here. METimeDecimalPlaces and the data-card
            // names are written out inline further down.
            String[] Prefs = { "MSE_load_related_product_process_plant", "MEExpandFirstLevelOnLoad", "MEAssignCustomizedOccurrenceType", "typeAndRuleForProcessConfiguration", "TC_show_checkout_objects_on_exit", "PertChart.AutoSizeMode", "MECurrentTimeUnit", "MEActivityTypeColors", "MEDefaultActivityType", "MEExpandToSelection", "MEBlankDisplayTypes" };

            boolean tempPref = tcPrefService.isTrue(0, Prefs[0]);
            this.loadRelatedStructCheckBox.setSelected(tempPref);
            this.initialPreferences.add(new Object[] { Prefs[0], Boolean.toString(tempPref) });

            tempPref = tcPrefService.isTrue(0, Prefs[1]);
            this.expandTreeCheckBox.setSelected(tempPref);
            this.initialPreferences.add(new Object[] { Prefs[1], Boolean.toString(tempPref) });

            String[] tempPref2 = tcPrefService.getStringArray(0, Prefs[2]);
            this.occTypeTablePanel.loadTable(tempPref2);
            this.initialPreferences.add(new Object[] { Prefs[2], tempPref2 });
            // This read has its own try, so a failure on the process-configuration rule is logged
            // and skipped. The remaining preferences still load instead of falling to the outer
            // catch.
            try {
                String[] tempPref3 = tcPrefService.getStringArray(0, Prefs[3]);
                this.processConfigRuleTablePanel.loadTable(tempPref3);
                this.initialPreferences.add(new Object[] { Prefs[3], tempPref3 });
            }
            catch (Exception ex) {
                logger.error(Prefs[3], ex);
            }

            tempPref = tcPrefService.isTrue(0, Prefs[4]);
            this.showExitCOCheckBox.setSelected(tempPref);
            this.initialPreferences.add(new Object[] { Prefs[4], Boolean.toString(tempPref) });

            tempPref = tcPrefService.isTrue(0, Prefs[9]);
            this.expandToSelectionCheckBox.setSelected(tempPref);
            this.initialPreferences.add(new Object[] { Prefs[9], Boolean.toString(tempPref) });

            tempPref = tcPrefService.isTrue(0, Prefs[5]);
            this.pertAutoSizeCheckBox.setSelected(tempPref);
            this.initialPreferences.add(new Object[] { Prefs[5], Boolean.toString(tempPref) });

            Object[] tempPref3a = new Object[this.pertNodeTextTablePanel.loadTable().length];
            // The PERT table returns a flat array of alternating preference name and value. The
            // loop steps by two to record each pair, which assumes the array has an even length.
            Object[] tmp_pref3a = this.pertNodeTextTablePanel.loadTable();
            for (int it = 0; it < tmp_pref3a.length; it += 2) {
                this.initialPreferences.add(new Object[] { tmp_pref3a[it], tmp_pref3a[(it + 1)] });
            }

            String tempPref5 = tcPrefService.getString(0, Prefs[6]);
            // Selects the display name that unitTable holds for the stored unit id. The raw id,
            // not the name, is recorded as the initial value, matching the id that savePreferences
            // produces.
            this.timeUnitsComboBox.setSelectedItem(this.unitTable.get(tempPref5));
            this.initialPreferences.add(new Object[] { Prefs[6], tempPref5 });

            // A negative value selects the last entry (significant decimal places).
            int tempPref6 = tcPrefService.getInt(0, "METimeDecimalPlaces", 2);
            // With 8 items, a stored -1 selects index 7 and a stored 3 selects index 3. A stored
            // value of 7 or more fails the check against 7 and falls back to index 0. The raw
            // stored number is recorded, not the chosen index.
            int decimalCount = this.timeDecimalPlacesComboBox.getItemCount();
            int indexToSelect = 0;
            if (tempPref6 < 0)
                indexToSelect = decimalCount - 1;
            else if (tempPref6 < decimalCount - 1) {
                indexToSelect = tempPref6;
            }
            this.timeDecimalPlacesComboBox.setSelectedIndex(indexToSelect);
            this.initialPreferences.add(new Object[] { "METimeDecimalPlaces", Integer.toString(tempPref6) });

            String[] tempPref6a = tcPrefService.getStringArray(0, Prefs[7]);
            this.meTimeActivityColorPanel.loadTable(tempPref6a);
            this.initialPreferences.add(new Object[] { Prefs[7], tempPref6a });

            String tempPref8 = tcPrefService.getString(0, Prefs[8]);
            // Finds the first item whose type name equals the stored value. If none matches, the
            // combo box keeps its current selection, while the stored string is still recorded.
            for (int it = 0; it < this.timeActivityComboBox.getItemCount(); it++) {
                if (((DisplayTypeInfo)this.timeActivityComboBox.getItemAt(it)).getTypeName().equals(tempPref8)) {
                    this.timeActivityComboBox.setSelectedIndex(it);
                    break;
                }
            }
            this.initialPreferences.add(new Object[] { Prefs[8], tempPref8 });

            String[] tempPref9 = tcPrefService.getStringArray(0, Prefs[10]);
            this.blankDisplayTypePanel.loadTable(tempPref9);
            this.initialPreferences.add(new Object[] { Prefs[10], tempPref9 });

            // The time-report panel reads its own preferences and supplies ready-made entries,
            // which are appended to initialPreferences as they are.
            Object[] initialPerfObjects = this.timeReportPreferencePanel.objectFromPreference(tcPrefService);
            for (Object obj : initialPerfObjects) {
                this.initialPreferences.add(obj);
            }

            String dataCardPath = tcPrefService.getString(0, "METimeDataCardPath");
            // 1.0 is the factor used when the stored text cannot be parsed as a double. The
            // failure is logged and loading carries on.
            double conv = 1.0D;
            String convStr = tcPrefService.getString(0, "METimeDataCardConversionFactor");
            try
            {
                conv = Double.parseDouble(convStr);
            } catch (NumberFormatException nfex) {
                logger.error(nfex.getClass().getName(), nfex);
            }
            this.dataCardPanel.setData(dataCardPath, conv);
            this.initialPreferences.add(new Object[] { "METimeDataCardPath", dataCardPath });
            // The factor is recorded through Double.toString, so a stored "1" is recorded as
            // "1.0". This matches the format savePreferences uses when it compares.
            this.initialPreferences.add(new Object[] { "METimeDataCardConversionFactor", Double.toString(conv) });
        } catch (Exception ex) {
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * Clears and refills vectorToSave on each call. Every widget value becomes a pair, which is
     * passed with initialPreferences to validateSavePreferences and added only when that returns
     * true. The time-unit and decimal-place settings are also pushed to the time-units service
     * straight away.
     */
    public List savePreferences()
    {
        this.vectorToSave.clear();
        Object[] loadStructPref = { "MSE_load_related_product_process_plant", Boolean.toString(this.loadRelatedStructCheckBox.isSelected()) };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, loadStructPref)) {
            this.vectorToSave.add(loadStructPref);
        }
        Object[] expandTreePref = { "MEExpandFirstLevelOnLoad", "" };
        // Produces the same "true" or "false" strings that readPreferences recorded through
        // Boolean.toString.
        if (this.expandTreeCheckBox.isSelected())
            expandTreePref[1] = "true";
        else {
            expandTreePref[1] = "false";
        }
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, expandTreePref)) {
            this.vectorToSave.add(expandTreePref);
        }
        Object[] occTypePref = { "MEAssignCustomizedOccurrenceType", this.occTypeTablePanel.getTableData() };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, occTypePref)) {
            this.vectorToSave.add(occTypePref);
        }
        // This pair carries a third element, null, after the table data, unlike the two-element
        // pairs elsewhere.
        Object[] configRulePref = { "typeAndRuleForProcessConfiguration", this.processConfigRuleTablePanel.getTableData(), null };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, configRulePref)) {
            this.vectorToSave.add(configRulePref);
        }
        Object[] showExitCOPref = { "TC_show_checkout_objects_on_exit", Boolean.toString(this.showExitCOCheckBox.isSelected()) };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, showExitCOPref)) {
            this.vectorToSave.add(showExitCOPref);
        }
        Object[] expandSelPref = { "MEExpandToSelection", Boolean.toString(this.expandToSelectionCheckBox.isSelected()) };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, expandSelPref)) {
            this.vectorToSave.add(expandSelPref);
        }
        Object[] blankTypePref = { "MEBlankDisplayTypes", this.blankDisplayTypePanel.getTableData() };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, blankTypePref)) {
            this.vectorToSave.add(blankTypePref);
        }

        Object[] pertSizePref = { "PertChart.AutoSizeMode", Boolean.toString(this.pertAutoSizeCheckBox.isSelected()) };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, pertSizePref)) {
            this.vectorToSave.add(pertSizePref);
        }
        Object[] objs = this.pertNodeTextTablePanel.getTableData();
        // Rebuilds {name, value} pairs from the flat alternating array, the same way
        // readPreferences recorded them, so each PERT text preference is checked on its own.
        for (int it = 0; it < objs.length; it += 2) {
            Object[] pertTextPref = { objs[it], objs[(it + 1)] };
            if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, pertTextPref)) {
                this.vectorToSave.add(pertTextPref);
            }

        }

        Object[] timeUnitPref = { "MECurrentTimeUnit", "" };
        String ss1 = this.timeUnitsComboBox.getSelectedItem().toString();
        String ss = "";
        // Reverse lookup: if "Hours" is selected and unitTable holds some id mapped to "Hours",
        // that id becomes the value. If no display name matches, the value stays "".
        for (Map.Entry entry : this.unitTable.entrySet()) {
            if (((String)entry.getValue()).equals(ss1)) {
                ss = (String)entry.getKey();
                break;
            }
        }
        timeUnitPref[1] = ss;
        // When the unit pair is accepted, the service's current unit is set here before the caller
        // stores anything. A service error is logged, and the pair is still queued for saving.
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, timeUnitPref)) {
            try {
                this.tcTimeUnitsService.setCurrentTimeUnits(ss);
            } catch (TCException tcex) {
                logger.error(tcex.getClass().getName(), tcex);
            }
            this.vectorToSave.add(timeUnitPref);
        }
        // The last entry (significant decimal places) is stored as -1.
        int tempPref6 = this.timeDecimalPlacesComboBox.getSelectedIndex();
        // Maps back the way readPreferences does: index 7, the last item, is saved as -1, and
        // indexes 0 to 6 are saved as their own numbers. Example: choosing "4" saves "4".
        if (tempPref6 == this.timeDecimalPlacesComboBox.getItemCount() - 1) {
            tempPref6 = -1;
        }

        Object[] timeDecPref = { "METimeDecimalPlaces", Integer.toString(tempPref6) };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, timeDecPref)) {
            try {
                // Like the time unit, an accepted decimal-places value goes straight to the
                // service as well. Errors are logged and the pair is still queued.
                this.tcTimeUnitsService.setTimeDecimalPlaces(tempPref6);
            } catch (TCException tcex) {
                logger.error(tcex.getClass().getName(), tcex);
            }
            this.vectorToSave.add(timeDecPref);
        }
        Object[] meActivityColorPref = { "MEActivityTypeColors", this.meTimeActivityColorPanel.getTableData() };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, meActivityColorPref)) {
            this.vectorToSave.add(meActivityColorPref);
        }

        // The selected item is cast back to DisplayTypeInfo, and its type name, not its display
        // text, is what gets stored.
        Object[] defaultActivityPref = { "MEDefaultActivityType", ((DisplayTypeInfo)this.timeActivityComboBox.getSelectedItem()).getTypeName() };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, defaultActivityPref)) {
            this.vectorToSave.add(defaultActivityPref);
        }
        // The Gantt panel saves on its own, and nothing it produces goes into vectorToSave.
        this.meGanttPanel.savePreferences();
        Object[] timeReportPreferences = this.timeReportPreferencePanel.objectsToPreference();
        for (Object obj : timeReportPreferences) {
            // Each entry from the time-report panel must itself be an Object[] pair for this cast
            // and the validation to work.
            Object[] pref = (Object[])obj;
            if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, pref)) {
                this.vectorToSave.add(pref);
            }

        }

        Object[] dataCardPref = { "METimeDataCardPath", this.dataCardPanel.getDataCardLocation() };
        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, dataCardPref)) {
            this.vectorToSave.add(dataCardPref);
        }

        // Formatting with Double.toString matches how readPreferences recorded the factor, so an
        // unchanged factor gives the same string when compared.
        dataCardPref = new Object[] { "METimeDataCardConversionFactor", Double.toString(this.dataCardPanel.getTimeUnitFactor()) };

        if (AbstractPreferencesPanel.validateSavePreferences(this.initialPreferences, dataCardPref)) {
            this.vectorToSave.add(dataCardPref);
        }
        return this.vectorToSave;
    }
}

/*
 * Shows six Gantt settings as a checkbox, two spinners and three combos, each in a labelled row.
 * readPreferences loads the user-level values from the default session's preference service into
 * the widgets. It then snapshots what the widgets show into initialValues. savePreferences
 * compares the widgets' current values with that snapshot key by key and writes only the ones that
 * differ, moving the snapshot forward as it writes.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Gantt chart settings of the manufacturing editor (the MEGANTT preferences): start time
 * calculation, zoom level, element height and the display, edit and listening modes. The panel
 * reads them from the user's preferences and saves those that changed.
 */
public class MEGanttPreferencePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final Registry registry = Registry.getRegistry(MEGanttPreferencePanel.class);
    private final JCheckBox autoCalcStartTime = new JCheckBox();
    /**
     * Starts at 2 within 0 to 10; 2 is also the value toInt falls back to when reading.
     */
    private final JSpinner zoomLevel = new JSpinner(new SpinnerNumberModel(2, 0, 10, 1));
    /**
     * Starts at 32 within 8 to 200; 32 is also the fallback used when reading.
     */
    private final JSpinner elementHeight = new JSpinner(new SpinnerNumberModel(32, 8, 200, 1));
    private final JComboBox displayMode = new JComboBox(new String[] { TCConstants.ganttDefaultDisplayModeValueHideCalculated,
            TCConstants.ganttDefaultDisplayModeValueShowCalculated });
    private final JComboBox editMode = new JComboBox(new String[] { TCConstants.ganttDefaultEditModeValueFull,
            TCConstants.ganttDefaultEditModeValueRestricted });
    private final JComboBox listeningMode = new JComboBox(new String[] { TCConstants.ganttDefaultListeningModeValueLocked,
            TCConstants.ganttDefaultListeningModeValueChanging });
    /**
     * The values as the widgets showed them after the last read, updated by each successful write.
     */
    private final Map<String, String> initialValues = new LinkedHashMap<String, String>();

    public MEGanttPreferencePanel(LayoutManager layout)
    {
        super(layout);
        autoCalcStartTime.setText(registry.getString("ganttAutoCalcStartTime.LABEL", "Calculate start times automatically"));
        // The constraint string is interpreted by the layout the caller passes in.
        add("top.bind.left.top", autoCalcStartTime);
        add("top.bind.left.top", row("ganttZoomLevel.LABEL", "Default zoom level:", zoomLevel));
        add("top.bind.left.top", row("ganttElementHeight.LABEL", "Element height:", elementHeight));
        add("top.bind.left.top", row("ganttDisplayMode.LABEL", "Duration time display:", displayMode));
        add("top.bind.left.top", row("ganttEditMode.LABEL", "Edit mode:", editMode));
        add("top.bind.left.top", row("ganttListeningMode.LABEL", "Root listening mode:", listeningMode));
        // Runs last so every widget exists before values are loaded and snapshotted.
        readPreferences();
    }

    private JPanel row(String key, String defaultLabel, java.awt.Component field)
    {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        row.add(new JLabel(registry.getString(key, defaultLabel)));
        row.add(field);
        return row;
    }

    private static TCPreferenceService preferences()
    {
        // The service is fetched from the default session on every call rather than kept in a
        // field.
        return ((TCSession) AIFUtility.getDefaultSession()).getPreferenceService();
    }

    private void readPreferences()
    {
        TCPreferenceService prefs = preferences();
        String auto = prefs.getString(TCPreferenceService.TC_preference_user, TCConstants.ganttAutoCalcStartTime, TCConstants.ganttAutoCalcStartTimeValueDefault);
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text
        // leaves the box unchecked.
        autoCalcStartTime.setSelected(Boolean.parseBoolean(auto));
        zoomLevel.setValue(toInt(prefs.getString(TCPreferenceService.TC_preference_user, TCConstants.ganttDefaultZoomLevel, TCConstants.ganttDefaultZoomLevelValueDefault), 2));
        elementHeight.setValue(toInt(prefs.getString(TCPreferenceService.TC_preference_user, TCConstants.ganttElementHeight, TCConstants.ganttElementHeightValueDefault), 32));
        // A non-editable JComboBox ignores a value that is not in its list, so an unknown stored
        // mode keeps the current selection, which at first is the first entry.
        displayMode.setSelectedItem(prefs.getString(TCPreferenceService.TC_preference_user, TCConstants.ganttDefaultDisplayMode, TCConstants.ganttDefaultDisplayModeValueHideCalculated));
        editMode.setSelectedItem(prefs.getString(TCPreferenceService.TC_preference_user, TCConstants.ganttDefaultEditMode, TCConstants.ganttDefaultEditModeValueDefault));
        listeningMode.setSelectedItem(prefs.getString(TCPreferenceService.TC_preference_user, TCConstants.ganttDefaultListeningMode, TCConstants.ganttDefaultListeningModelValueDefault));
        initialValues.clear();
        // The snapshot comes from the widgets, not from the raw strings: a stored zoom level "abc"
        // shows as 2 and is recorded as "2", so it is written only if the user changes it.
        initialValues.putAll(currentValues());
    }

    private static int toInt(String value, int defaultValue)
    {
        try
        {
            // Catching RuntimeException covers both a null value, where trim throws
            // NullPointerException, and non-numeric text, which throws NumberFormatException.
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }

    private Map<String, String> currentValues()
    {
        // Keys go in widget order, which is also the order in which savePreferences writes them.
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put(TCConstants.ganttAutoCalcStartTime, Boolean.toString(autoCalcStartTime.isSelected()));
        values.put(TCConstants.ganttDefaultZoomLevel, zoomLevel.getValue().toString());
        values.put(TCConstants.ganttElementHeight, elementHeight.getValue().toString());
        values.put(TCConstants.ganttDefaultDisplayMode, (String) displayMode.getSelectedItem());
        values.put(TCConstants.ganttDefaultEditMode, (String) editMode.getSelectedItem());
        values.put(TCConstants.ganttDefaultListeningMode, (String) listeningMode.getSelectedItem());
        return values;
    }

    /** Writes the settings that differ from those read into the user's preferences. */
    public void savePreferences()
    {
        TCPreferenceService prefs = preferences();
        try
        {
            for (Map.Entry<String, String> entry : currentValues().entrySet())
            {
                if (!entry.getValue().equals(initialValues.get(entry.getKey())))
                {
                    prefs.setString(TCPreferenceService.TC_preference_user, entry.getKey(), entry.getValue());
                    // Each written value becomes the new baseline, so saving again without changes
                    // writes nothing.
                    initialValues.put(entry.getKey(), entry.getValue());
                }
            }
        }
        catch (TCException e)
        {
            // If a write throws, the loop ends there. Earlier keys stay written with their
            // baseline updated; later ones are neither written nor updated, and the exception is
            // shown in a message box.
            MessageBox.post(e);
        }
    }
}

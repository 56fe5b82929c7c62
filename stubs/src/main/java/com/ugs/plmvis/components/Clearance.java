/*
 * Keeps an ordered list of displayed column names taken from a fixed set of six. Add and move
 * clamp the index into the list and skip null, duplicate or unknown names. invokePreferencesDialog
 * shows the open flags and the update count in a message box.
 */
package com.ugs.plmvis.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Clearance, the clearance toolbar of a 3D view.
 * It keeps the columns of its results table and which of its windows are open; calculating
 * clearances needs the real viewer's geometry.
 */
public class Clearance
{
    public static Object PREF_CALCULATOR_SETTINGS = "CalculatorSettings";

    private static final String[] COLUMNS = { "Object 1", "Object 2", "Type", "Distance", "Status", "Requirement" };

    private final List<String> displayedColumns = new ArrayList<>(Arrays.asList(COLUMNS));
    private boolean requirementsOpen;
    private boolean resultsOpen;
    private boolean resultsWindowVisible;
    private int columnDataVersion;

    public void addColumn(String text, int index)
    {
        if (text == null || displayedColumns.contains(text) || !Arrays.asList(COLUMNS).contains(text))
            return;
        displayedColumns.add(Math.max(0, Math.min(index, displayedColumns.size())), text);
    }

    public String[] getAvailableColumns()
    {
        return COLUMNS.clone();
    }

    public String[] getDisplayedColumns()
    {
        return displayedColumns.toArray(new String[0]);
    }

    public int getNumAvailableColumns()
    {
        return COLUMNS.length;
    }

    public int getNumDisplayedColumns()
    {
        return displayedColumns.size();
    }

    public String getToolbarName()
    {
        return ToolbarBase.ID_3D_Clearance;
    }

    public void invokeRequirementComponents()
    {
        requirementsOpen = true;
    }

    public void invokeResultComponents()
    {
        resultsOpen = true;
        resultsWindowVisible = true;
    }

    public void moveColumn(String text, int index)
    {
        if (displayedColumns.remove(text))
            displayedColumns.add(Math.max(0, Math.min(index, displayedColumns.size())), text);
    }

    public void removeColumn(String text)
    {
        displayedColumns.remove(text);
    }

    public void toggleResultsWindowVisible()
    {
        resultsWindowVisible = !resultsWindowVisible;
    }

    public void updateColumnData()
    {
        columnDataVersion++;
    }

    public void invokePreferencesDialog(Object value)
    {
        JOptionPane.showMessageDialog(null, "Clearance preferences (" + value + "): displayed columns " + displayedColumns
            + (requirementsOpen ? ", requirements open" : "") + (resultsOpen ? ", results open" : "") + ", data update "
            + columnDataVersion, "Clearance", JOptionPane.INFORMATION_MESSAGE);
    }
}

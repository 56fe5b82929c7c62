/*
 * Reads, applies, saves and removes a table viewer's multi-column sort, kept as a string-list
 * preference whose entries look like "property.true" for ascending or "property.false" for
 * descending. getPreferenceSortColumns, saveSortColumnsPreference and deleteSortColumnsPreference
 * each build the preference name in the same way and must stay in step. Applying a sort stores
 * index and direction arrays on the SWT table under fixed data keys and refreshes the viewer.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.jface.ColumnViewerHeaderUtil.SORT_DIRECTION;
import com.teamcenter.rac.viewer.Activator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

public class SortConfigUtil {
    
    public static final String SORTING_COLUMN = "SORTING_COLUMN";
    public static final String COLUMN_PREF = "_ColumnPreferences";
    public static final String PERIOD = ".";
    /**
     * These localized labels are used as radio text, and SortConfigDialog compares against
     * ASCENDING to decide a level's direction.
     */
    public static final String ASCENDING  = Messages.getString("sortConfig.ascendingRadioButton");
    public static final String DESCENDING = Messages.getString("sortConfig.descendingRadioButton");
    
    public SortConfigUtil() {}
    
    public static String[] getPreferenceSortColumns(TableViewer tblViewer) {
        // For input of type "Item" the name is "Item_ColumnPreferences.SORTING_COLUMN"; input that
        // is not a TCComponent gives "_ColumnPreferences.SORTING_COLUMN".
        StringBuilder preferenceName = new StringBuilder(200);
        Object obj = tblViewer.getInput();
        if (obj instanceof TCComponent) {
            preferenceName.append(((TCComponent) obj).getType());
        }
        preferenceName.append(COLUMN_PREF);
        preferenceName.append(PERIOD);
        preferenceName.append(SORTING_COLUMN);
        TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class); 
        String[] sortCols =
                prefService.getStringValues(preferenceName.toString());
        // A missing preference becomes an empty array, so callers can test the length.
        if (sortCols == null) {
            sortCols = new String[0];
        }
        return sortCols;
    }
    
    /*
     * Sort the selected columns with the given properties
     */
    public static void sortColumns(TableViewer tblViewer, Integer[] columnIndexArray, SORT_DIRECTION[] directionArray) {
        final Table tbl = tblViewer.getTable();
        // These keys must match the ones cleared in deleteSortColumnsPreference; the arrays are
        // stored as given, -1 entries included.
        tbl.setData("sortColumnIndexes", columnIndexArray);
        tbl.setData("sortDirections", directionArray);
        tbl.update();
        // The refresh makes the viewer lay out its rows again after the new sort data is set.
        tblViewer.refresh();
    }
    
    /*
     * Sort the selected columns with the given preferences
     */
    public static void sortColumnsUsingPreference(TableViewer tblViewer,  String[] collumnsPref) {
        List<Integer> columnIndexList = new ArrayList<Integer>();
        List<SORT_DIRECTION> directionList = new ArrayList<SORT_DIRECTION>();
        for (String column : collumnsPref) {
            // Splitting at the last '.' keeps dots inside a property name, so "a.b.true" gives
            // property "a.b" and direction "true".
            int index = column.lastIndexOf(".");
            int selIndex = getColumnIndex(tblViewer, column.substring(0, index));
            // Unknown properties are skipped in both lists together, keeping the index and
            // direction lists aligned.
            if (selIndex >= 0) {
                columnIndexList.add(selIndex);
                // Only the exact text "true" means ascending; anything else is descending.
                directionList.add(column.substring(index+1, column.length()).equals("true") ? SORT_DIRECTION.ASCENDING : SORT_DIRECTION.DESCENDING);
            }
        }   
        sortColumns(tblViewer, columnIndexList.toArray(new Integer[0]), directionList.toArray(new SORT_DIRECTION[0]));
    }
    
    /*
     * Return the sort info
     */
    public static String[] buildSortColumnsInfo(TableViewer tblViewer, int[] columnIndexArray, SORT_DIRECTION[] directionArray) {
        List<String> results = new ArrayList<String>();
        String[] columns = (String[]) tblViewer.getColumnProperties();
        for (int i = 0; i < columnIndexArray.length; i++) {
            // Empty levels (-1) and out-of-range indexes produce no entry, so the result can be
            // shorter than the input.
            if (columnIndexArray[i] > -1 && columnIndexArray[i] < columns.length) {
                StringBuilder sortInfo = new StringBuilder(128);
                sortInfo.append(columns[columnIndexArray[i]]);
                sortInfo.append(PERIOD);
                // The boolean appends "true" for ascending and "false" for descending, matching
                // what sortColumnsUsingPreference parses.
                sortInfo.append(directionArray[i].equals(SORT_DIRECTION.ASCENDING));
                results.add(sortInfo.toString());
            }
        };
        return results.toArray(new String[results.size()]);
    }
    
    /*
     * Save the sort preferences
     */
    public static void saveSortColumnsPreference(TableViewer tblViewer, String[] columnsSortInfo) {
        StringBuilder preferenceName = new StringBuilder(200);
        Object obj = tblViewer.getInput();
        if (obj instanceof TCComponent) {
            preferenceName.append(((TCComponent) obj).getType());
        }
        preferenceName.append(COLUMN_PREF);
        preferenceName.append(PERIOD);
        preferenceName.append(SORTING_COLUMN);
        try {
            TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            prefService.setStringValues(preferenceName.toString(), columnsSortInfo);
        } catch (TCException e) {
            Logger.getLogger(SortConfigUtil.class).error(e.getLocalizedMessage(), e);
        }
    }
    
    /*
     * 1.delete the sort preferences from the user location
     * 2.clear the sort data stored on the table
     * 3.remove sort indicator from table header
     */
    public static void deleteSortColumnsPreference(TableViewer tblViewer) {
        final Table tbl = tblViewer.getTable();
        StringBuilder preferenceName = new StringBuilder(200);
        Object obj = tblViewer.getInput();
        if (obj instanceof TCComponent) {
            preferenceName.append(((TCComponent) obj).getType());
        }
        preferenceName.append(COLUMN_PREF);
        preferenceName.append(PERIOD);
        preferenceName.append(SORTING_COLUMN);
        try {
            TCPreferenceService prefService =
                    OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            // Only the user-level instance of the preference is removed.
            prefService.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION, preferenceName.toString());
            // These steps sit inside the try, so if the removal throws, the table keeps its
            // current sort data and header indicator.
            tbl.setData("sortColumnIndexes", null);
            tbl.setData("sortDirections", null);
            tbl.setSortColumn(null);
            tbl.setSortDirection(SWT.NONE);
            tblViewer.refresh();
        } catch (TCException e) {
            Logger.getLogger(SortConfigUtil.class).error(e.getLocalizedMessage(), e);
        }
    }
    
    /*
     * Get the column index with the column Properties
     */
    public static int getColumnIndex(TableViewer tblViewer, String columnProperty) {
        String[] columns = (String[]) tblViewer.getColumnProperties();
        int selIndex = -1;
        for (int i = 0; i < columns.length; i++) {
            // The match is exact and case-sensitive, and the first match wins; -1 means no such
            // column.
            if (columnProperty.equals( columns[i])) {
                selIndex = i;
                break;
            }
        }
        return selIndex;
    }
}

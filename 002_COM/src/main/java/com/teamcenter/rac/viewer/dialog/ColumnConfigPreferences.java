package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.Activator;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A class to manage preferences for the column configurations
 */
public class ColumnConfigPreferences {
    /** The identifier for the saved column configurations */
    public static final String SAVED_COL_CONFIGS = "SavedColumnConfigurations";
    /** The appendant for the column configuration description */
    public static final String DESC = "_DESC";
    /** The appendant for the column preferences */
    public static final String SHOWN_COLS_PREF = "_ColumnPreferences";
    /** The appendant for the column width preferences */
    public static final String SHOWN_COL_WIDTHS_PREF = "_ColumnWidthPreferences";

    /**
     * Saves the column properties and column width to preferences for the passed in column configuration name
     * and description.
     * 
     * @param columnProps
     *            The properties of the columns as in the table
     * @param columnWidths
     *            The width of the columns
     * @param configName
     *            The name of the configuration
     * @param configDescription
     *            The description of the configuration
     */
    public static void saveColumnConfigPrefs( Object[] columnProps, String[] columnWidths, String configName,
            final String configDescription ) {
        // A null or blank name saves nothing, and the caller is not told.
        if( configName == null || configName.trim().isEmpty() ) {
            return;
        }

        final String savedKey = ColumnConfigPreferences.SAVED_COL_CONFIGS;
        String[] newPreviousValue = null;
        TCPreferenceService prefs = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        String[] previousValue = prefs.getStringValues(savedKey);

        // Getting a new stored value for the stored preference array
        if( previousValue != null && previousValue.length != 0 ) {
            boolean isReplacing = false;
            for( String previousCfgName : previousValue ) {
                if( previousCfgName.equals(configName) ) {
                    isReplacing = true;
                    break;
                }
            }

            if( !isReplacing ) {
                newPreviousValue = new String[previousValue.length + 1];
                for( int j = 0; j < previousValue.length; j++ ) {
                    newPreviousValue[j] = previousValue[j];
                }
                newPreviousValue[previousValue.length] = configName;
            }
        }
        else {
            newPreviousValue = new String[] { configName };
        }

        final String[] newPrefKeys;
        final Object[] newPrefValues;
        int i = 0;
        // Four keys when the names list changes, otherwise three. The index i then places
        // description, columns and widths in the remaining slots.
        if( newPreviousValue != null ) {
            newPrefKeys = new String[4];
            newPrefValues = new Object[4];
            newPrefKeys[i] = savedKey;
            newPrefValues[i] = newPreviousValue;
            ++i;
        }
        else {
            newPrefKeys = new String[3];
            newPrefValues = new Object[3];
        }
        newPrefKeys[i] = configName + DESC;
        newPrefValues[i] = configDescription;
        ++i;
        newPrefKeys[i] = configName + SHOWN_COLS_PREF;
        newPrefValues[i] = columnProps;
        ++i;
        newPrefKeys[i] = configName + SHOWN_COL_WIDTHS_PREF;
        newPrefValues[i] = columnWidths;

        try {
            IOperationService operationService = OSGIUtil.getService(Activator.getDefault(),
                    IOperationService.class);
            // The write runs inside an operation. Any failure is only logged, so callers cannot
            // tell whether the save took effect.
            operationService.performOperation(new AbstractAIFOperation() {

                @Override
                public void executeOperation() {
                    try {
                        prefs.setValuesForPreferences(newPrefKeys, newPrefValues);
                    }
                    catch( TCException e ) {
                        Logger.getLogger(ColumnConfigPreferences.class).error(e.getLocalizedMessage(),
                                e);
                    }
                }
            });
        }
        catch( Exception e ) {
            Logger.getLogger(ColumnConfigPreferences.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * @return The list of all available column configurations preferences.
     */
    public static String[] getConfigNames() {
        TCPreferenceService prefs = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        String[] values = prefs.getStringValues(SAVED_COL_CONFIGS);
        // Never null; an empty array stands for no saved configurations.
        return values == null ? new String[0] : values;
    }

    /**
     * @param configName
     *            The column configuration name
     * @return The description or "" if not found for the passed in configuration name
     */
    public static String getConfigDescription( String configName ) {
        TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        String description = service.getStringValue(configName + DESC);
        // Never null.
        return description == null ? "" : description;
    }

    /**
     * Deletes all properties associated with the passed in configuration name.
     * 
     * @param configName
     *            The column configuration name that will be deleted.
     * @throws TCException
     */
    public static void deleteColumnConfigPrefs( final String configName ) throws TCException {
        final String savedKey = ColumnConfigPreferences.SAVED_COL_CONFIGS;
        String[] newPreviousValue = null;
        TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(),
                TCPreferenceService.class);
        String[] previousValue = service.getStringValues(savedKey);

        if( previousValue != null && previousValue.length > 0 ) {
            List<String> prevList = Utilities.convertArrayToVector(previousValue);
            newPreviousValue = previousValue;
            if( prevList.contains(configName) ) {
                // List.remove(Object) drops only the first match, so a name stored twice stays
                // listed once.
                prevList.remove(configName);
                newPreviousValue = prevList.toArray(new String[prevList.size()]);
            }
        }

        // A list left empty is removed from the USER location rather than written back empty.
        if( newPreviousValue != null && newPreviousValue.length > 0 ) {
            service.setStringValues(savedKey, newPreviousValue);
        }
        else {
            service.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION, savedKey);
        }

        // The names list is updated before these removals. A TCException from one of them leaves
        // the name already gone from the list, and later keys are not removed. Only USER-location
        // instances are removed.
        String[] newPrefKeys = new String[3];
        int i = 0;
        newPrefKeys[i++] = configName + DESC;
        service.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                newPrefKeys[i - 1]);
        newPrefKeys[i++] = configName + SHOWN_COLS_PREF;
        service.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                newPrefKeys[i - 1]);
        newPrefKeys[i++] = configName + SHOWN_COL_WIDTHS_PREF;
        service.removePreferenceInstanceAtLocation(TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                newPrefKeys[i - 1]);
    }
}

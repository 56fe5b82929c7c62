package com.teamcenter.rac.common.lov.common;

import com.teamcenter.rac.kernel.TCException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the values of a list of values and validates a choice. The results are maps:
 * "childLovRows" (List of LOVRow), "columnsInfoList" (List of LOVColumnInfo), "MORE_VALUES_EXIST"
 * and "ADDITIONAL_VALUES_SKIPPED" (Boolean) for the fetches, and "DEPENDENT_PROPERTIES_VALUES"
 * (the new LOVPropertyValue of each dependent property, by name) for the validation.
 */
public interface ILOVDataService
{
    /**
     * @param inputData "filterString", "sortProperty", "sortOrder", "MAX_RESULTS_TO_PROCESS",
     *            "NUM_ROWS_TO_LOAD" and the context entries
     * @param propertyValues the current values of the other properties of the form, by name
     */
    Map<String, Object> getInitialLovValues(Map<String, Object> inputData, HashMap<String, String[]> propertyValues) throws TCException;

    /**
     * The next page of the values of the last initial fetch.
     */
    Map<String, Object> getNextLovValues() throws TCException;

    /**
     * Checks the chosen value; a value that is not valid fails with the reason.
     */
    Map<String, Object> validateLOVSelection(LOVPropertyValue selectedValue, HashMap<String, String[]> propertyValues) throws TCException;
}

/*
 * Serves the list-of-values rows and the selection check for one form property. The server path
 * keeps state between calls: getInitialLovValues stores the paging handle in m_lovData and the
 * column layout in m_columns. getNextLovValues continues from that handle, and toRow reads
 * m_columns, so the initial fetch must come before either of them. With a list-of-values component
 * given, everything is answered locally in a single page and validation does nothing. Every result
 * map uses the same four keys, so callers can read initial, next and component pages alike.
 */
package com.teamcenter.rac.common.lov.viewmodel;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.lov.common.ILOVDataService;
import com.teamcenter.rac.common.lov.common.LOVColumnInfo;
import com.teamcenter.rac.common.lov.common.LOVPropertyKey;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.common.LOVRow;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.rac.core.LOVService;
import com.teamcenter.services.rac.core._2013_05.LOV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Default data service of the list of values widgets. For a property, the values come from the
 * server's list of values service, page by page, filtered and sorted there, with the current
 * values of the other properties of the form (shared through the form's value holder) for the
 * lists that depend on them; a choice is validated there too, which also gives the new values of
 * the dependent properties. For a given list of values component, its values are listed from the
 * component itself, filtered by the typed text.
 */
public class LOVDataServiceImpl implements ILOVDataService
{
    /** Internal name of the value column of the lists read from a component. */
    private static final String LOV_VALUE_COLUMN = "lov_values";

    /** Internal name of the description column of the lists read from a component. */
    private static final String LOV_DESCRIPTION_COLUMN = "lov_value_descriptions";

    /**
     * When non-null, queries read this component instead of the server; this field is final, so
     * the whole instance stays in that mode.
     */
    private final TCComponentListOfValues m_lov;

    /**
     * Shared with the other widgets of the form and only read here; entries with a null value or
     * with this service's own key are skipped when building the request.
     */
    private final Map<LOVPropertyKey, LOVPropertyValue> m_formPropertyHolder;

    /**
     * Supplies the property name, its type for marshalling, the owner and the operation name sent
     * to the server.
     */
    private final LOVPropertyKey m_propertyKey;

    /** Paging handle of the last initial fetch. */
    private LOV.LOVData m_lovData;

    /** Columns of the last initial fetch. */
    private List<LOVColumnInfo> m_columns = new ArrayList<LOVColumnInfo>(0);

    /**
     * Without a component, every query goes to the server's list-of-values service.
     */
    public LOVDataServiceImpl(Map<LOVPropertyKey, LOVPropertyValue> formPropertyHolder, LOVPropertyKey propertyKey)
    {
        this(null, formPropertyHolder, propertyKey);
    }

    public LOVDataServiceImpl(TCComponentListOfValues lov, Map<LOVPropertyKey, LOVPropertyValue> formPropertyHolder, LOVPropertyKey propertyKey)
    {
        m_lov = lov;
        m_formPropertyHolder = formPropertyHolder;
        m_propertyKey = propertyKey;
    }

    /**
     * May be null, for instance when the owner does not adapt to a component; buildLOVInput then
     * falls back to the key's owning type name.
     */
    private TCComponent getOwningComponent()
    {
        return AdapterUtil.getAdapter(m_propertyKey.getOwner(), TCComponent.class);
    }

    /**
     * The owner's session is preferred, then the component's, then the application default.
     */
    private TCSession getSession()
    {
        TCComponent owner = getOwningComponent();
        if (owner != null)
        {
            return owner.getSession();
        }
        if (m_lov != null)
        {
            return m_lov.getSession();
        }
        return (TCSession) AIFUtility.getDefaultSession();
    }

    /**
     * The values of the properties of the form as the server takes them: those the form gives,
     * completed by the values chosen in the other widgets of the form.
     */
    private Map<String, String[]> getPropertyValues(HashMap<String, String[]> formValues) throws TCException
    {
        // Holder values go in first and the caller's formValues overwrite any with the same name;
        // for example holder "a"={"x"} and formValues "a"={"y"} gives "a"={"y"}.
        Map<String, String[]> values = new HashMap<String, String[]>();
        if (m_formPropertyHolder != null)
        {
            for (Map.Entry<LOVPropertyKey, LOVPropertyValue> entry : m_formPropertyHolder.entrySet())
            {
                // This property's own value is left out as context; validateLOVSelection adds the
                // selected value explicitly instead.
                if (entry.getValue() != null && !entry.getKey().equals(m_propertyKey))
                {
                    values.put(entry.getKey().getPropertyName(), marshal(entry.getKey(), entry.getValue().getValue()));
                }
            }
        }
        if (formValues != null)
        {
            values.putAll(formValues);
        }
        return values;
    }

    /**
     * Null becomes an empty array; an Object[] is marshalled as a multi-value; if SoaUtil returns
     * null, the single toString text is sent.
     */
    private static String[] marshal(LOVPropertyKey key, Object value)
    {
        if (value == null)
        {
            return new String[0];
        }
        String[] marshalled = SoaUtil.marshalValues(key.getPropertyType(), value instanceof Object[], value);
        return marshalled != null ? marshalled : new String[] { value.toString() };
    }

    private LOV.LOVInput buildLOVInput(Map<String, String[]> propertyValues)
    {
        LOV.LOVInput lovInput = new LOV.LOVInput();
        TCComponent owner = getOwningComponent();
        lovInput.owningObject = owner;
        lovInput.boName = owner != null ? owner.getType() : m_propertyKey.getOwningType();
        // With no operation name on the key, the request is made as "Edit".
        lovInput.operationName = m_propertyKey.getOperationName() != null ? m_propertyKey.getOperationName() : "Edit";
        lovInput.propertyValues = propertyValues;
        return lovInput;
    }

    /**
     * Anything that is not a Number, including a numeric String, yields the default; the result is
     * a boxed Integer the callers cast back.
     */
    private static Object intValue(Map<String, Object> inputData, String key, int defaultValue)
    {
        Object value = inputData.get(key);
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(defaultValue);
    }

    @Override
    public Map<String, Object> getInitialLovValues(Map<String, Object> inputData, HashMap<String, String[]> propertyValues) throws TCException
    {
        // A missing filter becomes "", which the server and listFromComponent both treat as no
        // filter.
        String filterString = inputData.get("filterString") != null ? inputData.get("filterString").toString() : "";
        // Component mode returns before touching m_lovData, so it stays null.
        if (m_lov != null)
        {
            return listFromComponent(filterString);
        }
        LOV.InitialLovData initialLovData = new LOV.InitialLovData();
        initialLovData.propertyName = m_propertyKey.getPropertyName();
        initialLovData.lovInput = buildLOVInput(getPropertyValues(propertyValues));
        LOV.LovFilterData filterData = new LOV.LovFilterData();
        filterData.filterString = filterString;
        // Defaults are 2000 results processed, pages of 50 rows, and sort order 0 when the input
        // map lacks these keys.
        filterData.maxResults = ((Integer) intValue(inputData, "MAX_RESULTS_TO_PROCESS", 2000)).intValue();
        filterData.numberToReturn = ((Integer) intValue(inputData, "NUM_ROWS_TO_LOAD", 50)).intValue();
        filterData.order = ((Integer) intValue(inputData, "sortOrder", 0)).intValue();
        filterData.sortPropertyName = inputData.get("sortProperty") != null ? inputData.get("sortProperty").toString() : "";
        initialLovData.filterData = filterData;

        LOV.LOVSearchResults results = LOVService.getService(getSession()).getInitialLOVValues(initialLovData);
        checkErrors(results.serviceData);
        // Both fields must be set before toResultMap, because toRow builds cells from m_columns
        // and getNextLovValues resumes from m_lovData.
        m_lovData = results.lovData;
        m_columns = toColumns(results.behaviorData != null ? results.behaviorData.columnNames : null);
        return toResultMap(results);
    }

    @Override
    public Map<String, Object> getNextLovValues() throws TCException
    {
        // In component mode, or before any initial fetch, an empty page with MORE_VALUES_EXIST
        // false is returned, with no server call.
        if (m_lov != null || m_lovData == null)
        {
            Map<String, Object> noMore = new HashMap<String, Object>();
            noMore.put("childLovRows", new ArrayList<LOVRow>(0));
            noMore.put("columnsInfoList", m_columns);
            noMore.put("MORE_VALUES_EXIST", Boolean.FALSE);
            noMore.put("ADDITIONAL_VALUES_SKIPPED", Boolean.FALSE);
            return noMore;
        }
        LOV.LOVSearchResults results = LOVService.getService(getSession()).getNextLOVValues(m_lovData);
        checkErrors(results.serviceData);
        // The handle is replaced on every page so the next call continues after this one;
        // m_columns is kept from the initial fetch.
        m_lovData = results.lovData;
        return toResultMap(results);
    }

    @Override
    public Map<String, Object> validateLOVSelection(LOVPropertyValue selectedValue, HashMap<String, String[]> propertyValues) throws TCException
    {
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, LOVPropertyValue> dependentValues = new HashMap<String, LOVPropertyValue>();
        result.put("DEPENDENT_PROPERTIES_VALUES", dependentValues);
        // An empty selection (null, "" or an empty array) returns the result with an empty
        // dependent map, with no server call.
        if (selectedValue == null || isEmpty(selectedValue.getValue()))
        {
            return result;
        }
        if (m_lov != null)
        {
            return result;
        }
        Map<String, String[]> values = getPropertyValues(propertyValues);
        // The chosen value is sent under this property's own name, overwriting any value the
        // caller passed for it.
        values.put(m_propertyKey.getPropertyName(), marshal(m_propertyKey, selectedValue.getValue()));
        List<String> uids = new ArrayList<String>();
        // Blank or null row UIDs are dropped before the UIDs are sent to the server.
        for (String uid : selectedValue.getRowUID())
        {
            if (uid != null && !uid.isEmpty())
            {
                uids.add(uid);
            }
        }
        LOV.ValidateLOVValueSelectionsResponse response = LOVService.getService(getSession()).validateLOVValueSelections(buildLOVInput(values),
                m_propertyKey.getPropertyName(), uids.toArray(new String[uids.size()]));
        checkErrors(response.serviceData);
        // A rejected value raises a TCException whose message is "display text: property name".
        if (!response.propHasValidValues)
        {
            throw new TCException(selectedValue.getDisplayableValue() + ": " + m_propertyKey.getPropertyName());
        }
        if (response.dependentPropNames != null && response.updatedPropValues != null)
        {
            for (String dependentProp : response.dependentPropNames)
            {
                String[] internals = response.updatedPropValues.propInternalValues.get(dependentProp);
                String[] displays = response.updatedPropValues.propDisplayValues.get(dependentProp);
                if (internals != null)
                {
                    // A single internal value is unwrapped to a scalar; several are kept as the
                    // array.
                    Object value = internals.length == 1 ? internals[0] : internals;
                    // With no display texts for a dependent property, its internal values are
                    // shown instead.
                    dependentValues.put(dependentProp, new LOVPropertyValue(value, displays != null ? displays : internals));
                }
            }
        }
        return result;
    }

    private static boolean isEmpty(Object value)
    {
        return value == null || "".equals(value) || (value instanceof Object[] && ((Object[]) value).length == 0);
    }

    /**
     * Only a ServiceData is inspected; any other object, or null, passes silently. Partial errors
     * are thrown as one TCExceptionPartial.
     */
    private static void checkErrors(Object serviceData) throws TCException
    {
        if (serviceData instanceof com.teamcenter.soa.client.model.ServiceData)
        {
            TCExceptionPartial error = SoaUtil.checkPartialErrorsNoThrow((com.teamcenter.soa.client.model.ServiceData) serviceData);
            if (error != null)
            {
                throw error;
            }
        }
    }

    /**
     * Columns are ordered value, description, then filter properties, skipping any that repeat the
     * first two; for value "a", description "b" and filters ["a","c"] the result is a, b, c.
     */
    private static List<LOVColumnInfo> toColumns(LOV.LOVColumnNames columnNames)
    {
        List<LOVColumnInfo> columns = new ArrayList<LOVColumnInfo>();
        if (columnNames == null)
        {
            // With no column names from the server, a single value column is used, named by the
            // constant for both its internal and display names.
            columns.add(new LOVColumnInfo(LOV_VALUE_COLUMN, LOV_VALUE_COLUMN, true, true));
            return columns;
        }
        Map<String, String> displayNames = columnNames.displayNames != null ? columnNames.displayNames : Collections.<String, String> emptyMap();
        columns.add(new LOVColumnInfo(columnNames.lovValueProp, displayNames.get(columnNames.lovValueProp), true, true));
        if (columnNames.lovDescrProp != null && !columnNames.lovDescrProp.isEmpty())
        {
            columns.add(new LOVColumnInfo(columnNames.lovDescrProp, displayNames.get(columnNames.lovDescrProp), false, true));
        }
        if (columnNames.filterProperties != null)
        {
            for (String property : columnNames.filterProperties)
            {
                if (!property.equals(columnNames.lovValueProp) && !property.equals(columnNames.lovDescrProp))
                {
                    columns.add(new LOVColumnInfo(property, displayNames.get(property), false, true));
                }
            }
        }
        return columns;
    }

    private Map<String, Object> toResultMap(LOV.LOVSearchResults results) throws TCException
    {
        List<LOVRow> rows = new ArrayList<LOVRow>();
        if (results.lovValues != null)
        {
            for (LOV.LOVValueRow valueRow : results.lovValues)
            {
                rows.add(toRow(valueRow));
            }
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("childLovRows", rows);
        result.put("columnsInfoList", m_columns);
        result.put("MORE_VALUES_EXIST", Boolean.valueOf(results.moreValuesExist));
        // Skipped values are never reported on this path, so this flag is always false here.
        result.put("ADDITIONAL_VALUES_SKIPPED", Boolean.FALSE);
        return result;
    }

    /**
     * A row of the server's list: the value column holds the real value of the property type,
     * the other columns their texts. A row with rows below it is a group.
     */
    private LOVRow toRow(LOV.LOVValueRow valueRow) throws TCException
    {
        Map<String, LOVPropertyValue> cells = new LinkedHashMap<String, LOVPropertyValue>();
        // One UID array is shared by every cell of the row; a row without a UID gets "".
        String[] uid = new String[] { valueRow.uid != null ? valueRow.uid : "" };
        for (LOVColumnInfo column : m_columns)
        {
            String name = column.getColumnInternalName();
            String[] displays = valueRow.propDisplayValues != null ? valueRow.propDisplayValues.get(name) : null;
            String[] internals = valueRow.propInternalValues != null ? valueRow.propInternalValues.get(name) : null;
            if (displays == null)
            {
                // Display texts fall back to the internal values, then to a single empty string,
                // so every cell has at least one display text.
                displays = internals != null ? internals : new String[] { "" };
            }
            Object value;
            // Only the value column is unmarshalled to the property's real type; other columns
            // hold their text, unwrapped when there is exactly one.
            if (column.isLOVValueColumn() && internals != null)
            {
                value = SoaUtil.unMarshalValues(m_propertyKey.getPropertyType(), false, Arrays.asList(internals), displays, getSession());
            }
            else
            {
                value = displays.length == 1 ? displays[0] : displays;
            }
            cells.put(name, new LOVPropertyValue(value, displays, uid));
        }
        // A row with children is passed false as its second constructor argument (true for a
        // leaf), and its children are converted recursively with the same columns and UID rules.
        boolean group = valueRow.childRows != null && valueRow.childRows.length > 0;
        LOVRow row = new LOVRow(cells, !group);
        if (group)
        {
            List<LOVRow> children = new ArrayList<LOVRow>();
            for (LOV.LOVValueRow child : valueRow.childRows)
            {
                children.add(toRow(child));
            }
            row.setChildLovRows(children);
        }
        return row;
    }

    /**
     * The values of the list of values component whose text contains the filter (ignoring case;
     * "*" stands for any text), in one page.
     */
    private Map<String, Object> listFromComponent(String filterString) throws TCException
    {
        // The component's full list is read in one go, so there is never a next page in this mode.
        ListOfValuesInfo info = m_lov.getListOfValues();
        Object[] values = info != null ? info.getListOfValues() : null;
        String[] displays = info != null ? info.getLOVDisplayValues() : null;
        String[] descriptions = info != null ? info.getDescriptions() : null;
        boolean hasDescriptions = false;
        // The description column is added only when at least one description is non-empty; this
        // also guarantees descriptions is non-null where it is read later.
        for (int i = 0; descriptions != null && i < descriptions.length; i++)
        {
            hasDescriptions |= descriptions[i] != null && !descriptions[i].isEmpty();
        }
        m_columns = new ArrayList<LOVColumnInfo>();
        m_columns.add(new LOVColumnInfo(LOV_VALUE_COLUMN, LOV_VALUE_COLUMN, true, true));
        if (hasDescriptions)
        {
            m_columns.add(new LOVColumnInfo(LOV_DESCRIPTION_COLUMN, LOV_DESCRIPTION_COLUMN, false, true));
        }
        // Every "*" is removed rather than used as a pattern, so "*ab*" becomes "ab" and matches
        // "Cab" by case-insensitive containment.
        String filter = filterString.replace("*", "").toLowerCase(Locale.ROOT);
        List<LOVRow> rows = new ArrayList<LOVRow>();
        for (int i = 0; values != null && i < values.length; i++)
        {
            // A missing or null display text falls back to String.valueOf of the value, which is
            // also the text the filter is matched against.
            String display = displays != null && i < displays.length && displays[i] != null ? displays[i] : String.valueOf(values[i]);
            if (!filter.isEmpty() && !display.toLowerCase(Locale.ROOT).contains(filter))
            {
                continue;
            }
            Map<String, LOVPropertyValue> cells = new LinkedHashMap<String, LOVPropertyValue>();
            cells.put(LOV_VALUE_COLUMN, new LOVPropertyValue(values[i], new String[] { display }));
            if (hasDescriptions)
            {
                String description = i < descriptions.length && descriptions[i] != null ? descriptions[i] : "";
                cells.put(LOV_DESCRIPTION_COLUMN, new LOVPropertyValue(description, new String[] { description }));
            }
            rows.add(new LOVRow(cells, true));
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("childLovRows", rows);
        result.put("columnsInfoList", m_columns);
        result.put("MORE_VALUES_EXIST", Boolean.FALSE);
        result.put("ADDITIONAL_VALUES_SKIPPED", Boolean.FALSE);
        return result;
    }
}

/*
 * Records, per property name, the value a BOM line property had before its first pending edit, so
 * the original can be looked up later or the record dropped.
 */
package com.teamcenter.rac.kernel.bom;

import java.util.HashMap;
import java.util.Map;

public class BOMLineOccurrenceEdit
{
    private Map<String, String> propertyValueMap;

    public BOMLineOccurrenceEdit(String propertyName, String originalValue)
    {
        propertyValueMap = new HashMap<String, String>();
        propertyValueMap.put(propertyName, originalValue);
    }

    public String getOriginalValueForPendedEdit(String propertyName)
    {
        // Returns null for a property with no pending edit.
        return propertyValueMap.get(propertyName);
    }

    public void addPendedOccurrenceEdit(String propertyName, String originalValue)
    {
        // Only the first original value is kept: add("qty","1") then add("qty","2") leaves
        // get("qty") returning "1".
        if (!propertyEditExists(propertyName))
        {
            propertyValueMap.put(propertyName, originalValue);
        }
    }

    public void removeStoredOccurrenceEdit(String propertyName)
    {
        propertyValueMap.remove(propertyName);
    }

    public void removeAllStoredOccurrenceEdits()
    {
        propertyValueMap.clear();
    }

    public boolean propertyEditExists(String propertyName)
    {
        return propertyValueMap.containsKey(propertyName);
    }

    public boolean isEmpty()
    {
        return propertyValueMap.isEmpty();
    }

}

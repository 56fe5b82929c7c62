package com.teamcenter.soaictstubs;

/**
 * Stand-in for lovDataInfo_s of the server's client library, outside code.
 */
public class lovDataInfo_s
{
    public Object attachedProps;
    public int[] attachedSpecifiers;
    public Object attachedTypes;
    public Object classificationNames;
    public Object columnNames;
    public Object descDisplayValues;
    public Object descValues;
    public Object displayValues;
    public boolean isCoordinated;
    public int listCount;
    public Object listOfFilterTypes;
    public Object listOfFilters;
    public int[] listOfFiltersIndexes;
    public lovData_u[] listOfValues;
    public String lovTypeUid;
    public String lovUid;
    public int lovUsage;
    public int lovValueType;
    public Object lowerRange;
    public int order;
    public boolean partiallyLoaded;
    public Object typeUids;
    public Object upperRange;
    public Object valueClassifications;
}

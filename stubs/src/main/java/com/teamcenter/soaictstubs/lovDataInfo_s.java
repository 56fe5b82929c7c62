/*
 * Public fields only; nothing here fills or checks them, so each starts null, zero or false.
 */
package com.teamcenter.soaictstubs;

/**
 * Stand-in for lovDataInfo_s of the server's client library, outside code.
 */
public class lovDataInfo_s
{
    public stringSeqValue_u attachedProps;
    public int[] attachedSpecifiers;
    public stringSeqValue_u attachedTypes;
    public stringSeqValue_u classificationNames;
    public stringSeqValue_u columnNames;
    public stringSeqValue_u descDisplayValues;
    public stringSeqValue_u descValues;
    public stringSeqValue_u displayValues;
    public boolean isCoordinated;
    public int listCount;
    public uidSeqValue_u listOfFilterTypes;
    public uidSeqValue_u listOfFilters;
    public int[] listOfFiltersIndexes;
    public lovData_u[] listOfValues;
    public String lovTypeUid;
    public String lovUid;
    public int lovUsage;
    public int lovValueType;
    public lovData_u lowerRange;
    public int order;
    public boolean partiallyLoaded;
    public uidSeqValue_u typeUids;
    public lovData_u upperRange;
    public stringSeqValue_u valueClassifications;
}

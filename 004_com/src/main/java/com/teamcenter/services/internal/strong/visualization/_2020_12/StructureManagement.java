/*
 * Declares expandPSFromOccurrenceList2. It takes the 2011-12 info and preference types unchanged,
 * plus an AdditionalInfo from this version.
 */
package com.teamcenter.services.internal.strong.visualization._2020_12;

public interface StructureManagement
{
    /**
     * The return type is this package's ExpandPSFromOccurrenceListResponse, not the 2011-12 class
     * of the same name, so the results of the two calls cannot be assigned to each other.
     */
    public StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList2(com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] expandPSFromOccurrenceListInfos, com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref expandPSFromOccurrenceListPref, StructureManagement.AdditionalInfo additionalInfo);

    public class AdditionalInfo
    {
    }

    public class ExpandPSFromOccurrenceListResponse
    {
    }
}

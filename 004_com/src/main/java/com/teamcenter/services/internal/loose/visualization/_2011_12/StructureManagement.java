/*
 * Redeclares occurrence-list expansion with its own input, preference and response types. The
 * 2020_12 version of the call reuses this package's input and preference types.
 */
package com.teamcenter.services.internal.loose.visualization._2011_12;

public interface StructureManagement
{
    public StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(StructureManagement.ExpandPSFromOccurrenceListInfo[] expandPSFromOccurrenceListInfos, StructureManagement.ExpandPSFromOccurrenceListPref expandPSFromOccurrenceListPref);

    public class ExpandPSFromOccurrenceListInfo
    {
    }

    public class ExpandPSFromOccurrenceListPref
    {
    }

    public class ExpandPSFromOccurrenceListResponse
    {
    }
}

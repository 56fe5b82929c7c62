package com.teamcenter.services.internal.loose.visualization._2011_12;

public interface StructureManagement
{
    public class ExpandPSFromOccurrenceListInfo
    {
    }

    public class ExpandPSFromOccurrenceListResponse
    {
    }
}

package com.teamcenter.services.internal.loose.visualization._2020_12;

public interface StructureManagement
{
    public class ExpandPSFromOccurrenceListResponse
    {
    }
}

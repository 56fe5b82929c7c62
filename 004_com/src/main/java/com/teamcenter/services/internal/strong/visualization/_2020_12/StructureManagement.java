package com.teamcenter.services.internal.strong.visualization._2020_12;

public interface StructureManagement
{
    public class ExpandPSFromOccurrenceListResponse
    {
    }
}

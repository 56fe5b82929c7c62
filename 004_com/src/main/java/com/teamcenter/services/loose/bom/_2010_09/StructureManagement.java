package com.teamcenter.services.loose.bom._2010_09;

public interface StructureManagement
{
    public class ObjectCoverageResponse
    {
    }

    public class TraversedObjectsResponse
    {
    }
}

package com.teamcenter.services.loose.bom._2008_06;

public interface StructureManagement
{
    public class AddOrUpdateChildrenToParentLineInfo
    {
    }

    public class AddOrUpdateChildrenToParentLineResponse
    {
    }

    public class BaselineInput
    {
    }

    public class BaselineResponse
    {
    }

    public class ObjectCoverageInput
    {
    }

    public class RemoveChildrenFromParentLineResponse
    {
    }

    public class TraversedObjectsInput
    {
    }
}

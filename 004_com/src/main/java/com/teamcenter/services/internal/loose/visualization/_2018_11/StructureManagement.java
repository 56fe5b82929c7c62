package com.teamcenter.services.internal.loose.visualization._2018_11;

public interface StructureManagement
{
    public class GetProductStructureIdResponse
    {
    }
}

package com.teamcenter.services.internal.strong.visualization._2018_11;

public interface StructureManagement
{
    public class GetProductStructureIdResponse
    {
    }
}

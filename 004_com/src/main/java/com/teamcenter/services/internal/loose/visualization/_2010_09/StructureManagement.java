package com.teamcenter.services.internal.loose.visualization._2010_09;

public interface StructureManagement
{
    public class CreateVisSCResponse
    {
    }
}

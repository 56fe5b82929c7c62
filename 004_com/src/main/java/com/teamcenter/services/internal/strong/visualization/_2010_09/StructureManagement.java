package com.teamcenter.services.internal.strong.visualization._2010_09;

public interface StructureManagement
{
    public class CreateVisSCResponse
    {
    }
}

package com.teamcenter.services.internal.strong.cae._2014_06;

public interface StructureManagement
{
    public class MonitorResponse
    {
    }
}

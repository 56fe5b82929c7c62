package com.teamcenter.services.loose.requirementsmanagement._2010_09;

public interface RequirementsManagement
{
    public class MoveLineResponse
    {
    }
}

package com.teamcenter.services.loose.requirementsmanagement._2009_10;

public interface RequirementsManagement
{
    public class OpenStdNoteResponse
    {
    }

    public class SetStdNoteResponse
    {
    }
}

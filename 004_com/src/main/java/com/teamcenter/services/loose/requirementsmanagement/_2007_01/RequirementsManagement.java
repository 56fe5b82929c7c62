package com.teamcenter.services.loose.requirementsmanagement._2007_01;

public interface RequirementsManagement
{
    public class CreateOrUpdateResponse
    {
    }

    public class ExportToApplicationInputData
    {
    }

    public class ExportToApplicationResponse
    {
    }

    public class GetContentInput
    {
    }

    public class GetRichContentResponse
    {
    }

    public class ImportFromApplicationInputData
    {
    }

    public class ImportFromApplicationResponse
    {
    }

    public class MoveLineInfo
    {
    }

    public class PartInfo
    {
    }

    public class SetContentInput
    {
    }

    public class SetRichContentResponse
    {
    }

    public class SetStdNoteDetails
    {
    }

    public class StdNoteInput
    {
    }
}

package com.teamcenter.services.strong.parametermanagement._2012_02;

public interface ImportExport
{
    public class ExportParmDataResponse
    {
    }

    public class ImportParmDataResponse
    {
    }

    public class ParmDataInputForExport
    {
    }

    public class ParmDataInputForImport
    {
    }
}

/*
 * Declares export and import of parameter data, each taking an array of its own input class and
 * returning its own response; all four nested classes are empty.
 */
package com.teamcenter.services.strong.parametermanagement._2012_02;

public interface ImportExport
{
    public ImportExport.ExportParmDataResponse exportParmData(ImportExport.ParmDataInputForExport[] parmDataInputForExports);

    public ImportExport.ImportParmDataResponse importParmData(ImportExport.ParmDataInputForImport[] parmDataInputForImports);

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

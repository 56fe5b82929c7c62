package com.teamcenter.services.loose.globalmultisite._2020_04;

public interface ImportExport
{
    public class ImportObjectsFromPLMXMLWithDSMResp
    {
    }
}

package com.teamcenter.services.internal.loose.globalmultisite._2008_06;

public interface Synchronizer
{
    public class GetExportedObjectsResponse
    {
    }

    public class TransferFormula
    {
    }
}

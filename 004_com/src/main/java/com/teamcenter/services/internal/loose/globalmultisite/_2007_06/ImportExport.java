package com.teamcenter.services.internal.loose.globalmultisite._2007_06;

public interface ImportExport
{
    public class NamesAndValues
    {
    }

    public class OwningSiteAndObjs
    {
    }

    public class TransferFormula
    {
    }
}

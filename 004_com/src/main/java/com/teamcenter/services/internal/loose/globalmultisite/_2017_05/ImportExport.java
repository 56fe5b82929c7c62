package com.teamcenter.services.internal.loose.globalmultisite._2017_05;

public interface ImportExport
{
    public class TransformDataResponse
    {
    }
}

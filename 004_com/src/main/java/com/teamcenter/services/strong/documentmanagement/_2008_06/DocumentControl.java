package com.teamcenter.services.strong.documentmanagement._2008_06;

public interface DocumentControl
{
    public class GetAdditionalFilesForCheckinInputs
    {
    }

    public class GetAdditionalFilesForCheckinOutputsResponse
    {
    }

    public class GetCheckinModeAndFilesOutputsResponse
    {
    }

    public class PostCreateInputs
    {
    }

    public class PostCreateResponse
    {
    }
}

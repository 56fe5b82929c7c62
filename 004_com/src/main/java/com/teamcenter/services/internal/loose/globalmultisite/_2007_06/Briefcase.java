package com.teamcenter.services.internal.loose.globalmultisite._2007_06;

public interface Briefcase
{
    public class PackageBriefcaseContentsInfo
    {
    }

    public class PackageBriefcaseContentsResponse
    {
    }

    public class UnpackBriefcaseContentsResponse
    {
    }
}

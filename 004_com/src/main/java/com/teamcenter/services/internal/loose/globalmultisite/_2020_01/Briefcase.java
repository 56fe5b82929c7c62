package com.teamcenter.services.internal.loose.globalmultisite._2020_01;

public interface Briefcase
{
    public class AddMarkOTResponse
    {
    }

    public class RemoveMarkOTResponse
    {
    }
}

package com.teamcenter.services.internal.loose.globalmultisite._2018_11;

public interface Briefcase
{
    public class NamesAndValues
    {
    }
}

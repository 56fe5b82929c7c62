package com.teamcenter.fms.util.threads;

public class NamedThreadFactory
{
    public NamedThreadFactory(String string)
    {
    }
}

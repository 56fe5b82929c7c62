package com.teamcenter.services.loose.asbuilt._2014_06;

public interface AsBuilt
{
    public class GenerateAsBuiltStructInput1
    {
    }
}

package com.teamcenter.rac.psebase.common;

public class PropertyManager
{
    public static String getInstance()
    {
        return null;
    }
}

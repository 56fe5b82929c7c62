package com.teamcenter.rac.publish.viscomponents;

public class VisFocusManager
{
    public static String getInstance()
    {
        return null;
    }
}

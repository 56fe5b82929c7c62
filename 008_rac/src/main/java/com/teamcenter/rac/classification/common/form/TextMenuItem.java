package com.teamcenter.rac.classification.common.form;

public class TextMenuItem
{
    public String getLOVKey()
    {
        return null;
    }

    public boolean isDeprecated()
    {
        return false;
    }

    public boolean isUndefined()
    {
        return false;
    }
}

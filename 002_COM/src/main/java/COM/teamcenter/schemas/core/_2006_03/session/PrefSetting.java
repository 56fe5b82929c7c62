package com.teamcenter.schemas.core._2006_03.session;

import java.util.List;

public class PrefSetting
{
    public String getPrefName()
    {
        return null;
    }

    public String getPrefScope()
    {
        return null;
    }

    public List getPrefValues()
    {
        return null;
    }

    public void setPrefName(String string)
    {
    }

    public void setPrefScope(String string)
    {
    }
}

package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

public class ImanFilesMap
{
    public String getKey()
    {
        return null;
    }

    public Object getValue()
    {
        return null;
    }

    public void setKey(String string)
    {
    }

    public void setValue(ModelObject modelObject)
    {
    }
}

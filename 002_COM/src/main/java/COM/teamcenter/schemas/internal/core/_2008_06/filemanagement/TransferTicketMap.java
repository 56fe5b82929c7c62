package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

public class TransferTicketMap
{
    public Object getKey()
    {
        return null;
    }

    public String getValue()
    {
        return null;
    }

    public void setKey(ModelObject modelObject)
    {
    }

    public void setValue(String string)
    {
    }
}

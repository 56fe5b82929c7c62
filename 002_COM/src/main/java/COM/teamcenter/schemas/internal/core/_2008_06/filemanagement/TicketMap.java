package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.List;

public class TicketMap
{
    public String getKey()
    {
        return null;
    }

    public List getValue()
    {
        return null;
    }

    public void setKey(String string)
    {
    }
}

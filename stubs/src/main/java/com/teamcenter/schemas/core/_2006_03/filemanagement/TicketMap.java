package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for TicketMap of the server's client library, outside code.
 */
public class TicketMap
{
    public ModelObject getKey()
    {
        return null;
    }

    public Object getValue()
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

package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for TicketMap of the server's client library, outside code.
 */
public class TicketMap
{
    protected ModelObject key;
    protected String value;

    public ModelObject getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public void setKey(ModelObject modelObject)
    {
        this.key = modelObject;
    }

    public void setValue(String string)
    {
        this.value = string;
    }
}

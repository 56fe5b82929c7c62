/*
 * One key string paired with a raw value list. The list is created on the first getValue call and
 * returned live, and there is no setter for it.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.ArrayList;
import java.util.List;

public class TicketMap
{
    protected String key;
    protected List value;

    public String getKey()
    {
        return key;
    }

    public List getValue()
    {
        if (value == null) {
            value = new ArrayList();
        }
        return value;
    }

    public void setKey(String string)
    {
        this.key = string;
    }
}

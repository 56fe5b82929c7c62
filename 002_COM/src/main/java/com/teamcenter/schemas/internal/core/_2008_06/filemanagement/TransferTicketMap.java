/*
 * Reverses the string-keyed maps here: a ModelObject is the key and a string is the value. The
 * caller's ModelObject reference is stored as given.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

public class TransferTicketMap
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

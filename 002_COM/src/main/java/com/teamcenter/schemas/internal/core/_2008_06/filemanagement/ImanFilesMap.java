/*
 * One entry pairing a string key with a ModelObject value. The setter keeps the caller's
 * ModelObject reference, and both fields are null until set.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

public class ImanFilesMap
{
    protected String key;
    protected ModelObject value;

    public String getKey()
    {
        return key;
    }

    public ModelObject getValue()
    {
        return value;
    }

    public void setKey(String string)
    {
        this.key = string;
    }

    public void setValue(ModelObject modelObject)
    {
        this.value = modelObject;
    }
}

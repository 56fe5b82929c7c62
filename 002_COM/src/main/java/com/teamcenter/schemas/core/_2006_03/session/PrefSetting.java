/*
 * Holds one preference as a name, a scope and a list of values. Name and scope are plain fields,
 * while the values list is built on demand and edited in place.
 */
package com.teamcenter.schemas.core._2006_03.session;

import java.util.ArrayList;
import java.util.List;

public class PrefSetting
{
    protected String prefName;
    protected String prefScope;
    protected List prefValues;

    public String getPrefName()
    {
        return prefName;
    }

    public String getPrefScope()
    {
        return prefScope;
    }

    /**
     * Creates the list on the first call and returns that same live list afterwards. With no
     * setter, values are added through it, and the raw List accepts any element type.
     */
    public List getPrefValues()
    {
        if (prefValues == null) {
            prefValues = new ArrayList();
        }
        return prefValues;
    }

    public void setPrefName(String string)
    {
        this.prefName = string;
    }

    public void setPrefScope(String string)
    {
        this.prefScope = string;
    }
}

/*
 * Holds one named property: whether it can be modified, a single display value, a list of display
 * values and a list of raw values. The two lists are created on first access and edited through
 * the returned references, because no setters exist for them.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class Property
{
    protected Boolean modifiable;
    protected String name;
    protected String uiValue;
    protected List<String> uiValues;
    protected List<PropertyValue> values;

    public String getName()
    {
        return name;
    }

    public String getUiValue()
    {
        return uiValue;
    }

    public List<String> getUiValues()
    {
        if (uiValues == null)
            uiValues = new ArrayList<>();
        return uiValues;
    }

    public List<PropertyValue> getValues()
    {
        if (values == null)
            values = new ArrayList<>();
        return values;
    }

    /**
     * Unset and explicitly false both read as false; isSetModifiable tells the two apart.
     */
    public boolean isModifiable()
    {
        return modifiable != null && modifiable.booleanValue();
    }

    public boolean isSetModifiable()
    {
        return modifiable != null;
    }

    public void setModifiable(boolean boolean0)
    {
        this.modifiable = Boolean.valueOf(boolean0);
    }

    public void setName(String string)
    {
        this.name = string;
    }

    public void setUiValue(String string)
    {
        this.uiValue = string;
    }
}

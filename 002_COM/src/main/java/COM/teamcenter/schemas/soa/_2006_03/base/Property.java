package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class Property
{
    protected boolean modifiable;
    protected String name;
    protected boolean setModifiable;
    protected String uiValue;
    protected List uiValues;
    protected List<?> values;

    public String getName()
    {
        return name;
    }

    public String getUiValue()
    {
        return uiValue;
    }

    public List getUiValues()
    {
        return uiValues;
    }

    public List<?> getValues()
    {
        if (values == null)
            values = new ArrayList<>();
        return values;
    }

    public Object isModifiable()
    {
        return null;
    }

    public boolean isSetModifiable()
    {
        return setModifiable;
    }

    public void setModifiable(boolean boolean0)
    {
        this.modifiable = boolean0;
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

package com.teamcenter.rac.pse.variants.sosvi;

public abstract class ValueSelection implements ModuleOption
{
    public Object name;
    public Object value;
    public Object howSet;
    public Object option;

    public void apply()
    {
    }

    public String getDescription()
    {
        return null;
    }

    public Object getHowSet()
    {
        return null;
    }

    public String getHowSetString()
    {
        return null;
    }

    public String getItemID()
    {
        return null;
    }

    public String getName()
    {
        return null;
    }

    public int getSelectionStatus()
    {
        return 0;
    }

    public String getValue()
    {
        return null;
    }

    public void setOptionValueAndHowSet(String text, Object value)
    {
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}

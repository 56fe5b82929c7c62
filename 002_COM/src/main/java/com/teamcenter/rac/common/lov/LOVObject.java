package com.teamcenter.rac.common.lov;

/**
 * One value of a list of values as the LOV panels show it: the real value, the text shown for it
 * and its description.
 */
public class LOVObject
{
    private final Object value;

    private final String textValue;

    private final String description;

    public LOVObject(Object value, String textValue)
    {
        this(value, textValue, null);
    }

    public LOVObject(Object value, String textValue, String description)
    {
        this.value = value;
        this.textValue = textValue;
        this.description = description;
    }

    public Object getValue()
    {
        return value;
    }

    public String getTextValue()
    {
        return textValue;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        return textValue != null ? textValue : (value != null ? value.toString() : "");
    }
}

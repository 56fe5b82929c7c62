package com.teamcenter.rac.pse.search;

public class AttributeFilterPanel
{
    private String[] strings;
    private String text;

    public AttributeFilterPanel(String[] strings, String[] strings2, String[] strings3, String text)
    {
        this.strings = strings;
        this.strings = strings2;
        this.strings = strings3;
        this.text = text;
    }

    public Object getAddButton()
    {
        return null;
    }
}

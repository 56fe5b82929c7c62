package com.teamcenter.rac.pse.search;

public class PSESearchInClassElement
{
    private String text;

    public PSESearchInClassElement(String text, String text2)
    {
        this.text = text;
        this.text = text2;
    }

    public String getClassId()
    {
        return null;
    }

    public String getClassName()
    {
        return null;
    }
}

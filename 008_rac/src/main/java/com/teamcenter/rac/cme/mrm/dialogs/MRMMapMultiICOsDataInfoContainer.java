package com.teamcenter.rac.cme.mrm.dialogs;

public class MRMMapMultiICOsDataInfoContainer
{
    private String text;
    private String[][] stringss;

    public MRMMapMultiICOsDataInfoContainer(String text, String text2, String text3, String text4, String[][] stringss)
    {
        this.text = text;
        this.text = text2;
        this.text = text3;
        this.text = text4;
        this.stringss = stringss;
    }

    public Object getICOIDList()
    {
        return null;
    }

    public Object getICOUIDList()
    {
        return null;
    }
}

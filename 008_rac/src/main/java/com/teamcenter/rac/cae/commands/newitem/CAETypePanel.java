package com.teamcenter.rac.cae.commands.newitem;

public class CAETypePanel
{
    public Object typeListBox;

    public String getSelectedType()
    {
        return null;
    }

    public void saveItemType()
    {
    }
}

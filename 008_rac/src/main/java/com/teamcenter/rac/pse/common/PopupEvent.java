package com.teamcenter.rac.pse.common;

public class PopupEvent
{
    public Object getSelectedItem()
    {
        return null;
    }
}

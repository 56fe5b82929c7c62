package com.teamcenter.rac.cae.commands;

public class CAEeIntQryDialog
{
    private boolean visible;

    public void dispose()
    {
    }

    public void finishNotification()
    {
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}

package com.teamcenter.rac.pse.commands;

import java.awt.Frame;

public class ListSubstitutesCommand
{
    private Frame frame;

    public ListSubstitutesCommand(Frame frame)
    {
        this.frame = frame;
    }

    public void executeModal()
    {
    }
}

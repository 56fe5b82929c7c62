package com.teamcenter.rac.classification.common.commands;

public class G4MCancelCommand
{
    public void executeModal()
    {
    }


}

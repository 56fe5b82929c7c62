package com.teamcenter.rac.cae.commands.saveas;

public class SaveAsCAEItemRevDialog
{
    public SaveAsCAEPanel dialogPanel;
}

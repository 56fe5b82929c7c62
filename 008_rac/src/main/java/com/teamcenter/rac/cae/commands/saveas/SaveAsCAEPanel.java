package com.teamcenter.rac.cae.commands.saveas;

public class SaveAsCAEPanel
{
    public SaveAsCAEInfoPanel itemInfoPanel;
}

package com.teamcenter.rac.cae.commands.revise;

public class ReviseCAEPanel
{
    public ReviseCAEBCInfoPanel itemInfoPanel;
}

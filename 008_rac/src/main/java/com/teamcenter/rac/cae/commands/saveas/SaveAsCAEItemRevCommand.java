package com.teamcenter.rac.cae.commands.saveas;

public class SaveAsCAEItemRevCommand
{
}

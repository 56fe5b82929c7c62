package com.teamcenter.rac.workflow.commands.importtemplate;

public class Error
{
}

package com.teamcenter.rac.workflow.commands.newprocess;

public class NewProcessOperation
{
}

package com.teamcenter.rac.workflow.common;

public class TaskDefinitionFlowView
{
}

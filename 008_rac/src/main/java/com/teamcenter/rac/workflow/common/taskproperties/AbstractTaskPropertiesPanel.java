package com.teamcenter.rac.workflow.common.taskproperties;

public abstract class AbstractTaskPropertiesPanel
{
}

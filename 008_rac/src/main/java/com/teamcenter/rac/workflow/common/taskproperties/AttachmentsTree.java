package com.teamcenter.rac.workflow.common.taskproperties;

public class AttachmentsTree
{
}

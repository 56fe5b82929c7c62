package com.teamcenter.rac.workflow.common.condition;

public class ConditionQueryDialog
{
    private boolean visible;

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}

package com.teamcenter.rac.workflow.commands.allcomments;

import javax.swing.JPanel;

import com.teamcenter.rac.kernel.TCComponentTask;

public class AllCommentsPanel extends JPanel
{
    private TCComponentTask task;

    public AllCommentsPanel(TCComponentTask task)
    {
        this.task = task;
    }
}

package com.teamcenter.rac.workflow.commands.surrogate;

import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCSession;
import java.awt.Frame;

public class ProcessSurrogateTasksDialog
{
    private Frame frame;
    private TCSession tCSession;
    private TCComponentTask[] tasks;

    public ProcessSurrogateTasksDialog(Frame frame, TCSession tCSession, TCComponentTask[] tasks)
    {
        this.frame = frame;
        this.tCSession = tCSession;
        this.tasks = tasks;
    }

    public void run()
    {
    }
}

package com.teamcenter.rac.schedule.commands.link;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateDependenciesRunner;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.List;

public class LinkOperation extends AbstractAIFOperation
{
    /**
     * Links the selected tasks in their row order: each one becomes a finish-to-start predecessor
     * of the next, without lag, as a drag from one bar to another in the chart does.
     */
    public void executeOperation() throws Exception {
        List<TCComponentScheduleTask> tasks = TaskHelper.getSelectedTasks(ScheduleViewApplication.getApplication());
        for (int i = 1; i < tasks.size(); i++)
        {
            ScheduleManagement.DependencyCreateContainer link = new ScheduleManagement.DependencyCreateContainer();
            link.predTask = tasks.get(i - 1);
            link.succTask = tasks.get(i);
            new CreateDependenciesRunner((TCComponentSchedule) TaskHelper.getScheduleForTask(link.succTask),
                    new ScheduleManagement.DependencyCreateContainer[] { link }).execute();
        }
        ScheduleViewApplication.getApplication().getGanttChart().refresh();
    }
}

/*
 * Gathers the dependencies of every task selected in the schedule view and shows them in one
 * message box. It gets a RACInterface for the current project and collects each selected task's
 * dependencies into one ordered set. It then builds one line per dependency from the registry's
 * link.LINE pattern and posts either that text or noLinks.MSG.
 */
package com.teamcenter.rac.schedule.commands.tasklinks;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;

public class TaskLinksOperation extends AbstractAIFOperation
{

    /**
     * Shows the links (dependencies) of the selected tasks, each once: predecessor, successor,
     * type and lag.
     */
    @Override
    public void executeOperation() throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        ScheduleViewApplication application = ScheduleViewApplication.getApplication();
        RACInterface links = RACInterfaceFactory.singleton().getRACInterface(application.getSession(), application.getCurrentProject());
        // A LinkedHashSet drops a dependency that two selected tasks share, such as A to B when A
        // and B are both selected, and keeps the order in which each was first seen.
        Set<TCComponentTaskDependency> dependencies = new LinkedHashSet<TCComponentTaskDependency>();
        for (TCComponentScheduleTask task : TaskHelper.getSelectedTasks(application))
        {
            dependencies.addAll(links.getAllDependencies(task));
        }
        StringBuilder text = new StringBuilder();
        for (TCComponentTaskDependency dependency : dependencies)
        {
            // secondary_object fills {0} and primary_object fills {1}; dependency_type indexes
            // TaskHelper.dependencyType, so a value outside that array throws; lag_time goes
            // through HoursFormatter with the "d" unit.
            text.append(MessageFormat.format(registry.getString("link.LINE"), dependency.getReferenceProperty("secondary_object"),
                    dependency.getReferenceProperty("primary_object"), TaskHelper.dependencyType[dependency.getIntProperty("dependency_type")],
                    HoursFormatter.format(dependency.getIntProperty("lag_time"), "d"))).append('\n');
        }
        // When no task is selected or none has links, the set is empty and noLinks.MSG is shown
        // instead of the empty text.
        MessageBox.post(dependencies.isEmpty() ? registry.getString("noLinks.MSG") : text.toString(), registry.getString("taskLinks.TITLE"), 2);
    }
    
}

/*
 * Sends the values entered in a multi-task property dialog to the server as one batched schedule
 * update. executeOperation walks the task array in order and builds one update container per task.
 * What goes into each container depends on whether the task is a summary task, a phase task or an
 * ordinary task. All containers then go to UpdateSchedulesTaskRunner against the schedule open in
 * the schedule view. The dialog is only read, never written. Its sentinel values (empty
 * description, null objects, -1 codes) mean "leave this attribute unchanged". Change events go out
 * only after the runner returns 0.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs as an AbstractAIFOperation, so the framework calls executeOperation after the dialog has
 * been filled in.
 */
public class MultipleTasksPropertiesOperation extends AbstractAIFOperation
{
  /**
   * Tasks to update; containers are built in the same index order, so updateContainers[j] always
   * refers to tasks[j].
   */
  private TCComponent[] tasks;
  /**
   * Supplies every new value; each getter is called again for every task, so all tasks receive
   * identical values.
   */
  private MultipleTasksPropertyDialog dlg;
  private static final Logger logger = Logger.getLogger(MultipleTasksPropertiesOperation.class);

  public MultipleTasksPropertiesOperation(TCComponent[] tasks, MultipleTasksPropertyDialog dlg)
  {
    this.tasks = tasks;
    this.dlg = dlg;
  }

  /**
   * Phase tasks get a container with no updates, but they still stay in the batch and still
   * receive the change event.
   */
  public void executeOperation() throws SchedulingException {
    ScheduleManagement.ObjectUpdateContainer[] updateContainers = new ScheduleManagement.ObjectUpdateContainer[this.tasks.length];
    for (int j = 0; j < this.tasks.length; j++) {
      ScheduleManagement.ObjectUpdateContainer container = new ScheduleManagement.ObjectUpdateContainer();
      // Ordinary tasks are the only ones that accept dates, duration, work, percent, fixed type
      // and status.
      if (!TaskHelper.isSummaryTask(this.tasks[j])) {
        if (!TaskHelper.isPhaseTask(this.tasks[j])) {
          container.object = this.tasks[j];

          List attrsToUnset = new ArrayList();

          List attrsToEdit = new ArrayList();

          List attrs = new ArrayList();

          // An empty string means the description field was left blank, so the existing
          // description is kept rather than cleared.
          if (!this.dlg.getDesc().equals("")) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "object_desc";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getDesc());
            attrContainer.attrValue = this.dlg.getDesc();
            attrs.add(attrContainer);
          }

          // Any null date, duration, estimate or percent is skipped, which leaves the stored value
          // as it is.
          if (this.dlg.getStartDate() != null) {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(this.dlg.getStartDate().getTimeInMillis());
            // The pattern yields a four-digit year, month and day, then a literal T, the 24-hour
            // time and a numeric zone offset such as +0100, all in the JVM's default time zone.
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String strStartDate = fmt.format(localCalendar.getTime());

            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "start_date";
            // The attribute type is derived from the dialog's Calendar object, while the value
            // sent is the formatted string.
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getStartDate());
            attrContainer.attrValue = strStartDate;
            attrs.add(attrContainer);
          }

          if (this.dlg.getFinishDate() != null) {
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(this.dlg.getFinishDate().getTimeInMillis());
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String strFinishDate = fmt.format(localCalendar.getTime());

            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "finish_date";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getFinishDate());
            attrContainer.attrValue = strFinishDate;
            attrs.add(attrContainer);
          }

          if (this.dlg.getDuration() != null) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "duration";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getDuration());
            attrContainer.attrValue = this.dlg.getDuration().toString();
            attrs.add(attrContainer);
          }

          if (this.dlg.getWorkEstimate() != null) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();

            attrContainer.attrName = "work_estimate";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getWorkEstimate());
            attrContainer.attrValue = this.dlg.getWorkEstimate().toString();
            attrs.add(attrContainer);
          }

          if (this.dlg.getPercentComplete() != null) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "complete_percent";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getPercentComplete());
            attrContainer.attrValue = this.dlg.getPercentComplete().toString();
            attrs.add(attrContainer);
          }

          // -1 marks "no choice made"; any other code is sent as its decimal text, so fixed type 2
          // becomes "2".
          if (this.dlg.getFixedType() != -1) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "fixed_type";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getFixedType());
            attrContainer.attrValue = (this.dlg.getFixedType() + "");
            attrs.add(attrContainer);
          }

          // Status is sent only when it is both non-null and non-empty, so a blank selection
          // leaves the status untouched.
          if ((this.dlg.getStatusStr() != null) && (!this.dlg.getStatusStr().isEmpty())) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "fnd0status";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getStatusStr());
            attrContainer.attrValue = this.dlg.getStatusStr().toString();
            attrs.add(attrContainer);
          }

          // Uses the same -1 sentinel as the fixed type; a priority of 3 is sent as "3".
          if (this.dlg.getPriority() != -1) {
            ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
            attrContainer.attrName = "priority";
            attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getPriority());
            attrContainer.attrValue = (this.dlg.getPriority() + "");
            attrs.add(attrContainer);
          }

          // Copies the list into an array sized exactly to the chosen attributes; if nothing was
          // chosen, the array is empty and no attribute changes.
          container.updates = new ScheduleManagement.AttributeUpdateContainer[attrs.size()];

          for (int i = 0; i < attrs.size(); i++)
            container.updates[i] = ((ScheduleManagement.AttributeUpdateContainer)attrs.get(i));
        } else {
          // The phase task still gets a container, which keeps the array free of null slots.
          container.object = this.tasks[j];
          container.updates = new ScheduleManagement.AttributeUpdateContainer[0];
        }
      }
      else if (TaskHelper.isSummaryTask(this.tasks[j])) {
        // Summary tasks accept only the description and the priority; all other dialog values are
        // ignored for them.
        container.object = this.tasks[j];
        List attrs = new ArrayList();

        if (!this.dlg.getDesc().equals("")) {
          ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
          attrContainer.attrName = "object_desc";
          attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getDesc());
          attrContainer.attrValue = this.dlg.getDesc();
          attrs.add(attrContainer);
        }

        if (this.dlg.getPriority() != -1) {
          ScheduleManagement.AttributeUpdateContainer attrContainer = new ScheduleManagement.AttributeUpdateContainer();
          attrContainer.attrName = "priority";
          attrContainer.attrType = ScheduleHelper.getAttrtype(this.dlg.getPriority());
          attrContainer.attrValue = (this.dlg.getPriority() + "");
          attrs.add(attrContainer);
        }
        container.updates = new ScheduleManagement.AttributeUpdateContainer[attrs.size()];

        for (int i = 0; i < attrs.size(); i++) {
          container.updates[i] = ((ScheduleManagement.AttributeUpdateContainer)attrs.get(i));
        }
      }

      // Each iteration fills exactly one slot, so no entry stays null for tasks of the three
      // handled kinds.
      updateContainers[j] = container;
    }

    // The array is always non-null here, so only the length check matters: an empty task selection
    // sends nothing.
    if ((updateContainers != null) && (updateContainers.length > 0)) {
      // The update is sent against whichever schedule the view currently shows, not a schedule
      // looked up from the tasks themselves.
      TCComponentSchedule schedule = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();

      // All tasks go to the server in a single batched request.
      UpdateSchedulesTaskRunner runner = new UpdateSchedulesTaskRunner(schedule, updateContainers);
      // A return of 0 is treated as success; only then are listeners told that every task changed,
      // so on any other result the UI is not refreshed.
      if (runner.execute() == 0)
        for (int k = 0; k < this.tasks.length; k++)
          this.tasks[k].fireComponentChangeEvent();
    }
  }
}

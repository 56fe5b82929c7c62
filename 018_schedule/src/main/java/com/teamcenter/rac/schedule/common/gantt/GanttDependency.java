/*
 * Turns mouse gestures on a Gantt chart into schedule changes: it draws a rubber-band line while a
 * dependency is dragged, creates the dependency when the line is dropped on another task, and
 * converts a dragged progress bar, or a moved or resized task icon, into attribute updates sent to
 * the server. Each server change is gathered as AttributeUpdateContainer entries inside one
 * ObjectUpdateContainer per task, then run through UpdateSchedulesTaskRunner or
 * CreateDependenciesRunner, after which the chart is refreshed. The synchronized line methods
 * share the last drawn line's coordinates: drawDependency sets them, and clearDependencyLine,
 * repaintLine and updateDependency rely on them. When the server rejects a move, or the user
 * declines to remove a constraint, the code calls undoMove on the affected tasks.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.commands.dependencies.EditDependencyDialog;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.project.graphics.MilestoneIcon;
import com.teamcenter.rac.schedule.common.project.gui.TaskViewFormatter;
import com.teamcenter.rac.schedule.common.util.PercentFormatter;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.sharedUtils.CalendarUtils;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Holds the owning chart, a parent frame for dialogs and the XOR line state; one instance serves
 * every drag gesture on its chart.
 */
class GanttDependency
{

    public GanttDependency(JGanttChart jganttchart, Frame frame1)
    {
        ganttChart = jganttchart;
        frame = frame1;
        // Display names from this cache fill the attribute names into the workflow-task warning in
        // updateWorkComplete.
        nameCache = RACInterface.getDisplayNameCache(jganttchart.getSession());
    }

    protected synchronized void repaintLine(Graphics g)
    {
        // Only the coordinates of the last drawn line are redrawn; under XOR mode a second draw
        // toggles those pixels back, so this either restores or erases the line, depending on the
        // current pixels.
        if(oldX != -1 && oldY != -1)
        {
            g.setClip(ganttChart.getViewRect());
            g.setXORMode(Color.white);
            g.drawLine(oldX, oldY, oldXX, oldYY);
        }
    }

    /**
     * Draws the dependency line from startTask to a point given relative to startTask's icon
     * origin, erasing the previous line first; endX and endY come in icon coordinates, inset in
     * pixels from the icon's left edge.
     */
    protected synchronized void drawDependency(GanttTask startTask, int endX, int endY, int inset)
    {
        Graphics g = ganttChart.getGraphics();
        g.setClip(ganttChart.getViewRect());
        // XOR mode: drawing the previous line again erases it
        g.setXORMode(Color.white);
        // All points are derived from the icon bounds so the line is drawn in chart coordinates.
        Rectangle startIconBounds = startTask.getIconBounds();
        int convertedX;
        int convertedY;
        // A milestone's line starts at the milestone icon's middle point, shifted by 2 px right
        // and 1 px down inside the icon image; a normal task's line starts on the icon's bottom
        // edge, inset pixels from its left.
        if(startTask.isMilestone())
        {
            Rectangle imageBounds = MilestoneIcon.bounds;
            int offsetX = 2;
            int offsetY = 1;
            int imageX = (MilestoneIcon.middlePoint.x - imageBounds.x) + offsetX;
            int imageY = (MilestoneIcon.middlePoint.y - imageBounds.y) + offsetY;
            convertedX = startIconBounds.x + imageX;
            convertedY = startIconBounds.y + imageY;
        } else
        {
            convertedX = startIconBounds.x + inset;
            convertedY = startIconBounds.y + startIconBounds.height;
            if(startTask.hasSubTasks())
            {
                // A summary task's line starts 5 px higher than the bottom edge of its icon.
                convertedY -= 5;
            }
        }
        // Example: with the icon at (100, 40) and endX=30, endY=25, the line ends at (130, 65).
        int convertedEndX = endX + startIconBounds.x;
        int convertedEndY = endY + startIconBounds.y;
        // Under XOR an identical redraw would erase the line, so an unchanged position returns
        // early without drawing.
        if(convertedX == oldX && convertedY == oldY && convertedEndX == oldXX && convertedEndY == oldYY)
        {
            g.dispose();
            return;
        }
        // oldX and oldY of -1 mean no line is on screen, so there is nothing to erase on the first
        // call or after clearDependencyLine.
        if(oldX != -1 && oldY != -1)
        {
            g.drawLine(oldX, oldY, oldXX, oldYY);
        }
        g.drawLine(convertedX, convertedY, convertedEndX, convertedEndY);
        g.dispose();
        // The new coordinates are stored so the next call can erase this line and repaintLine can
        // redraw it.
        oldX = convertedX;
        oldY = convertedY;
        oldXX = convertedEndX;
        oldYY = convertedEndY;
    }

    /**
     * Returns true when a dependency dialog was opened or the create request ran, and false only
     * when an exception was caught; the caller uses false to undo the drag.
     */
    protected synchronized boolean createDependency(TCComponent fromTask, TCComponent toTask, boolean showDialog)
    {
        try
        {
            // With the dialog, creation is left to EditDependencyDialog, so true here does not
            // mean a dependency was created.
            if(showDialog)
            {
                // Hides the status popup of the source task before the modal dialog opens.
                ganttChart.hideStatusPopup(fromTask.getUid());
                EditDependencyDialog dependencyDialog = new EditDependencyDialog(fromTask, toTask);
                dependencyDialog.setVisible(true);
                return true;
            } else
            {
                // Without the dialog the dependency gets dependency type 0 and a lag of 0, and is
                // created in the schedule that owns the successor task.
                ScheduleManagement.DependencyCreateContainer depCont = new ScheduleManagement.DependencyCreateContainer();
                depCont.predTask = fromTask;
                depCont.succTask = toTask;
                depCont.depType = 0;
                depCont.lagTime = 0;
                TCComponentSchedule schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(toTask);
                CreateDependenciesRunner runner = new CreateDependenciesRunner(schedule, new ScheduleManagement.DependencyCreateContainer[] {
                    depCont
                });
                runner.execute();
                ganttChart.refresh();
                return true;
            }
        }
        catch(Exception e)
        {
            // Any failure, including a schedule lookup or runner error, is reported to the user
            // and the method falls through to return false.
            MessageBox.post(registry.getString("ganttdependency2.MSG"), e, registry.getString("ganttdependency2.TITLE"), 1);
        }
        return false;
    }

    /**
     * Handles the drop at the end of a dependency drag: ganttLocation is relative to selectedTask,
     * so adding the task's location gives the chart point whose component is looked up.
     */
    protected synchronized void updateDependency(GanttTask selectedTask, Point ganttLocation, boolean showDialog)
    {
        Point selectedTaskLocation = selectedTask.getLocation();
        Point adjustLocation = new Point(ganttLocation.x + selectedTaskLocation.x, ganttLocation.y + selectedTaskLocation.y);
        Component component = ganttChart.getComponentAt(adjustLocation);
        try
        {
            // Drops onto empty space, onto a non-task component, or onto the dragged task itself
            // create nothing; these still reach the line cleanup and refresh below.
            if(component instanceof GanttTask && component != selectedTask)
            {
                GanttTask toTask = (GanttTask)component;
                TCComponent fromTaskComp = selectedTask.getTask();
                TCComponent toTaskComp = toTask.getTask();
                // A second dependency between the same pair is refused: each existing dependency
                // from the source is checked for a successor whose UID matches the target,
                // compared ignoring case.
                ArrayList depenedentTasks = ganttChart.getDependenciesForTask(fromTaskComp);
                if(depenedentTasks != null)
                {
                    boolean dependencyExists = false;
                    for(int i = 0; i < depenedentTasks.size(); i++)
                    {
                        GanttNewDependency ganttDependency = (GanttNewDependency)depenedentTasks.get(i);
                        TCComponent dependencyTaskComp = ganttDependency.getToTask().getTask();
                        if(dependencyTaskComp.getUid().equalsIgnoreCase(toTaskComp.getUid()))
                        {
                            dependencyExists = true;
                            break;
                        }
                    }

                    if(dependencyExists)
                    {
                        // The early return clears the line state but skips the refresh at the end
                        // of the method.
                        MessageBox.post(registry.getString("ganttnewdependency3.MSG"), registry.getString(" info "), 1);
                        clearDependencyLine();
                        return;
                    }
                }
                // When createDependency fails, undoMove(true) is called on the dragged task.
                boolean dependencyOK = createDependency(fromTaskComp, toTaskComp, showDialog);
                if(!dependencyOK)
                {
                    selectedTask.undoMove(true);
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions here are only logged; the line is still cleared and the chart refreshed.
            logger.error(registry.getString("ganttdependency3.MSG"), e);
        }
        // Resets the stored line so the next drag does not XOR-erase a line from this one.
        clearDependencyLine();
        ganttChart.refresh();
    }

    /**
     * Marks that no line is on screen by setting oldX and oldY to -1; nothing is drawn, and oldXX
     * and oldYY keep their values because the checks use only oldX and oldY.
     */
    protected synchronized void clearDependencyLine()
    {
        if(oldX == -1 && oldY == -1)
        {
            return;
        } else
        {
            oldX = -1;
            oldY = -1;
            return;
        }
    }

    /**
     * Converts a drag on the task's progress bar into a work_complete value and a matching
     * complete_percent when needed, and sends both for the task in one update; ganttLocation.x is
     * measured from the icon's left edge.
     */
    protected void updateWorkComplete(GanttTask gtask, Point ganttLocation)
    {
        try
        {
            Rectangle iconBounds = gtask.getIconBounds();
            double percentComplete = 0.0D;
            // The fraction is clamped to the range 0 to 1: past the right edge gives 1.0, at or
            // left of the left edge stays 0.0, otherwise x/width, e.g. x=50 on a 200 px icon gives
            // 0.25.
            if(ganttLocation.x > iconBounds.width)
            {
                percentComplete = 1.0D;
            } else
            if(ganttLocation.x > 0)
            {
                percentComplete = (double)ganttLocation.x / (double)iconBounds.width;
            }
            int roundUpMinute = 0;
            int progressMethod = 400;
            long workEstimate = CalendarProperty.durationToTime(gtask.getWorkEstimate());
            // Approved work is divided by 8 and scaled by the same constant, so it can be
            // subtracted from the estimate-based value below.
            long actualValue = (long)((gtask.getWorkApproved() / 8D) * (double)0x5265c00L);
            // Example: an estimate of 1,000,000 time units at fraction 0.25 gives newworkComp
            // 250,000.
            long newworkComp = Math.round((double)workEstimate * percentComplete);
            // The progress method from the project's format options replaces the initial 400; only
            // method 400 sends a computed value, every other method sends work_complete 0.
            progressMethod=TaskViewFormatter.singleton().getFormatOption(gtask.getProjectOid()).getProgressMethod();
            if(progressMethod == 400)
            {
                // Subtracts the approved work from the dragged value, converts the result to a
                // duration and truncates it toward zero to a multiple of 60, e.g. 125 becomes 120
                // and -125 becomes -120.
                long difference = newworkComp - actualValue;
                int updateValue = CalendarProperty.toTimeDuration(difference);
                roundUpMinute = (int)((updateValue / (long)60) * (long)60);
            } else
            {
            	roundUpMinute = 0;
            }
            // A triggered workflow task or a task with an MS integration link asks for
            // confirmation first; answer index 1 cancels and repaints the chart, dropping the drag
            // without any server call.
            if((TaskHelper.isWorflowTask(gtask.getTask()) && TaskHelper.isTaskTriggered(gtask.getTask())) || TaskHelper.isMsIntegLink(gtask.getTask()))
            {
                String msg = MessageFormat.format(registry.getString("inlineEditWFWork.MSG"), new Object[] {
                    nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "work_complete"), nameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "fnd0status")
                });
                int index = ConfirmationDialog.post(registry.getString("Info"), msg);
                if(index == 1)
                {
                    ganttChart.repaint();
                    return;
                }
            }
            // Only one object is updated; its attribute list starts with work_complete and may
            // gain one complete_percent entry from the cases below.
            ScheduleManagement.ObjectUpdateContainer ouCont[] = new ScheduleManagement.ObjectUpdateContainer[1];
            TCComponent orginalTask = gtask.getTask();
            TCComponentSchedule schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(orginalTask);
            List atunCont = new ArrayList();
            ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
            ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
            ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
            ou.updates[0].attrName = "work_complete";
            ou.updates[0].attrValue = ""+roundUpMinute;
            ou.updates[0].attrType=ScheduleHelper.getAttrtype(roundUpMinute);
            atunCont.add(ou.updates[0]);
            // Work reaching the estimate sets complete_percent to 100, whatever the task's current
            // state.
            if(roundUpMinute >= gtask.getWorkEstimate() )
            {
                ScheduleManagement.ObjectUpdateContainer ou1 = new ScheduleManagement.ObjectUpdateContainer();
                ou1.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                ou1.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                ou1.updates[0].attrName = "complete_percent";
                ou1.updates[0].attrValue = ""+PercentFormatter.getPercent("100");
                ou1.updates[0].attrType=ScheduleHelper.getAttrtype(PercentFormatter.getPercent("100"));
                atunCont.add(ou1.updates[0]);
            }else if(TaskHelper.isTaskComplete(gtask.getTask()))
            {
                if(roundUpMinute == 0)
                {
                    ScheduleManagement.ObjectUpdateContainer ou1 = new ScheduleManagement.ObjectUpdateContainer();
                    ou1.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                    ou1.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                    ou1.updates[0].attrName = "complete_percent";
                    ou1.updates[0].attrValue = ""+PercentFormatter.getPercent("0");
                    ou1.updates[0].attrType=ScheduleHelper.getAttrtype(PercentFormatter.getPercent("0"));
                    atunCont.add(ou1.updates[0]);
                }else
                {
                    TCComponent taskSchedule = TaskHelper.getScheduleForTask(gtask.getTask());
                    boolean percentLinked = taskSchedule.getLogicalProperty("percent_linked");
                    if(!percentLinked)
                    {
                        ScheduleManagement.ObjectUpdateContainer ou1 = new ScheduleManagement.ObjectUpdateContainer();
                        ou1.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                        ou1.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                        ou1.updates[0].attrName = "complete_percent";
                        // Example: 120 of an estimate of 480 gives complete_percent 25.0.
                        ou1.updates[0].attrValue = ""+((double)(100 * roundUpMinute) / (double)gtask.getWorkEstimate());
                        ou1.updates[0].attrType=ScheduleHelper.getAttrtype(((double)(100 * roundUpMinute) / (double)gtask.getWorkEstimate()));
                        atunCont.add(ou1.updates[0]);
                    }
                }
            }else
            	if(TaskHelper.isTaskComplete(gtask.getTask()) || "in_progress".equals(gtask.getTask().getStringProperty("fnd0state")))
            	{
					if(gtask.getWorkComplete() != 0 && roundUpMinute==0 )
					{
						ScheduleManagement.ObjectUpdateContainer ou1 = new ScheduleManagement.ObjectUpdateContainer();
						ou1.updates = new ScheduleManagement.AttributeUpdateContainer[1];
						ou1.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
						ou1.updates[0].attrName = "complete_percent";
						ou1.updates[0].attrValue = ""+PercentFormatter.getPercent("0");
						ou1.updates[0].attrType=ScheduleHelper.getAttrtype(PercentFormatter.getPercent("0"));
						atunCont.add(ou1.updates[0]);
					}
            	}
            
            // The collected attribute updates are copied into the task's container in the order
            // they were added.
            ouCont[0] = new ScheduleManagement.ObjectUpdateContainer();
            ouCont[0].object = gtask.getTask();
            ouCont[0].updates = new ScheduleManagement.AttributeUpdateContainer[atunCont.size()];
            for(int i = 0; i < atunCont.size(); i++)
            {
                ouCont[0].updates[i] = (ScheduleManagement.AttributeUpdateContainer)atunCont.get(i);
            }
            new UpdateSchedulesTaskRunner(schedule, ouCont).execute();
        }
        catch(Exception e)
        {
            // Failures in the lookups, the dialog or the server call are reported in a message
            // box; nothing is undone here.
            MessageBox.post(registry.getString("ganttdependency4.MSG"), e, registry.getString("ganttdependency4.TITLE"), 1);
        }
    }

    /**
     * Sends the icon's current bounds for a move or resize; SchedulingException goes to the
     * scheduling handler and triggers a refresh, while any other exception only shows a message.
     */
    protected void updateMoveSizeTask(GanttTask selectedTask, int type)
    {
        try
        {
            Rectangle taskRect = selectedTask.getIconBounds();
            sendMoveSizeUpdateToServer(selectedTask, taskRect, type);
        }catch(SchedulingException e){
            SchedulingExceptionHandler.handleScheduleException(e);
            ganttChart.refresh();
        }
        catch(Exception e)
        {
            MessageBox.post(registry.getString("ganttdependency5.MSG"), e, registry.getString("ganttdependency5.TITLE"), 1);
        }
    }

    /**
     * Turns the dragged icon into schedule attributes: updateType 2 shifts dates by whole days, 1
     * and 9 send a new duration, with 9 computing it from the end date; it may ask to remove a
     * constraint and undoes the selection when the server reports an error.
     */
    protected void sendMoveSizeUpdateToServer(GanttTask selectedTask, Rectangle taskRect, int updateType)
        throws TCException, SchedulingException
    {
        Date newStartDate = selectedTask.getStartDate();
        Date newEndDate = selectedTask.getEndDate();
        TaskHelper.getStartDate(selectedTask.getTask());
        TaskHelper.getEndDate(selectedTask.getTask());
        // For mode 2 the new dates come from the icon's pixel edges instead of the task's own
        // start and end dates.
        if(selectedTask.getMode() == 2)
        {
            long left = ganttChart.timeProjection.dateMillisFromPixels(taskRect.x);
            newStartDate = new Date(left);
            int right = taskRect.x + taskRect.width;
            long millis = ganttChart.timeProjection.dateMillisFromPixels(right);
            newEndDate = new Date(millis);
        }
        ScheduleManagement.ObjectUpdateContainer ouCont[] = new ScheduleManagement.ObjectUpdateContainer[1];
        TCComponent orginalTask = selectedTask.getTask();
        TCComponentSchedule schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(orginalTask);
        // External schedules get explicit paired dates, since a shifted start also sends the
        // shifted finish and vice versa, and they skip the constraint prompts below.
        boolean isExternal = ScheduleHelper.isExternal(schedule);
        List atunCont = new ArrayList();
        // A move of a start-date-scheduled task: finishedDate holds the stored start_date, and the
        // whole-day difference to the new start is added back to it, so the time of day stays the
        // same.
        if(updateType == 2 && !TaskHelper.isFinishDateScheduling(selectedTask.getTask()))
        {
            Date finishedDate = selectedTask.getTask().getDateProperty("start_date");
            Date originalfDate = selectedTask.getTask().getDateProperty("finish_date");
            int days = CalendarUtils.getDaysBetween(finishedDate, newStartDate, false, TimeZone.getDefault());
            ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
            if(isExternal)
            {
                ou.updates = new ScheduleManagement.AttributeUpdateContainer[2];
            } else
            {
                ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
            }
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(finishedDate.getTime());
            // Field 5 is Calendar.DATE, so days are added as calendar days; e.g. a difference of 3
            // moves the start, and for external schedules the finish too, 3 days later.
            startDate.add(5, days);
            // The pattern writes an ISO-like local time with a numeric zone offset such as +0100.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String sData = df.format(startDate.getTime());
            ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
            ou.updates[0].attrName = "start_date";
            ou.updates[0].attrValue = sData;
            ou.updates[0].attrType=ScheduleHelper.getAttrtype(startDate);
            atunCont.add(ou.updates[0]);
            if(isExternal)
            {
                Calendar finisehdDate = Calendar.getInstance();
                finisehdDate.setTimeInMillis(originalfDate.getTime());
                finisehdDate.add(5, days);
                String eData = df.format(finisehdDate.getTime());
                ou.updates[1] = new ScheduleManagement.AttributeUpdateContainer();
                ou.updates[1].attrName = "finish_date";
                ou.updates[1].attrValue = eData;
                ou.updates[1].attrType=ScheduleHelper.getAttrtype(finisehdDate);
                atunCont.add(ou.updates[1]);
            }
        } else
        if(updateType == 2 && TaskHelper.isFinishDateScheduling(selectedTask.getTask()))
        {
            Date startDateTime = selectedTask.getTask().getDateProperty("start_date");
            Date finishedDate = selectedTask.getTask().getDateProperty("finish_date");
            int days = CalendarUtils.getDaysBetween(startDateTime, newStartDate, false, TimeZone.getDefault());
            ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
            if(isExternal)
            {
                ou.updates = new ScheduleManagement.AttributeUpdateContainer[2];
            } else
            {
                ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
            }
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(finishedDate.getTime());
            startDate.add(5, days);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String eData = df.format(startDate.getTime());
            ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
            ou.updates[0].attrName = "finish_date";
            ou.updates[0].attrValue = eData;
            ou.updates[0].attrType=ScheduleHelper.getAttrtype(startDate);
            atunCont.add(ou.updates[0]);
            if(isExternal)
            {
                Calendar sstartDateTime = Calendar.getInstance();
                sstartDateTime.setTimeInMillis(startDateTime.getTime());
                sstartDateTime.add(5, days);
                String sData = df.format(sstartDateTime.getTime());
                ou.updates[1] = new ScheduleManagement.AttributeUpdateContainer();
                ou.updates[1].attrName = "start_date";
                ou.updates[1].attrValue = sData;
                ou.updates[1].attrType=ScheduleHelper.getAttrtype(sstartDateTime);
                atunCont.add(ou.updates[1]);
            }
        }
        // Duration comes from the icon's pixel width, measured from the end date for type 9 and
        // for finish-date-scheduled moves, and from the start date otherwise.
        int currentDuration = 0;
        if(updateType == 9 || updateType == 2 && TaskHelper.isFinishDateScheduling(selectedTask.getTask()))
            currentDuration = ganttChart.timeProjection.pixelsToDurationFDS(ganttChart.getScheduleCalendar(), newEndDate, taskRect.width);
        else
            currentDuration = ganttChart.timeProjection.pixelsToDuration(ganttChart.getScheduleCalendar(), newStartDate, taskRect.width);
        // Duration is sent as currentDuration times 60; external schedules also get the opposite
        // date from the schedule calendar, the finish for type 1 and the start for type 9, and
        // nothing extra when no calendar is found.
        if(updateType == 1 || updateType == 9)
        {
            ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
            ou.updates = new ScheduleManagement.AttributeUpdateContainer[2];
            ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
            ou.updates[0].attrName = "duration";
            ou.updates[0].attrValue = ""+(currentDuration*60);
            ou.updates[0].attrType=ScheduleHelper.getAttrtype(currentDuration*60);
            atunCont.add(ou.updates[0]);
            if(isExternal)
            {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                TCCalendar schCal = RACInterfaceFactory.singleton().getRACInterface(ganttChart.getSession(),TaskHelper.getScheduleForTask(selectedTask.getTask())).getScheduleCalendar();
                if(schCal != null)
                {
                    if(updateType == 1)
                    {
                        Date startDateTime = selectedTask.getTask().getDateProperty("start_date");
                        Calendar startDate = Calendar.getInstance();
                        startDate.setTimeInMillis(startDateTime.getTime());
                        Calendar nDate = schCal.findEndDate(startDate, currentDuration * 60);
                        String eData = df.format(nDate.getTime());
                        ou.updates[1] = new ScheduleManagement.AttributeUpdateContainer();
                        ou.updates[1].attrName = "finish_date";
                        ou.updates[1].attrValue = eData;
                        ou.updates[1].attrType=ScheduleHelper.getAttrtype(nDate);
                        atunCont.add(ou.updates[1]);
                    } else
                    if(updateType == 9)
                    {
                        Date finishedDateTime = selectedTask.getTask().getDateProperty("finish_date");
                        Calendar finishedDate = Calendar.getInstance();
                        finishedDate.setTimeInMillis(finishedDateTime.getTime());
                        Calendar nDate = schCal.findStartDate(finishedDate, currentDuration * 60);
                        String sData = df.format(nDate.getTime());
                        ou.updates[1] = new ScheduleManagement.AttributeUpdateContainer();
                        ou.updates[1].attrName = "start_date";
                        ou.updates[1].attrValue = sData;
                        ou.updates[1].attrType=ScheduleHelper.getAttrtype(nDate);
                        atunCont.add(ou.updates[1]);
                    }
                }
            }
        }
        int constraint = selectedTask.getTask().getIntProperty("constraint");
        // When both dates land on the same days, or the task has constraint 0, only a non-external
        // task with constraint 3 being resized with type 1 is asked about removing its constraint.
        if(CalendarProperty.isSameDay(selectedTask.getStartDate(), newStartDate) && CalendarProperty.isSameDay(selectedTask.getEndDate(), newEndDate) || constraint == 0)
        {
            // The update goes ahead only for answer 2; any other answer refreshes the chart and
            // returns before anything is sent.
            if(!isExternal && constraint == 3 && updateType == 1)
            {
                String message = MessageFormat.format(Registry.getRegistry(this).getString("constraintRemove.MSG"), new Object[] {
                    selectedTask.getTask().getStringProperty("object_name")
                });
                int answer = ConfirmationDialog.post(frame, Registry.getRegistry(this).getString("removeConfirm.TITLE"), message);
                if(answer != 2){
                    ganttChart.refresh();
                    return;
                }
                ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
                ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                ou.updates[0].attrName = "constraint";
                ou.updates[0].attrValue = ""+0;
                ou.updates[0].attrType=ScheduleHelper.getAttrtype(0);
                atunCont.add(ou.updates[0]);
            }
        } else
        if(!isExternal && (constraint != 2 || updateType != 1 && updateType != 9))
        {
            String message = MessageFormat.format(Registry.getRegistry(this).getString("constraintRemove.MSG"), new Object[] {
                selectedTask.getTask().getStringProperty("object_name")
            });
            int answer = ConfirmationDialog.post(frame, Registry.getRegistry(this).getString("removeConfirm.TITLE"), message);
            if(answer != 2){
                ganttChart.refresh();
                return;
            }
            ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
            ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
            ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
            ou.updates[0].attrName = "constraint";
            ou.updates[0].attrValue = ""+0;
            ou.updates[0].attrType=ScheduleHelper.getAttrtype(0);
            atunCont.add(ou.updates[0]);
        }
        // All collected updates go to the server in one container for this task.
        ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
        ou.object = selectedTask.getTask();
        ou.updates = new ScheduleManagement.AttributeUpdateContainer[atunCont.size()];
        for(int i = 0; i < atunCont.size(); i++)
        {
            ou.updates[i] = (ScheduleManagement.AttributeUpdateContainer)atunCont.get(i);
        }
        ouCont[0]=ou;
        UpdateSchedulesTaskRunner r=new UpdateSchedulesTaskRunner(schedule,ouCont); 
        int isError=r.execute();
        // A nonzero result from the runner undoes the move for every selected task, not only the
        // one passed in.
        if(isError!=0)
        {
            ArrayList selectedTasks = ganttChart.getSelectedTasks();
            for(int i = 0; i < selectedTasks.size(); i++)
            {
                GanttTask selected = (GanttTask)selectedTasks.get(i);
                selected.undoMove(false);
            }
        } 
        ganttChart.refresh();
    }

    /**
     * Moves all selected tasks by the whole-day shift of each icon's left edge and sends every
     * task's new date, plus any cleared constraint, in a single update request.
     */
    public void moveSelectedTasks()
    {
        ArrayList selectedTasks = ganttChart.getSelectedTasks();
        int size = selectedTasks.size();
        boolean undoMoves = false;
        TCComponentSchedule schedule = null;
        try
        {
            String message;
            int answer;
            // Records each task UID so a task that appears more than once in the selection is
            // updated only once; its slot in updateContainer stays null.
            HashMap processedTasks = new HashMap();
            ScheduleManagement.ObjectUpdateContainer updateContainer[] = new ScheduleManagement.ObjectUpdateContainer[selectedTasks.size()];
            for(int i = 0; i < size; i++)
            {
                List atunCont = new ArrayList();
                GanttTask selectedTask = (GanttTask)selectedTasks.get(i);
                if(processedTasks.containsKey(selectedTask.getTask().getUid()))
                {
                    continue;
                }
                processedTasks.put(selectedTask.getTask().getUid(), Boolean.TRUE);
                Rectangle iconBounds = selectedTask.getIconBounds();
                Date oldStartDate = selectedTask.getTask().getDateProperty("start_date");
                Date oldFinishDate = selectedTask.getTask().getDateProperty("finish_date");
                // The shift is the day count between the stored start_date and the date under the
                // icon's left pixel; both stored dates move by that many calendar days, keeping
                // the task's length.
                int deltaDays = CalendarUtils.getDaysBetween(oldStartDate, new Date(ganttChart.timeProjection.dateMillisFromPixels(iconBounds.x)), false, TimeZone.getDefault());
                ScheduleManagement.ObjectUpdateContainer ou = new ScheduleManagement.ObjectUpdateContainer();
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(oldStartDate.getTime());
                startDate.add(5, deltaDays);
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                String sDate = df.format(startDate.getTime());
                Calendar finishDate = Calendar.getInstance();
                finishDate.setTimeInMillis(oldFinishDate.getTime());
                finishDate.add(5, deltaDays);
                df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                String fDate = df.format(finishDate.getTime());
                // The variable is overwritten on each pass, so the single runner below uses the
                // schedule of the last task processed.
                schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(selectedTask.getTask());
                boolean isExternal = ScheduleHelper.isExternal(schedule);
                // Finish-date-scheduled tasks send the shifted finish_date, all others the shifted
                // start_date; the other shifted date is computed but not sent.
                if(TaskHelper.isFinishDateScheduling(selectedTask.getTask()))
                {
                    ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                    ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                    ou.updates[0].attrName = "finish_date";
                    ou.updates[0].attrValue = fDate;
                    ou.updates[0].attrType=ScheduleHelper.getAttrtype(finishDate);
                    atunCont.add(ou.updates[0]);
                } else
                {
                    ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                    ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                    ou.updates[0].attrName = "start_date";
                    ou.updates[0].attrValue = sDate;
                    ou.updates[0].attrType=ScheduleHelper.getAttrtype(startDate);
                    atunCont.add(ou.updates[0]);
                }
                int constraint = selectedTask.getTask().getIntProperty("constraint");
                // A constrained task in a non-external schedule needs confirmation to clear its
                // constraint; any answer but 2 stops the loop and undoes every selected task's
                // move in the finally block.
                if(!isExternal && constraint != 0)
                {
                    message = MessageFormat.format(Registry.getRegistry(this).getString("constraintRemove.MSG"), new Object[] {
                        selectedTask.getTask().getStringProperty("object_name")
                    });
                    answer = ConfirmationDialog.post(frame, Registry.getRegistry(this).getString("removeConfirm.TITLE"), message);
                    if(answer != 2)
                    {
                        undoMoves = true;
                        break;
                    }
                    ou.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                    ou.updates[0] = new ScheduleManagement.AttributeUpdateContainer();
                    ou.updates[0].attrName = "constraint";
                    ou.updates[0].attrValue = ""+0;
                    ou.updates[0].attrType=ScheduleHelper.getAttrtype(0);
                    atunCont.add(ou.updates[0]);
                }
                ou.object = selectedTask.getTask();
                ou.updates = new ScheduleManagement.AttributeUpdateContainer[atunCont.size()];
                for(int index = 0; index < atunCont.size(); index++)
                {
                    ou.updates[index] = (ScheduleManagement.AttributeUpdateContainer)atunCont.get(index);
                }
                updateContainer[i] = ou;
            }
            // Nothing is sent after a refusal; otherwise one request carries every task, and a
            // nonzero result undoes all selected moves.
            if(!undoMoves){
            UpdateSchedulesTaskRunner r=new UpdateSchedulesTaskRunner(schedule, updateContainer);
            int i=r.execute();
            if(i!=0)
              {
                  ArrayList selectedTasks1 = ganttChart.getSelectedTasks();
                  for(int index = 0; index < selectedTasks1.size(); index++)
                  {
                      GanttTask selected = (GanttTask)selectedTasks1.get(index);
                      selected.undoMove(false);
                  }
              } 
            ganttChart.refresh();}
        }
        catch(TCException e)
        {
            // A TCException from reading task properties is logged and leads to the same full undo
            // as a refusal.
            logger.error("Exception ", e);
            undoMoves = true;
        }
        finally
        {
            // The undo covers the full selection captured at the start, including tasks already
            // processed before the break or the exception.
            if(undoMoves)
            {
                for(int index = 0; index < size; index++)
                {
                    GanttTask selectedTask = (GanttTask)selectedTasks.get(index);
                    selectedTask.undoMove(false);
                }
                ganttChart.refresh();
            }
        }
    }

    /**
     * Filled by the instance initializer, which runs before the constructor body.
     */
    Registry registry;
    private JGanttChart ganttChart;
    private Frame frame;
    private static final Logger logger = Logger.getLogger(GanttDependency.class);
    /**
     * Coordinates of the XOR line last drawn in chart space; oldX and oldY of -1 mean no line is
     * on screen.
     */
    private int oldX = -1;
    private int oldY = -1;
    private int oldXX = -1;
    private int oldYY = -1;
    private DisplayNameCache nameCache;

    {
        // Resource strings for messages and titles are looked up through the registry for this
        // class.
        registry=Registry.getRegistry(this);
    }
}

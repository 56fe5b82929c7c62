/*
 * Carries out the schedule shift chosen in ShiftScheduleDialog and refreshes the Gantt chart
 * afterwards. executeOperation wraps the work in a Runnable that runs at once on the Swing event
 * thread or is posted there with invokeLater, so all panel and chart calls happen on that thread.
 * The runnable gives ShiftScheduleRunner the schedule, the selected date as a calendar, the
 * scheduling direction and the background flag. On status 0 with a ServiceData reporting updated
 * objects, it reloads the schedule's start and finish dates into the chart's time projection at
 * the current zoom, refreshes the chart and resets its exception holidays. The dialog is disposed
 * whenever execute returns without throwing.
 */
package com.teamcenter.rac.schedule.commands.shiftschedule;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.common.gantt.calendar.NormalizedDates;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.ShiftScheduleRunner;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ShiftScheduleOperation extends AbstractSchedulingOperation
{

    ShiftScheduleDialog dlg;
    ShiftScheduleCommand cmd;
    Frame parent;
    TCComponentSchedule schObj;
    boolean shiftMasterSch;
    String shiftMsg;
    Registry r;
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.schedule.commands.shiftschedule.ShiftScheduleOperation.class);

    public ShiftScheduleOperation(ShiftScheduleDialog dialog)
    {
        shiftMasterSch = false;
        shiftMsg = "";
        r = Registry.getRegistry(this);
        dlg = dialog;
        // Only the schedule is taken now; the date and background flag are read from the dialog
        // when the runnable runs.
        schObj = dlg.theSchObj;
    }

    public void executeOperation()
        throws Exception
    {
        Runnable uiOperation = new Runnable() {

            public void run()
            {
                ScheduleViewApplicationPanel schAppPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
                r.getString("shiftMasterSchedule");
                schAppPanel.getSelectedComponent();
                try
                {
                    // A wait cursor is shown while the shift runs.
                    ScheduleViewApplication.getApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(3));
                    Calendar newcal = new GregorianCalendar();
                    newcal.setTime(dlg.getSelect());
                    ShiftScheduleRunner mcmdRun = null;
                    boolean isFinishDateScheduling = TaskHelper.isFinishDateScheduling(schObj);
                    mcmdRun = new ShiftScheduleRunner(schObj, newcal, isFinishDateScheduling, dlg.isAsync());
                    int status = mcmdRun.execute();
                    // Any status other than 0 skips the chart update but still disposes the
                    // dialog.
                    if(status == 0)
                    {
                        Object response = mcmdRun.getResults();
                        // A response with no updated objects leaves the chart as it was.
                        if((response instanceof ServiceData) && ((ServiceData)response).sizeOfUpdatedObjects() > 0)
                        {
                            // The current zoom factor is reused so the chart takes the new date
                            // range without changing its scale.
                            int scaleUnit = ScheduleViewApplication.getApplication().getGanttChart().timeProjection.getZoomFactor();
                            Date sStartDate = ScheduleHelper.getStartDate(schObj);
                            Date sFinishDate = ScheduleHelper.getEndDate(schObj);
                            ScheduleViewApplication.getApplication().getGanttChart().timeProjection.setDates(new NormalizedDates(sStartDate, sFinishDate, 1, 2, scaleUnit));
                            ScheduleViewApplication.getApplication().getGanttChart().refresh();
                            ScheduleViewApplication.getApplication().getGanttChart().setExceptionHolidays(schAppPanel.getCurrentProject());
                        }
                    }
                    dlg.disposeDialog();
                    ScheduleViewApplication.getApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(0));
                }
                catch(Exception ex)
                {
                    // Errors are only logged, no message is shown, and the dialog is not disposed.
                    ShiftScheduleOperation.logger.error("Exception while preforming shift operation: ", ex);
                }
                finally
                {
                    // The default cursor is restored in every case, including after an exception.
                    ScheduleViewApplication.getApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(0));
                }
            }
        }
;
        if(SwingUtilities.isEventDispatchThread())
            uiOperation.run();
        else
            SwingUtilities.invokeLater(uiOperation);
    }

}

/*
 * Opens the calendar editor for the schedule that owns the current selection in the schedule view.
 * After the dialog closes, it recalculates that schedule when the edit requires it. run finds the
 * schedule for the selected component and asks the factory's interface for that schedule's
 * calendar. It then wraps the calendar's data object in a ScheduleCalendarCommand and registers a
 * listener before running the command modally. The listener captures the dialog, the calendar
 * component and the schedule from run, so it works on the same objects the user edited. A missing
 * schedule or calendar ends with a message box, and no dialog opens.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.schedulecalendar.ScheduleCalendarCommand;
import com.teamcenter.rac.schedule.commands.schedulecalendar.ScheduleEditCalendarDialog;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.RecalculateScheduleNonInteractiveRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;

public class ScheduleCalendarAction
  extends AbstractAIFAction
{
  /**
   * Message registry for this class; it supplies the text and title of both warning boxes shown by
   * run.
   */
  private Registry r;
  
  public ScheduleCalendarAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
    this.r = Registry.getRegistry(this);
  }
  
  public void run()
  {
    try
    {
      String commandKey = getCommandKey();
      // A null key means no command is mapped to this action, so the method returns without
      // showing anything.
      if (commandKey == null) {
        return;
      }
      AbstractAIFSession session = this.application.getSession();
      TCCalendar calendar = null;
      TCComponentSchedule schedule = null;
      
      // Only a TCSession lets the code look up a schedule. With any other session, calendar stays
      // null and the check below skips the dialog without a message.
      if ((session instanceof TCSession))
      {
        // TaskHelper maps the selected component to its owning schedule. A null result means the
        // selection gives no schedule, so the user is warned and nothing opens.
        schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(((ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponent());
        if (schedule == null)
        {
          MessageBox.post(this.r.getString("selectScheduleOrTask.MSG"), this.r.getString("schedulecalendarAction.TITLE"), 1);
          return;
        }
        calendar = RACInterfaceFactory.singleton().getRACInterface((TCSession)this.application.getSession(), schedule).getScheduleCalendar();
        if (calendar == null)
        {
          MessageBox.post(this.r.getString("schedulecalendarAction.MSG"), this.r.getString("schedulecalendarAction.TITLE"), 1);
          return;
        }
      }
      // The dialog works only on a TCComponentTCCalendar. A calendar whose data object is null or
      // of another type is left alone without a message.
      if ((calendar != null) && (calendar.getDataObject() != null) && ((calendar.getDataObject() instanceof TCComponentTCCalendar)))
      {
        final TCComponentTCCalendar calendarComponent = (TCComponentTCCalendar)calendar.getDataObject();
        ScheduleCalendarCommand command = new ScheduleCalendarCommand(this.parent, calendarComponent);
        final ScheduleEditCalendarDialog dialog = command.getDlg();
        if (command != null)
        {
          // schedule is reassigned above, so it is not effectively final and the anonymous
          // listener cannot capture it directly; this final copy is captured instead.
          final TCComponentSchedule finalSchedule = schedule;
          command.addCommandListener(new ICommandListener()
          {
            public void commandStarting(ICommandListenerEvent event) {}
            
            public void commandDone(ICommandListenerEvent event)
            {
              // After calendar edits that need it, re-cache the calendar and recalculate the schedule
              if (dialog.isReaculateRequired())
              {
                // Events are fetched only after the dialog has finished, so the cache is rebuilt
                // from the calendar as it stands after editing. The schedule is then recalculated.
                TCComponentTCCalendarEvent[] events = CalendarHelper.getEventsForCalendar(calendarComponent, false);
                RACInterfaceFactory.singleton().getRACInterface((TCSession)ScheduleCalendarAction.this.application.getSession(), (TCComponent)finalSchedule).reCacheCalendar(calendarComponent, events);
                ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
                try
                {
                  // Predefined cursor 3 is the AWT wait cursor, shown while the recalculation
                  // runs. The finally block restores cursor 0, the default, even if the runner
                  // throws.
                  panel.setCursor(Cursor.getPredefinedCursor(3));
                  new RecalculateScheduleNonInteractiveRunner(finalSchedule, -1, false).execute();
                }
                finally
                {
                  panel.setCursor(Cursor.getPredefinedCursor(0));
                }
              }
            }
          });
          // The listener is registered before this call so that its commandDone hook is in place
          // when the modal command finishes.
          command.executeModal();
        }
      }
    }
    catch (Exception e)
    {
      // Any exception from finding the schedule, building the command or running it is shown in a
      // modal box owned by the parent frame.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}

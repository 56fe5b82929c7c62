/*
 * Turns user input on a schedule wizard page into publish-batch model settings and page
 * completion. The mode buttons set the model's schedule mode to immediate, scheduled or periodic,
 * enable or disable the control's buttons, and call setComplete. The periodic option widgets write
 * shared outer fields or per-weekday model flags: interval, monthInterval, numberRecurrences, the
 * daily, weekly and yearly flags and the end choice. setComplete reads the mode and those flags,
 * so both a mode change and a later frequency choice recheck the page. Date helpers turn SWT
 * DateTime widgets into GregorianCalendar values and write an end-time string to the model.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Text;

public class SchedulePageAdapters extends PublishBatchAdapter
{
  DateTime startDate;
  DateTime startTime;
  DateTime endDate;
  /**
   * Repeat step shared by the daily, weekly and monthly text boxes; whichever box last passed
   * isDigits sets it, and the field does not record which box that was.
   */
  int interval;
  /**
   * Both monthly boxes set this together with interval, so the two hold the same number after any
   * monthly edit.
   */
  int monthInterval;
  /**
   * Recurrence count from its text box; the yearly choice reads it and posts a warning when it is
   * above 4.
   */
  int numberRecurrences;
  /**
   * True until the end-date option is picked; the end-after option sets it back to true.
   */
  boolean isEndAfterRecurrences = true;
  /**
   * At most one of these three flags is true after any of their adapters runs, since each adapter
   * clears the other two; in periodic mode setComplete needs one of them true.
   */
  boolean dailySelected;
  boolean weeklySelected;
  boolean yearlySelected;
  /**
   * Seconds in a day, 24 * 60 * 60; calculateEndTime takes its span in seconds.
   */
  final int SEC_IN_DAY = 86400;

  public SchedulePageAdapters(SchedulePageControl control)
  {
    super(control);

    // The mode is set before setComplete so the page starts complete, since only periodic mode can
    // leave it incomplete.
    getModel().setScheduleMode(PublishBatchModel.SCHEDULE_MODE.IMMEDIATE);
    setComplete();
  }

  /**
   * Periodic mode is complete only once a daily, weekly or yearly choice is recorded; immediate
   * and scheduled modes are complete whatever the flags hold.
   */
  protected void setComplete() { if (getModel().getScheduleMode() == PublishBatchModel.SCHEDULE_MODE.PERIODIC)
    {
      if ((this.dailySelected) || (this.weeklySelected) || (this.yearlySelected))
        getControl().thePage.setPageComplete(true);
      else
        getControl().thePage.setPageComplete(false);
    }
    else
      getControl().thePage.setPageComplete(true);
  }

  public ImmediateButtonAdapter immediateButtonAdapter() {
    return new ImmediateButtonAdapter();
  }

  public ScheduledButtonAdapter scheduledButtonAdapter() {
    return new ScheduledButtonAdapter();
  }

  public PeriodicalButtonAdapter periodicalButtonAdapter() {
    return new PeriodicalButtonAdapter();
  }

  public StartDateButtonAdapter startDateButtonAdapter() {
    return new StartDateButtonAdapter();
  }

  public StartTimeButtonAdapter startTimeButtonAdapter() {
    return new StartTimeButtonAdapter();
  }

  /**
   * Builds "month/day/year hours:minutes" with no zero padding; SWT months are 0-based, hence + 1.
   * Month index 2, day 7 and 9:05 give "3/7/<year> 9:5", and a null time gives "0:0".
   */
  public String convertDateTimeString(DateTime date, DateTime time) {
    Integer month = Integer.valueOf(date.getMonth() + 1);
    Integer day = Integer.valueOf(date.getDay());
    Integer year = Integer.valueOf(date.getYear());
    Integer hours = Integer.valueOf(time == null ? new Integer(0).intValue() : time.getHours());
    Integer minutes = Integer.valueOf(time == null ? new Integer(0).intValue() : time.getMinutes());

    String result = month.toString() + "/" + day.toString() + "/" + year.toString() + " " + hours.toString() + ":" + minutes.toString();

    return result;
  }

  /**
   * Unlike the DateTime overload, this pads every field and uses a 24-hour clock, so month index 2
   * at 9:05 gives "03/dd/yyyy 09:05".
   */
  public String convertDateTimeString(Calendar calendar) {
    Object unused = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    return dateFormat.format(calendar.getTime());
  }

  /**
   * Writes the end time in the same unpadded shape as convertDateTimeString(DateTime, DateTime),
   * not in the padded Calendar form.
   */
  private void setEndTime(GregorianCalendar calendar) {
    // Calendar fields read here: 2 is MONTH (0-based, hence + 1), 5 DAY_OF_MONTH, 1 YEAR, 11
    // HOUR_OF_DAY (24-hour clock), 12 MINUTE.
    String endTime = new String(calendar.get(2) + 1 + "/" + calendar.get(5) + "/" + calendar.get(1) + " " + calendar.get(11) + ":" + calendar.get(12));

    getModel().setEndTime(endTime);
  }

  public StartDate2ButtonAdapter startDate2ButtonAdapter() {
    return new StartDate2ButtonAdapter();
  }

  public StartTime2ButtonAdapter startTime2ButtonAdapter() {
    return new StartTime2ButtonAdapter();
  }

  public RecurrEndAfterButtonAdapter recurrEndAfterButtonAdapter() {
    return new RecurrEndAfterButtonAdapter();
  }

  public NumRecurrencesBoxAdapter numRecurrencesBoxAdapter() {
    return new NumRecurrencesBoxAdapter();
  }

  public RecurrEndDateButtonAdapter recurrEndDateButtonAdapter() {
    return new RecurrEndDateButtonAdapter();
  }

  public RecurrEndDateComboAdapter recurrEndDateComboAdapter() {
    return new RecurrEndDateComboAdapter();
  }

  /**
   * SWT's month index and Calendar's are both 0-based, so no + 1 is applied here, unlike in the
   * string form. A null time means midnight, with seconds also 0.
   */
  private GregorianCalendar convertToCalendar(DateTime date, DateTime time)
  {
    Integer month = Integer.valueOf(date.getMonth());
    Integer day = Integer.valueOf(date.getDay());
    Integer year = Integer.valueOf(date.getYear());
    Integer hours = Integer.valueOf(time == null ? new Integer(0).intValue() : time.getHours());
    Integer minutes = Integer.valueOf(time == null ? new Integer(0).intValue() : time.getMinutes());

    Integer seconds = Integer.valueOf(time == null ? new Integer(0).intValue() : time.getSeconds());

    GregorianCalendar calendar = new GregorianCalendar();
    calendar.set(year.intValue(), month.intValue(), day.intValue(), hours.intValue(), minutes.intValue(), seconds.intValue());

    return calendar;
  }

  public EveryDayButtonAdapter everyDayButtonAdapter() {
    return new EveryDayButtonAdapter();
  }

  /**
   * Adds span seconds times step times count to the start and stores the result as the model end
   * time. For example, span 86400 (SEC_IN_DAY), step 2 and count 3 give 86,400,000 * 6 =
   * 518,400,000 ms, six days after the start; long arithmetic holds such products.
   */
  public void calculateEndTime(long span, int count, int step, DateTime date, DateTime time)
  {
    // span is in seconds; convert to milliseconds and scale by step and count
    span *= 1000L;
    span *= step;
    span *= count;
    GregorianCalendar calendar = convertToCalendar(date, time);
    calendar.setTimeInMillis(calendar.getTimeInMillis() + span);
    setEndTime(calendar);
  }

  /**
   * The end falls at midnight at the start of the chosen date, since no time widget is passed; the
   * method returns true in every case.
   */
  public boolean calculateEndTime(DateTime date) {
    GregorianCalendar calendar = convertToCalendar(date, null);
    setEndTime(calendar);
    return true;
  }

  public EveryDayBoxAdapter everyDayBoxAdapter() {
    return new EveryDayBoxAdapter();
  }

  public WeeklyEveryButtonAdapter weeklyEveryButtonAdapter() {
    return new WeeklyEveryButtonAdapter();
  }

  public WeeklyNumWeeksBoxAdapter weeklyNumWeeksBoxAdapter() {
    return new WeeklyNumWeeksBoxAdapter();
  }

  public WeeklyMonButtonAdapter weeklyMonButtonAdapter() {
    return new WeeklyMonButtonAdapter();
  }

  public WeeklyTuesButtonAdapter weeklyTuesButtonAdapter() {
    return new WeeklyTuesButtonAdapter();
  }

  public WeeklyWedButtonAdapter weeklyWedButtonAdapter() {
    return new WeeklyWedButtonAdapter();
  }

  public WeeklyThursButtonAdapter weeklyThursButtonAdapter() {
    return new WeeklyThursButtonAdapter();
  }

  public WeeklyFriButtonAdapter weeklyFriButtonAdapter() {
    return new WeeklyFriButtonAdapter();
  }

  public WeeklySatButtonAdapter weeklySatButtonAdapter() {
    return new WeeklySatButtonAdapter();
  }

  public WeeklySunButtonAdapter weeklySunButtonAdapter() {
    return new WeeklySunButtonAdapter();
  }

  public MonthlyDayBoxAdapter monthlyDayBoxAdapter() {
    return new MonthlyDayBoxAdapter();
  }

  public MonthlyMonthBoxAdapter monthlyMonthBoxAdapter() {
    return new MonthlyMonthBoxAdapter();
  }

  public YearlyEveryComboAdapter yearlyEveryComboAdapter() {
    return new YearlyEveryComboAdapter();
  }

  /**
   * Moves the date2 widget, read together with time2, to the first dayOfWeek on or after its
   * current moment, and returns that moment in the padded Calendar format. dayOfWeek uses
   * Calendar's numbering, 1 for Sunday to 7 for Saturday; any other value never matches and the
   * loop below does not end, and null fails on intValue.
   */
  public String findFirstDayFromStart(Integer dayOfWeek)
  {
    SchedulePageControl control = (SchedulePageControl)getControl();
    GregorianCalendar calendar = convertToCalendar(control.date2, control.time2);

    // Copied before the loop, because the loop changes calendar in place and the check after the
    // loop needs the original moment.
    GregorianCalendar start = new GregorianCalendar();
    start.setTimeInMillis(calendar.getTimeInMillis());

    // roll forward to the requested weekday; if that falls before the start, move on by a week
    for (int current = calendar.get(7); dayOfWeek.intValue() != current; current = calendar.get(7)) {
      calendar.roll(7, true);
    }
    if (calendar.before(start)) {
      calendar.add(Calendar.DAY_OF_MONTH, 7);
    }
    // The month stays 0-based here, which matches DateTime.setDate, so the widget shows the
    // adjusted day.
    control.date2.setDate(calendar.get(1), calendar.get(2), calendar.get(5));

    return convertDateTimeString(calendar);
  }

  /**
   * Both the selection path and the text-change path update interval only when isDigits accepts
   * the event, so any other text leaves the last value in place.
   */
  final class EveryDayBoxAdapter extends SelectionAdapter implements ModifyListener
  {
    public EveryDayBoxAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) { if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
      }
    }
    public void modifyText(ModifyEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
      }
    }
  }

  final class EveryDayButtonAdapter extends SelectionAdapter
  {
    public EveryDayButtonAdapter()
    {
    }
    /**
     * The event reports the button's new state; unselecting it clears all three flags, which
     * leaves a periodic page incomplete until another frequency is chosen.
     */
    public void widgetSelected(SelectionEvent event) {
      Button source = (Button)event.getSource();
      SchedulePageAdapters.this.dailySelected = source.getSelection();
      SchedulePageAdapters.this.yearlySelected = false;
      SchedulePageAdapters.this.weeklySelected = false;
      SchedulePageAdapters.this.setComplete();
    }
  }

  final class ImmediateButtonAdapter extends SelectionAdapter
  {
    public ImmediateButtonAdapter()
    {
    }

    /**
     * The frequency flags are left as they are, but setComplete ignores them outside periodic
     * mode, so the page becomes complete.
     */
    public void widgetSelected(SelectionEvent event)
    {
      SchedulePageAdapters.this.getModel().setScheduleMode(PublishBatchModel.SCHEDULE_MODE.IMMEDIATE);
      ((SchedulePageControl)SchedulePageAdapters.this.getControl()).enableButtons(false);
      SchedulePageAdapters.this.setComplete();
    }
  }

  final class MonthlyDayBoxAdapter extends SelectionAdapter
    implements ModifyListener
  {
    public MonthlyDayBoxAdapter()
    {
    }

    /**
     * Writes the same number to both interval and monthInterval; the month box does the same, so
     * the box edited last sets both fields.
     */
    public void widgetSelected(SelectionEvent event)
    {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
        SchedulePageAdapters.this.monthInterval = Integer.parseInt(source.getText());
      }
    }
    public void modifyText(ModifyEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
        SchedulePageAdapters.this.monthInterval = Integer.parseInt(source.getText());
      }
    }
  }

  final class MonthlyMonthBoxAdapter extends SelectionAdapter implements ModifyListener
  {
    public MonthlyMonthBoxAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.monthInterval = Integer.parseInt(source.getText());
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
      }
    }
    public void modifyText(ModifyEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.monthInterval = Integer.parseInt(source.getText());
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
      }
    }
  }

  final class NumRecurrencesBoxAdapter extends SelectionAdapter implements ModifyListener
  {
    public NumRecurrencesBoxAdapter()
    {
    }
    /**
     * Only the count changes here; the yearly choice reads it when selected, so editing the count
     * afterwards posts no warning.
     */
    public void widgetSelected(SelectionEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.numberRecurrences = Integer.parseInt(source.getText());
      }
    }
    public void modifyText(ModifyEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.numberRecurrences = Integer.parseInt(source.getText());
      }
    }
  }

  final class PeriodicalButtonAdapter extends SelectionAdapter
  {
    public PeriodicalButtonAdapter()
    {
    }

    /**
     * The page is first set incomplete, then setComplete recomputes it from the frequency flags.
     * Those flags survive from any earlier periodic choice, so the page can turn complete at once.
     */
    public void widgetSelected(SelectionEvent event)
    {
      SchedulePageAdapters.this.getModel().setScheduleMode(PublishBatchModel.SCHEDULE_MODE.PERIODIC);
      ((SchedulePageControl)SchedulePageAdapters.this.getControl()).enableButtons(true);
      SchedulePageAdapters.this.getControl().thePage.setPageComplete(false);
      SchedulePageAdapters.this.setComplete();
    }
  }

  final class RecurrEndAfterButtonAdapter extends SelectionAdapter
  {
    public RecurrEndAfterButtonAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
      SchedulePageAdapters.this.isEndAfterRecurrences = true;
    }
  }

  final class RecurrEndDateButtonAdapter extends SelectionAdapter
  {
    public RecurrEndDateButtonAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
      // Records only the end choice; the date itself is captured by the end-date combo adapter.
      SchedulePageAdapters.this.isEndAfterRecurrences = false;
    }
  }

  final class RecurrEndDateComboAdapter extends SelectionAdapter
  {
    public RecurrEndDateComboAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
      // Keeps the widget itself rather than its date, so later reads of endDate see whatever the
      // widget shows at that time.
      SchedulePageAdapters.this.endDate = ((DateTime)event.getSource());
    }
  }

  final class ScheduledButtonAdapter extends SelectionAdapter
  {
    public ScheduledButtonAdapter()
    {
    }

    /**
     * Behaves like the immediate button: the buttons are disabled and the page is complete
     * regardless of the flags.
     */
    public void widgetSelected(SelectionEvent event)
    {
      SchedulePageAdapters.this.getModel().setScheduleMode(PublishBatchModel.SCHEDULE_MODE.SCHEDULED);
      ((SchedulePageControl)SchedulePageAdapters.this.getControl()).enableButtons(false);
      SchedulePageAdapters.this.setComplete();
    }
  }

  final class StartDate2ButtonAdapter extends SelectionAdapter
  {
    public StartDate2ButtonAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
    }
  }

  final class StartDateButtonAdapter extends SelectionAdapter
  {
    public StartDateButtonAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
    }
  }

  final class StartTime2ButtonAdapter extends SelectionAdapter
  {
    public StartTime2ButtonAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
    }
  }

  final class StartTimeButtonAdapter extends SelectionAdapter
  {
    public StartTimeButtonAdapter()
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
    }
  }

  final class WeeklyEveryButtonAdapter extends SelectionAdapter
  {
    public WeeklyEveryButtonAdapter()
    {
    }
    /**
     * Follows the same pattern as the daily button: the new state goes into weeklySelected, the
     * other two flags are cleared, and the page is rechecked.
     */
    public void widgetSelected(SelectionEvent event) {
      Button source = (Button)event.getSource();
      SchedulePageAdapters.this.weeklySelected = source.getSelection();
      SchedulePageAdapters.this.dailySelected = false;
      SchedulePageAdapters.this.yearlySelected = false;
      SchedulePageAdapters.this.setComplete();
    }
  }

  final class WeeklyFriButtonAdapter extends SelectionAdapter
  {
    public WeeklyFriButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      // The numbers passed to setWeeklySchedule follow Calendar's day-of-week values, Sunday 1
      // through Saturday 7, with Friday as 6; findFirstDayFromStart takes days in the same
      // numbering.
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(6, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(6, false);
    }
  }

  final class WeeklyMonButtonAdapter extends SelectionAdapter
  {
    public WeeklyMonButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(2, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(2, false);
    }
  }

  final class WeeklyNumWeeksBoxAdapter extends SelectionAdapter
    implements ModifyListener
  {
    public WeeklyNumWeeksBoxAdapter()
    {
    }

    /**
     * Writes the same interval field as the daily and monthly boxes, so only the box edited last
     * counts.
     */
    public void widgetSelected(SelectionEvent event)
    {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
      }
    }
    public void modifyText(ModifyEvent event) {
      if (isDigits(event)) {
        Text source = (Text)event.getSource();
        SchedulePageAdapters.this.interval = Integer.parseInt(source.getText());
      }
    }
  }

  final class WeeklySatButtonAdapter extends SelectionAdapter
  {
    public WeeklySatButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(7, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(7, false);
    }
  }

  final class WeeklySunButtonAdapter extends SelectionAdapter
  {
    public WeeklySunButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(1, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(1, false);
    }
  }

  final class WeeklyThursButtonAdapter extends SelectionAdapter
  {
    public WeeklyThursButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(5, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(5, false);
    }
  }

  final class WeeklyTuesButtonAdapter extends SelectionAdapter
  {
    public WeeklyTuesButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(3, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(3, false);
    }
  }

  final class WeeklyWedButtonAdapter extends SelectionAdapter
  {
    public WeeklyWedButtonAdapter()
    {
    }
    public void widgetSelected(SelectionEvent event) {
      if (((Button)event.getSource()).getSelection())
        SchedulePageAdapters.this.getModel().setWeeklySchedule(4, true);
      else
        SchedulePageAdapters.this.getModel().setWeeklySchedule(4, false);
    }
  }

  final class YearlyEveryComboAdapter extends SelectionAdapter
  {
    public YearlyEveryComboAdapter()
    {
    }

    /**
     * Unlike the daily and weekly buttons, this ignores the event state and always marks yearly as
     * chosen.
     */
    public void widgetSelected(SelectionEvent event)
    {
      SchedulePageAdapters.this.yearlySelected = true;
      SchedulePageAdapters.this.dailySelected = false;
      SchedulePageAdapters.this.weeklySelected = false;
      SchedulePageAdapters.this.setComplete();
      // The page state is set before this check, so the warning, shown only for more than four
      // recurrences, does not change completion.
      if (SchedulePageAdapters.this.numberRecurrences <= 4) {
        return;
      }
      // The message text comes from the wizard's registry and the title from the registry looked
      // up for this adapter.
      MessageBox.post(SchedulePageAdapters.this.getControl().thePage.getWizard().getRegistry().getString("page5LeapYear.INFO"), Registry.getRegistry(this).getString("wizard.TITLE"), 2);
    }
  }
}

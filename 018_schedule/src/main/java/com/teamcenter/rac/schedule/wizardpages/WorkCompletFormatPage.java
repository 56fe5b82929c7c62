/*
 * Wizard page for entering a task's work-complete amount, either as text or by stepping minute,
 * hour, day, week, month and year buttons. Both inputs feed one integer, totalMinutes. The key
 * handler parses the text with HoursFormatter, and the button listener adds or subtracts a unit
 * size. Both then call setDuration, which splits the total into units, fills the read-only fields
 * and the summary label, and usually rewrites the text and stores the total through
 * setWorkComplete on the model from NewTaskHandler. createControl must run first, because it sets
 * the unit sizes and builds every widget that setDuration writes into.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.text.ParseException;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class WorkCompletFormatPage extends BaseExternalWizardPage implements EventHandler
{
    private static final Logger m_logger = Logger.getLogger(WorkCompletFormatPage.class);
    /**
     * Supplies the localized group, label and button texts by key.
     */
    private Registry r = Registry.getRegistry(this);
    private Text total_Hours_text;
    private Text text_minutes;
    private Text houres_text;
    private Text days_text;
    private Text months_text;
    private Text weeks_text;
    private Text years_text;
    /**
     * Unit sizes in working minutes, assigned in createControl: 60 per hour, 480 per 8-hour day,
     * 2400 per 5-day week, 10560 per 22-day month and 124800 per 52-week year. They are zero until
     * then, so an earlier setDuration call would throw an ArithmeticException from division by
     * zero.
     */
    private int minutesPerHour;
    private int minutesPerDay;
    private int minutesPerWeek;
    private int minutesPerMonth;
    private int minutesPerYear;
    /**
     * Last breakdown computed by setDuration; each holds the whole units left after all larger
     * units have been removed.
     */
    private int mins = 0;
    private int hrs = 0;
    private int days = 0;
    private int weeks = 0;
    private int months = 0;
    private int years = 0;
    /**
     * Current total in minutes, shared by the button listener, the key handler and setDuration.
     * The buttons step it and clamp it at zero; a parsed or blank text replaces it.
     */
    private int totalMinutes = 0;
    /**
     * Holds the value last passed to setTotalWorkMinutes.
     */
    private int totalWorkMinutes;
    /**
     * One listener serves all twelve plus and minus buttons and tells them apart by the event's
     * widget.
     */
    private PlusMinusActionListener plusMinusButtonListener = this.new PlusMinusActionListener();
    public Button minutes_Button_plus;
    public Button minutes_button_minus;
    public Button houres_button_plus;
    public Button houres_button_minus;
    public Button days_button_plus;
    public Button days_button_minus;
    public Button months_button_plus;
    public Button months_button_minus;
    public Button weeks_button_plus;
    public Button years_button_plus;
    public Button years_button_minus;
    public Button weeks_button_minus;
    public Label durationLabel;
    public Label total_Hours_label;
    /**
     * Minutes parsed from the initial text in createControl and written to the model at the end of
     * that method; if parsing fails it keeps its earlier value.
     */
    private int workEstimateMinutes;

    public WorkCompletFormatPage(String pageName, String pageTitle, String pageDescription, ImageDescriptor pageImage, int pageOrdinal)
    {
        super(pageName, pageTitle, pageDescription, pageImage, pageOrdinal);
    }

    public void createControl(Composite composite)
    {
        // setDuration fetches the model through the same static accessor on each call.
        TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();
        ScrolledComposite scrolledComposite = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
        scrolledComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        // These must be set before setTotalMinutes runs further down, since setDuration divides by
        // them.
        minutesPerHour = 60;
        minutesPerDay = 8 * minutesPerHour;
        minutesPerWeek = 5 * minutesPerDay;
        minutesPerMonth = 22 * minutesPerDay;
        minutesPerYear = 52 * minutesPerWeek;
        Group group = new Group(scrolledComposite, SWT.NONE);
        group.setText("");
        // All widgets are placed with fixed pixel bounds rather than a layout manager.
        group.setBounds(10, 10, 845, 384);
        Composite composite1 = new Composite(group, SWT.NONE);
        composite1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        composite1.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        composite1.setBounds(10, 37, 824, 296);
        Group group1 = new Group(composite1, SWT.NONE);
        group1.setText(r.getString("WorkCompletPage.group.total_Hours_group"));
        group1.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group1.setBounds(24, 25, 634, 123);
        total_Hours_label = new Label(group1, SWT.NONE);
        total_Hours_label.setText(r.getString("WorkCompletPage.Label.Total_Hours_label"));
        total_Hours_label.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        total_Hours_label.setBounds(24, 39, 94, 20);
        total_Hours_text = new Text(group1, SWT.BORDER);
        total_Hours_text.setBounds(124, 39, 405, 26);
        // Starts at a zero total, and the caret is placed just before the trailing h.
        total_Hours_text.setText("0h");
        // Reparses the text after each relevant key release; see HoursTextKeyAdapter.
        total_Hours_text.addKeyListener(this.new HoursTextKeyAdapter());
        total_Hours_text.setSelection(total_Hours_text.getText().length() - 1);
        durationLabel = new Label(group1, SWT.NONE);
        durationLabel.setText("");
        durationLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        durationLabel.setBounds(48, 81, 509, 20);
        Group group11 = new Group(composite1, SWT.NONE);
        group11.setText(r.getString("WorkCompletPage.group.minutes_groups"));
        group11.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group11.setBounds(13, 181, 110, 100);
        minutes_Button_plus = new Button(group11, SWT.NONE);
        minutes_Button_plus.addListener(SWT.Selection, plusMinusButtonListener);
        minutes_Button_plus.setText(r.getString("WorkCompletPage.button.Button_plus"));
        minutes_Button_plus.setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BORDER));
        minutes_Button_plus.setBounds(10, 27, 34, 30);
        minutes_button_minus = new Button(group11, SWT.NONE);
        minutes_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
        minutes_button_minus.setText(r.getString("WorkCompletPage.button.Button_minus"));
        minutes_button_minus.setBounds(66, 27, 34, 30);
        text_minutes = new Text(group11, SWT.BORDER);
        text_minutes.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        // The unit fields are disabled and read-only, so only the buttons or the hours text can
        // change them.
        text_minutes.setEnabled(false);
        text_minutes.setEditable(false);
        text_minutes.setBounds(20, 63, 78, 26);
        Group group12 = new Group(composite1, SWT.NONE);
        group12.setText(r.getString("WorkCompletPage.group.Hours_group"));
        group12.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group12.setBounds(147, 181, 110, 100);
        houres_button_plus = new Button(group12, SWT.NONE);
        houres_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
        houres_button_plus.setText(r.getString("WorkCompletPage.button.Button_plus"));
        houres_button_plus.setBounds(10, 27, 34, 30);
        houres_button_minus = new Button(group12, SWT.NONE);
        houres_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
        houres_button_minus.setText(r.getString("WorkCompletPage.button.Button_minus"));
        houres_button_minus.setBounds(66, 27, 34, 30);
        houres_text = new Text(group12, SWT.BORDER);
        houres_text.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        houres_text.setEnabled(false);
        houres_text.setEditable(false);
        houres_text.setBounds(20, 63, 78, 26);
        Group group13 = new Group(composite1, SWT.NONE);
        group13.setText(r.getString("WorkCompletPage.group.Days_group"));
        group13.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group13.setBounds(282, 181, 110, 100);
        days_button_plus = new Button(group13, SWT.NONE);
        days_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
        days_button_plus.setText(r.getString("WorkCompletPage.button.Button_plus"));
        days_button_plus.setBounds(10, 27, 34, 30);
        days_button_minus = new Button(group13, SWT.NONE);
        days_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
        days_button_minus.setText(r.getString("WorkCompletPage.button.Button_minus"));
        days_button_minus.setBounds(66, 27, 34, 30);
        days_text = new Text(group13, SWT.BORDER);
        days_text.setEnabled(false);
        days_text.setEditable(false);
        days_text.setBounds(20, 63, 78, 26);
        Group group14 = new Group(composite1, SWT.NONE);
        group14.setText(r.getString("WorkCompletPage.group.Months_group"));
        group14.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group14.setBounds(420, 181, 110, 100);
        months_button_plus = new Button(group14, SWT.NONE);
        months_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
        months_button_plus.setText(r.getString("WorkCompletPage.button.Button_plus"));
        months_button_plus.setBounds(10, 27, 34, 30);
        months_button_minus = new Button(group14, SWT.NONE);
        months_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
        months_button_minus.setText(r.getString("WorkCompletPage.button.Button_minus"));
        months_button_minus.setBounds(66, 27, 34, 30);
        months_text = new Text(group14, SWT.BORDER);
        months_text.setEnabled(false);
        months_text.setEditable(false);
        months_text.setBounds(20, 63, 78, 26);
        Group group15 = new Group(composite1, SWT.NONE);
        group15.setText(r.getString("WorkCompletPage.group.Weeks_group"));
        group15.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group15.setBounds(560, 181, 110, 100);
        weeks_button_plus = new Button(group15, SWT.NONE);
        weeks_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
        weeks_button_plus.setText(r.getString("WorkCompletPage.button.Button_plus"));
        weeks_button_plus.setBounds(10, 27, 34, 30);
        weeks_button_minus = new Button(group15, SWT.NONE);
        weeks_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
        weeks_button_minus.setText(r.getString("WorkCompletPage.button.Button_minus"));
        weeks_button_minus.setBounds(66, 27, 34, 30);
        weeks_text = new Text(group15, SWT.BORDER);
        weeks_text.setEnabled(false);
        weeks_text.setEditable(false);
        weeks_text.setBounds(20, 63, 78, 26);
        Group group16 = new Group(composite1, SWT.NONE);
        group16.setText(r.getString("WorkCompletPage.group.Years_group"));
        group16.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        group16.setBounds(704, 181, 110, 100);
        years_button_plus = new Button(group16, SWT.NONE);
        years_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
        years_button_plus.setText(r.getString("WorkCompletPage.button.Button_plus"));
        years_button_plus.setBounds(10, 27, 34, 30);
        years_button_minus = new Button(group16, SWT.NONE);
        years_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
        years_button_minus.setText(r.getString("WorkCompletPage.button.Button_minus"));
        years_button_minus.setBounds(66, 27, 34, 30);
        years_text = new Text(group16, SWT.BORDER);
        years_text.setEnabled(false);
        years_text.setEditable(false);
        years_text.setBounds(20, 63, 78, 26);
        try
        {
            // Parses the initial 0h and passes it through setTotalMinutes, which fills every unit
            // field and the label. This has to come after all widgets exist, because setDuration
            // writes into each of them. A ParseException is only printed.
            workEstimateMinutes = HoursFormatter.getMinutes(total_Hours_text.getText());
            setTotalMinutes(workEstimateMinutes);
        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
        }
        // Stores workEstimateMinutes in the model again; on a failed parse that is still its
        // earlier value.
        taskPageModel.setWorkComplete(workEstimateMinutes);
        // composite1 becomes the scrolled content, and the scrolled composite becomes the page
        // control.
        scrolledComposite.setContent(composite1);
        setControl(scrolledComposite);
    }

    public void dispose()
    {
        super.dispose();
    }

    /**
     * Events delivered through the OSGi EventHandler interface have no effect on this page.
     */
    public void handleEvent(Event event)
    {
    }

    public void reRender()
    {
        super.reRender();
    }

    /**
     * Public entry point: it records the minutes and redraws everything with updateModel true, so
     * the text and the model change as well.
     */
    public void setTotalWorkMinutes(int minutes)
    {
        totalWorkMinutes = minutes;
        setDuration(minutes);
    }

    /**
     * Shorthand for the full update, including the text and the model.
     */
    private void setDuration(int minutes)
    {
        setDuration(minutes, true);
    }

    /**
     * Splits minutes into whole units for the read-only fields and the label. When updateModel is true it also
     * rewrites the hours text and the model's work-complete value.
     */
    private void setDuration(int minutes, boolean updateModel)
    {
        TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();
        String durationText = "";
        // totalMinutes is overwritten first, so resetHours and the button listener work from this
        // value afterwards.
        totalMinutes = minutes;
        int remaining = totalMinutes;
        // Each unit takes what it can from the remainder, largest first. For example, 3000 minutes
        // gives 0 years, 0 months, 1 week (2400, leaving 600), 1 day (480, leaving 120), 2 hours
        // and 0 minutes.
        years = remaining / minutesPerYear;
        remaining -= years * minutesPerYear;
        months = remaining / minutesPerMonth;
        remaining -= months * minutesPerMonth;
        weeks = remaining / minutesPerWeek;
        remaining -= weeks * minutesPerWeek;
        days = remaining / minutesPerDay;
        remaining -= days * minutesPerDay;
        hrs = remaining / minutesPerHour;
        // Java division truncates toward zero, so a negative input leaves every larger unit at 0
        // and puts the whole value in mins; -30 gives mins -30 and the label "0 Hours".
        mins = remaining - hrs * minutesPerHour;
        durationText = buildDurationString(mins, hrs, days, weeks, months, years);
        text_minutes.setText(Integer.toString(mins));
        houres_text.setText(Integer.toString(hrs));
        days_text.setText(Integer.toString(days));
        weeks_text.setText(Integer.toString(weeks));
        months_text.setText(Integer.toString(months));
        years_text.setText(Integer.toString(years));
        durationLabel.setText(durationText);
        // When updateModel is false the text field and the model are left untouched. The key handler
        // relies on this so it does not overwrite the text while the user is still typing or
        // clearing it.
        if(updateModel)
        {
            if(totalMinutes == 0)
            {
                total_Hours_text.setText(HoursFormatter.format(0));
                taskPageModel.setWorkComplete(0);
            } else
            {
                total_Hours_text.setText(HoursFormatter.format(totalMinutes));
                taskPageModel.setWorkComplete(totalMinutes);
            }
            // Puts the caret just before the last character of the reformatted text.
            total_Hours_text.setSelection(total_Hours_text.getText().length() - 1);
        }
        return;
    }

    /**
     * Joins the non-zero parts from years down to minutes, then drops the trailing separator. For
     * counts min 0, hrs 2, days 1, weeks 1, months 0, years 0 it returns "1 Week, 1 Day, 2 Hours".
     * Zero and negative counts add nothing, so all-zero input gives "0 Hours".
     */
    private static String buildDurationString(int min, int hrs, int days, int weeks, int months, int years)
    {
		String duration = "";
		duration += makeString(years, "Year", "Years");
		duration += makeString(months, "Month", "Months");
		duration += makeString(weeks, "Week", "Weeks");
		duration += makeString(days, "Day", "Days");
		duration += makeString(hrs, "Hour", "Hours");
		duration += makeString(min, "Minute", "Minutes");

        // Every non-empty part ends with a comma and a space, so when anything was added the last
        // two characters are that separator and are cut.
        if(duration.length() > 1 && duration.charAt(duration.length() - 2) == ',')
            duration = duration.substring(0, duration.length() - 2);
        if(duration.equals(""))
            duration = "0 Hours";
        return duration;
    }

    /**
     * Returns a part such as "3 Days, ": the plural form for counts above one, the singular for
     * exactly one, and an empty string for zero or negative counts.
     */
    private static String makeString(int count, String singular, String plural)
    {
        String part = "";
        if(count > 1)
            part = count + " " + plural + ", ";
        else
        if(count > 0)
            part = count + " " + singular + ", ";
        return part;
    }

    public void setTotalMinutes(int minutes)
    {
        // setDuration assigns totalMinutes again from the same value further down the chain.
        totalMinutes = minutes;
        setTotalWorkMinutes(totalMinutes);
        return;
    }

    /**
     * Reparses the hours text after a key is released and keeps the unit fields, the label and the
     * model in step with it.
     */
    class HoursTextKeyAdapter
        implements KeyListener
    {

        /**
         * Acting on release means getText already includes the effect of the key.
         */
        public void keyReleased(KeyEvent keyevent)
        {
            boolean enterKey = false;
            if(keyevent.keyCode == SWT.CR)
                enterKey = true;
            // left and right arrow keys leave the text alone
            if(keyevent.keyCode == SWT.ARROW_LEFT || keyevent.keyCode == SWT.ARROW_RIGHT)
                return;
            // Only the listed codes trigger a reparse: Backspace, Delete, Insert, Enter, both
            // digit ranges and a few single codes. Releasing any other key leaves the text and the
            // totals as they are.
            if(keyevent.keyCode == SWT.BS || keyevent.keyCode == SWT.DEL || keyevent.keyCode == SWT.INSERT || keyevent.keyCode == 32 || keyevent.keyCode >= 48 && keyevent.keyCode <= 57 || keyevent.keyCode >= SWT.KEYPAD_0 && keyevent.keyCode <= SWT.KEYPAD_9 || keyevent.keyCode == SWT.CR || keyevent.keyCode == 46 || keyevent.keyCode == 110 || keyevent.keyCode == 44 || keyevent.keyCode == 104 || keyevent.keyCode == 100 || keyevent.keyCode == 119)
            {
                try
                {
                    
					    // A blank text sets totalMinutes to 0 and shows zero units with "0 Hours",
					    // but with updateModel false the text stays empty and the model keeps its
					    // previous value.
					    if(total_Hours_text.getText().trim().equals(""))
				        {	  
                             setDuration(0, false);
                        return;
						}
                    // A successful parse rewrites the text in HoursFormatter's format and moves
                    // the caret, so the text is normalized after each accepted key.
                    int minutes = HoursFormatter.getMinutes(total_Hours_text.getText());
                    setDuration(minutes, true);
                }
                catch(Exception exception)
                {
                    // The text is restored from totalMinutes. That value still holds the last good
                    // total, because the failure happens before setDuration is reached.
                    exception.printStackTrace();
                    resetHours();
                }
            }
        }

               /**
                * Writes the formatted totalMinutes back into the text and puts the caret before
                * its last character, without touching the unit fields or the model.
                */
               private void resetHours()
        {
            if(totalMinutes == 0)
            {
                total_Hours_text.setText(HoursFormatter.format(0));
            } else
            {
                total_Hours_text.setText(HoursFormatter.format(totalMinutes));
            }
            total_Hours_text.setSelection(total_Hours_text.getText().length() - 1);
        }

        /**
         * Key presses are ignored; all work happens on release.
         */
        public void keyPressed(KeyEvent keyevent)
        {
        }

        HoursTextKeyAdapter()
        {
            super();
        }
    }

    public class PlusMinusActionListener
        implements Listener
    {

        /**
         * Adds or subtracts one unit's size, clamps the result at zero, then redraws and stores
         * it. For example, 100 minutes plus one hour gives 160; 100 minutes minus one day gives
         * -380, which is clamped to 0.
         */
        public void handleEvent(org.eclipse.swt.widgets.Event event)
        {
            Widget widget = event.widget;
            // The minute pair sits in its own if statement. Each event comes from a single button,
            // so at most one branch in the whole method changes the total.
            if(widget == minutes_Button_plus)
                totalMinutes++;
            else
            if(widget == minutes_button_minus)
                totalMinutes--;
            if(widget == houres_button_plus)
                totalMinutes += minutesPerHour;
            else
            if(widget == houres_button_minus)
                totalMinutes -= minutesPerHour;
            else
            if(widget == days_button_plus)
                totalMinutes += minutesPerDay;
            else
            if(widget == days_button_minus)
                totalMinutes -= minutesPerDay;
            else
            if(widget == weeks_button_plus)
                totalMinutes += minutesPerWeek;
            else
            if(widget == weeks_button_minus)
                totalMinutes -= minutesPerWeek;
            else
            if(widget == months_button_plus)
                totalMinutes += minutesPerMonth;
            else
            if(widget == months_button_minus)
                totalMinutes -= minutesPerMonth;
            else
            if(widget == years_button_plus)
                totalMinutes += minutesPerYear;
            else
            if(widget == years_button_minus)
                totalMinutes -= minutesPerYear;
            // Keeps the total from going negative when a minus step is larger than what remains.
            if(totalMinutes < 0)
                totalMinutes = 0;
            // This call already reformats the text and writes the total to the task model through
            // setDuration(minutes, true).
            setTotalWorkMinutes(totalMinutes);
            setDuration(totalMinutes);
        }

        public PlusMinusActionListener()
        {
            super();
        }
    }

}

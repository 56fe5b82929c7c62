/*
 * Builds a wizard page that edits a task's work estimate in two linked forms: a free-text total
 * and a breakdown into years, months, weeks, days, hours and minutes, each with plus and minus
 * buttons. Every edit path ends in setDuration, which splits a minute total by fixed working-time
 * units, refreshes the read-only counters and summary label, and, when asked, rewrites the total
 * text and the task page model's work estimate. The first value comes from the schedule calendar's
 * duration between the model's start and finish dates. The totalMinutes field is the running total
 * shared by setDuration, the key listener and the button listener, and createControl must run
 * before any of them because it creates the widgets and sets the unit sizes they divide by.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.text.ParseException;
import java.util.Calendar;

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

public class WorkEstimateFormatPage extends BaseExternalWizardPage implements EventHandler {
	private final static Logger m_logger = Logger.getLogger(WorkEstimateFormatPage.class);
	/**
	 * Looks up the localized group, label and button captions by key.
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
	 * Minutes in each unit, set in createControl; they stay zero until then, and setDuration
	 * divides by them.
	 */
	private int minutesPerHour;
	private int minutesPerDay;
	private int minutesPerWeek;
	private int minutesPerMonth;
	private int minutesPerYear;

	/**
	 * Breakdown last computed by setDuration; each holds what is left after the larger units are
	 * taken out.
	 */
	private int mins = 0;
	private int hrs = 0;
	private int days = 0;
	private int weeks = 0;
	private int months = 0;
	private int years = 0;

	/**
	 * Running total in minutes; the buttons add to or subtract from it, and setDuration overwrites
	 * it with whatever total it is given.
	 */
	private int totalMinutes = 0;

	private int totalWorkMinutes;

	/**
	 * One listener serves all twelve plus and minus buttons and tells them apart by comparing the
	 * event widget with each button field.
	 */
	private PlusMinusActionListener plusMinusButtonListener = new PlusMinusActionListener();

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
	private int workEstimateMinutes;
	

	/**
	 * @wbp.parser.constructor
	 */
	public WorkEstimateFormatPage(String pageName, String title, String description, ImageDescriptor image,
			int nextButtonArrows) {
		super(pageName, title, description, image, nextButtonArrows);

	}

	@Override
	public void createControl(Composite parent) {

		// The model is fetched statically; its schedule and dates seed the total text, and
		// setDuration writes the work estimate back into it.
		TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();

		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// Fixed working-time units: 60 per hour, 8 hours = 480 per day, 5 days = 2400 per week, 22
		// days = 10560 per month, 52 weeks = 124800 per year.
		minutesPerHour = 60;
		minutesPerDay = 8 * minutesPerHour;
		minutesPerWeek = 5 * minutesPerDay;
		minutesPerMonth = 22 * minutesPerDay;
		minutesPerYear = 52 * minutesPerWeek;

		Group group_1 = new Group(scrolledComposite, SWT.NONE);
		group_1.setText("");
		group_1.setBounds(10, 10, 845, 384);

		Composite composite = new Composite(group_1, SWT.NONE);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		composite.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		composite.setBounds(10, 37, 824, 296);

		Group Total_Hours_Group = new Group(composite, SWT.NONE);
		Total_Hours_Group.setText(r.getString("WorkEstimateFormatPage.group.total_Hours_group"));
		Total_Hours_Group.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Total_Hours_Group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Total_Hours_Group.setBounds(24, 25, 634, 123);

		total_Hours_label = new Label(Total_Hours_Group, SWT.NONE);
		total_Hours_label.setText(r.getString("WorkEstimateFormatPage.Label.Total_Hours_label"));
		total_Hours_label.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		total_Hours_label.setBounds(24, 39, 94, 20);

		total_Hours_text = new Text(Total_Hours_Group, SWT.BORDER);
		total_Hours_text.setBounds(124, 39, 405, 26);

		// calculateWork returns an empty string when the model has no schedule or lacks a start or
		// finish date.
		total_Hours_text.setText(calculateWork(taskPageModel.getStartDate(), taskPageModel.getFinishDate()));

		HoursTextKeyAdapter hoursTextKeyListener = new HoursTextKeyAdapter();

		total_Hours_text.addKeyListener(hoursTextKeyListener);
		// Places the caret just before the last character of the total text.
		total_Hours_text.setSelection(total_Hours_text.getText().length() - 1);
		
		durationLabel = new Label(Total_Hours_Group, SWT.NONE);
		
		// Initial caption only; setTotalMinutes at the end of this method replaces it through
		// setDuration on both the success and the catch path.
		durationLabel.setText("1 Day");
		durationLabel.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		durationLabel.setBounds(48, 81, 509, 20);

		Group minutes_groups = new Group(composite, SWT.NONE);
		minutes_groups.setText(r.getString("WorkEstimateFormatPage.group.minutes_groups"));

		minutes_groups.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		minutes_groups.setBounds(13, 181, 110, 100);

		minutes_Button_plus = new Button(minutes_groups, SWT.NONE);
		minutes_Button_plus.addListener(SWT.Selection, plusMinusButtonListener);
		minutes_Button_plus.setText(r.getString("WorkEstimateFormatPage.button.Button_plus"));
		minutes_Button_plus.setForeground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BORDER));
		minutes_Button_plus.setBounds(10, 27, 34, 30);

		minutes_button_minus = new Button(minutes_groups, SWT.NONE);
		minutes_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
		minutes_button_minus.setText(r.getString("WorkEstimateFormatPage.button.Button_minus"));
		minutes_button_minus.setBounds(66, 27, 34, 30);

		text_minutes = new Text(minutes_groups, SWT.BORDER);
		text_minutes.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// The unit counters are disabled and read-only, so they change only through the buttons or
		// the total text.
		text_minutes.setEnabled(false);
		text_minutes.setEditable(false);
		text_minutes.setBounds(20, 63, 78, 26);

		Group Hours_group = new Group(composite, SWT.NONE);

		Hours_group.setText(r.getString("WorkEstimateFormatPage.group.Hours_group"));

		Hours_group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Hours_group.setBounds(147, 181, 110, 100);

		houres_button_plus = new Button(Hours_group, SWT.NONE);
		houres_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
		houres_button_plus.setText(r.getString("WorkEstimateFormatPage.button.Button_plus"));
		houres_button_plus.setBounds(10, 27, 34, 30);

		houres_button_minus = new Button(Hours_group, SWT.NONE);
		houres_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
		houres_button_minus.setText(r.getString("WorkEstimateFormatPage.button.Button_minus"));
		houres_button_minus.setBounds(66, 27, 34, 30);

		houres_text = new Text(Hours_group, SWT.BORDER);
		houres_text.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		houres_text.setEnabled(false);
		houres_text.setEditable(false);
		houres_text.setBounds(20, 63, 78, 26);

		Group Days_group = new Group(composite, SWT.NONE);

		Days_group.setText(r.getString("WorkEstimateFormatPage.group.Days_group"));
		Days_group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Days_group.setBounds(282, 181, 110, 100);

		days_button_plus = new Button(Days_group, SWT.NONE);
		days_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
		days_button_plus.setText(r.getString("WorkEstimateFormatPage.button.Button_plus"));
		days_button_plus.setBounds(10, 27, 34, 30);

		days_button_minus = new Button(Days_group, SWT.NONE);

		days_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
		days_button_minus.setText(r.getString("WorkEstimateFormatPage.button.Button_minus"));
		days_button_minus.setBounds(66, 27, 34, 30);

		days_text = new Text(Days_group, SWT.BORDER);
		days_text.setEnabled(false);
		days_text.setEditable(false);
		days_text.setBounds(20, 63, 78, 26);

		Group Months_group = new Group(composite, SWT.NONE);

		Months_group.setText(r.getString("WorkEstimateFormatPage.group.Months_group"));
		Months_group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Months_group.setBounds(420, 181, 110, 100);

		months_button_plus = new Button(Months_group, SWT.NONE);
		months_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
		months_button_plus.setText(r.getString("WorkEstimateFormatPage.button.Button_plus"));
		months_button_plus.setBounds(10, 27, 34, 30);

		months_button_minus = new Button(Months_group, SWT.NONE);
		months_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
		months_button_minus.setText(r.getString("WorkEstimateFormatPage.button.Button_minus"));
		months_button_minus.setBounds(66, 27, 34, 30);

		months_text = new Text(Months_group, SWT.BORDER);
		months_text.setEnabled(false);
		months_text.setEditable(false);
		months_text.setBounds(20, 63, 78, 26);

		Group Weeks_group = new Group(composite, SWT.NONE);

		Weeks_group.setText(r.getString("WorkEstimateFormatPage.group.Weeks_group"));

		Weeks_group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Weeks_group.setBounds(560, 181, 110, 100);

		weeks_button_plus = new Button(Weeks_group, SWT.NONE);
		weeks_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
		weeks_button_plus.setText(r.getString("WorkEstimateFormatPage.button.Button_plus"));
		weeks_button_plus.setBounds(10, 27, 34, 30);

		weeks_button_minus = new Button(Weeks_group, SWT.NONE);
		weeks_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
		weeks_button_minus.setText(r.getString("WorkEstimateFormatPage.button.Button_minus"));
		weeks_button_minus.setBounds(66, 27, 34, 30);

		weeks_text = new Text(Weeks_group, SWT.BORDER);
		weeks_text.setEnabled(false);
		weeks_text.setEditable(false);
		weeks_text.setBounds(20, 63, 78, 26);

		Group Years_group = new Group(composite, SWT.NONE);

		Years_group.setText(r.getString("WorkEstimateFormatPage.group.Years_group"));

		Years_group.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		Years_group.setBounds(704, 181, 110, 100);

		years_button_plus = new Button(Years_group, SWT.NONE);
		years_button_plus.addListener(SWT.Selection, plusMinusButtonListener);
		years_button_plus.setText(r.getString("WorkEstimateFormatPage.button.Button_plus"));
		years_button_plus.setBounds(10, 27, 34, 30);

		years_button_minus = new Button(Years_group, SWT.NONE);
		
		years_button_minus.addListener(SWT.Selection, plusMinusButtonListener);
		years_button_minus.setText(r.getString("WorkEstimateFormatPage.button.Button_minus"));
		years_button_minus.setBounds(66, 27, 34, 30);

		years_text = new Text(Years_group, SWT.BORDER);
		years_text.setEnabled(false);
		years_text.setEditable(false);
		years_text.setBounds(20, 63, 78, 26);
		
		
		// Must run after every counter text and the duration label exist, because setTotalMinutes
		// ends in setDuration, which writes to all of them.
		try {
			
			workEstimateMinutes = HoursFormatter.getMinutes(total_Hours_text.getText());
			   
			setTotalMinutes(workEstimateMinutes);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure workEstimateMinutes keeps its earlier value (zero on the first
			// build), so the counters and label are still filled from it.
			setTotalMinutes(workEstimateMinutes);
		}
		
			
		taskPageModel.setWorkEstimate(workEstimateMinutes);
		// Only the inner composite becomes the scrolled content; the outer group and its fixed
		// bounds are not part of it.
		scrolledComposite.setContent(composite);
		setControl(scrolledComposite);
	}

	
	
	
	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void reRender() {
		super.reRender();
	}

	/**
	 * @param totalWorkMinutes the total work minutes to set
	 */
	public void setTotalWorkMinutes(int totalWorkMinutes) {
		// Passes through setDuration with the work estimate flag on, so the total text and the
		// model's estimate are rewritten from this value.
		this.totalWorkMinutes = totalWorkMinutes;
		setDuration(this.totalWorkMinutes);
	}

	private void setDuration(int totalMinutes) {
		setDuration(totalMinutes, true);
	}

	/**
	 * Splits the minutes into years, months, weeks, days, hours and minutes and
	 * shows them; the total hours text and the work estimate are updated only
	 * when setWorkEstimate is true.
	 */
	private void setDuration(int totalMinutes, boolean setWorkEstimate) {

		TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();

		String duration = "";
		this.totalMinutes = totalMinutes;
		// Example: 3000 minutes gives 0 years (3000/124800), 0 months (3000/10560), 1 week leaving
		// 600, 1 day leaving 120, 2 hours and 0 minutes, so the label reads "1 Week, 1 Day, 2
		// Hours".
		int remaining = totalMinutes;
		years = remaining / minutesPerYear;
		remaining -= years * minutesPerYear;
		months = remaining / minutesPerMonth;
		remaining -= months * minutesPerMonth;
		weeks = remaining / minutesPerWeek;
		remaining -= weeks * minutesPerWeek;
		days = remaining / minutesPerDay;
		remaining -= days * minutesPerDay;
		hrs = remaining / minutesPerHour;
		mins = remaining - hrs * minutesPerHour;

		duration = buildDurationString(mins, hrs, days, weeks, months, years);

		// Counters show only the remainder in each unit, not the total converted to that unit.
		text_minutes.setText(Integer.toString(mins));
		houres_text.setText(Integer.toString(hrs));
		days_text.setText(Integer.toString(days));
		weeks_text.setText(Integer.toString(weeks));
		months_text.setText(Integer.toString(months));
		years_text.setText(Integer.toString(years));
		durationLabel.setText(duration);

		// The key listener passes false for empty text, so the user's cleared field is left alone
		// and the model keeps its previous estimate.
		if (setWorkEstimate) {
			// A zero total shows the formatter's zero text and stores 0 as the estimate; any other
			// total shows its own formatted value and is stored as is.
			if(this.totalMinutes == 0)
			{
				total_Hours_text.setText(HoursFormatter.format(0));
				taskPageModel.setWorkEstimate(0);
			} else 
			{
			total_Hours_text.setText(HoursFormatter.format(this.totalMinutes));
			
			taskPageModel.setWorkEstimate(this.totalMinutes);
			}
			
			// Caret goes back before the last character after the text is replaced.
			total_Hours_text.setSelection(total_Hours_text.getText().length() - 1);
		}
	}

	/**
	 * Joins the non-zero parts from largest to smallest unit, each followed by ", ", then trims
	 * the final separator; example: 0,2,1,0,0,0 gives "1 Day, 2 Hours".
	 */
	private static String buildDurationString(int mins, int hrs, int days, int weeks, int months, int years) {
		String duration = "";
		duration += makeString(years, "Year", "Years");
		duration += makeString(months, "Month", "Months");
		duration += makeString(weeks, "Week", "Weeks");
		duration += makeString(days, "Day", "Days");
		duration += makeString(hrs, "Hour", "Hours");
		duration += makeString(mins, "Minute", "Minutes");
		// The separator is two characters, so a comma in the second-to-last place marks the
		// trailing ", " to cut.
		if (duration.length() > 1 && duration.charAt(duration.length() - 2) == ',') {
			duration = duration.substring(0, duration.length() - 2);
		}
		// With every part zero nothing is appended, so an explicit "0 Hours" is shown instead of
		// an empty label.
		if (duration.equals(""))
			duration = "0 Hours";
		return duration;
	}

	/**
	 * Returns the plural form for values above 1, the singular for exactly 1, and an empty string
	 * for 0 or negative values, which hides that unit.
	 */
	private static String makeString(int value, String single, String plural) {
		String returnString = "";
		if (value > 1)
			returnString = value + " " + plural + ", ";
		else if (value > 0)
			returnString = value + " " + single + ", ";
		return returnString;
	}

	/**
	 * @param totalMinutes the totalMinutes to set
	 */
	public void setTotalMinutes(int totalMinutes) {
		this.totalMinutes = totalMinutes;
		setTotalWorkMinutes(this.totalMinutes);

	}

	/**
	 * Reads the schedule, start and finish from the task page model rather than from its
	 * parameters, and returns an empty string when the schedule or either date is missing.
	 */
	private String calculateWork(Calendar startDate, Calendar finishDate) {
		String totalHours = "";
		TCSession session = ScheduleViewApplication.getApplication().getSession();
		TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();
		TCComponent schedule = taskPageModel.getSchedule();
		if(schedule != null) {
		TCCalendar scheduleCalendar = RACInterfaceFactory.singleton().getRACInterface(session, schedule).getScheduleCalendar();
		int m_totalHours = 0;
		if (taskPageModel.getWorkEstimate() >= 0)
			m_totalHours = taskPageModel.getWorkEstimate();
		if (taskPageModel.getStartDate() != null && taskPageModel.getFinishDate() != null) {
			// Both dates are copied into fresh Calendar instances before being passed to the
			// schedule calendar, so the model's own Calendar objects are not handed over.
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTime(taskPageModel.getStartDate().getTime());

			Calendar finishCalendar = Calendar.getInstance();
			finishCalendar.setTime(taskPageModel.getFinishDate().getTime());

			// The full duration goes through the same formatter that setDuration fills with
			// minutes, so it becomes the text that getMinutes later parses.
			totalHours = HoursFormatter.format(scheduleCalendar.getFullDuration(startCalendar, finishCalendar));

		}
		}
		return totalHours;
	}

	@Override
	public void handleEvent(Event arg0) {

	}

	/**
	 * Re-reads the total hours text after editing keys and updates the
	 * duration fields from it.
	 */
	class HoursTextKeyAdapter implements KeyListener {

		@Override
		public void keyPressed(KeyEvent event) {

		}

		/**
		 * Recalculates on key release, after the typed character is already in the text, so the
		 * parse sees the updated content.
		 */
		@Override
		public void keyReleased(KeyEvent event) {

			boolean enterKeyPressed = false;

			if (event.keyCode == SWT.CR) {
				enterKeyPressed = true;

			}

			// Left and right arrows only move the caret, so they skip recalculation entirely.
			if (!(event.keyCode == SWT.ARROW_LEFT || event.keyCode == SWT.ARROW_RIGHT)) {

				// Only editing keys and characters that can appear in a total trigger a re-parse:
				// digits, keypad digits, space, period, comma, key code 110, 'h', 'd', 'w',
				// backspace, delete, insert and Enter; other keys leave the page unchanged.
				if (event.keyCode == SWT.ARROW_LEFT || event.keyCode == SWT.ARROW_RIGHT || event.keyCode == SWT.BS
						|| event.keyCode == SWT.DEL || event.keyCode == SWT.INSERT || event.keyCode == SWT.SPACE
						|| (event.keyCode >= '0' && event.keyCode <= '9')
						|| (event.keyCode >= SWT.KEYPAD_0 && event.keyCode <= SWT.KEYPAD_9)
						|| event.keyCode == SWT.CR || event.keyCode == '.'
						|| event.keyCode == 110 || event.keyCode == ','
						|| event.keyCode == 'h' || event.keyCode == 'd'
						|| event.keyCode == 'w') {
					try {

						// Blank text zeroes the counters and label without rewriting the text, so
						// the user can keep typing; it also sets totalMinutes to zero.
						if (total_Hours_text.getText().trim().equals(""))
							setDuration(0, false);
						else {
							// A parsable value is pushed through setDuration with the flag on,
							// which reformats the text and stores the new estimate in the model.
							int minutes = HoursFormatter.getMinutes(total_Hours_text.getText());
							setDuration(minutes, true);
						}

					} catch (Exception e) {
						// Any failure, from parsing or from updating the page, restores the text
						// from the last total.
						e.printStackTrace();
						resetHours();
					}
				}

			}
		}

		/**
		 * Rewrites the total text from totalMinutes, the last value setDuration accepted, so an
		 * unparsable entry is replaced by the previous good total.
		 */
		private void resetHours() {
			if(totalMinutes == 0)
			{
				total_Hours_text.setText(HoursFormatter.format(0));
			} else 
			{
				 total_Hours_text.setText(HoursFormatter.format(totalMinutes));
			}
			total_Hours_text.setSelection(total_Hours_text.getText().length() - 1);

		}

	}

	/**
	 * Changes totalMinutes by the size of the clicked button's unit, never lets it go below zero,
	 * and then refreshes every view of the total.
	 */
	public class PlusMinusActionListener implements Listener {

		@Override
		public void handleEvent(org.eclipse.swt.widgets.Event event) {

			Widget buttonClicked = event.widget;

			// Minutes are tested in their own chain, apart from the larger units, but each event
			// comes from a single button, so at most one branch across both chains changes the
			// total.
			if (buttonClicked == minutes_Button_plus) {
				totalMinutes++;
			} else if (buttonClicked == minutes_button_minus) {
				totalMinutes--;
			}

			if (buttonClicked == houres_button_plus) {
				totalMinutes += minutesPerHour;
			} else if (buttonClicked == houres_button_minus) {
				totalMinutes -= minutesPerHour;
			} else if (buttonClicked == days_button_plus) {
				totalMinutes += minutesPerDay;
			} else if (buttonClicked == days_button_minus) {
				totalMinutes -= minutesPerDay;
			} else if (buttonClicked == weeks_button_plus) {
				totalMinutes += minutesPerWeek;
			} else if (buttonClicked == weeks_button_minus) {
				totalMinutes -= minutesPerWeek;
			} else if (buttonClicked == months_button_plus) {
				totalMinutes += minutesPerMonth;
			} else if (buttonClicked == months_button_minus) {
				totalMinutes -= minutesPerMonth;
			} else if (buttonClicked == years_button_plus) {
				totalMinutes += minutesPerYear;
			} else if (buttonClicked == years_button_minus) {
				totalMinutes -= minutesPerYear;
			}

			// Clamps at zero; example: 100 minutes with days minus gives 100 - 480 = -380, which
			// becomes 0 rather than a negative estimate.
			if (totalMinutes < 0) {
				totalMinutes = 0;
			}

			// Updates the counters, label, total text and the model's work estimate from the new
			// total.
			setTotalWorkMinutes(totalMinutes);

			setDuration(totalMinutes);

		}

	}

	
}

/*
 * Builds a wizard page where the user picks a new task's start and finish dates and times and
 * ticks a phase-gate checkbox, and keeps a shared TaskPageModel in step with those widgets.
 * createControl lays out the widgets, attaches a selection listener to each, then calls initDates,
 * so the model's dates are what the page shows when it opens. After that, edits flow from widgets
 * to model. The date pickers snap the chosen day to the project's start or end of day, while the
 * time pickers store the raw time. Ticking the checkbox can also pull both dates back before the
 * schedule end.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The page is registered as an OSGi EventHandler, but handleEvent is empty, so it reacts only to
 * its own widget listeners.
 */
public class ScheduleTaskDatePage extends BaseExternalWizardPage implements EventHandler {
	private static final Logger logger = Logger.getLogger(ScheduleTaskDatePage.class);
	/**
	 * Resource registry for this page; every label text is looked up from it by a
	 * "ScheduleTaskDatePage.Label.*" key.
	 */
	private Registry r = Registry.getRegistry(this);
	public TCSession session;
	public Button createPhaseGateCheckboxbutton;
	public Label startDatelable;
	public Label finishDatelable;
	/**
	 * Each model date is rebuilt from a pair of widgets: finishDateTime/startDateTime hold the
	 * day, and finishTime/startTime hold the hour, minute and second.
	 */
	public DateTime finishDateTime;
	public DateTime finishTime;
	public DateTime startDateTime;
	public DateTime startTime;
	/**
	 * Model shared through NewTaskHandler. The page reads its initial dates from it, writes every
	 * widget edit and the checkbox state back to it, and validatePage defers to it.
	 */
	private TaskPageModel pageModel = NewTaskHandler.getTaskPageModel();

	public ScheduleTaskDatePage(String pageId, String title, String description, ImageDescriptor imgDes, int columncount) {
		super(pageId, title, description, imgDes, columncount);
	}

	public void createControl(Composite parent) {
		try {
			// The session is kept so the listeners can look up the RAC interface for the current
			// project when they snap times to the start or end of day.
			this.session = ((TCSession) Activator.getDefault().getSessionService().getDefaultSession());
			ScrolledComposite scrolledMainComposite = new ScrolledComposite(parent, 768);
			scrolledMainComposite.setBackground(SWTResourceManager.getColor(1));

			Composite mainComposite = new Composite(scrolledMainComposite, 0);
			mainComposite.setBackground(SWTResourceManager.getColor(1));
			mainComposite.setBounds(69, 55, 460, 184);

			this.createPhaseGateCheckboxbutton = new Button(mainComposite, 32);
			this.startDatelable = new Label(mainComposite, 0);
			this.finishDatelable = new Label(mainComposite, 0);
			this.startDateTime = new DateTime(mainComposite, 36);
			this.finishDateTime = new DateTime(mainComposite, 36);

			this.createPhaseGateCheckboxbutton.setBounds(21, 10, 313, 20);
			this.createPhaseGateCheckboxbutton.setText(this.r.getString("ScheduleTaskDatePage.Label.createPhaseGateCheckboxbutton"));
			this.createPhaseGateCheckboxbutton.setBackground(SWTResourceManager.getColor(1));
			this.startDatelable.setBackground(SWTResourceManager.getColor(1));
			this.startDatelable.setBounds(62, 59, 136, 20);
			this.finishDatelable.setBackground(SWTResourceManager.getColor(1));
			this.finishDatelable.setBounds(62, 112, 136, 20);
			this.startDateTime.setBounds(232, 59, 102, 28);
			this.finishDateTime.setBounds(232, 112, 102, 28);
			// This default of one day after the start is overwritten when initDates copies the
			// model's finish date in at the end of createControl.
			this.finishDateTime.setDay(this.startDateTime.getDay() + 1);

			this.startTime = new DateTime(mainComposite, 1152);
			this.startTime.setBounds(341, 59, 102, 28);
			this.finishTime = new DateTime(mainComposite, 1152);
			this.finishTime.setBounds(340, 112, 102, 28);

			// The checkbox was created just above and has not been toggled yet, so this normally
			// picks the plain start/finish labels; the listener below switches them later.
			if (this.createPhaseGateCheckboxbutton.getSelection()) {
				this.startDatelable.setText(this.r.getString("ScheduleTaskDatePage.Label.phasestartDatelable"));
				this.finishDatelable.setText(this.r.getString("ScheduleTaskDatePage.Label.phasefinishDatelable"));
			} else {
				this.startDatelable.setText(this.r.getString("ScheduleTaskDatePage.Label.startDatelable"));
				this.finishDatelable.setText(this.r.getString("ScheduleTaskDatePage.Label.finishDatelable"));
			}

			// Keeps the model flag and the label texts in step with the checkbox. Only ticking it
			// can move dates; unticking restores the labels but leaves any clamped dates as they
			// are.
			this.createPhaseGateCheckboxbutton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (ScheduleTaskDatePage.this.createPhaseGateCheckboxbutton.getSelection()) {
						ScheduleTaskDatePage.this.pageModel.setTaskphasegateCheckbox(true);
						ScheduleTaskDatePage.this.startDatelable.setText(ScheduleTaskDatePage.this.r.getString("ScheduleTaskDatePage.Label.phasestartDatelable"));
						ScheduleTaskDatePage.this.finishDatelable.setText(ScheduleTaskDatePage.this.r.getString("ScheduleTaskDatePage.Label.phasefinishDatelable"));

						try {
							TCComponent schedule = ScheduleTaskDatePage.this.pageModel.getSchedule();
							// For finish-date scheduling, keep the dates no later than the day before the schedule end
							if (TaskHelper.isFinishDateScheduling(schedule) == true) {
								Calendar today = Calendar.getInstance();
								Calendar projEndDate = Calendar.getInstance();
								today.setTimeInMillis(ScheduleHelper.getEndDateAsLong(schedule));
								projEndDate.setTimeInMillis(ScheduleHelper.getEndDateAsLong(schedule));
								// Calendar field 5 is the day of month, so this steps back one
								// calendar day and rolls across months: a schedule ending on 1
								// April gives 31 March.
								projEndDate.add(5, -1);
								today.add(5, -1);
								// Example: the schedule ends on the 10th, so both limits fall on
								// the 9th. A model finish on the 12th is pulled to the end of day
								// on the 9th, and the widgets and model are updated together.
								if (ScheduleTaskDatePage.this.pageModel.getFinishDate().after(projEndDate)) {
									Calendar date = RACInterfaceFactory.singleton().getRACInterface(ScheduleTaskDatePage.this.session, ScheduleViewApplication.getApplication().getCurrentProject())
											.setToEndOfDay(projEndDate);
									ScheduleTaskDatePage.this.finishDateTime.setDate(date.get(1), date.get(2), date.get(5));
									ScheduleTaskDatePage.this.finishTime.setHours(date.get(11));
									ScheduleTaskDatePage.this.finishTime.setMinutes(date.get(12));
									ScheduleTaskDatePage.this.finishTime.setSeconds(date.get(13));

									ScheduleTaskDatePage.this.pageModel.setFinishDate(date);
								}
								// The start is compared against the same day-before-end limit; a
								// later start is moved to the start of day on that day, so a start
								// on the 8th stays unchanged.
								if (ScheduleTaskDatePage.this.pageModel.getStartDate().after(today)) {
									Calendar date = RACInterfaceFactory.singleton().getRACInterface(ScheduleTaskDatePage.this.session, ScheduleViewApplication.getApplication().getCurrentProject())
											.setToStartOfDay(today);
									ScheduleTaskDatePage.this.startDateTime.setDate(date.get(1), date.get(2), date.get(5));
									ScheduleTaskDatePage.this.startTime.setHours(date.get(11));
									ScheduleTaskDatePage.this.startTime.setMinutes(date.get(12));
									ScheduleTaskDatePage.this.startTime.setSeconds(date.get(13));

									ScheduleTaskDatePage.this.pageModel.setStartDate(date);
								}
							}
						} catch (TCException e1) {
							// A server error while reading the schedule is only logged; the labels
							// and flag have already been switched, but the dates stay as they
							// were.
							ScheduleTaskDatePage.logger.error("Exception::ScheduleTaskDatePage::createControl", e1);
						}
					} else {
						ScheduleTaskDatePage.this.pageModel.setTaskphasegateCheckbox(false);
						ScheduleTaskDatePage.this.startDatelable.setText(ScheduleTaskDatePage.this.r.getString("ScheduleTaskDatePage.Label.startDatelable"));
						ScheduleTaskDatePage.this.finishDatelable.setText(ScheduleTaskDatePage.this.r.getString("ScheduleTaskDatePage.Label.finishDatelable"));
					}
				}
			});
			// Picking a start day snaps the time to the project's start of day. The snapped time
			// is written back into startTime so the widgets show exactly what the model stores.
			this.startDateTime.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					// Calendar.set only records fields and recomputes later, so setting the day
					// before the month and year is harmless. The milliseconds keep the value from
					// getInstance. Both DateTime and Calendar number months from 0, so getMonth
					// passes through unchanged.
					c.set(5, ScheduleTaskDatePage.this.startDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.startDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.startDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.startTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.startTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.startTime.getSeconds());
					Calendar date = RACInterfaceFactory.singleton().getRACInterface(ScheduleTaskDatePage.this.session, ScheduleViewApplication.getApplication().getCurrentProject()).setToStartOfDay(c);

					ScheduleTaskDatePage.this.startTime.setHours(date.get(11));
					ScheduleTaskDatePage.this.startTime.setMinutes(date.get(12));
					ScheduleTaskDatePage.this.startTime.setSeconds(date.get(13));

					ScheduleTaskDatePage.this.pageModel.setStartDate(date);
				}

				public void widgetSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.startDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.startDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.startDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.startTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.startTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.startTime.getSeconds());
					Calendar date = RACInterfaceFactory.singleton().getRACInterface(ScheduleTaskDatePage.this.session, ScheduleViewApplication.getApplication().getCurrentProject()).setToStartOfDay(c);

					ScheduleTaskDatePage.this.startTime.setHours(date.get(11));
					ScheduleTaskDatePage.this.startTime.setMinutes(date.get(12));
					ScheduleTaskDatePage.this.startTime.setSeconds(date.get(13));

					ScheduleTaskDatePage.this.pageModel.setStartDate(date);
				}
			});
			// Changing only the start time stores the typed time as is, with no snapping, so a
			// user can override the start-of-day default after picking a date.
			this.startTime.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.startDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.startDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.startDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.startTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.startTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.startTime.getSeconds());
					ScheduleTaskDatePage.this.pageModel.setStartDate(c);
				}

				public void widgetSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.startDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.startDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.startDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.startTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.startTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.startTime.getSeconds());
					ScheduleTaskDatePage.this.pageModel.setStartDate(c);
				}
			});
			// Mirror of the start-date listener: the chosen day and current finish time are
			// snapped to the project's end of day, shown in finishTime and stored as the finish
			// date.
			this.finishDateTime.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.finishDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.finishDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.finishDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.finishTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.finishTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.finishTime.getSeconds());
					Calendar date = RACInterfaceFactory.singleton().getRACInterface(ScheduleTaskDatePage.this.session, ScheduleViewApplication.getApplication().getCurrentProject()).setToEndOfDay(c);

					ScheduleTaskDatePage.this.finishTime.setHours(date.get(11));
					ScheduleTaskDatePage.this.finishTime.setMinutes(date.get(12));
					ScheduleTaskDatePage.this.finishTime.setSeconds(date.get(13));

					ScheduleTaskDatePage.this.pageModel.setFinishDate(date);
				}

				public void widgetSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.finishDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.finishDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.finishDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.finishTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.finishTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.finishTime.getSeconds());
					Calendar date = RACInterfaceFactory.singleton().getRACInterface(ScheduleTaskDatePage.this.session, ScheduleViewApplication.getApplication().getCurrentProject()).setToEndOfDay(c);

					ScheduleTaskDatePage.this.finishTime.setHours(date.get(11));
					ScheduleTaskDatePage.this.finishTime.setMinutes(date.get(12));
					ScheduleTaskDatePage.this.finishTime.setSeconds(date.get(13));

					ScheduleTaskDatePage.this.pageModel.setFinishDate(date);
				}
			});
			// As with the start time, an edited finish time goes straight into the model without
			// being moved to the end of day.
			this.finishTime.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.finishDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.finishDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.finishDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.finishTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.finishTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.finishTime.getSeconds());
					ScheduleTaskDatePage.this.pageModel.setFinishDate(c);
				}

				public void widgetSelected(SelectionEvent e) {
					Calendar c = Calendar.getInstance();
					c.set(5, ScheduleTaskDatePage.this.finishDateTime.getDay());
					c.set(2, ScheduleTaskDatePage.this.finishDateTime.getMonth());
					c.set(1, ScheduleTaskDatePage.this.finishDateTime.getYear());
					c.set(11, ScheduleTaskDatePage.this.finishTime.getHours());
					c.set(12, ScheduleTaskDatePage.this.finishTime.getMinutes());
					c.set(13, ScheduleTaskDatePage.this.finishTime.getSeconds());
					ScheduleTaskDatePage.this.pageModel.setFinishDate(c);
				}
			});
			// Pushes the checkbox's initial state into the model so it is set even if the user
			// never toggles it.
			this.pageModel.setTaskphasegateCheckbox(this.createPhaseGateCheckboxbutton.getSelection());
			scrolledMainComposite.setContent(mainComposite);
			setControl(scrolledMainComposite);
			// This runs after every widget exists, so it can fill them. Its setDate calls come
			// after the listeners are attached, so the model stays the source of the values shown
			// at open.
			initDates();
		} catch (Exception e) {
			// Any failure while building is only logged; if it happens before setControl, the page
			// has no control to show.
			logger.error("Exception::ScheduleTaskDatePage::createControl", e);
		}
	}

	public void dispose() {
		super.dispose();
	}

	public void handleEvent(Event event) {
	}

	public void reRender() {
		super.reRender();
	}

	/**
	 * Copies the model's start and finish into the widgets using Calendar fields year (1), month
	 * (2), day (5), hour (11) and minute (12). Seconds are shown as 0: a model start of 08:30:45
	 * appears as 08:30:00, and the model keeps 45 seconds until a widget edit replaces it.
	 */
	private void initDates() {
		Calendar finishDate = this.pageModel.getFinishDate();
		Calendar startDate = this.pageModel.getStartDate();

		this.startDateTime.setDate(startDate.get(1), startDate.get(2), startDate.get(5));
		this.startTime.setHours(startDate.get(11));
		this.startTime.setMinutes(startDate.get(12));
		this.startTime.setMinutes(startDate.get(12));
		this.startTime.setSeconds(0);

		this.finishDateTime.setDate(finishDate.get(1), finishDate.get(2), finishDate.get(5));
		this.finishTime.setHours(finishDate.get(11));
		this.finishTime.setMinutes(finishDate.get(12));
		this.finishTime.setSeconds(0);
	}

	public void validatePage() {
		// super.validatePage runs only when the model reports the page valid; otherwise the base
		// class is not asked to update anything.
		if (this.pageModel.validatePage())
			super.validatePage();
	}
}

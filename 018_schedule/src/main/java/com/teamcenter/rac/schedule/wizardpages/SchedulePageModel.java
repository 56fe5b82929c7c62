package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * This is model class for schedule creation wizard page. It holds all the UI data being entered in the wizard.
 * 
 */
public class SchedulePageModel 
{
	private String 										WBSFormat;
	private String 										WBSInitalValue;
	private boolean 									scheduleTempleteCheckbox;
	private boolean 									backgroundCopyCheckbox;
	private TCComponent 								scheduleTemplate;
	private Calendar 									shiftDate;
	private Calendar 									startDate;
	private Calendar 									finishDate;
	private String 										timeZone;
	Registry 											r = Registry.getRegistry(this);
	
	/**
	 * This is the final fallback when neither the calendar nor the site preference gives a time
	 * zone.
	 */
	private static String DEFAULT_ORGANIZATION_TIMEZONE = "GMT";
	private static final Logger logger = Logger.getLogger(SchedulePageModel.class);

	/**
	 * Dates are set before the time zone. Each step looks up the default base calendar on its own,
	 * so a missing calendar posts one dialog from each step.
	 */
	public SchedulePageModel() 
	{
		WBSFormat = "N.N";
		WBSInitalValue = "1";
		initializeScheduleDates();
		initializeTimeZone();
	}
		
	public String getWBSFormat() 
	{
		return WBSFormat;
	}
	public void setWBSFormat(String wBSFormat) 
	{
		WBSFormat = wBSFormat;
	}
	public String getWBSInitalValue() 
	{
		return WBSInitalValue;
	}
	public void setWBSInitalValue(String wBSInitalValue) 
	{
		WBSInitalValue = wBSInitalValue;
	}
	public boolean getScheduleTempleteCheckbox() 
	{
		return scheduleTempleteCheckbox;
	}
	public void setScheduleTempleteCheckbox(boolean scheduleTempleteCheckbox) 
	{
		this.scheduleTempleteCheckbox = scheduleTempleteCheckbox;
	}
	public boolean getBackgroundCopyCheckbox() 
	{
		return backgroundCopyCheckbox;
	}
	public void setBackgroundCopyCheckbox(boolean backgroundCopyCheckbox) 
	{
		this.backgroundCopyCheckbox = backgroundCopyCheckbox;
	}
	public TCComponent getScheduleTemplate()
	{
		return scheduleTemplate;
	}
	public void setScheduleTemplate(TCComponent scheduleTemplate) 
	{
		this.scheduleTemplate = scheduleTemplate;
	}
	public Calendar getShiftDate() 
	{
		return shiftDate;
	}
	public void setShiftDate(Calendar shiftDate) 
	{
		this.shiftDate = shiftDate;
	}
	public Calendar getStartDate()
	{
		return startDate;
	}
	public void setStartDate(Calendar startDate) 
	{
		this.startDate = startDate;
	}
	public Calendar getFinishDate() 
	{
		return finishDate;
	}
	public void setFinishDate(Calendar finishDate)
	{
		this.finishDate = finishDate;
	}
	
	
	public String getTimeZone() 
	{
		return timeZone;
	}

	public void setTimeZone(String timeZone) 
	{
		this.timeZone = timeZone;
	}

	/** 
	 * This method initializes DatePicker initial start and finish dates
	 */
	private void initializeScheduleDates()   
	{ 
		// If no default base calendar is found, a dialog is posted and the start, shift and finish
		// dates stay null, so validatePage would fail on them.
		TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
		TCComponentTCCalendar defaultBaseCalendar = CalendarHelper.getDefaultBaseCalendar(session);
		if(defaultBaseCalendar ==null)
		{
			TCComponentTCCalendar calendarComp = CalendarHelper.getDefaultBaseCalendar(session);
			if(calendarComp ==null)
			{
				String preferenceName = "Default_Base_Calendar_Preference";
				// 4 = site preference scope
				String preferenceValue = session.getPreferenceService()
						.getString(4, preferenceName);
				MessageBox.post(MessageFormat.format(r.getString("DefaultBaseCal.ERROR"), preferenceValue ), 
								r.getString("Dialog.TITLE"), 1);
				return;
			}
			
			// start date
			Calendar start = Calendar.getInstance();
			start = CalendarHelper.setToStartOfDay(session, calendarComp, start);	        
	        Date sDate = start.getTime();
	        // The instant is copied into a fresh GregorianCalendar, so the model never holds the
	        // Calendar returned by the helper.
	        start = new GregorianCalendar();
	        // Setting up start date in model
	        this.startDate = start;
	        this.startDate.setTime(sDate);
	        
	        // This is needed to update the Shift calendar. It takes start date as input and allows user to optionally shift
	        // the schedule from original start date
	        this.shiftDate = new GregorianCalendar();
	        this.shiftDate.setTime(sDate);
	        
	        // finish date
	        Calendar finish = Calendar.getInstance();
	        // The default finish is sixteen weeks (112 days) from now, moved to the end of that
	        // day by the calendar.
	        finish.add(Calendar.WEEK_OF_YEAR, 16);
	        finish = CalendarHelper.setToEndOfDay(session, calendarComp, finish);					
			Date fDate = finish.getTime();
			finish = new GregorianCalendar();
			// Setting up finish date in model
			this.finishDate = finish;
			this.finishDate.setTime(fDate);
	        return;
		}
		
		// Initialize initial start date as current date, based on standard calendar's start
		Calendar start = Calendar.getInstance();
		start = CalendarHelper.setToStartOfDay(session, defaultBaseCalendar, start);	        
        Date sDate = start.getTime();
        // The instant is copied into a fresh GregorianCalendar, so the model never holds the
        // Calendar returned by the helper.
        start = new GregorianCalendar();
        // Setting up start date in model
        this.startDate = start;
        this.startDate.setTime(sDate);
        
        // This is needed to update the Shift calendar. It takes start date as input and allows user to optionally shift
        // the schedule from original start date
        this.shiftDate = new GregorianCalendar();
        this.shiftDate.setTime(sDate);
        
        // Initialize initial finish date, based on standard calendar's finish
        Calendar finish = Calendar.getInstance();
        // The default finish is sixteen weeks (112 days) from now, moved to the end of that day by
        // the calendar.
        finish.add(Calendar.WEEK_OF_YEAR, 16);
        finish = CalendarHelper.setToEndOfDay(session, defaultBaseCalendar, finish);					
		Date fDate = finish.getTime();
		finish = new GregorianCalendar();
		// Setting up finish date in model
		this.finishDate = finish;
		this.finishDate.setTime(fDate);
	}
	
	/**
	 * This method initialize the Initial timezone based on standard calendar
	 */
	private void initializeTimeZone()
	{
		try
		{
			TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
			TCComponentTCCalendar defaultBaseCalendar = CalendarHelper.getDefaultBaseCalendar(session);
			// With no base calendar, timeZone stays null and validatePage will reject the page on
			// its time zone check.
			if(defaultBaseCalendar ==null)
			{
				String prefName  = "Default_Base_Calendar_Preference";
				String prefValue = session.getPreferenceService().getString(4, prefName);
		
				MessageBox.post(MessageFormat.format(r.getString("DefaultBaseCal.ERROR"), prefValue),
								r.getString("SchedulePageModel.Dialog.TITLE"), 1);
				return;
			}
			
			// Fallback order is the calendar's own time zone, then the SiteTimeZone preference,
			// then GMT.
			String defaultTimeZone = defaultBaseCalendar.getStringProperty("time_zone");
			
			if(defaultTimeZone == null || defaultTimeZone.isEmpty())
			{
				logger.info("\nINFO::Time Zone of standard calendar is empty or null: ");
				defaultTimeZone = getDefaultTimeZoneString();
			}
			this.timeZone = defaultTimeZone;
		}
		catch (TCException e) 
		{
			// If reading the calendar fails, the JVM's default time zone ID is used, so the time
			// zone check still passes.
			this.timeZone = Calendar.getInstance().getTimeZone().getID();
			logger.error("Exception::initializeTimeZone" , e);
		}
	}
	
	/**
	 * This functions validate the page based on the user inputs.If any of the conditions does not satisfy time zone, project start date after end date, scheduleTemplate check box checked and Schedule template object is not selected then this function will display the relevant error message dialog to the user
	 * If all conditions are satisfied then this function returns true
	 */
	public boolean validatePage() 
	{
		boolean validated = true;
		
		// Get the Start calendar
		final Date startDate = getStartDate() == null ? null : getStartDate().getTime();

		// Get the Finish calendar
		final Date finishDate = getFinishDate() == null ? null : getFinishDate().getTime();

		// Dates are missing when no default base calendar was found
		if(startDate == null || finishDate == null)
		{
			validated = false;
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed", new Object[] { getClass(), this });
		}
		// Check if finishDate is before startDate
		else if(finishDate.before(startDate))
		{
			validated = false;	
				MessageBox.post(MessageFormat.format(r.getString("ScheduleTemplatePage.StartDateAfterEndDate.ERROR"),
						             String.valueOf(finishDate), String.valueOf(startDate)),
								r.getString("SchedulePageModel.Dialog.TITLE"), 1);
				ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed", new Object[] { getClass(), this });
		}
		// This check applies only when the template checkbox is ticked.
		if (getScheduleTempleteCheckbox() && getScheduleTemplate() == null) 
		{
			validated = false;
				MessageBox.post(r.getString("ScheduleTemplatePage.IstemplateLOV.ERROR"),
								r.getString("SchedulePageModel.Dialog.TITLE"), 1);
				ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed", new Object[] { getClass(), this });
		}
		
		// TimeZone value is null or empty when it was not received from the calendar
		if(this.timeZone == null || this.timeZone.isEmpty())
		{
			validated = false;
			MessageBox.post(r.getString("ScheduleTemplatePage.cal_tz_error.TITLE"),
							r.getString("SchedulePageModel.Dialog.TITLE"), 1);
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed", new Object[] { getClass(), this });
		}
		
		return validated;
	}
	
	/**
	 * getDefaultTimeZoneString
	 * This method gets the default time zone string from the site preference "SiteTimeZone".
	 * If the preference is not set, "GMT" is returned.
	 * 
	 * @return default time zone
	 */
	public String getDefaultTimeZoneString()
	{
		TCSession session =
			(TCSession) Activator.getDefault().getSessionService().getDefaultSession();
		
		// The lookup uses the same site scope (4) as the base calendar preference, with an empty
		// default, so an unset preference leads to GMT.
		String defaultTimezone = session.getPreferenceService().getString(4, "SiteTimeZone", ""); // site time zone
		
		if(defaultTimezone == null || defaultTimezone.isEmpty()) {
			
			defaultTimezone = DEFAULT_ORGANIZATION_TIMEZONE;
		}
		
		return defaultTimezone;
	}   

}

/*
 * Draws the date header of a Gantt chart and the shaded calendar background beneath it, at four
 * zoom levels read from the container's time projection: 3 is weeks with day columns, 2 is months
 * split into weeks, 1 is quarters split into months and 0 is years split into months.
 * paintCalendarBackground walks the visible time range once to shade non-working days and draw
 * divider lines, recording each mark in bkList so later calls can replay the list instead of
 * walking the calendar again. It then draws today's line and calls paint, which walks the same
 * range to draw the labelled header boxes. The header fills the top 35 pixels, with a label row
 * from 0 to 17 and a sub-division row from 17 to 35, and background marks start at y 36. The
 * recorded list is dropped when the view width or the background calendar changes, and both walks
 * share the scratch calendar tmpDate, which is why both entry points are synchronized.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.commands.userpreferences.StartOfWeekPanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JPanel;

public class GanttCalendar extends JPanel
{
	/**
	 * Supplies the size, graphics and time projection that every drawing step uses to convert
	 * between times and pixels.
	 */
	private CalendarContainer calendarContainer;
	
	/**
	 * Date-format patterns for the top and bottom header rows at each zoom, read from preferences
	 * in the constructor; an empty pattern, or one that fails to format, makes the draw methods
	 * fall back to built-in labels.
	 */
	private String weekZoom_TopDateFormat;
	private String monthZoom_TopDateFormat;
	private String monthZoom_BottomDateFormat;
	/**
	 * Month in Calendar numbering, 0 for January to 11, where the first quarter begins; the
	 * quarter helpers count quarters and days from it.
	 */
	private int startOfQtr;
	private String qtrZoom_TopDateFormat;
	private String qtrZoom_BottomDateFormat;
	private String yearZoom_TopDateFormat;
	
	/**
	 * Scratch calendar reset from starttime at the top of each step of the paint and background
	 * walks; the draw methods it is passed to may move it further, so its value after such a call
	 * means nothing to the caller.
	 */
	private GregorianCalendar tmpDate = new GregorianCalendar(Locale.getDefault());
	/**
	 * Scratch copy that drawWeekBackground steps one day at a time to look each day up in the
	 * exception and proxy tables.
	 */
	private GregorianCalendar tmpDate3 = new GregorianCalendar();

	/**
	 * Marks recorded by the last background walk, replayed while usebkList is true; see BkP for
	 * how the width selects a line or a strip.
	 */
	private ArrayList<BkP> bkList = new ArrayList<BkP>(500);
	/**
	 * True once a background walk has filled bkList; dumpDrawingCaches clears it so the next
	 * paintCalendarBackground draws from the calendar again.
	 */
	public boolean usebkList = false;
	/**
	 * Background calendar of the last paintCalendarBackground call, compared by reference to
	 * detect a switch that makes bkList stale.
	 */
	public TCCalendar bgCalendar = null;

	/**
	 * English weekday abbreviations used as registry keys for the week view's day labels, Sunday
	 * first; the rotated copies below start the week on each other day and are chosen by the
	 * start-of-week preference.
	 */
	public static String[] dayString =
	{ "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	
	public static String[] monDayString = 
	{ "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
	
	public static String[] tueDayString = 
	{ "Tue", "Wed", "Thu", "Fri", "Sat", "Sun", "Mon"};
	
	public static String[] wedDayString = 
	{ "Wed", "Thu", "Fri", "Sat", "Sun", "Mon", "Tue"};
	
	public static String[] thuDayString = 
	{ "Thu", "Fri", "Sat", "Sun", "Mon", "Tue", "Wed"};
	
	public static String[] friDayString = 
	{ "Fri", "Sat", "Sun", "Mon", "Tue", "Wed", "Thu"};
	
	public static String[] satDayString = 
	{ "Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"};

	/**
	 * Registry keys for the year view's month labels, indexed by Calendar.MONTH.
	 */
	public static String[] smallMonthString =
	{ "Janu", "Febr", "Marc", "Apri", "May1", "Jun1", "Jull", "Augu", "Sept",
			"Octo", "Nove", "Dece" };

	/**
	 * Full English month names used as registry keys for the quarter view's month labels and the
	 * week view's fallback top label.
	 */
	public static String[] monthString =
	{ "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/**
	 * Three-letter month names used as registry keys for the month view's fallback top label.
	 */
	public static String[] monthStringFullName =
	{ "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };

	/**
	 * Month lengths for a non-leap year; every method that reads this table adds February's leap
	 * day itself.
	 */
	public static int[] daysPerMonth =
	{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Width of one day cell in the week view's shading; the day labels and week grid lines step by
	 * a literal 17, so they do not follow a change to this field.
	 */
	public static int PIXELS_PER_DAY_WEEK_VIEW = 17;

	/**
	 * Container size taken at the start of each paint; drawBlueLine, drawToday and the background
	 * methods read its height, so it is null until paint or paintCalendarBackground has run.
	 */
	private Dimension dviewsize;
	private Dimension oldviewsize;
	private Image offgraphics;
	/**
	 * Set only in addNotify; the date-box methods measure labels with it and do no null check.
	 */
	private FontMetrics fm;

	/**
	 * A paler grey than Color.lightGray, used for row lines, grid lines and week-view shading.
	 */
	private static Color lightgray = new Color(235, 235, 235);

	private TCPreferenceService prefService = null;
	
	private Registry registry;
	
	private Registry comRegistry;
	
	/**
	 * Start-of-week preference, later parsed as a Calendar.DAY_OF_WEEK number (1 Sunday to 7
	 * Saturday), so it must hold digits; prefValue below is the same day as a localized name,
	 * matched against the registry's day names to pick a rotated label array.
	 */
	private String calPrefValue = "";
	private String prefValue = "";
	
	
	/**
	 * Reads every display preference once, so the format and quarter fields keep these values for
	 * the life of the panel.
	 */
	public GanttCalendar(CalendarContainer _calendarContainer)
	{
		calendarContainer = _calendarContainer;
		
		registry = com.teamcenter.rac.util.Registry.getRegistry(this);
		
		setOpaque(false);
		
		comRegistry = com.teamcenter.rac.util.Registry.getRegistry("com.teamcenter.rac.common.common");
		
		TCSession session = ScheduleViewApplication.getApplication().getSession();
		
		TCPreferenceService prefService = session.getPreferenceService();
		
		calPrefValue = PreferenceHelper.getCalStartOfWeekPref(session);
		prefValue = StartOfWeekPanel.getDayInLocale(calPrefValue);		

        TCTextService tcservice = session.getTextService();
        
        String yearString = null;
        String monthString = null;
        String dayString = null;
        String weekString = null;
        
        try
        {
        	// Localized words that replace placeholder tokens in the format preferences; a word
        	// not fetched before an exception stays null and becomes an empty string below, so its
        	// token is simply removed.
        	yearString = tcservice.getTextValue("YearString");
        	monthString = tcservice.getTextValue("MonthString");
        	dayString = tcservice.getTextValue("DayString");
        	weekString = tcservice.getTextValue("WeekString"); 
        }
        catch (TCException e)
        {
        	e.printStackTrace();
        }
        
        if (yearString == null)
        	yearString = "";
        if (monthString == null)
        	monthString = "";
        if (dayString == null)
        	dayString = "";
        if (weekString == null)
        	weekString = "";

		// Patterns may contain the tokens YearString, MonthString, DayString and WeekString; which
		// tokens get replaced differs per pattern: all four here, no DayString in the month top
		// pattern, one token each in the quarter patterns and none in the year pattern. Only the
		// week top and month bottom patterns default to session patterns; the others default to
		// empty, which means the built-in labels.
		weekZoom_TopDateFormat = prefService.getString(0,  "SM_GANTT_WEEK_ZM_T_DF", 
				session.askTCDateFormaterFactory().askDefaultDateOnlyFormatPattern());
		weekZoom_TopDateFormat = weekZoom_TopDateFormat.replaceAll("YearString", yearString);
		weekZoom_TopDateFormat = weekZoom_TopDateFormat.replaceAll("MonthString", monthString);
		weekZoom_TopDateFormat = weekZoom_TopDateFormat.replaceAll("DayString", dayString);
		weekZoom_TopDateFormat = weekZoom_TopDateFormat.replaceAll("WeekString", weekString);
			
		monthZoom_TopDateFormat = prefService.getString(0, "SM_GANTT_MONTH_ZM_T_DF", "");
		monthZoom_TopDateFormat = monthZoom_TopDateFormat.replaceAll("YearString", yearString);
		monthZoom_TopDateFormat = monthZoom_TopDateFormat.replaceAll("MonthString", monthString);
		monthZoom_TopDateFormat = monthZoom_TopDateFormat.replaceAll("WeekString", weekString);
		
		monthZoom_BottomDateFormat = prefService.getString(0, "SM_GANTT_MONTH_ZM_B_DF", 
				session.askTCDateFormaterFactory().askDefaultShortMonthDayFormatPattern());
	
		startOfQtr = prefService.getInt(0, "SM_GANTT_QTR_STRT", 1);
		//start of quarter preference goes from 1 to 12, convert to value used by the Calendar class
		startOfQtr--;
		
		// Example: a preference of 4 becomes 3, April; 0, 13 or any value outside 1 to 12 ends up
		// as 0, January.
		if (startOfQtr < 0 || startOfQtr > 11)
		{
			startOfQtr = 0;
		}
		
			
		qtrZoom_TopDateFormat = prefService.getString(0, "SM_GANTT_QTR_ZM_T_DF", "");
		qtrZoom_TopDateFormat = qtrZoom_TopDateFormat.replaceAll("YearString", yearString);
		qtrZoom_BottomDateFormat = prefService.getString(0, "SM_GANTT_QTR_ZM_B_DF", "");
		qtrZoom_BottomDateFormat = qtrZoom_BottomDateFormat.replaceAll("MonthString", monthString);
		yearZoom_TopDateFormat = prefService.getString(0, "SM_GANTT_YEAR_ZM_T_DF", "");
	}

	/**
	 * Makes the next paintCalendarBackground walk the calendar again; clearing oldviewsize also
	 * means the following paint has no earlier width to compare against.
	 */
	public void dumpDrawingCaches()
	{
		offgraphics = null;
	    oldviewsize = null;
     	
         
        usebkList = false;
	}

	/**
	 * Takes font metrics from the container's graphics once the peer exists; if getGraphics
	 * returns null, fm stays unset and the header boxes cannot be measured.
	 */
	public void addNotify()
    {
        super.addNotify();

        Graphics cg = calendarContainer.getGraphics();
        if (cg != null)
        {
           fm = cg.getFontMetrics();
           cg.dispose();
        }
    }

	/**
	 * Draws the header boxes left to right from the projection's start time. Each zoom branch
	 * moves starttime to the next unit boundary and x to that boundary's pixel, so only the first
	 * box can be partial; the walk stops once starttime reaches the end time.
	 */
	public synchronized void paint(Graphics g)
	{
		Graphics dump = g;

		dviewsize = calendarContainer.size();

		// A width change clears the recorded background so the next background call rebuilds its x
		// positions.
		if (oldviewsize != null && (dviewsize.width != oldviewsize.width))
		{
			dumpDrawingCaches();
		}
		oldviewsize = dviewsize;

		g.setColor(Color.lightGray);
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(Color.black);

		int x = 0, y = 0;

		long starttime = calendarContainer.getTimeProjection().getStartTime();
		long endtime = calendarContainer.getTimeProjection().getEndTime();

		// Time at the panel's right edge; using it as the minimum end time keeps the header
		// filling the panel when the projection ends earlier.
		long pixElDaysTime = calendarContainer.getTimeProjection().pixelsToTime(dviewsize.width);

		if (endtime < pixElDaysTime)
			endtime = pixElDaysTime;

		for (; starttime < endtime;)
		{
			tmpDate.setTimeInMillis(starttime);

			// One box per week; x grows by the projection's week width and starttime by 604800000
			// ms, seven days of 86400000.
			if (calendarContainer.getTimeProjection().getZoomFactor() == 3)
			{
				Integer year = tmpDate.get(Calendar.YEAR);
				String yr = year.toString();
				
				// Only a one-digit year gets a leading zero; 2024 keeps all four digits in the
				// fallback label.
				if (yr.length()==1)
				{
					yr = "0" + yr;					
				}
				
				String dateStr = null;
				
				if ((weekZoom_TopDateFormat != null) && (!(weekZoom_TopDateFormat.equalsIgnoreCase(""))))
				{
					dateStr = getFormattedDateString(weekZoom_TopDateFormat, tmpDate);
				}
				
				if (dateStr == null)
				{
					dateStr = registry.getString(monthString[tmpDate.get(Calendar.MONTH)]) +
					" " + tmpDate.get(Calendar.DATE) + ",  '" + yr;
				}
					
				int dw = drawWeekDateBox(g, x, y, dateStr);
				x += dw;

				starttime += 604800000; // millisec per week

				continue;
			}

			if (calendarContainer.getTimeProjection().getZoomFactor() == 2)
			{
				boolean dateClipped = false;
				
				// advance to the beginning of the next month so that the
				// following calendar boxes start at month boundaries
				long timeAdj = 0;
				
				// Days left in the month counting the current day: for January 20 that is 31 - 19
				// = 12, so starttime moves to February 1 at the same time of day, and every later
				// box starts on a first of the month.
				long stTime = 86400000L*((getDaysPerMonth(tmpDate) -
						(tmpDate.get(Calendar.DATE)-1)));
				if (stTime == 0 || stTime <0)
				{
					// Calculate start time for next month (timeAdj)
					tmpDate.add(Calendar.DATE, 1); 
					timeAdj = 86400000L*(getDaysPerMonth(tmpDate));
					starttime += timeAdj;
				}
				else
				{
					starttime += 86400000L*((getDaysPerMonth(tmpDate) -
							(tmpDate.get(Calendar.DATE)-1)));
				}

				// See if we are bumping the clipping bounds
				Calendar stCal = Calendar.getInstance();
				stCal.setTimeInMillis(starttime);
				
				Calendar enCal = Calendar.getInstance();
				enCal.setTimeInMillis(endtime);
				
				// The month runs past the visible end time, so drawMonthDateBox pre-fills its box
				// grey.
				if ((starttime) > (endtime))
					dateClipped = true;
				
				// drawMonthDateBox moves tmpDate forward by weeks, which is harmless because the
				// next step resets tmpDate from starttime; its returned width is unused, since x
				// comes from the projection at the new starttime.
				int dz = drawMonthDateBox(g, x, y, tmpDate, dateClipped);
			
				x =	calendarContainer.getTimeProjection().timeToPixels(starttime);
				continue;
			}

			if (calendarContainer.getTimeProjection().getZoomFactor() == 1)
			{
				boolean dateClipped2 = false;

				
				// Days left in the quarter counting today: with quarters starting in January, May
				// 10 gives 91 - (40 - 1) = 52 days, landing on July 1.
				starttime += 86400000L * (getDaysPerQtrFromPreference(tmpDate)
						-(getDayOfQtrFromPreference(tmpDate)-1));
				// millisec per day
				if ((starttime) > (endtime))
					dateClipped2 = true;
				int dz = drawQtrDateBox(g, x, y, tmpDate, dateClipped2);
			
				x = calendarContainer.getTimeProjection().timeToPixels(starttime);

				continue;
			}

			if (calendarContainer.getTimeProjection().getZoomFactor() == 0)
			{
				boolean dateClipped3 = false;

				
				// Days left in the year counting today: March 1 of a non-leap year is day 60, so
				// 365 - 59 = 306 days reach January 1.
				starttime += 86400000L * (getDaysPerYear(tmpDate)
						-  (getDayOfYear(tmpDate)-1));
				// millisec per day
				
				if ((starttime) > (endtime))
					dateClipped3 = true;
			
				int dw = drawYearDateBox(g, x, y, tmpDate, dateClipped3);
				x =	calendarContainer.getTimeProjection().timeToPixels(starttime);
				continue;
			}

			// Any zoom factor outside 0 to 3 ends painting at once.
			return; // unknown zoom factor
		} // for

		dump.drawImage(offgraphics, 0, 0, this);
	} // paint

	
	/**
	 * Marks a date with a bold blue label, a small right-pointing arrowhead and a dotted vertical
	 * line down the view. The arrowhead is six vertical strokes one pixel apart, shrinking from 10
	 * pixels to 0 around y 44, and the label starts 10 pixels to the right. The font is restored
	 * but the colour is left black, not the caller's colour, and the line's length needs dviewsize
	 * from an earlier paint.
	 */
	public void drawBlueLine(Graphics graphics,
			                 Date date, String text,
			                 Font boldFont)
	{
		Date dt = CalendarProperty.resetDate(date);

		int pstart = calendarContainer.getTimeProjection().timeToPixels(dt);
		int pend = pstart;
		int sep = 38;

		Font saveFont = graphics.getFont();
		graphics.setFont(boldFont);
		graphics.setColor(Color.blue);
		int offset = 10;
		graphics.drawString(text, pstart + offset, sep + offset);

		graphics.drawLine(pstart + 0, sep + 1, pend + 0, sep + 11);
		graphics.drawLine(pstart + 1, sep + 2, pend + 1, sep + 10);
		graphics.drawLine(pstart + 2, sep + 3, pend + 2, sep + 9);
		graphics.drawLine(pstart + 3, sep + 4, pend + 3, sep + 8);
		graphics.drawLine(pstart + 4, sep + 5, pend + 4, sep + 7);
		graphics.drawLine(pstart + 5, sep + 6, pend + 5, sep + 6);

		if (graphics instanceof Graphics2D)
		{
			drawDashedLine((Graphics2D) graphics, pstart, 34, pend,
					dviewsize.height);
		}
		else
		{
			graphics.drawLine(pstart, 34, pend, dviewsize.height);
		}
		graphics.setColor(Color.black);
		graphics.setFont(saveFont);
	}

	/**
	 * Paints row lines, non-working days and dividers, then today's line and the header. After the
	 * cache is cleared it walks the visible range like paint and records each mark in bkList;
	 * later calls with the same width and calendar replay bkList, so the tables passed in are
	 * consulted only on a rebuild.
	 */
	protected synchronized void paintCalendarBackground(TCCalendar tcbgCalendar,
			Graphics graphics, int rowHeight, boolean showRowLines,
			boolean showGridLines, boolean dayFlagged,
			HashMap<Integer, Boolean> dayFlags,
			HashMap<TCDate, TCCalendar> calendarDates,
			HashMap<TCDate, TCCalendarProxy> proxyDates, boolean showProjects)
	{
		boolean rdisplay = false;

		// The first calendar seen is just stored; a different calendar object, compared by
		// reference, forces a rebuild.
		if (bgCalendar == null)
		{
			bgCalendar = tcbgCalendar;
		}
		else if (tcbgCalendar != bgCalendar)
		{
			rdisplay = true;
			bgCalendar = tcbgCalendar;
		}
		dviewsize = calendarContainer.size();

		int zf = calendarContainer.getTimeProjection().getZoomFactor();


		// && binds tighter than ||, so a calendar switch clears the cache even before any width
		// has been recorded.
		if (oldviewsize != null && (dviewsize.width != oldviewsize.width)
				|| rdisplay)
		{
			dumpDrawingCaches();
		}


		// The replay does not clear the area first, and it fills strips from y 0 down the full
		// height, whereas the rebuild starts shading at y 36; lines recorded with width 0 come
		// back only when grid lines are shown.
		if (usebkList == true)
		{
			// repaint from the cached background list
			graphics.setColor(lightgray);
			int rowStep = rowHeight;
			if (showRowLines && rowStep > 0)
			{
				// Row lines fall on the last pixel of each row below the 36-pixel header: a row
				// height of 20 puts them at y 55, 75, 95 and so on.
				for (int i = 36+(rowStep - 1); i < dviewsize.height; i += rowStep)
				{
					graphics.setColor(lightgray);
					graphics.drawLine(0, i, dviewsize.width, i);
				}
			}

			if (showGridLines)
			{
				for (int i = bkList.size(); --i >= 0;)
				{
					BkP bkp = bkList.get(i);
					if (bkp.width <= 0)
					{
						graphics.drawLine(bkp.x1, 0, bkp.x1, dviewsize.height);
					}
				}
			}

			// Week-view strips use the paler custom grey and the other zooms the standard
			// lightGray, the same colours the rebuild used when it recorded them.
			if (zf == 3)
				graphics.setColor(lightgray);
			else
				graphics.setColor(Color.lightGray);

			for (int i = bkList.size(); --i >= 0;)
			{
				BkP bkp = bkList.get(i);
				if (bkp.width > 0)
					graphics.fillRect(bkp.x1, 0, bkp.width, dviewsize.height);
			}
		}
		else
		{
			// draw the background and rebuild the cached list
			oldviewsize = dviewsize;

			long starttime = calendarContainer.getTimeProjection().getStartTime();
			long endtime = calendarContainer.getTimeProjection().getEndTime();

			long pixElDaysTime = calendarContainer.getTimeProjection().pixelsToTime(
					dviewsize.width);

			int x = 0, y = 0;

			graphics.setColor(Color.white);
			graphics.fillRect(0, 0, dviewsize.width, dviewsize.height);

			graphics.setColor(lightgray);
			if (showRowLines && rowHeight > 0)
			{
				for (int i = 36+(rowHeight - 1); i < dviewsize.height; i +=
						rowHeight)
				{
					graphics.drawLine(0, i, dviewsize.width, i);
				}
			}

			if (endtime < pixElDaysTime)
				endtime = pixElDaysTime;

			// The list is marked usable before the walk, so whatever the walk records is exactly
			// what later calls replay.
			bkList.clear();
			usebkList = true;



			for (; starttime < endtime;)
			{
				tmpDate.setTimeInMillis(starttime);

				// Grid lines go down before the shading, and x grows by the projection's week
				// width as in paint.
				if (zf == 3)
				{

					if (showGridLines)
					{
						drawWeekGridLine(graphics, x, y);
					}
					int dw = drawWeekBackground(tcbgCalendar, graphics, x, y,
								tmpDate, dayFlagged, dayFlags, calendarDates,
								proxyDates, showProjects);
					x += dw;
					starttime += 604800000;

					continue;
				}

				// A divider is recorded at each month boundary and, with grid lines on, a line at
				// each preferred first weekday inside the month.
				if (zf == 2)
				{
					if (showGridLines)
					{
						drawMonthGridLine(graphics, y, tmpDate);
					}
					drawMonthBackground(graphics, x, y, tmpDate);

					long stTime = 86400000L*((getDaysPerMonth(tmpDate) -
							(tmpDate.get(Calendar.DATE)-1)));
					if (stTime == 0 || stTime <0)
					{
						// Add one day to anchor the months by starting with beginning of month
						tmpDate.add(Calendar.DATE, 1); 
						long timeAdj = 86400000L*(getDaysPerMonth(tmpDate));
		
						starttime += timeAdj;
					}
					else
					{
						starttime += 86400000L*((getDaysPerMonth(tmpDate) -
								(tmpDate.get(Calendar.DATE)-1)));
					}

					x =	calendarContainer.getTimeProjection().timeToPixels(starttime);

					continue;
				}

				// At quarter and year zoom only one divider per unit is drawn, so showGridLines
				// adds nothing here.
				if (zf == 1)
				{
					drawQtrBackground(graphics, x, y, tmpDate);

					starttime += 86400000L * (getDaysPerQtrFromPreference(tmpDate)
							-(getDayOfQtrFromPreference(tmpDate)-1));
					// millisec per day

					x = calendarContainer.getTimeProjection().timeToPixels(starttime);
					continue;
				}

				if (zf == 0)
				{
					drawYearBackground(graphics, x, y, tmpDate);
					starttime += 86400000L * (getDaysPerYear(tmpDate)
							-  (getDayOfYear(tmpDate)-1));
					// millisec per day
					x = calendarContainer.getTimeProjection().timeToPixels(starttime);
					continue;
				}
				return; // unknown zoom factor
			} // for
		}
		// Today's line goes over the background, and paint then draws the header boxes across the
		// top rows.
		drawToday(graphics);

		paint(graphics);
	} // paintCalendarBackground

	/**
	 * Draws one week's header box with the caller's label on top and seven day-name cells 17
	 * pixels apart below; returns the projection's week width, which the caller adds to x.
	 */
	private int drawWeekDateBox(Graphics g, int x, int y, String datestring)
	{
		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				 604800000);

		// millisec per week
		g.drawLine(x, y, x + dw, y);
		g.drawLine(x, y + 17, x + dw, y + 17);
		g.drawLine(x, y + 35, x + dw, y + 35);

		g.drawLine(x, y, x, y + 35);
		g.drawLine(x + dw, y, x + dw, y + 35);

		// Baseline two pixels above the font height keeps the text inside the 17-pixel top row.
		g.drawString(datestring, x + 5, y + fm.getHeight() - 2);

		int dx = x;

		for (int i = 0; i < 7; i++)
		{
			g.drawLine(dx, y + 17, dx, y + 35);
			// The localized start-of-week name picks the rotated array; a name matching none of
			// Monday to Saturday leaves the week starting on Sunday.
			if (prefValue.equals(comRegistry.getString("MONDAY")))
			{
				g.drawString(registry.getString(monDayString[i]), dx + 4, y + 30);
			}
			else if (prefValue.equals(comRegistry.getString("TUESDAY")))
			{
				g.drawString(registry.getString(tueDayString[i]), dx + 4, y + 30);
			}
			else if (prefValue.equals(comRegistry.getString("WEDNESDAY")))
			{
				g.drawString(registry.getString(wedDayString[i]), dx + 4, y + 30);
			}
			else if (prefValue.equals(comRegistry.getString("THURSDAY")))
			{
				g.drawString(registry.getString(thuDayString[i]), dx + 4, y + 30);
			}
			else if (prefValue.equals(comRegistry.getString("FRIDAY")))
			{
				g.drawString(registry.getString(friDayString[i]), dx + 4, y + 30);
			}
			else if (prefValue.equals(comRegistry.getString("SATURDAY")))
			{
				g.drawString(registry.getString(satDayString[i]), dx + 4, y + 30);
			}		
			else
			{
				g.drawString(registry.getString(dayString[i]), dx + 4, y + 30);
			}
			
			dx += 17;

		}
		return dw;
	}

	/**
	 * One grid line at the left edge of each of the seven day cells, each recorded as a zero-width
	 * mark for replay.
	 */
	private void drawWeekGridLine(Graphics g, int x, int y)
	{
		int ox = x;
		g.setColor(lightgray);

		for (int i = 0; i < 7; i++)
		{
			g.drawLine(ox, y + 36, ox, dviewsize.height);
			bkList.add(new BkP(ox, 0));
			ox += 17;
		}
	}

	/**
	 * Draws a month's header box from curDate to the month's end, with the month label on top and
	 * week-start dates in the lower row, and returns the box width. It moves curDate forward as it
	 * walks the weeks.
	 */
	private int drawMonthDateBox(Graphics g, int x, int y, GregorianCalendar curDate, boolean clipIt)
	{
		long timeAdj = 86400000L*((getDaysPerMonth(curDate) -
				(curDate.get(Calendar.DATE)-1)));
		
		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(timeAdj);

		// width of one week
		int wdw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				 604800000);

		if (clipIt == true)
		{
			g.setColor(Color.lightGray);
			g.fillRect(x, y, dw, y+35);
			g.setColor(Color.black);
		}
		
		// drawRect's fourth argument is a height, so with y 0 the outline covers the 17-pixel top
		// row and the two lines close off the lower row.
		g.drawRect(x, y, dw, y + 17);
		g.drawLine(x, y + 35, x + dw, y + 35);
		g.drawLine(x, y + 17, x + dw, y + 17);
		
		int year = curDate.get(Calendar.YEAR);
		String yr =  new Integer(year).toString();

		if (yr.length()==1)		
		{
			yr = "0" + yr;
		}

		String dateStr = null;
		
		if (monthZoom_TopDateFormat != null && monthZoom_TopDateFormat.compareTo("") != 0)
		{
			dateStr = getFormattedDateString(monthZoom_TopDateFormat, curDate);
		}
			
		if (dateStr == null)
		{
			dateStr = registry.getString(monthStringFullName[curDate.get(Calendar.MONTH)]) +
			" " + yr;
		}

		// draw the top label only if it fits in the box
		if (fm.stringWidth(dateStr) < dw)
		{
			g.drawString(dateStr, x + 5, y + fm.getHeight() - 2);
		}
		
		long starttime = curDate.getTimeInMillis();
		long endtime = starttime + timeAdj;
		
		// set to day of week based on prefs
		
		int dayOfWeek = curDate.get(Calendar.DAY_OF_WEEK);
		// parseInt throws NumberFormatException if the start-of-week preference is not a number.
		int dayPrefs = Integer.parseInt(calPrefValue);
		
		// Example: a month starting on Wednesday (4) with weeks starting Monday (2) moves 7 - (4 -
		// 2) = 5 days to Monday; starting on Sunday (1) it moves 2 - 1 = 1 day; a matching day
		// stays put.
		if (dayOfWeek < dayPrefs)
		{		
			starttime += (dayPrefs - dayOfWeek)*86400000L;
			curDate.setTimeInMillis(starttime);
		}
		else if (dayOfWeek > dayPrefs)
		{				
			starttime += (7 - (dayOfWeek - dayPrefs))*86400000L;
			curDate.setTimeInMillis(starttime);
		}

		while (starttime < endtime)
		{

			int tstarttime = calendarContainer.getTimeProjection().timeToPixels(starttime);

		
			String str = null;
			
			// The regex deletes a run of y characters together with one neighbouring non-word
			// character: "MM/dd/yyyy" becomes "MM/dd" and "yyyy-MM-dd" becomes "MM-dd".
			if (monthZoom_BottomDateFormat != null && monthZoom_BottomDateFormat.compareTo("") != 0)
			{
				// year fields are removed from the week labels
				str = getFormattedDateString(monthZoom_BottomDateFormat.replaceAll("[/,\\W][Yy]+|[Yy]+[/,\\W]", ""), curDate);
			}
				
			if (str == null)
			{			
				// Fallback is month number and day, such as "3/4" for March 4.
				str = String.valueOf(curDate.get(Calendar.MONTH) + 1) + "/" + curDate.get(Calendar.DATE);
			}

			int sw = fm.stringWidth(str);
			// diff centres the label in a week-wide slot; both the label and its tick line are
			// skipped unless the slot is wider than the text plus 2 pixels.
			int diff = (wdw / 2) - (sw / 2);

			if (wdw > (sw + 2))
			{
				g.drawString(str, tstarttime + diff, y + 30);
				g.drawLine(tstarttime, y + 17, tstarttime, y + 35  );
			}
			
			// starttime and curDate advance together by seven days, so each label shows the date
			// at its tick.
			starttime += 604800000;
			curDate.add(Calendar.DATE, 7);
		}
		return dw;
	}

	/**
	 * Applies the same first-weekday alignment as drawMonthDateBox but only to a local time, so
	 * curDate is not moved; the caller reads tmpDate after this call to reach the next month. Each
	 * line is recorded as a zero-width mark.
	 */
	private void drawMonthGridLine(Graphics g, int y, GregorianCalendar curDate)
	{
		g.setColor(lightgray);
		
		long timeAdj = 86400000L*((getDaysPerMonth(curDate) -
				(curDate.get(Calendar.DATE)-1)));

		long starttime = curDate.getTimeInMillis();
		long endtime = starttime + timeAdj;
		
		// set to day of week based on prefs
		int dayOfWeek = curDate.get(Calendar.DAY_OF_WEEK);
		int dayPrefs = Integer.parseInt(calPrefValue);
		
		if (dayOfWeek < dayPrefs)
		{				
			starttime += (dayPrefs - dayOfWeek)*86400000L;
		}
		else if (dayOfWeek > dayPrefs)
		{										
			starttime += (7 - (dayOfWeek - dayPrefs))*86400000L;
		}		

		while (starttime < endtime)
		{
			int tstarttime = calendarContainer.getTimeProjection().timeToPixels(starttime);

			g.drawLine(tstarttime, y + 36, tstarttime, dviewsize.height);	// week separator line
			bkList.add(new BkP(tstarttime, 0));
			starttime += 604800000;
		}
	}

	/**
	 * Draws a quarter's box from curDate to the quarter's end, with a label on top and month names
	 * below, and returns the box width; curDate moves forward a month at a time.
	 */
	private int drawQtrDateBox(Graphics g, int x, int y, GregorianCalendar curDate, boolean clipIt)
	{
		long starttime = curDate.getTimeInMillis();
		
		long endtime = starttime + 86400000L
				* (getDaysPerQtrFromPreference(curDate)
				-(getDayOfQtrFromPreference(curDate)-1));
		// millisec per day

		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				endtime - starttime);

		if (clipIt == true)
		{
			g.setColor(Color.lightGray);
			g.fillRect(x, y, dw, y+35);
			g.setColor(Color.black);
		}
		
		g.drawRect(x, y, dw, y+35);		
		g.drawLine(x, y + 17, x + dw, y + 17); // Top line to divide quarters 

		String str = null;		
		
		if (qtrZoom_TopDateFormat != null && qtrZoom_TopDateFormat.compareTo("") != 0)
		{
			str = getFormattedDateString(qtrZoom_TopDateFormat, curDate);

			if (str != null)
			{
				// A configured pattern is followed by the quarter number and the localized quarter
				// word.
				str = str + " " + getQtrFromPreference(curDate) +
				" " + registry.getString("quarterString");
			}
		}	
		
		// default if not set for pref
		
		if (str == null)
		{
			// Default label is the quarter word, the quarter number 1 to 4 counted from the
			// preferred first month, and curDate's calendar year.
			str = registry.getString("quarterString") + " " + getQtrFromPreference(curDate) + 
			", " + curDate.get(Calendar.YEAR);
		}
	
		// draw the top label only if it fits in the box
		if (fm.stringWidth(str) < dw)
		{
			g.drawString(str, x + 5, y + fm.getHeight() - 2);
		}

		starttime = curDate.getTimeInMillis();

		while (starttime < endtime)
		{
			int tstarttime = calendarContainer.getTimeProjection().timeToPixels(starttime);

			// Each month slot is as wide as the whole month curDate falls in, including the first
			// step, where curDate may be partway through that month.
			long timeAdj = 86400000L * getDaysPerMonth(curDate);

			// millisec per day
			int wdw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
					timeAdj);

			String mon = null;
			if (qtrZoom_BottomDateFormat != null && qtrZoom_BottomDateFormat.compareTo("") != 0)
			{
				mon = getFormattedDateString(qtrZoom_BottomDateFormat.replaceAll("[/,\\W][Yy]+|[Yy]+[/,\\W]", ""), curDate);
			}
			if (mon == null)
			{
				mon = registry.getString(monthString[curDate.get(Calendar.MONTH)]);
			}

			int sw = fm.stringWidth(mon);
			int diff = (wdw / 2) - (sw / 2);

			if (wdw > (sw + 2))
			{
				g.drawString(mon, tstarttime + diff, y + 30);
				g.drawLine(tstarttime , y + 17, tstarttime , y +35);		
			}

			starttime += timeAdj;
			curDate.add(Calendar.MONTH, 1);
		}
		return dw;
	}
	
	/**
	 * FULL, MEDIUM, SHORT and LONG select the locale's predefined date styles, and any other text
	 * is taken as a SimpleDateFormat pattern. A pattern SimpleDateFormat rejects, or a null
	 * format, gives null, which every caller treats as a cue to use its built-in label.
	 */
	private String getFormattedDateString(String format, GregorianCalendar calendar)
	{
		DateFormat dateFormat = null;
        
		try
		{
			
			Locale locale = Locale.getDefault();
			// The ISO 8601 preference is read from the session on every call; when it is on,
			// Locale.UK conventions are used in place of the default locale.
			if (PreferenceHelper.useISO8601ForGanttDateFormat(ScheduleViewApplication.getApplication().getSession()))
			{
				locale = Locale.UK;
			}
			
			if (format.compareTo("FULL") == 0)
				dateFormat = DateFormat.getDateInstance(DateFormat.FULL, locale);
			else if (format.compareTo("MEDIUM") == 0)
				dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			else if (format.compareTo("SHORT") == 0)
				dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			else if (format.compareTo("LONG") == 0)
				dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
			
			else
				dateFormat = new SimpleDateFormat(format, locale);
			
			return dateFormat.format(calendar.getTime());
			
		}
		catch ( IllegalArgumentException e )
		{
			return null;
		}
		catch ( NullPointerException e )
		{
			return null;
		}
	}

	/**
	 * Draws and records a zero-width grid line at each month step through the rest of the quarter,
	 * moving curDate one month at a time.
	 */
	private void drawQtrGridLine(Graphics g, int y, GregorianCalendar curDate)
	{
		g.setColor(lightgray);
		
		long starttime = curDate.getTimeInMillis();
		long endtime = starttime + 86400000L
				* (getDaysPerQtrFromPreference(curDate)
				-(getDayOfQtrFromPreference(curDate)-1));
		// millisec per day

		while (starttime < endtime)
		{
			int tstarttime = calendarContainer.getTimeProjection().timeToPixels(starttime);

			long timeAdj = 86400000L * (getDaysPerMonth(curDate)
					- (curDate.get(Calendar.DATE)-1));

			// millisec per day
			g.drawLine(tstarttime, y + 36, tstarttime, dviewsize.height);		
			bkList.add(new BkP(tstarttime, 0));
			starttime += timeAdj;
			curDate.add(Calendar.MONTH, 1);
		}
	}

	/**
	 * Draws a year's box from curDate to the year's end, labelled with the year pattern or the
	 * plain year number, with month labels below, and returns the box width. Unlike the month and
	 * quarter boxes, each month tick is drawn even when its name does not fit.
	 */
	private int drawYearDateBox(Graphics g, int x, int y, GregorianCalendar curDate, boolean clipped)
	{
		long starttime = curDate.getTimeInMillis();
		long endtime = starttime + 86400000L
				* (getDaysPerYear(curDate)
				-  (getDayOfYear(curDate)-1));
		// millisec per day

		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				endtime - starttime);
		
		if (clipped == true)
		{
			g.setColor(Color.lightGray);
			g.fillRect(x, y, dw, y +35);
			g.setColor(Color.black);
		}
		
		g.drawRect(x, y, dw, y + 35);		
		g.drawLine(x, y + 17, x + dw, y + 17);


		Integer year = curDate.get(Calendar.YEAR);
		String yr =  year.toString();

		String dateStr = null;

		if ((yearZoom_TopDateFormat != null) && (yearZoom_TopDateFormat.compareTo("") != 0))
		{
			dateStr = getFormattedDateString(yearZoom_TopDateFormat, curDate);
		}
		
		if (dateStr == null)
		{
			dateStr = yr;
		}
		
		if (fm.stringWidth(dateStr) < dw)
		{
			g.drawString(dateStr, x + 5, y + fm.getHeight() - 2);
		}

		starttime = curDate.getTimeInMillis();
		// The end time is computed again from curDate, which has not moved since the first
		// computation, so it equals the earlier value.
		endtime = starttime + 86400000L
				* (getDaysPerYear(curDate)
				-  (getDayOfYear(curDate)-1));
		while (starttime < endtime)
		{
			int tstarttime = calendarContainer.getTimeProjection().timeToPixels(starttime);

			long timeAdj = 86400000L * getDaysPerMonth(curDate);

			// millisec per day
			int wdw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
					timeAdj);



			String mon = registry.getString(smallMonthString[curDate.get(Calendar.MONTH)]);
			int sw = fm.stringWidth(mon);
			int diff = (wdw / 2) - (sw / 2);

			if (wdw > (sw + 2))
			{
				g.drawString(mon, tstarttime + diff, y + 30);
			}

			g.drawLine(tstarttime, y + 17, tstarttime, y + 35);

			starttime += timeAdj;
			curDate.add(Calendar.MONTH, 1);
		}
		return dw;
	}

	/**
	 * Draws and records a zero-width grid line at each month step through the rest of the year,
	 * moving curDate one month at a time.
	 */
	private void drawYearGridLine(Graphics g, int y, GregorianCalendar curDate)
	{
		g.setColor(lightgray);

		long starttime = curDate.getTimeInMillis();
		long endtime = starttime + 86400000L
				* (getDaysPerYear(curDate)
				-  (getDayOfYear(curDate)-1));

		while (starttime < endtime)
		{
			int tstarttime = calendarContainer.getTimeProjection().timeToPixels(starttime);

			long timeAdj = 86400000L
					* (getDaysPerMonth(curDate)
					- (curDate.get(Calendar.DATE)-1));

			// millisec per day
			g.drawLine(tstarttime, y + 36, tstarttime, dviewsize.height);			
			bkList.add(new BkP(tstarttime, 0));
			starttime += timeAdj;
			curDate.add(Calendar.MONTH, 1);
		}
	}

	/**
	 * Shades one week's non-working days as 16-pixel strips that leave each 17-pixel cell's first
	 * column for its grid line, recording each strip with width 16. With proxyFlag set, a day is
	 * shaded if the proxy table has its date, and also if weekend shading is on and weekendTable
	 * lists its weekday. Otherwise a day is shaded if the background calendar marks its weekday
	 * non-working or the exception table has its date.
	 */
	private int drawWeekBackground(TCCalendar theBgCalendar, Graphics g, int x, int y,
			GregorianCalendar curDate, boolean showWeekend, HashMap<Integer, Boolean> weekendTable,
			HashMap<TCDate, TCCalendar> exceptionHt, HashMap<TCDate, TCCalendarProxy> proxyHt, boolean proxyFlag)
	{
		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				604800000);

		// millisec per week

		tmpDate3.setTimeInMillis(curDate.getTimeInMillis());
		
		g.setColor(lightgray);
		
		// first day of week based on prefs
		int firstDayOfWeek = Integer.valueOf(calPrefValue);
		int ct = 0;
		
		for (int i = 0; i < 7; i++)
		{
			if (i > 0)
			{
				tmpDate3.setTimeInMillis(tmpDate3.getTimeInMillis() + 86400000);
			}
			
			// Cells are spaced by PIXELS_PER_DAY_WEEK_VIEW while the returned width comes from the
			// projection, so shading lines up with the header only while a projected week spans
			// seven such cells.
			int startx = x + i*PIXELS_PER_DAY_WEEK_VIEW + 1;
			
				// The weekday comes from the start-of-week preference plus the cell index, not
				// from tmpDate3: past Saturday (7), ct counts 1, 2 and on, so a Thursday start
				// gives 5, 6, 7, 1, 2, 3, 4.
				int dayOfWeek = firstDayOfWeek;
				
				dayOfWeek += i;
				// wrap around past Saturday
				if (dayOfWeek > 7)
				{
					ct++;
					dayOfWeek = ct;
				}
				
				if (proxyFlag == true)
				{
					if (proxyHt != null && proxyHt.containsKey(new TCDate(tmpDate3)) == true)
					{
						g.fillRect(startx, y + 36, 16, dviewsize.height);			
				        // A day that passes both the proxy and the weekend test is recorded twice;
				        // the replay just fills the same strip again.
				        bkList.add(new BkP(startx,16));
					}

					// A null weekendTable makes every day count as a weekend day in this mode.
					if (weekendTable == null || weekendTable.containsKey(dayOfWeek))
					{
						if (showWeekend == true)
						{
							g.fillRect(startx ,  y + 36, 16, dviewsize.height);	
					        bkList.add(new BkP(startx,16));
						}
					}
				}
				
				else if ((theBgCalendar != null && theBgCalendar.isWorkingDay(dayOfWeek) == false) || 
						(exceptionHt != null && exceptionHt.containsKey(new TCDate(tmpDate3.getTime())) == true))
				{

					g.fillRect(startx ,  y + 36, 16, dviewsize.height);	
				    bkList.add(new BkP(startx,16));
				}

		}
		// The closing line at the week's right edge is not recorded, so the replay does not redraw
		// it.
		g.drawLine(x+ 7*PIXELS_PER_DAY_WEEK_VIEW +1, y + 35, x+ 7*PIXELS_PER_DAY_WEEK_VIEW +1, dviewsize.height);
		return dw;
	}
	
	/**
	 * Draws a month divider from the header down and records it with width 1, so the replay fills
	 * it as a 1-pixel strip whether or not grid lines are on. The width comes from tmpDate, which
	 * the caller in this class also passes as curDate, and the caller ignores the returned value.
	 */
	private int drawMonthBackground(Graphics g, int x, int y, GregorianCalendar curDate)
	{
		long timeAdj = 86400000L
				* (getDaysPerMonth(tmpDate)
				-  (tmpDate.get(Calendar.DATE)-1));

		// millisec per day

		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(timeAdj);

		g.setColor(Color.lightGray);
		g.drawLine(x, y + 35, x, dviewsize.height); // divide months vertically
		
		bkList.add(new BkP(x, 1));

		return dw;
	}
	/**
	 * Same as the month divider, with the width measured to the end of curDate's quarter.
	 */
	private int drawQtrBackground(Graphics g, int x, int y, GregorianCalendar curDate)
	{
		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				86400000L * (getDaysPerQtrFromPreference(curDate)
				-  (getDayOfQtrFromPreference(curDate)-1)));

		g.setColor(Color.lightGray);
		g.drawLine(x, y + 35, x, dviewsize.height);	//divide vertical
		bkList.add(new BkP(x, 1));

		return dw;
	}

	/**
	 * Same as the month divider, with the width measured to the end of curDate's year.
	 */
	private int drawYearBackground(Graphics g, int x, int y, GregorianCalendar curDate)
	{
		int dw = calendarContainer.getTimeProjection().durationToPixelsNoNonWorkingAdjustment(
				86400000L * (getDaysPerYear(curDate)
				- (getDayOfYear(curDate)-1)));

		g.setColor(Color.lightGray);
		g.drawLine(x, y + 35, x, dviewsize.height);	//divide vertical
		bkList.add(new BkP(x, 1));

		return dw;
	}

	/**
	 * Red dotted line one pixel right of today's position, from the header's lower edge to the
	 * bottom of the view.
	 */
	private void drawToday(Graphics g)
	{
		g.setColor(Color.red);

		Date dt = CalendarProperty.resetDate(new Date());
		int vl = calendarContainer.getTimeProjection().timeToPixels(dt) + 1;

		if (g instanceof Graphics2D)
		{
			drawDashedLine((Graphics2D) g, vl, 35, vl, dviewsize.height);
		}
		else
		{
			g.drawLine(vl, 35, vl, dviewsize.height);
		}
		g.setColor(Color.black);
	}

	/**
	 * Swaps in dashStroke for this one line and then restores the caller's stroke.
	 */
	private void drawDashedLine(Graphics2D g2, int p1x, int p1y, int p2x,
			int p2y)
	{
		Stroke curr = g2.getStroke();
		g2.setStroke(dashStroke);
		g2.draw(new Line2D.Float(p1x, p1y, p2x, p2y));
		g2.setStroke(curr);
	}

	/**
	 * One recorded background mark at x1: width 0 is a grid line, redrawn only when grid lines are
	 * shown, and a positive width is a strip filled down the whole view.
	 */
	private static class BkP
	{
		public int x1;

		public int width;

		public BkP(int x, int w)
		{
			x1 = x;
			width = w;
		}
	}
	
	/**
	 * A 1-pixel stroke with a 1-on, 2-off dash pattern, giving the dotted look of the today and
	 * marker lines.
	 */
	private BasicStroke dashStroke = new BasicStroke(1,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,10,new float[]{1,2},0);

	

	/**
	 * February is 29 days when GregorianCalendar.isLeapYear holds for curDate's year; every other
	 * month comes from the table.
	 */
	private int getDaysPerMonth(GregorianCalendar curDate)
	{
		// February depends on leap year
		int curMonth = curDate.get(Calendar.MONTH);
		if(curMonth == 1)
		{
			if(curDate.isLeapYear(curDate.get(Calendar.YEAR)))
				return 29;
			else
				return 28;
		}
		return daysPerMonth[curMonth];
	}
	
	private int getDaysPerYear(GregorianCalendar curDate)
	{
		int curYear = curDate.get(Calendar.YEAR);
		if(curDate.isLeapYear(curYear))
			return 366;
		else
			return 365;
		
	}
	
	/**
	 * Day of the year from the daysPerMonth table, with the leap day after February, plus the
	 * day of the month; in a non-leap year March 1 gives
	 * 31 + 28 + 1 = 60.
	 */
	private int getDayOfYear(GregorianCalendar curDate)
	{
		int daysThisYear = 0;
		int curMonth = curDate.get(Calendar.MONTH);
		for (int i = 0; i < curMonth; i++)
		{
			daysThisYear += daysPerMonth[i];
		}
		
		if (curMonth > 1 && curDate.isLeapYear(curDate.get(Calendar.YEAR)))
			daysThisYear++;
		
		daysThisYear += curDate.get(Calendar.DATE);
		
		return daysThisYear;
	}
	
	//The preference SM_GANTT_QTR_STRT sets the first month of the first quarter;
	//the other quarters align to it.
	private int getDaysPerQtrFromPreference(GregorianCalendar curDate)
	{
		// Finds the quarter number the same way getQtrFromPreference does, takes its first month
		// as startOfQtr plus three months for each earlier quarter modulo 12, and adds the three
		// months' lengths with February adjusted for leap years. Example: with startOfQtr 0, a May
		// date is in quarter 2, whose first month is April, giving 30 + 31 + 30 = 91.
		int daysThisQtr = 0;
		int quarterIndex = 0;
		int startIndex = startOfQtr;
		
		boolean isCurrentQuarter = false;				
				
		int currentMonth = curDate.get(Calendar.MONTH);
		
		//outer loop is quarters, start at the first quarter and go around
		for (int i=1; i<5; i++)
		{			
			//inner loop is for each month in the quarter, starting at the
			//start of quarter month and wrapping around the end of the year
			for (int j=1; j<4; j++)
			{
				// The two loops take 12 steps from startOfQtr and so reach every month exactly
				// once, which leaves quarterIndex between 1 and 4.
				if (currentMonth == startIndex)
				{
					quarterIndex = i;
					isCurrentQuarter = true;
					break;
				}
				else
				{
					if (startIndex == 11)					
						startIndex = 0;
					else
						startIndex++;
				}
			}
			
			//break out for the outer loop
			if (isCurrentQuarter)
				break;
		}
		
		//adjust from the start of quarter index to arrive at the first month in the current quarter			
		int firstMonthInCurrentQtr = startOfQtr + ((quarterIndex-1)*3);
		
		//check for year-wrap-around
		if (firstMonthInCurrentQtr >= 12)
			firstMonthInCurrentQtr = firstMonthInCurrentQtr-12;
		
		// A quarter starting in December takes its February from the following year, so for a
		// December date the leap test uses year + 1.
		if (firstMonthInCurrentQtr == 11)
		{
			//a quarter starting in December wraps around the end of the year
			daysThisQtr += daysPerMonth[firstMonthInCurrentQtr] + daysPerMonth[0];
			
			//February of the next year
			if (curDate.isLeapYear(curDate.get(Calendar.YEAR) + (currentMonth == 11 ? 1 : 0)))
				daysThisQtr += 29;
			else
				daysThisQtr += 28;
		}
		else
		{		
			// Here February can only be the first or second month, because a quarter with February
			// third starts in December and took the branch above.
			if (firstMonthInCurrentQtr == 1)
			{
				//first month of quarter is February
				if (curDate.isLeapYear(curDate.get(Calendar.YEAR)))
					daysThisQtr += 29;	
				else
					daysThisQtr += 28;
			}
			else
			{
				daysThisQtr += daysPerMonth[firstMonthInCurrentQtr];				
			}
	
			if (firstMonthInCurrentQtr+1 == 1)
			{
				//second month of quarter is February
				if (curDate.isLeapYear(curDate.get(Calendar.YEAR)))
					daysThisQtr += 29;	
				else
					daysThisQtr += 28;			
			}
			else if (firstMonthInCurrentQtr+1 > 11)
			{
				daysThisQtr += daysPerMonth[0];
			}
			else
			{
				daysThisQtr += daysPerMonth[firstMonthInCurrentQtr+1];
			}
			
			if (firstMonthInCurrentQtr+2 > 11)
			{
				daysThisQtr += daysPerMonth[(firstMonthInCurrentQtr+2)-12];
			}
			else
			{
				daysThisQtr += daysPerMonth[firstMonthInCurrentQtr+2];
			}
		}
		
		return daysThisQtr;
	}	
	
	
	//the returned value maps based on Calendar.DAY_OF_MONTH value
	private int getDayOfQtrFromPreference(GregorianCalendar curDate)
	{
		// Returns the 1-based day within the quarter. The month is classed as the first, second or
		// third of its quarter, and the whole months before it are summed from the daysPerMonth
		// table, plus the leap day after February. Example with startOfQtr 0: March 5 in a
		// non-leap year is a third month, giving 31 + 28
		// + 5 = 64.
		int daysSoFarInQtr = 0;
		
		int m_startMon = startOfQtr;
			

		// The first months of the four quarters are startOfQtr plus 0, 3, 6 and 9, and the second
		// months one later, each wrapped past 11; any other month is a third month.
		int secondMonOfQtr = m_startMon+3;
		if (secondMonOfQtr > 11)
			secondMonOfQtr = secondMonOfQtr-12;
		
		int thirdMonOfQtr = secondMonOfQtr+3;
		if (thirdMonOfQtr > 11)
			thirdMonOfQtr = thirdMonOfQtr-12;
		
		int fourthMonOfQtr = thirdMonOfQtr+3;
		if (fourthMonOfQtr > 11)
			fourthMonOfQtr = fourthMonOfQtr-12;
		
		int offSetstartOfQuarter = m_startMon + 1;
		if (offSetstartOfQuarter > 11)
			offSetstartOfQuarter = offSetstartOfQuarter-12;
		
		int offSetSecondMon = 	offSetstartOfQuarter + 3;

		if (offSetSecondMon > 11)
			offSetSecondMon = offSetSecondMon-12;

		int offSetThirdMon = offSetSecondMon + 3;
		if (offSetThirdMon > 11)
			offSetThirdMon = offSetThirdMon-12;

		int offSetfourthMonOfQtr = offSetThirdMon + 3;
		if (offSetfourthMonOfQtr > 11)
			offSetfourthMonOfQtr = offSetfourthMonOfQtr-12;
		//quarter starts with the first month in the quarter, which may be the current month
		if (curDate.get(Calendar.MONTH) == m_startMon || 
			curDate.get(Calendar.MONTH) == secondMonOfQtr ||
			curDate.get(Calendar.MONTH) == thirdMonOfQtr ||
			curDate.get(Calendar.MONTH) == fourthMonOfQtr
			)
		{
			daysSoFarInQtr += curDate.get(Calendar.DAY_OF_MONTH);
		}
		else if (curDate.get(Calendar.MONTH) == offSetstartOfQuarter ||
				 curDate.get(Calendar.MONTH) == offSetSecondMon ||
				 curDate.get(Calendar.MONTH) == offSetThirdMon ||
				 curDate.get(Calendar.MONTH) == offSetfourthMonOfQtr)
			// The Month is the second month of the quarter
		{
			// For a second month, January counts December's 31 days before it, and March in a leap
			// year adds February 29.
			if (curDate.get(Calendar.MONTH) == 0)
				{
				daysSoFarInQtr += daysPerMonth[11] + curDate.get(Calendar.DAY_OF_MONTH);
				}
			else
			{
				daysSoFarInQtr += daysPerMonth[curDate.get(Calendar.MONTH)-1] + 
							curDate.get(Calendar.DAY_OF_MONTH);
				if (curDate.get(Calendar.MONTH) == 2 && curDate.isLeapYear(curDate.get(Calendar.YEAR)))
					daysSoFarInQtr++;
			}	
		}
		else
		{
			// For a third month the two previous months are summed, wrapping to November and
			// December for January and to December and January for February; March and April in a
			// leap year add February's extra day. Example with startOfQtr 1: April 2 in a leap
			// year gives 28 + 31 + 2 + 1 = 62.
			if (curDate.get(Calendar.MONTH) == 0)
			{
				daysSoFarInQtr += daysPerMonth[10] + daysPerMonth[11] + 
								  curDate.get(Calendar.DAY_OF_MONTH);
			}
			else if (curDate.get(Calendar.MONTH) == 1)
			{
				daysSoFarInQtr += daysPerMonth[11] + daysPerMonth[0] + 
								  curDate.get(Calendar.DAY_OF_MONTH);
			}
			else
			{
			daysSoFarInQtr += daysPerMonth[curDate.get(Calendar.MONTH)-2] + 
							  daysPerMonth[curDate.get(Calendar.MONTH)-1] +
							  curDate.get(Calendar.DAY_OF_MONTH);
			if (curDate.get(Calendar.MONTH) <= 3 && curDate.isLeapYear(curDate.get(Calendar.YEAR)))
				daysSoFarInQtr++;
			}		
		}
		return daysSoFarInQtr;
	}
	
	/**
	 * Returns curDate's 1-based quarter counted from startOfQtr: with startOfQtr 3 (April), June
	 * is quarter 1, July quarter 2 and January quarter 4.
	 */
	private int getQtrFromPreference(Calendar curDate)
	{
		int quarterIndex = 0;
		int startIndex = startOfQtr;
		
		boolean isCurrentQuarter = false;				
				
		int currentMonth = curDate.get(Calendar.MONTH);
		
		//outer loop is quarters, start at the first quarter and go around
		for (int i=1; i<5; i++)
		{			
			//inner loop is for each month in the quarter, starting at the
			//start of quarter month and wrapping around the end of the year
			for (int j=1; j<4; j++)
			{
				if (currentMonth == startIndex)
				{
					quarterIndex = i;
					isCurrentQuarter = true;
					break;
				}
				else
				{
					if (startIndex == 11)					
						startIndex = 0;
					else
						startIndex++;
				}
			}
			
			//break out for the outer loop
			if (isCurrentQuarter)
				break;
		}
		
		return quarterIndex;
	}
	
}

package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Parses duration strings with h, d and w units into minutes and formats
 * minutes back into duration strings. parseNoException returns -1 on a
 * parse error, the parse methods throw a ParseException instead. The minutes
 * per day and week are taken from the calendar of the current schedule.
 *
 */
public class HoursFormatterHelper{
	//Static constants
	public static final String HOUR_UNIT = "h";
	public static final String DAY_UNIT =  "d";
	public static final String WEEK_UNIT = "w";
		
	public final int MINUTES_DEF = 1;
	public final int HOURS_MINUTES_DEF = 60;
	/**
	 * Default of 480 minutes per day. getMinutesPerDay overwrites the day, week, month and year
	 * values from the schedule calendar. The week default of 2400 is computed once at
	 * construction.
	 */
	public int DAY_MINUTES_DEF = 8*60; //8 hours* 60 minutes
	public int WEEK_MINUTES_DEF = 5*DAY_MINUTES_DEF;
	public int MONTH_MINUTES_DEF = 22*DAY_MINUTES_DEF;
	public int YEAR_MINUTES_DEF = 52*WEEK_MINUTES_DEF;
	
	
	/**
	 * Returned on failure by parseNoException and getMinutesPerUnit. The format methods print an
	 * empty string for it, so a real duration of -1 minute cannot be shown.
	 */
	public static final int INVALID_DURATION = -1;
	
	private NumberFormat nFormat = null;
	private boolean noSpaces = true;
	private HashMap unitHash = null;
	private ArrayList unitList = null;
	
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(HoursFormatterHelper.class);
	
	/**
	 * The Constructor for the class
	 */
	public HoursFormatterHelper() {
		// Uses the locale's separators for both parsing and formatting. At most two decimals are
		// kept, so 90 minutes formats as 1.5h.
		nFormat = NumberFormat.getInstance();
		nFormat.setMaximumFractionDigits(2);

		// use 12,345.50 to get location of space, if any
		String s = nFormat.format(12345L);
		// noSpaces is false when the locale groups digits with a space. When it is true, parsing
		// also splits on whitespace and rejects a number that still contains a space.
		if (s.indexOf(' ') == -1) { // probably '12345.50'
			noSpaces = true;
		} else // probably '12 345,50' the sequence '12?345' where ? is the
		// group separator
		{
			noSpaces = false;
		}
	}

	/**
	 * This is the overloaded interface using member variables fields. Some
	 *  dialogs don't need to throw an exception so this catches it for them if
	 *  there is a parse error.
	 * @param text		the string to Parse into minutes
	 * @param allowNegative  boolean value to indicate allowing negative minutes or not.  
	 * @return			Return minutes. -1 means a parsing exception
	 */public int parseNoException(String text, boolean allowNegative,
               int minutesPerDay, String defaultUnit) {
       // Gives -1 for null, blank or unparsable text, for an unknown unit, and for a negative
       // total when allowNegative is false. Day and week sizes are whatever getMinutesPerDay last
       // set, or else the defaults.
       int minutes = -1; // error is -1
       double accumulatedMinutes = 0;
       boolean bIsNegative = false;

       // Amounts are summed per unit before conversion, so "1h 2h" counts as 3h.
       HashMap units = new HashMap();

       String nullTest = null;

       if (text == null || //$NON-NLS-1$
               "".equals(nullTest = text.trim())) { //$NON-NLS-1$
                           return minutes;
       }

       // trim spaces if they do not exist internally
       nullTest = StringUtils.removeSpaces(text, false);

       // Only one leading minus is honoured, and it negates the whole total. At 480 minutes per
       // day, "-1d2h" gives -600.
       if (nullTest.length() > 0 && nullTest.charAt(0) == '-') {
           bIsNegative = true;
           // remove it in order save walking one position ahead for
           // this.
           nullTest = nullTest.substring(1);
       }
       String tmp;
       // Each pass takes one number and the letters after it, so "1.5d2h" yields 1.5 d, then 2 h.
       // A trailing number with no letters gets defaultUnit.
       while (nullTest.length() > 0) {
           String numString = null;
           String unitString = null;
           int nFirstLetter = StringUtils.indexOfLetter(nullTest);
           if (noSpaces == true) {
               nFirstLetter = StringUtils.findFirstValidIndex(
                       nFirstLetter, StringUtils
                       .indexOfWhiteSpace(nullTest));
           }

           int tmpLen = -1;

           if (nFirstLetter == -1) {
               tmpLen = nullTest.length();
               numString = nullTest;
               unitString = defaultUnit;
           } else {
               numString = nullTest.substring(0, nFirstLetter)
               .trim();
               tmp = nullTest.substring(nFirstLetter + 1);

               int offset = StringUtils.indexOfNonLetter(tmp);
               if (noSpaces == true) {
                   offset = StringUtils.findFirstValidIndex(
                           offset, StringUtils.indexOfWhiteSpace(tmp));
               }
               if (offset == -1) {
                   tmpLen = nullTest.length();
               } else {
                   tmpLen = (nFirstLetter + 1) + offset;
               }
               // Units are lower-cased so "H" matches "h". A longer word such as "hr" is an
               // unknown unit and fails the whole parse.
               unitString = nullTest.substring(nFirstLetter,
                       tmpLen).trim().toLowerCase();
               if (unitString.length() == 0) {
                   unitString = defaultUnit;
               }
           }

           if (noSpaces && numString.indexOf(' ') != -1) {
               return -1;
           }
           // Any parse failure, including an empty number before a unit, ends the parse with -1.
           try {
               if (units.containsKey(unitString)) 
			   {
                   Number units2 = (Number) units.get(unitString);
                   Number num = nFormat.parse(numString);
                   units.put(unitString, new Double(units2.doubleValue()
                           + num.doubleValue()));
               } else 
			   {
                   units.put(unitString, nFormat.parse(numString));
               }
               // go to the next string, if it exists
               nullTest = nullTest.substring(tmpLen);
           } catch (Exception e) 
		   {
               return -1;
           }
       }

        Iterator iter = units.entrySet().iterator(); 
        while (iter.hasNext()) {
            
            Map.Entry mEntry = (Map.Entry) iter.next();
    
            String curUnit = (String)mEntry.getKey();
            Number kindValue = (Number)mEntry.getValue();
           
            int conv_factor = getMinutesPerUnit(curUnit);

            if (conv_factor == INVALID_DURATION) {
               return minutes;
            }

           // Each unit is rounded to whole minutes before summing, so 0.01h is 0.6 minutes and
           // counts as 1.
           accumulatedMinutes += (double)Math.round(conv_factor * kindValue.doubleValue());
        }// for unitKeys

        if (bIsNegative) {
            accumulatedMinutes *= -1;
        }

        if (allowNegative == false && accumulatedMinutes < 0) {
            return minutes;
        }
        ////--- Round value to nearest integer
        minutes = (int) Math.round(accumulatedMinutes);		// round to nearest Integer
        return minutes;
    }

    /**
	 * Parses the text into minutes using hours as the default unit.
	 * @param text		the string to Parse into minutes
	 * @return			Return minutes
	 */
	 public int parse(String text, boolean allowNegative) throws ParseException 
	 {
		 // Refreshes the day and week sizes from the current schedule calendar before parsing.
		 int minutesPerDay = getMinutesPerDay();
		 
		 // default unit is hours
		  String defaultUnit = "h"; //$NON-NLS-1$
		  
		 return parse(text, allowNegative, minutesPerDay, defaultUnit);
	}
    /**
	 * Parses the text into minutes.
	 * @param text		the string to Parse into minutes
	 * @param defaultUnit	the default units to use for numbers without a unit
	 * @return			Return minutes
	 */
	public int parse(String text, boolean allowNegative, String defaultUnit)
	throws ParseException {

        int minutes = parseNoException(text, allowNegative, getMinutesPerDay(),
                defaultUnit);
        if (minutes == -1) {
			throw new ParseException(text, -1);
		}
		return minutes;
	}
	
	public int parse(String text, boolean allowNegative, int minutesPerDay,
			String defaultUnit) throws ParseException {

		int minutes = parseNoException(text, allowNegative,minutesPerDay,
				defaultUnit);
		if (minutes == -1) {
			throw new ParseException(text, -1);
		}
		return minutes;
	}
	
	/**
	 * Gets the formatted resolved duration string.  This does not take
	 * calendar rolling or break work hours or dates into days.  The
	 * format is h only.
	 * @param nMinutes	minutes to format in h
	 * @return			the formatted resolved duration
	 */
	public String format(int nMinutes) {
		double hours;
		// 90 minutes gives "1.5h". INVALID_DURATION gives an empty string.
		if (nMinutes != HoursFormatterHelper.INVALID_DURATION) {

			hours = (nMinutes) / (double) HOURS_MINUTES_DEF;
			
			return nFormat.format(hours) + HoursFormatterHelper.HOUR_UNIT; //$NON-NLS-1$

		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * Works like format(int) for fractional minutes. Only exactly -1.0 is treated as invalid.
	 */
	public String formatd(double nMinutes) {
		double hours;
		if (nMinutes != HoursFormatterHelper.INVALID_DURATION) {

			hours = (nMinutes) / (double) HOURS_MINUTES_DEF;
			
			return nFormat.format(hours) + HoursFormatterHelper.HOUR_UNIT; //$NON-NLS-1$

		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * Gets the formatted resolved duration string.  The default unit
	 * selects the largest unit used: w gives weeks, days and hours, d gives
	 * days and hours, h gives hours only. An unknown unit gives only the sign.
	 * @param nMinutes	minutes to format
	 * @return			the formatted resolved duration
	 */
	public String format(int nMinutes, String defaultUnit) {
		// At 480 minutes per day and 2400 per week, 3000 minutes gives "1w1d2h" with "w", "6d2h"
		// with "d" and "50h" with "h". Zero gives "0w", "0d" or "0h".
		int minutesPerDay = getMinutesPerDay();
		StringBuffer buf;
		int weeks, days;

		if (nMinutes != HoursFormatterHelper.INVALID_DURATION) {
			buf = new StringBuffer();
			boolean appended = false;
			boolean withDays;
			if (nMinutes < 0) {
				buf.append('-');
				nMinutes = -nMinutes;
			}

			// The equals check after each case rejects other strings whose hash code happens to
			// match a unit letter.
			switch (defaultUnit.hashCode()) {
			case 104 : // 'h'
				if (!defaultUnit.equals(HOUR_UNIT))
					return buf.toString();
				withDays = false;
				break;

			case 100 : // 'd'
				if (!defaultUnit.equals(DAY_UNIT))
					return buf.toString();
				withDays = true;
				break;

			case 119 : // 'w'
				if (!defaultUnit.equals(WEEK_UNIT))
					return buf.toString();
				appended = true;
				weeks = nMinutes / WEEK_MINUTES_DEF;
				nMinutes -= weeks * WEEK_MINUTES_DEF;
				buf.append(weeks).append(WEEK_UNIT);
				withDays = true;
				break;

			default :
				return buf.toString();
			}

			// Days are written only if no weeks were written or minutes remain, so 2400 with "w"
			// stays "1w".
			if (withDays && (!appended || nMinutes > 0)) {
				appended = true;
				days = nMinutes / minutesPerDay;
				nMinutes -= days * minutesPerDay;
				buf.append(days).append(DAY_UNIT);
			}

			if (!appended || nMinutes > 0) {
				buf.append(nFormat.format((double) nMinutes / 60)).append(HoursFormatterHelper.HOUR_UNIT);
			}
			return buf.toString();
		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * Return the help string
	 * @return	the help string
	 */
	public String getUnitHelp() {
		StringBuffer b;

		b = new StringBuffer();
		Iterator iter = unitList.listIterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			b.append(key).append('=').append(getMinutesPerUnit(key)).append(HoursFormatterHelper.HOUR_UNIT); //$NON-NLS-1$
			if (iter.hasNext()) {
				b.append(", "); //$NON-NLS-1$
			}
		}

		return b.toString();
	}

	/**
	 * Get the minutes per day from the calendar of the selected or current
	 * schedule and update the unit definitions.
	 * @return	the minutes per day
	 */
	public int getMinutesPerDay()
	{
		// Uses the schedule of the first selected task, or the current project when nothing is
		// selected. On a TCException it returns 0 and leaves the unit fields unchanged.
		int minutesPerDay = 0;
		try
		{
			  AbstractAIFUIApplication app = AIFUtility.getActiveDesktop().getCurrentApplication();

			  InterfaceAIFComponent[] al = Activator.getDefault().getSelectionMediatorService().getTargetComponents();

			  TCComponent scheduleComp = null;
			  if( al!=null && al.length>0)
			  {
				  TCComponent comp = (TCComponent)al[0];
			  
				  if( comp instanceof TCComponentScheduleTask ) 
				  {		  
					  scheduleComp = TaskHelper.getScheduleForTask(comp);
				  }				
			  }
			  else
			  {
				  scheduleComp =   ScheduleViewApplication.getApplication().getCurrentProject();
			  }
			  TCCalendar scheduleCalendar = RACInterfaceFactory.singleton().getRACInterface((TCSession)app.getSession(), scheduleComp).getScheduleCalendar();
			  int minutesPerWeek = scheduleCalendar.getDefaultMinutesPerWeek();
			  int nodaysInWeek=0;
			  // Counts the weekdays 1 to 7 that have working time, with at least 1 so the division
			  // below cannot be by zero.
			  for(int i = 1; i<=7; i++)
			  {
				  if(scheduleCalendar.getDefaultMinutesPerDay(i)>0)
				  {
					  nodaysInWeek++;
				  }
			  }
			  if(nodaysInWeek==0)
			  {
				  nodaysInWeek=1;
			  }
			 
			  // Average working day, for example 2400 minutes over 5 days is 480. A month here is
			  // four weeks.
			  minutesPerDay = minutesPerWeek/ nodaysInWeek;
			  DAY_MINUTES_DEF = minutesPerDay;
			  WEEK_MINUTES_DEF = minutesPerWeek;
			  MONTH_MINUTES_DEF = minutesPerWeek*4;
			  YEAR_MINUTES_DEF = minutesPerWeek*52;
		}
		catch (TCException e)
		{
			logger.error("TCException", e);
		}
		return minutesPerDay;
	}


	/**
	 * Get the number of minutes on the specified unit
	 * @param unit	the unit to return minutes per unit
	 * @return		return the number of minutes per unit or -1 if there is 
	 * 				an error, such as a null unit
	 */
	int getMinutesPerUnit(String unit) {
		// Only "h", "d" and "w" are known, and matching is case-sensitive.
		int rVal = INVALID_DURATION;

		if (unit == null || "".equals(unit)) { //$NON-NLS-1$
			return rVal;
		}
		if(unit.equals(WEEK_UNIT)){

			return WEEK_MINUTES_DEF;
		}
		if(unit.equals(DAY_UNIT)){

			return DAY_MINUTES_DEF;
		}
		if(unit.equals(HOUR_UNIT))
		{
			return HOURS_MINUTES_DEF;
		}
	
		return rVal;
		
	}

}

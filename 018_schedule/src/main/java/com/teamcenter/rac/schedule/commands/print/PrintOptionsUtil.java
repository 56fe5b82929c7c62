/*
 * Computes date spans for printing a schedule's timeline and answers small calendar questions
 * about a Date. The private calc method widens a start and finish, given in epoch milliseconds,
 * outward to whole weeks, months, quarters or years. It counts how many fixed-length periods the
 * widened span holds and how far the start moved, and returns both in a PrintCalendarDataHolder;
 * the four public calc wrappers only choose the type code. The quarter helpers convert between
 * zero-based Calendar months and quarters 1 to 4 for that widening. The other static methods read
 * day counts from a Date in the default time zone, and isDateValid checks a typed date against a
 * range.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PrintOptionsUtil
{

    /**
     * Fixed period lengths used by calc as integer divisors. Real months and quarters vary, so a
     * count is approximate: a 61-day span divided by 30 counts as 2 months.
     */
    static private int DAYS_IN_WEEK = 7;
    static private int DAYS_IN_MONTH = 30;
    static private int DAYS_IN_QUARTER = 90;
    static private int DAYS_IN_YEAR = 365;    
    
    /**
     * Zero-based Calendar month indices, so January is 0 and December is 11, for the first and
     * last month of each quarter.
     */
    private static final int QUARTER_1_START = 0;    
    private static final int QUARTER_2_START = 3;
    private static final int QUARTER_3_START = 6;
    private static final int QUARTER_4_START = 9;
    private static final int QUARTER_1_END = 2;
    private static final int QUARTER_2_END = 5;
    private static final int QUARTER_3_END = 8;
    private static final int QUARTER_4_END = 11;
    
    /**
     * Type codes read only by isSameDuration. They run in the opposite order to calc's codes,
     * where weeks are 3 and years are 0, so one set of codes cannot be passed where the other is
     * expected.
     */
    public static int WEEK_TYPE = 0;
    public static int MONTH_TYPE = 1;
    public static int QUARTER_TYPE = 2;
    public static int YEAR_TYPE = 3;    

    
    public static PrintCalendarDataHolder calcWeeks(long startDate, long finishDate)
    {
        // The type code 3 selects the week branch of calc.
        return calc(startDate, finishDate, 3);
    }
    
    
    public static PrintCalendarDataHolder calcMonths(long startDate, long finishDate)
    {
        return calc(startDate, finishDate, 2);
    }

    public static PrintCalendarDataHolder calcQuarterly(long startDate, long finishDate)
    {
        return calc(startDate, finishDate, 1);
    }

    public static PrintCalendarDataHolder calcYearly(long startDate, long finishDate)
    {
        return calc(startDate, finishDate, 0);
    }

    
    /**
     * Returns true when no date string is given, false when it cannot be parsed, and otherwise
     * whether the parsed date falls inside the range with both ends included.
     */
    public static boolean isDateValid(String userDateString, Date startDate, Date endDate) {
        
        
        // An absent or empty entry counts as valid, so leaving the field blank is accepted.
        if ((userDateString == null) || ("".equals(userDateString)))
        {
            return true;
        }
        
        Date userDate = null;
        try
        {
            // Any exception from parsing is caught, its stack trace is printed, and the method
            // returns false rather than throwing.
            userDate = CalendarProperty.getFormatDate(userDateString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        
        boolean betweenDate = CalendarProperty.isDateBetweenInclusive(startDate, endDate, userDate);
        
        
        if (!betweenDate)
        {
            String[] dateRange = new String[2];
            dateRange[0] = CalendarProperty.getFormatDateString(startDate.getTime());
            dateRange[1] = CalendarProperty.getFormatDateString(endDate.getTime());
            return false; 
        }
        
        
        return true;
    }
    

    /**
     * Compares the span between the dates with a single timeframe interval of the given type
     * @param startDate
     * @param finishDate
     * @param timeframeType
     * @return always false
     */
    public static boolean isSameDuration(long startDate, long finishDate, int timeframeType) {
        boolean retVal = false;
        
        if (timeframeType == WEEK_TYPE) {
            if (CalendarProperty.getDaysBetween(startDate, finishDate) <= 7) {
                retVal = false;
            }
        }
        
        if (timeframeType == MONTH_TYPE)  {
            if (CalendarProperty.getDaysBetween(startDate, finishDate) <= getDaysPerMonth(new Date(startDate))) {
                retVal = false;
            }
        }
        
        if (timeframeType == QUARTER_TYPE) {
            if (CalendarProperty.getDaysBetween(startDate, finishDate) <= getDaysPerQtr(new Date(startDate))) {
                retVal = false;
            }
        }

        if (timeframeType == YEAR_TYPE) {
            if (CalendarProperty.getDaysBetween(startDate, finishDate) <= getDaysPerYear(new Date(startDate))) {
                retVal = false;
            } 
        }

    
        return retVal;
    }
    
    /**
     * Month lengths indexed by zero-based Calendar month. February is stored as 28, so callers
     * that need leap years test for month 1 separately.
     */
    public static int daysPerMonth[] = new int[]{31, //Jan
                                                 28, //Feb
                                                 31, //Mar
                                                 30, //Apr
                                                 31, //May
                                                 30,  //June
                                                 31, //July
                                                 31,  //Aug
                                                 30, // Sept
                                                 31, //Oct
                                                 30, //Nov
                                                 31};  //Dec

    
    /**
     * Looks up the month of the given instant in the default time zone. February returns 29 or 28
     * depending on the year; every other month is read from daysPerMonth.
     */
    public static int getDaysPerMonth(Date d) {
        GregorianCalendar g = new GregorianCalendar();        
        g.setTimeInMillis(d.getTime());
        int monthNum = g.get(Calendar.MONTH);        

        if (monthNum == 1) {
            if(g.isLeapYear(g.get(Calendar.YEAR))) {
                return 29;
            }
            else {
                return 28;
            }
        }        
        else {
            return daysPerMonth[monthNum];
        }                
        
    }
    
    /**
     * Returns the length of the calendar quarter that contains the date: 90 or 91 for January to
     * March depending on leap year, 91 for April to June, and 92 for each of the last two
     * quarters.
     */
    public static int getDaysPerQtr(Date d) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTimeInMillis(d.getTime());
        int monthNum = g.get(Calendar.MONTH);

        if ((monthNum == Calendar.JANUARY) || (monthNum == Calendar.FEBRUARY) || (monthNum == Calendar.MARCH)) {
            if (g.isLeapYear(g.get(Calendar.YEAR))) {
                return daysPerMonth[Calendar.JANUARY] + 29 + daysPerMonth[Calendar.MARCH];                                        
            }
            else {
                return daysPerMonth[Calendar.JANUARY] + 28 + daysPerMonth[Calendar.MARCH];                        
            }
        }
        
        else if ((monthNum == Calendar.APRIL) || (monthNum == Calendar.MAY) || (monthNum == Calendar.JUNE)) {
            return daysPerMonth[Calendar.APRIL] + daysPerMonth[Calendar.MAY] + daysPerMonth[Calendar.JUNE];                    
        }
        
        else if ((monthNum == Calendar.JULY) || (monthNum == Calendar.AUGUST) || (monthNum == Calendar.SEPTEMBER)) {
            return daysPerMonth[Calendar.JULY] + daysPerMonth[Calendar.AUGUST] + daysPerMonth[Calendar.SEPTEMBER];                    
        }
        
        else {
            return daysPerMonth[Calendar.OCTOBER] + daysPerMonth[Calendar.NOVEMBER] + daysPerMonth[Calendar.DECEMBER];                    
        }        
    
    }
    
    public static int getDaysPerYear(Date d) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTimeInMillis(d.getTime());        
        if(g.isLeapYear(g.get(Calendar.YEAR))) {
            return 366;
        }
        else {
            return 365;
        }
    }

    /**
     * Returns the 1-based day within the quarter by adding the lengths of the earlier months of
     * the quarter from daysPerMonth. For example, May 10 gives daysPerMonth[3] + 10 = 30 + 10 =
     * 40.
     */
    public static int getDayOfQtr(Date d) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(d.getTime());
            
            if ((c.get(Calendar.MONTH) == Calendar.JANUARY) || (c.get(Calendar.MONTH) == Calendar.APRIL) ||
                    (c.get(Calendar.MONTH) == Calendar.JULY) ||  (c.get(Calendar.MONTH) == Calendar.OCTOBER)) {
                
                return c.get(Calendar.DATE);
            }
            else if ((c.get(Calendar.MONTH) == Calendar.FEBRUARY) || 
                     (c.get(Calendar.MONTH) == Calendar.MAY) ||    
                     (c.get(Calendar.MONTH) == Calendar.AUGUST) ||
                     (c.get(Calendar.MONTH) == Calendar.NOVEMBER)) {

                return  daysPerMonth[c.get(Calendar.MONTH) - 1] + c.get(Calendar.DATE);
            }
            
            else {
                return (daysPerMonth[c.get(Calendar.MONTH) - 2] + daysPerMonth[c.get(Calendar.MONTH) - 1] + c.get(Calendar.DATE));
            }
            
        
     }
    
    /**
     * Calendar.DAY_OF_YEAR is 1-based, so January 1 gives 1.
     */
    public static int getDayOfYear(Date d) {            
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d.getTime());    
        return c.get(Calendar.DAY_OF_YEAR);        
    }

    /**
     * Maps the month to quarter 1 to 4, with October to December falling into the final else.
     */
    public static int getQtr(Date d) {            
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d.getTime());    
                
        if ((c.get(Calendar.MONTH) == Calendar.JANUARY) || (c.get(Calendar.MONTH) == Calendar.FEBRUARY) ||
             (c.get(Calendar.MONTH) == Calendar.MARCH)) {
            
            return 1;
        }
        else if ((c.get(Calendar.MONTH) == Calendar.APRIL) || 
                 (c.get(Calendar.MONTH) == Calendar.MAY) ||    
        (c.get(Calendar.MONTH) == Calendar.JUNE)) {
            
            return 2;
        }
        else if ((c.get(Calendar.MONTH) == Calendar.JULY) || 
                 (c.get(Calendar.MONTH) == Calendar.AUGUST) ||    
        (c.get(Calendar.MONTH) == Calendar.SEPTEMBER)) {
            
            return 3;
        }
        
        else {
            return 4;
        }                    
    
    }
    
    
    /**
     * Central method to do calculations since the entire flow is same independent of type
     * @param startDate
     * @param finishDate
     * @param type 3 for weeks, 2 for months, 1 for quarters, 0 for years
     * @return PrintCalendarDataHolder object ready to be used to work out for each aspect.
     */
    private static PrintCalendarDataHolder calc(long startDate, long finishDate, int type) {
        
        // oldStartDate keeps the caller's start, so the distance to the widened start can be
        // measured after startDate is reassigned.
        PrintCalendarDataHolder printCalendarDataHolder = new PrintCalendarDataHolder();
        long oldStartDate = startDate;

        /****************** fill for weeks if selected *****************/

        if (type == 3) {

            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(startDate);

            int i;
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that many whole days are
            // subtracted. A Wednesday, value 4, therefore moves back four days to the preceding
            // Saturday, and the time of day is kept.
            startDate = startDate - (calStart.get(Calendar.DAY_OF_WEEK) * 86400000L);

            calStart.setTimeInMillis(finishDate);
            i = calStart.get(Calendar.DAY_OF_WEEK);
            
            if ( i == 0)
            {            
                i = DAYS_IN_WEEK;
            }
            
            // Moves the finish by 6 minus its weekday: a Wednesday, value 4, moves forward 2 days
            // to Friday, while a Saturday, value 7, moves back 1 day.
            finishDate = finishDate + (6 - i) * 86400000L;

            int noOfDurations = -1;
            // This is ceiling division by seven, so a partial week counts as a whole one. For
            // example, 15 days gives 15 / 7 + 1 = 3, and 14 days gives exactly 2.
            if ((CalendarProperty.getDaysBetween(startDate, finishDate) % DAYS_IN_WEEK) == 0)
            {
                noOfDurations = CalendarProperty.getDaysBetween(startDate, finishDate) / DAYS_IN_WEEK;
            }
            else
            {
                noOfDurations = CalendarProperty.getDaysBetween(startDate, finishDate) / DAYS_IN_WEEK + 1;
            }

            int noOfDurationsOffsetFromStart = -1;
            // The same ceiling division is applied to the gap between the caller's start and the
            // widened start. A gap of 4 days gives 4 / 7 + 1 = 1.
            if ((CalendarProperty.getDaysBetween(oldStartDate, startDate) % DAYS_IN_WEEK) == 0)
            {
                noOfDurationsOffsetFromStart = CalendarProperty.getDaysBetween(oldStartDate, startDate) / DAYS_IN_WEEK;
            }
            else
            {
                noOfDurationsOffsetFromStart = CalendarProperty.getDaysBetween(oldStartDate, startDate) / DAYS_IN_WEEK + 1;
            }
            
            // The zoom factor written to the holder matches the type code of each branch.
            printCalendarDataHolder.setZoomFactor(3);
            printCalendarDataHolder.setStartDate(startDate);
            printCalendarDataHolder.setEndDate(finishDate);
            printCalendarDataHolder.setNoOfDurations(noOfDurations);
            printCalendarDataHolder.setNoOfDurationsOffsetFromStart(noOfDurationsOffsetFromStart);
        }
        

        /******************** fill for months if selected *********************/
        if(type == 2) {
            int noOfDurations;
            int noOfDurationsOffsetFromStart;

            Date date = new Date(startDate);
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(date.getTime());
            // Moves to day 1 of the same month. Only the date field changes, so the time of day of
            // the original start is kept.
            calStart.set(Calendar.DATE, 1);
            startDate = calStart.getTime().getTime();

            date = new Date(finishDate);
            calStart = Calendar.getInstance();
            calStart.setTimeInMillis(date.getTime());

            if (calStart.get(Calendar.DAY_OF_WEEK) == 0) {
                calStart.add(Calendar.DAY_OF_WEEK, 1);
                date = calStart.getTime();
            }

            // Rebuilding from year, month and day drops the time of day, so the widened finish
            // falls at midnight on the last day of its month.
            calStart = new GregorianCalendar(calStart.get(Calendar.YEAR),
                    calStart.get(Calendar.MONTH), calStart.get(Calendar.DAY_OF_MONTH));
            calStart.set(Calendar.DATE, calStart.getActualMaximum(Calendar.DAY_OF_MONTH));
            finishDate = calStart.getTime().getTime();

            // Integer division by 30 rounds down. A span that CalendarProperty counts as 89 days,
            // such as January 1 to March 31, gives 2.
            noOfDurations = CalendarProperty.getDaysBetween(startDate, finishDate) / DAYS_IN_MONTH;

            
            noOfDurationsOffsetFromStart = CalendarProperty.getDaysBetween(oldStartDate, startDate) / DAYS_IN_MONTH;
            
            // Calendar.MONTH has the value 2 in java.util.Calendar, the same as this branch's type
            // code.
            printCalendarDataHolder.setZoomFactor(Calendar.MONTH);
            printCalendarDataHolder.setStartDate(startDate);
            printCalendarDataHolder.setEndDate(finishDate);
            printCalendarDataHolder.setNoOfDurations(noOfDurations);        
            printCalendarDataHolder.setNoOfDurationsOffsetFromStart(noOfDurationsOffsetFromStart);

        
        }
        
        

//      fill for quarters if selected
        if (type == 1) {
            int noOfDurations;
            int noOfDurationsOffsetFromStart;

            Date date = new Date(startDate);
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(date.getTime());
            // Moves the start month back to the first month of its quarter and the day to 1, so a
            // date in May becomes April 1, keeping the time of day.
            calStart.set(Calendar.MONTH, findStartingMonthOfQuarter(findQuarterOfMonth(calStart.get(Calendar.MONTH))));
            calStart.set(Calendar.DATE, 1);
            startDate = calStart.getTime().getTime();

            date = new Date(finishDate);
            calStart = Calendar.getInstance();
            calStart.setTimeInMillis(date.getTime());

            if (calStart.get(Calendar.DAY_OF_WEEK) == 0) {
                calStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            date = calStart.getTime();

            // The day is set to 1 before the month changes, so the date stays valid in the target
            // month. Without it, August 31 moved to September would roll over into October 1, and
            // getActualMaximum would then read October's length.
            calStart.set(Calendar.DATE, 1);
            calStart.set(Calendar.MONTH, findEndingMonthOfQuarter(findQuarterOfMonth(calStart.get(Calendar.MONTH))));
            // getActualMaximum returns the real length of the quarter's last month, for example 30
            // for June, so the finish lands on the final day of the quarter.
            calStart.set(Calendar.DATE, calStart.getActualMaximum(Calendar.DATE));
            finishDate = calStart.getTime().getTime();

            // The span is divided by a fixed 90 days, so a single quarter of 91 or 92 days counts
            // as 1.
            noOfDurations = CalendarProperty.getDaysBetween(startDate, finishDate) / DAYS_IN_QUARTER;

            noOfDurationsOffsetFromStart = CalendarProperty.getDaysBetween(oldStartDate, startDate) / DAYS_IN_QUARTER;


            printCalendarDataHolder.setZoomFactor(1);
            printCalendarDataHolder.setStartDate(startDate);
            printCalendarDataHolder.setEndDate(finishDate);
            printCalendarDataHolder.setNoOfDurations(noOfDurations);        
            printCalendarDataHolder.setNoOfDurationsOffsetFromStart(noOfDurationsOffsetFromStart);            
        }
        
        if (type == 0) {
            int noOfDurations;
            int noOfDurationsOffsetFromStart;

            Date date = new Date(startDate);
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(date.getTime());
            // getActualMinimum(MONTH) is January, so the start becomes January 1 of its year with
            // the time of day kept.
            calStart.set(Calendar.MONTH, calStart.getActualMinimum(Calendar.MONTH));
            calStart.set(Calendar.DATE, 1);
            startDate = calStart.getTime().getTime();

            date = new Date(finishDate);
            calStart = Calendar.getInstance();
            calStart.setTimeInMillis(date.getTime());

            if (calStart.get(Calendar.DAY_OF_WEEK) == 0) {
                calStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            date = calStart.getTime();

            // December always has 31 days, so setting the month before the day cannot roll the
            // date into another month, and the finish becomes December 31.
            calStart.set(Calendar.MONTH, calStart.getActualMaximum(Calendar.MONTH));
            calStart.set(Calendar.DATE, calStart.getActualMaximum(Calendar.DATE));
            finishDate = calStart.getTime().getTime();

            // Dividing by a fixed 365 days means a leap year of 366 days still counts as 1.
            noOfDurations = CalendarProperty.getDaysBetween(startDate, finishDate) / DAYS_IN_YEAR;

            noOfDurationsOffsetFromStart = CalendarProperty.getDaysBetween(oldStartDate, startDate) / DAYS_IN_YEAR;


            printCalendarDataHolder.setZoomFactor(0);
            printCalendarDataHolder.setStartDate(startDate);
            printCalendarDataHolder.setEndDate(finishDate);
            printCalendarDataHolder.setNoOfDurations(noOfDurations);        
            printCalendarDataHolder.setNoOfDurationsOffsetFromStart(noOfDurationsOffsetFromStart);            
        }                        
        
        return printCalendarDataHolder;
        
    }
    

    /**
     * Accepts quarter 1 to 4 and returns that quarter's first zero-based month, for example 2
     * gives 3 (April). Any other input returns -1.
     */
    public static int findStartingMonthOfQuarter(int currentQtr) {
        
        int startingMonthOfQuarter = -1;
        
        if (currentQtr == 1) {
            startingMonthOfQuarter = QUARTER_1_START;
        } else if (currentQtr == 2) {
            startingMonthOfQuarter = QUARTER_2_START;
        } else if (currentQtr == 3) {
            startingMonthOfQuarter = QUARTER_3_START;
        } else if (currentQtr == 4) {
            startingMonthOfQuarter = QUARTER_4_START;
        }
        
        return startingMonthOfQuarter; 
    }

    
    /**
     * Returns the last zero-based month of quarters 1 to 4, for example 4 gives 11 (December), or
     * -1 for any other input.
     */
    public static int findEndingMonthOfQuarter(int currentQtr) {
        
        int endingMonthOfQuarter = -1;
        
        if (currentQtr == 1) {
            endingMonthOfQuarter = QUARTER_1_END;
        } else if (currentQtr == 2) {
            endingMonthOfQuarter = QUARTER_2_END;
        } else if (currentQtr == 3) {
            endingMonthOfQuarter = QUARTER_3_END;
        } else if (currentQtr == 4) {
            endingMonthOfQuarter = QUARTER_4_END;
        }
        
        return endingMonthOfQuarter; 
    }
    
    
    /**
     * Maps zero-based months 0 to 11 to quarters 1 to 4, for example month 7 (August) gives 3.
     * Values outside 0 to 11 give -1.
     */
    private static int findQuarterOfMonth(int month) {
        
        int currentQtr = -1;
        
        if (month >= 0 && month < 3) {
            currentQtr = 1;
        } else if (month >= 3 && month < 6) {
            currentQtr = 2;
        } else if (month >= 6 && month < 9) {
            currentQtr = 3;
        } else if (month >= 9 && month < 12) {
            currentQtr = 4;
        }
        
        return currentQtr;
    }
}

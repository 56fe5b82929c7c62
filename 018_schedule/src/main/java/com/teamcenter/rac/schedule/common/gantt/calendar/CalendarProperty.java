package com.teamcenter.rac.schedule.common.gantt.calendar;

import com.teamcenter.rac.schedule.common.util.LocaleUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared calendar constants and static date helpers. Day-level comparisons all go through
 * resetDate, which pins a date to 04:00 in the JVM default time zone.
 */
public class CalendarProperty
{
    /**
     * Working hours in one calendar day. toTimeDuration and durationToTime convert between
     * milliseconds and working hours at 8 hours per 24-hour day.
     */
    public static final int HOURS_PER_DAY = 8;
    public static final int HOURS_PER_WHOLE_DAY = 24;
    public static final long DAYS_PER_WEEK = 5;
    public static final long DAYS_PER_MONTH = 23;
    public static final long MILLS_PER_SECOND = 1000;
    public static final long MILLS_PER_MINUTE = MILLS_PER_SECOND * 60;
    public static final long MILLS_PER_HOUR = MILLS_PER_MINUTE * 60;
    public static final long MILLS_PER_DAY = MILLS_PER_HOUR * 24;
    public static final long MILLS_PER_WEEK = MILLS_PER_DAY * 7;
    /**
     * Captured once when the class loads and read only by the daylight saving check in
     * getDaysBetween.
     */
    public static TimeZone timeZone = TimeZone.getDefault();
    public static final long NO_DATE = -1;

    /**
     * One millisecond before the epoch. getFormatDateString treats exactly this instant as no
     * date.
     */
    public static final Date INVALID_DATE_OBJ = new Date(NO_DATE);
    public static final String[] FORMAT_STRINGS =
    {
        "EEE, MMM d, yyyy",
        "yyyyy.MMMMM.dd GGG hh:mm aaa",
        "yyyy.MM.dd G 'at' hh:mm:ss z",
        "EEE MM/dd/yy",
        "EEE MM/dd/yy hh:mm",
        "EEE MMM dd, ''yy",
        "MM/dd/yy",
        "MM/dd/yy hh:mm",
        "MMM d, yy",
        "MMM d, yy hh:mm",
        "MMM dd, yy",
        "MM/dd",
        "MMM dd",
        "M/d/yyyy",
        "EEE, M/d/yyyy",
        "MMM d, yyyy",
        "EEE, MMM d, yyyy",
        "MMMM d, yyyy",
        "EEE, MMMM d, yyyy"
    };

    public static final String[] TIME_FORMAT_STRINGS =
    {
        "h:mm:ss a",
        "h:mm:ss a z",
        "h:mm a",
        "h:mm a z",
        "HH:mm:ss",
        "HH:mm:ss z",
        "HH:mm",
        "HH:mm z",
    };

    public static final Locale[] TEST_LOCALES =
    {
        Locale.FRENCH, Locale.GERMAN, Locale.ENGLISH, Locale.JAPANESE, Locale.CHINESE, Locale.KOREAN, Locale.ITALIAN
    };

    public static long INVALID_DATE = NO_DATE;
    public static Long INVALID_DATE_LONG = INVALID_DATE;
    public static final int MAX_COUNT = 400;
    public static final String NA = "";
    public static final int STARTYEAR = 1970;
    public static final int ENDYEAR = 2059;

    public CalendarProperty()
	{
		super();
	}

	/**
	 * Unboxes the value, so a null Long throws NullPointerException.
	 */
	public static String getFormatDateString(Long startDate)
	{
        return getFormatDateString(startDate.longValue());
	}

	private static String getFormatDateString(long startDate)
	{
        return getFormatDateString(new Date(startDate));
	}

    /**
     * Returns null for a null date or the NO_DATE instant. Any other date is formatted in
     * Locale.US medium style, whatever the default locale.
     */
    private static String getFormatDateString(Date startDate)
    {
        String rval = null;

        if(startDate != null && !startDate.equals(INVALID_DATE_OBJ))
        {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);

            rval = df.format(startDate);
        }

        return rval;
    }

	/**
	 * Tests if two dates represent the same day
	 *
	 * @param d1 Date
	 * @param d2 Date
	 *
	 * @return the boolean
	 */
	public static boolean isSameDay(Date d1, Date d2)
	{
		// If either date is null, the result is true.
		boolean rval = true;

        if(d1 != null && d2 != null)
        {
            d1 = (Date)d1.clone();
            d2 = (Date)d2.clone();
            rval = resetDate(d1).equals(resetDate(d2));
        }

		return rval;
	}

	/**
	 * Tests if the second date is "later" than the first.  Note stripes hours, minutes, seconds.
	 *
	 * @param date Date
	 * @param sdate Date
	 *
	 * @return the boolean
	 */
	public static boolean isLaterThan(Date date, Date sdate)
	{
		// True only when sdate falls on a later calendar day than date; the same day gives false.
		// A null argument throws NullPointerException in resetDate.
		return resetDate(date).before(resetDate(sdate));
	}
    public static boolean isLaterThan(long date, Date sdate)
    {
        return isLaterThan(new Date(date), sdate);
    }

    public static boolean isLaterThan(long date, long sdate)
    {
        return isLaterThan(new Date(date), new Date(sdate));
    }

    public static boolean isSameDay(long date1, long date2)
    {
        return isSameDay(new Date(date1), new Date(date2));
    }

	/**
	 * Converts a duration in milliseconds to working hours
	 *
	 * @param duration long
	 *
	 * @return the int
	 */
	public static int toTimeDuration(long duration)
	{
        // Each whole day becomes 8 hours, and the leftover fraction of a day is scaled and
        // truncated. For 1.5 days (129,600,000 ms) this gives 8 + 4 = 12. A leftover under 3 hours
        // adds nothing: 2 hours gives 0.67, truncated to 0.
        return (int)(duration / MILLS_PER_DAY * HOURS_PER_DAY)
               + (int)((duration % MILLS_PER_DAY) / (double)MILLS_PER_DAY * HOURS_PER_DAY);
	}

	/**
	 * Returns a Date object from a date string, trying the MEDIUM, SHORT and LONG formats in turn
     *
	 * @param strDate String
	 *
	 * @return the format date
	 */
	public static Date getFormatDate(String strDate)
	{
		Date date = null;

        // Parsing uses this locale, while getFormatDateString always formats with Locale.US.
        Locale locale = LocaleUtil.DEFAULT_LOCALE;

		// Try the medium format first
		try
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			// Strict parsing rejects out-of-range fields such as a day of 32 instead of rolling
			// them over. Text after a parsed date is ignored.
			df.setLenient(false);
			// MEDIUM and SHORT results are returned without the year range check below.
			return resetDate(df.parse(strDate));
		}
		catch (Exception xcp1)
		{
		}

		// SHORT
        try
        {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
            df.setLenient(false);
            return resetDate(df.parse(strDate));
        }
        catch (Exception xcp5)
        {
        }

        // LONG, accepted only within the supported year range
        try
        {
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, locale);
            df.setLenient(false);
            date = resetDate(df.parse(strDate));
        }
        catch (Exception xcp5)
        {
        }

        if (date == null)
        {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);
        // Only LONG results are limited to the years STARTYEAR through ENDYEAR inclusive.
        return (year >= STARTYEAR && year <= ENDYEAR) ? date : null;
    }

	/**
	 * Returns the long representation of the duration
	 *
	 * @param dur double
	 *
	 * @return the long
	 */
	public static long durationToTime(double dur)
	{
		// Inverse of toTimeDuration: 4 working hours is half a day, or 43,200,000 ms. Fractions of
		// a millisecond are dropped.
		return (long)((dur/HOURS_PER_DAY)*MILLS_PER_DAY);
	}

    /**
     * Returns a new Date object with the time set to 04:00:00.000
     *
     * @param date Date
     *
     * @return the reset date
     */
    public static Date resetDate(Date date)
    {
        // Uses the JVM default zone, not the timeZone field. Always returns a new Date and leaves
        // the argument unchanged; a null argument throws NullPointerException.
        GregorianCalendar calendar = new GregorianCalendar();
        // create from date
        calendar.setTimeInMillis(date.getTime());

        // Pinning every date to the same hour makes two instants on one calendar day compare
        // equal.
        calendar.set(Calendar.HOUR_OF_DAY, 4);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date d = new Date();
        d.setTime(calendar.getTimeInMillis());

        return d;
    }

    /**
     * Returns a long of the stripped time value
     *
     * @param date long
     *
     * @return the long
     */

    public static long resetTime(long date)
    {
        return resetDate(new Date(date)).getTime();
    }


	public static int getDaysBetween(long a, long b)
	{
		return getDaysBetween(new Date(a), new Date(b));
	}
    /**
     * Returns number of days between dates by dividing the milli seconds between days with MILLS_PER_DAY
     *
     * @param a Date
     * @param b Date
     *
     * @return the days between
     */
    public static int getDaysBetween(Date a, Date b)
    {
        // Both ends are pinned to 04:00, so the time of day never counts and the argument order
        // does not matter.
        a = resetDate(a);
        b = resetDate(b);

        long diff = Math.abs(b.getTime() - a.getTime());

        // compensate for a daylight saving change between the two dates
        boolean isAbDst = timeZone.inDaylightTime(a);
        // Example: a is in daylight time and b is ten days later in standard time. The span is 241
        // hours, and one hour less gives 240, so the result is 10 days.
        boolean sameDST = isAbDst == timeZone.inDaylightTime(b);
        if(sameDST == false)
        {
            if(isAbDst == (a.getTime() <= b.getTime()))
                diff -= MILLS_PER_HOUR;
            else
                diff += MILLS_PER_HOUR;
        }

        // Any remainder is truncated.
        return (int)(diff/MILLS_PER_DAY);
    }

    /**
     * A middle on the same calendar day as either bound counts as inside, whatever its time;
     * otherwise it must lie strictly between the bounds. The bounds may be given in either order.
     * A null argument makes isSameDay return true, so the method returns true.
     */
    public static boolean isDateBetweenInclusive(Date date1, Date date2, Date middle)
    {
        if(isSameDay(date1, middle) || isSameDay(date2, middle))
            return true;

        Date d1 = date1;
        Date d2 = date2;

        if(date1.getTime() > date2.getTime())
        {
            d1 = date2;
            d2 = date1;
        }

        if(d1.getTime() < middle.getTime() && d2.getTime() > middle.getTime())
            return true;

        return false;
    }

    /**
     * Normalizes the dates. i.e Compares to a given date and determines whether the date is too small or too large
     * and modifies accoringly
     *
     * @param startLong startLong
     * @param finishLong finishLong
     * @param durLong durLong
     *
     * @return the long[]
     */
    public static long[] normalizeDates(long startLong, long finishLong, long durLong)
    {
        // Index 0 holds the start and index 1 the finish.
        long[] ret = new long[2];

        Calendar testCal = Calendar.getInstance();
        // January 1 of STARTYEAR in the default zone. The time of day is left as now, and
        // resetTime discards it later.
        testCal.set(STARTYEAR, 0, 1);

        // A start on an earlier calendar day is clamped to this day at 04:00.
        if(isLaterThan(startLong, testCal.getTime()))
        {
            startLong = resetTime(testCal.getTime().getTime());
        }

        // A finish on a day before start plus duration is raised to exactly that instant, using
        // the possibly clamped start. A later finish is kept as given.
        if(isLaterThan(finishLong, startLong + durLong))
        {
            finishLong = startLong + durLong;
        }

        ret[0] = startLong;
        ret[1] = finishLong;

        return ret;
    }
}

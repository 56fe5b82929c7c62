package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Parses dates by trying several spellings of the input against a list of patterns, and normalizes
 * the year of the result.
 */
public class DateFormatterService implements IDateFormatterService
{
    public static final String   YEAR_FIELD       = "y";

    public static final String   MONTH_FIELD      = "m";

    public static final String   DATE_FIELD       = "d";

    protected DatePatternCreator    m_datePatternCreator = new DatePatternCreator();

    /**
     * A null value throws. Patterns from the list are tried before dateFormat. dateFormat is used
     * only when none of them match, and then strictly on the untrimmed value. A two-digit year
     * ends up in 1970..2069, and any other year is clamped to 1900..9999. Returns null when
     * nothing parses.
     */
    public Date parseDate(String value, DateFormat dateFormat)
    {
        if (value == null)
        {
            throw new IllegalArgumentException();
        }
        Date returnValue = null;

        Set<String> inputStrings = createInputStringSet(value);

        Iterator<String> iter = inputStrings.iterator();

        // HashSet order is unspecified, so either spelling may be tried first. When both spellings
        // are equal, only one attempt is made.
        while (iter.hasNext() && (returnValue = parseDateFormat((String) iter.next())) == null)
            ;

        if (returnValue == null && dateFormat != null)
        {
            try
            {
                // This changes the caller's DateFormat, which stays non-lenient afterwards.
                dateFormat.setLenient(false);
                returnValue = dateFormat.parse(value);
            }
            catch (ParseException pex)
            {
            }
        }

        if (returnValue != null)
        {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(returnValue);

            int year = cal.get(Calendar.YEAR);

            // checking whether the year is <=99 or greater than 99
            if (year <= 99)
            {
                try
                {
                    returnValue = convertTo4DigitYear(returnValue, cal);
                }
                catch (ParseException e)
                {
                    returnValue = null;
                }
            }
            else
            {
                returnValue = validateYear(cal);
            }

        }
        return returnValue;
    }

    /**
     * @param dateProvider
     *            IDateProvider
     * @param dateFormat
     *            SimpleDateFormat
     * @return formatted value
     */
    public String getFormattedDate(IDateProvider dateProvider, DateFormat dateFormat)
    {
        if (dateProvider == null)
        {
            throw new IllegalArgumentException();
        }
        Date date = (Date) AdapterUtil.getAdapter(dateProvider, Date.class);
        return dateFormat.format(date);
    }

    /**
     * 
     * @return a Set of input strings to try parsing: the trimmed value and
     *         the value with separator characters replaced by spaces
     */

    private Set<String> createInputStringSet(String value)
    {
        // Example: "3.31.05" yields "3.31.05" and "3 31 05". "3..  3// .. ,,:: 08" yields the
        // trimmed value and "3 3 08".
        Set<String> inputStringSet = new HashSet<String>();

        value = value.trim();

        // sets the first argument which will try to parse the Date string as it
        // appeared on the screen without changing it
        inputStringSet.add(value);

        // sets the second argument which will replace any special character
        // with space. This will allow a date string 3.31.05 to be parsed
        // properly
        value = value.replaceAll("[\\. / \\- , : ]", " ");

        // will parse multiple occurances of the space with a single space to
        // handle a string like "3..  3// .. ,,:: 08"

        value = value.replaceAll("(\\s+)", " ");
        value = value.trim();

        inputStringSet.add(value);
        return inputStringSet;

    }

    /**
     * Converts the two digit year into four digit year.
     * 
     * @param cal
     * @return
     * @throws ParseException
     */
    private Date convertTo4DigitYear(Date value, GregorianCalendar cal) throws ParseException
    {
        // The date is formatted with the US short pattern, which keeps two year digits, and
        // reparsed with a 1970 pivot. Year 5 becomes 2005, 69 becomes 2069 and 70 becomes 1970.
        // The time of day is lost, and cal is overwritten with the result.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        try
        {
            if (dateFormat instanceof SimpleDateFormat)
            {
                // Two digit years are interpreted starting from 1970.
                cal.set(1970, 0, 1, 0, 0, 0);
                ((SimpleDateFormat) dateFormat).set2DigitYearStart(cal.getTime());
            }
            String dateStr = dateFormat.format(value);
            Date date = dateFormat.parse(dateStr);
            cal.setTime(date);
            return date;
        }
        catch (ParseException e)
        {
            throw e;
        }
    }

    /**
     * @param gDate
     * @return the pre set Minimum Year value, If the year is < 1900, if the date
     *         is > 9999, the pre set Maximum Year value that can be accepted will
     *         be returned..
     */

    protected Date validateYear(GregorianCalendar gDate)
    {
        // Only the year changes. Month and day are kept, except that February 29 moved to 1900
        // rolls over to March 1. gDate itself is modified.
        int year = gDate.get(GregorianCalendar.YEAR);
        if (year < 1900)
        {
            gDate.set(GregorianCalendar.YEAR, 1900);
        }
        if (year > 9999)
        {
            gDate.set(GregorianCalendar.YEAR, 9999);
        }
        return gDate.getTime();
    }

    /**
     * The first pattern that parses strictly wins, so the order of the pattern list decides
     * ambiguous input. Text after a parsed prefix is ignored. Returns null when no pattern
     * matches.
     */
    private Date parseDateFormat(String value)
    {
        Date date = null;
        Collection<String> datePatternList = m_datePatternCreator.getDatePatternList();
        for (String pattern : datePatternList)
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

            dateFormat.set2DigitYearStart(Utilities.getStartYearDate(1970));
            dateFormat.setLenient(false);
            try
            {
                date = dateFormat.parse(value);
                break;
            }
            catch (ParseException e)
            {
                continue;
            }
        }
        return date;
    }

    /**
     * Each value is read as GMT and written back in the default time zone with the same pattern.
     * For example, 10:00 becomes 11:00 in a zone one hour ahead. Values that fail to parse, and
     * all values when the pattern is null, are copied unchanged. A null array returns null.
     */
    public String[] getLocalDateValues(String[] dateValues, String queryResultDatePattern)
    {
        String[] formattedDateValues = null;

        // format the dateValues
        
        if (dateValues != null)
        {
            formattedDateValues  = new String[dateValues.length];
            
            for (int i = 0; i < dateValues.length; i++)
            {
                try
                {
                    if (queryResultDatePattern != null)
                    {
                        SimpleDateFormat queryResultDateFormat = new SimpleDateFormat(queryResultDatePattern);
                        queryResultDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date utcDate = queryResultDateFormat.parse(dateValues[i]);
                        queryResultDateFormat.setTimeZone(TimeZone.getDefault());
                        String transformedDate = queryResultDateFormat.format(utcDate);
                        formattedDateValues[i] = transformedDate;
                    }
                    else
                    {
                        formattedDateValues[i] = dateValues[i];
                    }
                }
                catch (Exception ex)
                {
                    formattedDateValues[i] = dateValues[i];
                }
            }
        }

        return formattedDateValues;
    }

    /**
     * This is the reverse of getLocalDateValues. Each value is read in the default time zone and
     * written as GMT. Values that fail to parse are copied unchanged, and a null array returns
     * null.
     */
    public String[] getGMTDateValues(String[] dateValues, String queryHintDatePattern)
    {
        String[] formattedDateValues = null;

        // format the dateValues
        if (dateValues != null)
        {
            formattedDateValues = new String[dateValues.length];

            for (int i = 0; i < dateValues.length; i++)
            {
                try
                {
                    if (queryHintDatePattern != null)
                    {
                        SimpleDateFormat queryHintDateFormat = new SimpleDateFormat(queryHintDatePattern);
                        // Get date in local TZ
                        Date date = queryHintDateFormat.parse(dateValues[i]);
                        // Format it in GMT TZ
                        queryHintDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String transformedDate = queryHintDateFormat.format(date);
                        formattedDateValues[i] = transformedDate;
                    }
                    else
                    {
                        formattedDateValues[i] = dateValues[i];
                    }
                }
                catch (Exception ex)
                {
                    formattedDateValues[i] = dateValues[i];
                }
            }
        }

        return formattedDateValues;
    }

}

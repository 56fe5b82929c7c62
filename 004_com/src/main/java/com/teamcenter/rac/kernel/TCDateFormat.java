package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatting and parsing go through fmt, whose pattern and month and day names come from the
 * session's text service.
 */
public class TCDateFormat extends SimpleDateFormat
{

    protected TCSession session;
    private String months[];
    private String shortMonths[];
    private String weekdays[];
    private String shortWeekdays[];
    protected SimpleDateFormat fmt;

    public TCDateFormat(TCSession session1)
    {
        months = null;
        shortMonths = null;
        weekdays = null;
        shortWeekdays = null;
        fmt = null;
        session = session1;
        // Without a session fmt stays null, so parse returns null and format uses the superclass
        // pattern.
        if (session != null)
        {
            // Names must be loaded first, because the formatter built next copies them into its
            // symbols.
            loadDateLocaleData();
            if (fmt == null)
                fmt = askDefaultDateFormat();
        }
    }

    public Date parse(String s, ParsePosition parseposition)
    {
        if (fmt == null)
            return null;
        int start = parseposition.getIndex();
        Date date = fmt.parse(s, parseposition);
        // For "due on <date>", parsing is tried at 0, then 4, then 7, stopping at the first
        // success. Each retry moves the caller's ParsePosition to where it starts; if none
        // succeeds, its index goes back to the start, as a failed parse leaves it.
        int i = s.indexOf(' ');
        // retry parsing after each space until a date is found
        for (; i > -1 && date == null; i = s.indexOf(' ', i))
        {
            parseposition.setIndex(++i);
            parseposition.setErrorIndex(-1);
            date = fmt.parse(s, parseposition);
        }
        if (date == null)
            parseposition.setIndex(start);

        return date;
    }

    public StringBuffer format(Date date, StringBuffer stringbuffer, FieldPosition fieldposition)
    {
        if (fmt != null)
        {
            return fmt.format(date, stringbuffer, fieldposition);
        }
        else
        {
            return super.format(date, stringbuffer, fieldposition);
        }
    }

    private void loadDateLocaleData()
    {

        TCTextService textService = null;

        textService = session.getTextService();
        if (textService != null)
        {
            try
            {
                // Each name group is loaded separately. A failure leaves only that group null, and
                // it then keeps the default-locale names.
                String textKeys[] = new String[] { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER",
                        "OCTOBER", "NOVEMBER", "DECEMBER" };
                months = textService.getTextValues(textKeys);
                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : month names=");
                    for (int k = 0; k < 12; k++)
                        Debug.println(months[k]);

                }
            }
            catch (TCException tcexception)
            {
                months = null;
            }
            try
            {
                String textKeys[] = new String[] { "JAN", "FEB", "MAR", "APR", "MA", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

                shortMonths = textService.getTextValues(textKeys);
                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : short month names=");
                    for (int l = 0; l < 12; l++)
                        Debug.println(shortMonths[l]);

                }
            }
            catch (TCException tcexception1)
            {
                shortMonths = null;
            }
            try
            {
                String textKeys[] = new String[] { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };
                // The text service must return seven names here. Slot 0 of the array stays null.
                String tmp1[] = textService.getTextValues(textKeys);
                // DateFormatSymbols weekday arrays are indexed from 1
                weekdays = new String[8];
                for (int i1 = 1; i1 <= 7; i1++)
                    weekdays[i1] = (String) tmp1[i1 - 1];

                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : weekdays names=");
                    for (int k1 = 1; k1 <= 7; k1++)
                        Debug.println(weekdays[k1]);

                }
            }
            catch (TCException tcexception2)
            {
                weekdays = null;
            }
            try
            {
                String textKeys[] = new String[] { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
                String tmp2[] = textService.getTextValues(textKeys);
                shortWeekdays = new String[8];
                for (int j1 = 1; j1 <= 7; j1++)
                    shortWeekdays[j1] = (String) tmp2[j1 - 1];

                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : short weekdays names=");
                    for (int k1 = 1; k1 <= 7; k1++)
                        Debug.println(shortWeekdays[k1]);

                }
            }
            catch (TCException tcexception3)
            {
                shortWeekdays = null;
            }
        }
    }

    public SimpleDateFormat askDefaultDateFormat()
    {
        return askDefaultDateFormat(true);
    }
    
    private SimpleDateFormat getDateFormatByString(String s, boolean hasTime)
    {
        String s1=null;
        if (s != null)
        {
            // translate %-style format tokens into SimpleDateFormat patterns
            String trimmed = s.trim();
            int stringLength = trimmed.length();
            s1 = "";
            // "%d-%b-%Y %H:%M" becomes "dd-MMM-yyyy HH:mm". Without time it becomes "dd-MMM-yyyy "
            // because the time tokens and ':' are dropped while the space is kept.
            for (int i = 0; i < stringLength; i++)
            {
                char s2 = trimmed.charAt(i);
                switch (s2)
                {
                case 37: // '%'
                    break;

                // Any other character, including token letters not listed here, is copied as is.
                default:
                    char dateStr[] = new char[1];
                    dateStr[0] = s2;
                    if (!hasTime && ":".equalsIgnoreCase(String.valueOf(dateStr)))
                    {
                        break;
                    }
                    s1 = s1.concat(String.valueOf(dateStr));
                    break;

                case 66: // 'B'
                    s1 = s1.concat("MMMMM");
                    break;

                case 121: // 'y'
                    s1 = s1.concat("yy");
                    break;

                case 72: // 'H'
                    if (hasTime)
                        s1 = s1.concat("HH");
                    break;

                case 98: // 'b'
                    s1 = s1.concat("MMM");
                    break;

                case 77: // 'M'
                    if (hasTime)
                        s1 = s1.concat("mm");
                    break;

                case 109: // 'm'
                    s1 = s1.concat("MM");
                    break;

                case 83: // 'S'
                    if (hasTime)
                        s1 = s1.concat("ss");
                    break;

                case 73: // 'I'
                    if (hasTime)
                        s1 = s1.concat("hh");
                    break;

                case 89: // 'Y'
                    s1 = s1.concat("yyyy");
                    break;

                case 100: // 'd'
                    s1 = s1.concat("dd");
                    break;
                }
            }

            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("askDefaultDateFormat : DefaultDateFormat= ").append(s)
                        .append(" SimpleDateFormat= ").append(s1).toString());
            }
        } else
        {
            // These fallback patterns are used when no format text is available.
            if (hasTime)
            {
                s1 = "d-MMM-yyyy HH:mm";
            } else
            {
                s1 = "d-MMM-yyyy";
            }
            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("askDefaultDateFormat : DefaultDateFormat= ")
                        .append("undefined").append(" SimpleDateFormat= ").append(s1).toString());
            }
        }
        // Only loaded name groups replace the default-locale symbols.
        DateFormatSymbols dateSymbol = new DateFormatSymbols();
        if (months != null)
        {
            dateSymbol.setMonths(months);
        }
        if (shortMonths != null)
        {
            dateSymbol.setShortMonths(shortMonths);
        }
        if (weekdays != null)
        {
            dateSymbol.setWeekdays(weekdays);
        }
        if (shortWeekdays != null)
        {
            dateSymbol.setShortWeekdays(shortWeekdays);
        }
        return new SimpleDateFormat(s1, dateSymbol);
    }

    public SimpleDateFormat askDefaultDateFormat(boolean hasTime)
    {

        String s = null;

        try
        {
            s = session.getTextService().getTextValue("DefaultDateFormat");
            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("DefaultDateFormat from textservice: ").append(s).toString());
            }
            // A value containing the key name is treated as undefined, and the fallback pattern is
            // used.
            if (s != null && s.contains("DefaultDateFormat"))
            {
                s = null;
            }
        }
        catch (TCException tce)
        {
            // A text service failure also selects the fallback pattern.
            s = null;
        }

        return getDateFormatByString(s, hasTime);
    }

    /**
     * Same lookup as askDefaultDateFormat, but using the DownToSecondsDefaultDateFormat key.
     */
    public SimpleDateFormat askDownToSecondsDefaultDateFormat(boolean hasTime)
    {

        String s = null;

        try
        {

            s = session.getTextService().getTextValue("DownToSecondsDefaultDateFormat");
            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("DownToSecondsDefaultDateFormat from textservice: ").append(s).toString());
            }
            if (s != null && s.contains("DownToSecondsDefaultDateFormat"))
            {
                s = null;
            }
        }
        catch (TCException tce)
        {
            s = null;
        }

        return getDateFormatByString(s, hasTime);
    }
}

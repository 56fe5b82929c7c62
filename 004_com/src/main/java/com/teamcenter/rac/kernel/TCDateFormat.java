/*
 * A SimpleDateFormat subclass that hands parsing and formatting to an inner format built from
 * session text-service values: localized month and weekday names, and a %-style default date
 * format string translated into a SimpleDateFormat pattern. With a session, the constructor loads
 * the names first and then builds the inner format, which carries those names as its symbols.
 * Without a session the inner format stays null, so parse returns null and format falls back to
 * the superclass. Two public builders read different text keys but share one translation step, and
 * either falls back to a fixed pattern when the text is missing or unusable.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TCDateFormat extends SimpleDateFormat
{

    protected TCSession session;
    /**
     * Localized month names from the text service; null when the lookup failed, so the
     * default-locale names are kept.
     */
    private String months[];
    private String shortMonths[];
    private String weekdays[];
    private String shortWeekdays[];
    /**
     * Inner format that does all the parsing and formatting; null when there is no session.
     */
    protected SimpleDateFormat fmt;

    /**
     * Names must load before the format is built, because getDateFormatByString copies them into
     * the new format's symbols.
     */
    public TCDateFormat(TCSession tcSession)
    {
        months = null;
        shortMonths = null;
        weekdays = null;
        shortWeekdays = null;
        fmt = null;
        session = tcSession;
        if (session != null)
        {
            loadDateLocaleData();
            if (fmt == null)
                fmt = askDefaultDateFormat();
        }
    }

    public Date parse(String source, ParsePosition position)
    {
        // Without a session no inner format exists and every parse fails.
        if (fmt == null)
            return null;
        int start = position.getIndex();
        Date date = fmt.parse(source, position);
        // For "due on <date>", parsing is tried at 0, then 4, then 7, stopping at the first
        // success. Each retry moves the caller's ParsePosition to where it starts; if none
        // succeeds, its index goes back to the start, as a failed parse leaves it.
        int i = source.indexOf(' ');
        // retry parsing after each space until a date is found
        for (; i > -1 && date == null; i = source.indexOf(' ', i))
        {
            // The ++i steps past the space so the next indexOf search starts after it; because the
            // first search scans from the start of source, spaces before the caller's index are
            // tried too. Clearing the error index keeps an earlier failure from marking a later
            // success.
            position.setIndex(++i);
            position.setErrorIndex(-1);
            date = fmt.parse(source, position);
        }
        if (date == null)
            position.setIndex(start);

        return date;
    }

    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition)
    {
        if (fmt != null)
        {
            return fmt.format(date, toAppendTo, fieldPosition);
        }
        else
        {
            // With no inner format, the superclass pattern and symbols are used.
            return super.format(date, toAppendTo, fieldPosition);
        }
    }

    /**
     * Makes four independent lookups; a failure nulls only its own array, and that group keeps its
     * default names. Nothing is loaded when the session has no text service.
     */
    private void loadDateLocaleData()
    {

        TCTextService textService = null;

        textService = session.getTextService();
        if (textService != null)
        {
            try
            {
                // Key order January to December matches the month indices 0 to 11 that
                // DateFormatSymbols expects.
                String textKeys[] = new String[] { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER",
                        "OCTOBER", "NOVEMBER", "DECEMBER" };
                months = textService.getTextValues(textKeys);
                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : month names=");
                    for (int i = 0; i < 12; i++)
                        Debug.println(months[i]);

                }
            }
            catch (TCException e)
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
                    for (int i = 0; i < 12; i++)
                        Debug.println(shortMonths[i]);

                }
            }
            catch (TCException e)
            {
                shortMonths = null;
            }
            try
            {
                String textKeys[] = new String[] { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };
                String tmp1[] = textService.getTextValues(textKeys);
                // DateFormatSymbols weekday arrays are indexed from 1
                weekdays = new String[8];
                // Slot 0 stays null and Sunday lands in slot 1, matching Calendar.SUNDAY.
                for (int i = 1; i <= 7; i++)
                    weekdays[i] = tmp1[i - 1];

                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : weekdays names=");
                    for (int i = 1; i <= 7; i++)
                        Debug.println(weekdays[i]);

                }
            }
            catch (TCException e)
            {
                weekdays = null;
            }
            try
            {
                String textKeys[] = new String[] { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
                String tmp2[] = textService.getTextValues(textKeys);
                shortWeekdays = new String[8];
                for (int i = 1; i <= 7; i++)
                    shortWeekdays[i] = tmp2[i - 1];

                if (Debug.isOn("date"))
                {
                    Debug.println("loadDateLocaleData : short weekdays names=");
                    for (int i = 1; i <= 7; i++)
                        Debug.println(shortWeekdays[i]);

                }
            }
            catch (TCException e)
            {
                shortWeekdays = null;
            }
        }
    }

    /**
     * Convenience form that keeps the time fields.
     */
    public SimpleDateFormat askDefaultDateFormat()
    {
        return askDefaultDateFormat(true);
    }
    
    /**
     * Example: with hasTime true, "%d-%b-%Y %H:%M" becomes "dd-MMM-yyyy HH:mm"; with hasTime false
     * the H and M tokens and the colon are dropped, giving "dd-MMM-yyyy " with its space kept. A
     * null text gives a fixed pattern instead.
     */
    private SimpleDateFormat getDateFormatByString(String formatText, boolean hasTime)
    {
        String datePattern=null;
        if (formatText != null)
        {
            // translate %-style format tokens into SimpleDateFormat patterns
            String trimmed = formatText.trim();
            int stringLength = trimmed.length();
            datePattern = "";
            for (int i = 0; i < stringLength; i++)
            {
                char ch = trimmed.charAt(i);
                switch (ch)
                {
                case 37: // '%'
                    break;

                default:
                    // Characters without a case are copied unchanged into the pattern and keep
                    // whatever meaning SimpleDateFormat gives them.
                    char dateStr[] = new char[1];
                    dateStr[0] = ch;
                    // Without time, colons are dropped along with the hour, minute and second
                    // fields they separate.
                    if (!hasTime && ":".equalsIgnoreCase(String.valueOf(dateStr)))
                    {
                        break;
                    }
                    datePattern = datePattern.concat(String.valueOf(dateStr));
                    break;

                case 66: // 'B'
                    // Five pattern letters select the full month name.
                    datePattern = datePattern.concat("MMMMM");
                    break;

                case 121: // 'y'
                    // Lower-case y gives a two-digit year, upper-case Y a four-digit one.
                    datePattern = datePattern.concat("yy");
                    break;

                case 72: // 'H'
                    if (hasTime)
                        datePattern = datePattern.concat("HH");
                    break;

                case 98: // 'b'
                    datePattern = datePattern.concat("MMM");
                    break;

                case 77: // 'M'
                    if (hasTime)
                        datePattern = datePattern.concat("mm");
                    break;

                case 109: // 'm'
                    datePattern = datePattern.concat("MM");
                    break;

                case 83: // 'S'
                    if (hasTime)
                        datePattern = datePattern.concat("ss");
                    break;

                case 73: // 'I'
                    // 12-hour clock; no am/pm marker is added by this translation.
                    if (hasTime)
                        datePattern = datePattern.concat("hh");
                    break;

                case 89: // 'Y'
                    datePattern = datePattern.concat("yyyy");
                    break;

                case 100: // 'd'
                    datePattern = datePattern.concat("dd");
                    break;
                }
            }

            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("askDefaultDateFormat : DefaultDateFormat= ").append(formatText)
                        .append(" SimpleDateFormat= ").append(datePattern).toString());
            }
        } else
        {
            // Fixed fallback used when no format text is defined.
            if (hasTime)
            {
                datePattern = "d-MMM-yyyy HH:mm";
            } else
            {
                datePattern = "d-MMM-yyyy";
            }
            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("askDefaultDateFormat : DefaultDateFormat= ")
                        .append("undefined").append(" SimpleDateFormat= ").append(datePattern).toString());
            }
        }
        // Starts from default-locale symbols and overrides each group of names that loaded.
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
        // A new instance on each call, separate from fmt.
        return new SimpleDateFormat(datePattern, dateSymbol);
    }

    /**
     * The session must be set, because its text service is read with no null check; the
     * constructor calls this only when it is.
     */
    public SimpleDateFormat askDefaultDateFormat(boolean hasTime)
    {

        String formatText = null;

        try
        {
            formatText = session.getTextService().getTextValue("DefaultDateFormat");
            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("DefaultDateFormat from textservice: ").append(formatText).toString());
            }
            // A value that contains its own key name is treated as undefined and falls back to the
            // fixed pattern.
            if (formatText != null && formatText.contains("DefaultDateFormat"))
            {
                formatText = null;
            }
        }
        catch (TCException tce)
        {
            // A failed lookup falls back the same way.
            formatText = null;
        }

        return getDateFormatByString(formatText, hasTime);
    }

    /**
     * Reads a separate key but shares the translation, so seconds appear only if that text has %S
     * and hasTime is true.
     */
    public SimpleDateFormat askDownToSecondsDefaultDateFormat(boolean hasTime)
    {

        String formatText = null;

        try
        {

            formatText = session.getTextService().getTextValue("DownToSecondsDefaultDateFormat");
            if (Debug.isOn("date"))
            {
                Debug.println((new StringBuilder()).append("DownToSecondsDefaultDateFormat from textservice: ").append(formatText).toString());
            }
            if (formatText != null && formatText.contains("DownToSecondsDefaultDateFormat"))
            {
                formatText = null;
            }
        }
        catch (TCException tce)
        {
            formatText = null;
        }

        return getDateFormatByString(formatText, hasTime);
    }
}

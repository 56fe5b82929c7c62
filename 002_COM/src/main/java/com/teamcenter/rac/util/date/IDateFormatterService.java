package com.teamcenter.rac.util.date;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formatting and Parsing methods for TCDate objects.
 * 
 */

public interface IDateFormatterService
{

    /**
     * The implementation here throws on a null value and returns null when nothing parses.
     */
    Date parseDate(String value, DateFormat dateFormat);

    /**
     * @param dateProvider
     *            IDateProvider
     * @param dateFormat
     *            SimpleDateFormat
     * @return formatted value
     */
    public String getFormattedDate(IDateProvider dateProvider, DateFormat dateFormat);
    
    /**
     * Reads values in GMT and writes them in the local time zone. Values that cannot be parsed
     * pass through unchanged.
     */
    public String [] getLocalDateValues(String [] dateValues, String queryResultDatePattern);
    
    public String [] getGMTDateValues(String [] dateValues, String queryHintDatePattern);

}

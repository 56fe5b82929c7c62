package com.teamcenter.rac.services;

import java.text.SimpleDateFormat;

/**
 * The ITCDateFormaterFactoryService interface is the basic service interface that provides methods to get
 * date formats and format patterns.
 */
public interface ITCDateFormaterFactoryService
{

    /**
     * Returns the default date format pattern.
     * 
     * @return String
     */
    String askDefaultDateFormatPattern();

    /**
     * Returns the default date format.
     * 
     * @return SimpleDateFormat
     */
    SimpleDateFormat askDefaultDateFormat();

    /**
     * Returns the default date-only format pattern.
     * 
     * @return String
     */
    String askDefaultDateOnlyFormatPattern();

    /**
     * Returns the default date-only format.
     * 
     * @return SimpleDateFormat
     */
    SimpleDateFormat askDefaultDateOnlyFormat();

    /**
     * Returns the default time-only format pattern.
     * 
     * @return String
     */
    String askDefaultTimeOnlyFormatPattern();

    /**
     * Returns the default time-only format.
     * 
     * @return SimpleDateFormat
     */
    SimpleDateFormat askDefaultTimeOnlyFormat();

    /**
     * Returns the default short month-day format pattern.
     * 
     * @return String
     */
    String askDefaultShortMonthDayFormatPattern();

    /**
     * Returns the default short month-day format.
     * 
     * @return SimpleDateFormat
     */
    SimpleDateFormat askDefaultShortMonthDayFormat();

    /**
     * Returns the default time format pattern.
     * 
     * @return String
     */
    String askDefaultTimeFormatPattern();

    /**
     * Returns the default time format.
     * 
     * @return SimpleDateFormat
     */
    SimpleDateFormat askDefaultTimeFormat();

    /**
     * Returns the default date-time format pattern.
     * 
     * @return String
     */
    String askDefaultDateTimeFormatPattern();

    /**
     * Returns the default date-time format.
     * 
     * @return SimpleDateFormat
     */
    SimpleDateFormat askDefaultDateTimeFormat();

    /**
     * Returns a date format for the given format key and locale.
     * 
     * @param formatKey
     * @param locale
     */
    SimpleDateFormat getFormat(String formatKey,
            String locale);

    /**
     * Returns a date format for the given format key.
     * 
     * @param formatKey
     */
    SimpleDateFormat getFormat(String formatKey);

    /**
     * Returns the format pattern for the given format key and locale.
     * 
     * @param formatKey
     * @param locale
     */
    String getFormatPattern(String formatKey,
            String locale);
}

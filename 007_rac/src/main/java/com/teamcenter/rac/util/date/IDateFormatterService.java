package com.teamcenter.rac.util.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides the ability for the Client Framework to format dates correctly
 * according to the locale of the client. It is assumed that the server is
 * operating in UTC time, so that whenever a date string is parsed into a
 * <code>Date</code> object, it must be converted to UTC and vice versa.
 * 
 * GMT vs neutral time: there is not a "Z" in the ISO8601 date format - it
 * is added in here to show that the timestamp is NOT in a neutral time zone.
 */
public interface IDateFormatterService {
	
    /**
     *
     * Gets the date from a string.
     * @param dateString a date string
     * @param dateFormat a date format object
     * @return a date object
     */	
	public Date parseDate(String dateString, DateFormat dateFormat);

	/**
	 * 
	 * Gets a formatted date object.
	 * @param dateProvider the date object
	 * @param dateFormat a date format object
	 * @return a string containing a formatted date
	 */
	public String getFormattedDate(IDateProvider dateProvider, DateFormat dateFormat);
    
    /**
     * Converts a list of ISO8601 date strings in UTC to ISO8601 date strings in local
     * time (local time is determined by the client's default <code>TimeZone</code>
     * and default <code>Locale</code>). This conversion is necessary when sending
     * date strings to the user interface because each other dates are in local
     * time.<br />
     *<br />
     * The expected ISO8601 input format is "####-mm-ddThh:mm:ss+hh:mm", while the
     * returned format is the locale-specific datetime format for the client (based uon the
     * ISO8601-formatted input date string argument).
     * 
     * @param utcDateStrings - an array of ISO8601 date strings in UTC
     * @param dateFormat - an optional <code>SimpleDateFormat</code> object, only applicable
     * if the client's locale uses "long pattern" strings in date fields. This
     * <code>SimpleDateFormat</code> object will be used to parse the ISO8601
     * date strings.
     * @return the date string in local time
     */
    public String[] getLocalDateValues(String[] utcDateStrings,
            SimpleDateFormat dateFormat);

    /**
     * As {@link #getLocalDateValues(String[], SimpleDateFormat)}, with the date format given by
     * its pattern.
     */
    public default String[] getLocalDateValues(String[] utcDateStrings, String datePattern)
    {
        return getLocalDateValues(utcDateStrings, new SimpleDateFormat(datePattern));
    }
    
    /**
     * Converts a list of ISO8601 date strings in the client's local time into
     * a list of ISO8601 date strings in GMT (as supported by the ISO8601 standard
     * in the W3C XML Schema Specification). This conversion is necessary when 
     * parsing and converting date information to send to the server, because the
     * server expects dates to be in UTC.<br />
     *<br />
     * The expected ISO8601 input format is "####-mm-ddThh:mm:ss+hh:mm", while the
     * returned format is always "####-mm-ddThh:mm:ssZ" (where Z = UTC).
     * 
     * @param localDateStrings - an array of date strings (expressed as
     * ISO8601 strings) in local time
     * @param dateFormat - an optional <code>SimpleDateFormat</code> object, only applicable
     * if the client's locale uses "long pattern" strings in date fields. This
     * <code>SimpleDateFormat</code> object will be used to parse the ISO8601
     * date strings (in local time).
     * @return Array of date strings (UTC/Z)
     */
    public String[] getGMTDateValues(String[] localDateStrings, SimpleDateFormat dateFormat);

    /**
     * This method converts and formats the provided ISO8601 date string (in UTC/neutral time zone)
     * to a local time (in the client time zone) and then formats to  an ISO8601 date string in local time.
     * The result is DIFFERENT from what {@link #getLocalDateValues(String[], SimpleDateFormat)} returns
     * because values coming from the user interface represent times in the user's local time zone and dates
     * return from the server represent times in neutral time (UTC/"Z").
     * 
     * @param epochDateString the given date string to be converted to the client's currently-selected time zone (neutral time/UTC/Z)
     * @param dateFormat an optional <code>SimpleDateFormat</code> object, only applicable
     * if the client's locale uses "long pattern" strings in date fields. This
     * <code>SimpleDateFormat</code> object will be used to parse the ISO8601
     * date string.
     * @return the date string in local time
     */
    public String getEpochDateValue(String epochDateString, SimpleDateFormat dateFormat);
    
    /**
     * This method converts and formats the provided ISO8601 date string (in UTC/neutral time zone)
     * to a local time (in the client time zone) and then formats to  an ISO8601 date string in local time.
     * The result is DIFFERENT from what {@link #getLocalDateValues(String[], SimpleDateFormat)} returns
     * because values coming from the user interface represent times in the user's local time zone and dates
     * return from the server represent times in neutral time (UTC/"Z").
     * 
     * @param epochDateStrings the array of date strings to be converted to the client's currently-selected time zone (neutral time/UTC/Z)
     * @param dateFormat an optional <code>SimpleDateFormat</code> object, only applicable
     * if the client's locale uses "long pattern" strings in date fields. This
     * <code>SimpleDateFormat</code> object will be used to parse the ISO8601
     * date string.
     * @return an array of date strings in local time
     */
    public String[] getEpochDateValues(String[] epochDateStrings, SimpleDateFormat dateFormat);    
}

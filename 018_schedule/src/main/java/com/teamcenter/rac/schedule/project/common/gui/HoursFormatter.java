package com.teamcenter.rac.schedule.project.common.gui;

import com.teamcenter.rac.schedule.project.common.utils.HoursFormatterHelper;

import java.text.ParseException;

/**
 * Hours formatter class which built on top of the hours formatter helper.
 */
public class HoursFormatter
{
    public static final int INVALID_DURATION = -1 ; 
    
    // ONLY static variables
    private static HoursFormatterHelper hoursFormaterHelper = null;
    /**
     * Every static method delegates to this single shared helper instance.
     */
    static
    {
        hoursFormaterHelper = new HoursFormatterHelper();
    }
	
	/**
	 * Get number of minutes from the  formatted duration.
	 * @param hoursStr The formatted duration.
	 * @return The number of minutes represented by the duration.
	 * @throws ParseException thrown if an error occurs while parsing the duration.
	 */
	public static int getMinutes( final String hoursStr )
		throws
			ParseException
	{
		// Same as calling getMinutes(hoursStr, false).
		return getMinutes( hoursStr, false );
	}
	
	/**
	 * Get number of minutes from the formatted duration.
	 * @param hoursStr The formatted duration.
	 * @param timeSpecified flag passed on to the helper's parser.
	 * @return The number of minutes represented by the duration.
	 * @throws ParseException thrown if an error occurs while parsing the duration.
	 */
	public static int getMinutes( final String hoursStr, final boolean timeSpecified )
		throws
			ParseException
	{
		return hoursFormaterHelper.parse( hoursStr, timeSpecified );
	}
	
	/**
	 * Get number of minutes from the formatted duration.  Where the unit is
	 * the default unit.
	 * @param hoursStr The formatted duration and the default unit if it is provided
	 * @param useDefUnit a boolean to determine if the default unit should be used.
	 * @param defUnit the default duration unit if used.
	 * @return The number of minutes represented by the duration.
	 * @throws ParseException thrown if an error occurs while parsing the duration.
	 */
	public static int getMinutes( final String hoursStr, final boolean useDefUnit, final String defUnit )
		throws
			ParseException
	{
		// DependencyFormat calls this with true and "d", so a lag written without a unit is read
		// as days.
		return hoursFormaterHelper.parse( hoursStr, useDefUnit, defUnit );
	}
	
	/**
	 * Get a formatted duration from an integer number
	 * of minutes.
	 * @param minutes The number of minutes
	 * @return String formatted duration
	 */
	public static String format( final int minutes )
	{
		return hoursFormaterHelper.format( minutes );
	}
	
	/**
	 * Get a formatted duration from a double number
	 * of minutes.
	 * @param minutes The number of minutes
	 * @return String formatted duration
	 */
	public static String formatd( final double minutes )
	{
		// Same as format(int), but accepts fractional minutes.
		return hoursFormaterHelper.formatd( minutes );
	}
	
	/**
	 * Get a formatted duration from an integer number
	 * of minutes.
	 * @param minutes The number of minutes
	 * @param durUnit the unit to apply it to
	 * @return String formatted duration
	 */
	public static String format( final int minutes, final String durUnit )
	{
		// DependencyFormat passes "d" here, so lags are written in days, matching how they are
		// parsed.
		return hoursFormaterHelper.format( minutes, durUnit );
	}
}

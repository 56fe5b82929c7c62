package com.teamcenter.rac.util.date;

/**
 *
 * Defines a date object.
 */
public interface IDateProvider {

	/**
	 * This single property name is used for every change TCDate fires, so a listener cannot tell
	 * from the name which field changed.
	 */
	public final static String DATE_PROPERTY = "date"; //$NON-NLS-1$

	public int getHours();

	public void setHours(int hours);

	public int getMinutes();

	public void setMinutes(int minutes);

	public int getSeconds();

	public void setSeconds(int seconds);

	public int getYear();

	public void setYear(int year);

	public int getMonth();

	public void setMonth(int month);

	public int getDate();

	public void setDate(int date);

	/**
	 * Updates the date field with the given year, month, and day of month.
	 * Time fields are not affected.
	 */
	public void setDateField(int year, int month, int date);

	/**
	 * Updates the time fields with the given hours, minutes, and seconds.
	 * Date fields are not affected.
	 */
	public void setTimeField(int hours, int minutes, int seconds);

	/**
	 * Updates both date and time fields.
	 */
	public void setDateTimeField(int year, int month, int date, int hours, int minutes, int seconds);

}// interface IDateProvider

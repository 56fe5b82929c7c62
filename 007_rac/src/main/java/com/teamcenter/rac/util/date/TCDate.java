package com.teamcenter.rac.util.date;

import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *TCDate defines a TC Date object.
 */
public class TCDate extends PropertyChangeSupport implements IDateProvider {

	private GregorianCalendar m_calendar;
	
	/**
	 * TCDate constructs a TCDate object.
	 *
	 * @param calendar a <code>GregorianCalendar</code> object.
	 */
	public TCDate(GregorianCalendar calendar) {
	    // The calendar is the event source, so getSource() on fired events returns the
	    // GregorianCalendar, not this TCDate.
	    super(calendar);
		// The calendar is kept by reference. Changes made through the caller's reference show up
		// here without firing any event.
		m_calendar = calendar;
	}

	/**
	 * @return hours as <code>int</code>.
	 */
	public int getHours() {
        return m_calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Sets the hours.
	 *
	 * @param hours an hours as <code>int</code>.
	 */
	public void setHours(int hours) {
	    int oldHours = getHours();
		m_calendar.set(Calendar.HOUR_OF_DAY, hours);
		// The event carries the raw argument, not the normalized value. With the default lenient
		// calendar, setHours(25) reports 25, but later reads give hour 1 of the next day. Equal
		// old and new values fire nothing.
		firePropertyChange(DATE_PROPERTY, oldHours, hours);
	}

	/**
	 * @return minutes as <code>int</code>.
	 */
	public int getMinutes() {
		return m_calendar.get(Calendar.MINUTE);
	}

	/**
	 * Sets the minutes.
	 *
	 * @param minutes a minutes as <code>int</code>.
	 */
	public void setMinutes(int minutes) {
	    int oldMinutes = getMinutes();
		m_calendar.set(Calendar.MINUTE, minutes);
		firePropertyChange(DATE_PROPERTY, oldMinutes, minutes);
	}

	/**
	 * @return seconds as <code>int</code>.
	 */
	public int getSeconds() {
		return m_calendar.get(Calendar.SECOND);
	}

	/**
	 * Sets the seconds.
	 *
	 * @param seconds a seconds as <code>int</code>.
	 */
	public void setSeconds(int seconds) {
	    int oldSeconds = getSeconds();
		m_calendar.set(Calendar.SECOND, seconds);
		firePropertyChange(DATE_PROPERTY, oldSeconds, seconds);
	}

	/**
	 * @return year as <code>int</code>.
	 */
	public int getYear() {
		return m_calendar.get(Calendar.YEAR);
	}

	/**
	 * Sets the year.
	 *
	 * @param year a year as <code>int</code>.
	 */
	public void setYear(int year) {
	    int oldYear = getYear();
		m_calendar.set(Calendar.YEAR, year);
		firePropertyChange(DATE_PROPERTY, oldYear, year);
	}

	/**
	 * @return month as <code>int</code>.
	 */
	public int getMonth() {
		return m_calendar.get(Calendar.MONTH);
	}

	/**
	 * Sets the month.
	 *
	 * @param month a month as <code>int</code>.
	 */
	public void setMonth(int month) {
	    int oldMonth = getMonth();
		m_calendar.set(Calendar.MONTH, month);
		firePropertyChange(DATE_PROPERTY, oldMonth, month);
	}

	/**
	 * @return date as <code>int</code>.
	 */
	public int getDate() {
		return m_calendar.get(Calendar.DATE);
	}

	/**
	 * Sets the date.
	 *
	 * @param date a date as <code>int</code>.
	 */
	public void setDate(int date) {
	    int oldDate = getDate();
		m_calendar.set(Calendar.DATE, date);
        firePropertyChange(DATE_PROPERTY, oldDate, date);
	}

	public String toString() {
		return m_calendar.getTime().toString();
	}

	/**
	 * @param year the year.
	 * @param month the month.
	 * @param date the date.
	 */
	public void setDateField(int year, int month, int date) {
       // One event covers all three fields. Old and new values are Dates, so nothing fires when
       // the resulting time is unchanged.
       Date oldDate = m_calendar.getTime();
        // Hour, minute and second are kept. The month is zero-based, so set(y, 1, 30) rolls over
        // into March under the lenient calendar.
        m_calendar.set(year, month, date);
        firePropertyChange(DATE_PROPERTY, oldDate, m_calendar.getTime());
	}

	/**
	 * @param hours the hours.
	 * @param minutes the minutes.
	 * @param seconds the seconds.
	 */
	public void setTimeField(int hours, int minutes, int seconds) {
        Date oldDate = m_calendar.getTime();
        // The current year, month and day are reused so that this six-argument set replaces only
        // the time. Milliseconds are left as they were.
        m_calendar.set(m_calendar.get(Calendar.YEAR),
                       m_calendar.get(Calendar.MONTH),
                       m_calendar.get(Calendar.DATE),
                       hours, minutes, seconds);
        firePropertyChange(DATE_PROPERTY, oldDate, m_calendar.getTime());
        
	}//setTimeField()

	/**
	 * @param year the year.
	 * @param month the month.
	 * @param date the date.
	 * @param hours the hours.
	 * @param minutes the minutes.
	 * @param seconds the seconds.
	 */
	public void setDateTimeField(int year, int month, int date, int hours, int minutes, int seconds) {
        Date oldDate = m_calendar.getTime();
        m_calendar.set(year, month, date, hours, minutes, seconds);
        firePropertyChange(DATE_PROPERTY, oldDate, m_calendar.getTime());
        
	}//setDateTimeField()

} // class TCDate

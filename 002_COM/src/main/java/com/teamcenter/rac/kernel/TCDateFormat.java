/*
 * Date format that hands parsing and formatting to an inner SimpleDateFormat built from the
 * session's DefaultDateFormat text value. The constructor first loads localised month and weekday
 * names from the session's text service, then builds the inner format with those names as its
 * symbols. Parsing retries after each space, so a date can still be found after a leading label.
 * With no session, fmt stays null: parse then returns null and format falls back to the inherited
 * SimpleDateFormat.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TCDateFormat extends SimpleDateFormat {

	protected TCSession session;
	private String[] months;
	private String[] shortMonths;
	private String[] weekdays;
	private String[] shortWeekdays;
	/**
	 * Inner format that does the work; it is set only when a session was given.
	 */
	protected SimpleDateFormat fmt;

	public TCDateFormat(TCSession session) {
		super();
		this.session = session;
		if (this.session != null) {
			// Names must be loaded before the format is built, because getDateFormatByString reads
			// the name fields at the moment it creates the symbols.
			loadDateLocaleData();
			if (this.fmt == null) {
				this.fmt = askDefaultDateFormat();
			}
		}
	}

	@Override
	public Date parse(String s, ParsePosition pp) {

		if (fmt == null)
			return null;
        // Kept so the index can be restored when no attempt succeeds.
        int start = pp.getIndex();
        Date theDate = fmt.parse(s, pp);
        int spaceIdx = s.indexOf(' ');

        // retry parsing from after each space until a date is found
        while (spaceIdx > -1 && theDate == null) {
        	// Each retry starts just past a space and clears the error index left by the previous
        	// failed attempt. Example: for "Due: <date>", the parse at 0 fails, the space at 4
        	// moves the index to 5, and parsing is retried there.
        	pp.setIndex(++spaceIdx);
        	pp.setErrorIndex(-1);
        	theDate = fmt.parse(s, pp);
        	// Finds the next space at or after the new start; the loop ends when no space is left
        	// or a parse succeeds.
        	spaceIdx = s.indexOf(' ', spaceIdx);
        }
        // if no retry finds a date, the index goes back to the start, as a failed parse leaves it
        if (theDate == null)
        	pp.setIndex(start);

        return theDate;

	}

	@Override
	public StringBuffer format(Date d, StringBuffer toAppendTo, FieldPosition pos) {
		// Without a session, the inherited format built by the no-arg SimpleDateFormat constructor
		// is used.
		if (fmt != null)
			return fmt.format(d, toAppendTo, pos);
		else
			return super.format(d, toAppendTo, pos);
	}

	private void loadDateLocaleData() {
		TCTextService textService = this.session.getTextService();

		// Each name set is loaded on its own. A TCException leaves only that field null, and the
		// format then keeps the locale's default names for it.
		if (textService != null) {
			try {
				final String[] monthNames = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER",
						"OCTOBER", "NOVEMBER", "DECEMBER" };
				this.months = textService.getTextValues(monthNames);
				if (Debug.isOn("date")) {
					Debug.println("loadDateLocaleData : month names=");
					for (int i = 0; i < 12; i++)
						Debug.println(this.months[i]);
				}
			} catch (TCException te) {
				this.months = null;
			}
			try {
				final String[] shortMonthNames = { "JAN", "FEB", "MAR", "APR", "MA", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV",
						"DEC" };
				this.shortMonths = textService.getTextValues(shortMonthNames);
				if (Debug.isOn("date")) {
					Debug.println("loadDateLocaleData : short month names=");
					for (int i = 0; i < 12; i++)
						Debug.println(this.shortMonths[i]);
				}
			} catch (TCException te) {
				this.shortMonths = null;
			}
			try {
				final String[] weekdaysNames = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };
				final String[] weekdaysLocalNames = textService.getTextValues(weekdaysNames);
				// DateFormatSymbols indexes weekdays by Calendar constants, from Sunday as 1 to
				// Saturday as 7, so slot 0 stays empty and the seven looked-up names fill slots 1
				// to 7.
				this.weekdays = new String[8];
				for (int i = 1; i <= 7; i++)
					this.weekdays[i] = weekdaysLocalNames[i - 1];
				if (Debug.isOn("date")) {
					Debug.println("loadDateLocaleData : weekdays names=");
					for (int i = 1; i <= 7; i++)
						Debug.println(this.weekdays[i]);
				}
			} catch (TCException te) {
				this.weekdays = null;
			}
			try {
				final String[] shortWeekdaysNames = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
				final String[] shortWeekdaysLocalNames = textService.getTextValues(shortWeekdaysNames);
				this.shortWeekdays = new String[8];
				for (int i = 1; i <= 7; i++)
					this.shortWeekdays[i] = shortWeekdaysLocalNames[i - 1];
				if (Debug.isOn("date")) {
					Debug.println("loadDateLocaleData : short weekdays names=");
					for (int i = 1; i <= 7; i++)
						Debug.println(this.shortWeekdays[i]);
				}
			} catch (TCException te) {
				this.shortWeekdays = null;
			}
		}
	}

	public SimpleDateFormat askDefaultDateFormat() {
		return askDefaultDateFormat(true);
	}

	private SimpleDateFormat getDateFormatByString(String value, boolean showTime) {
		String simpleDateFormat = "";

		if (value != null) {
			final String trimmed = value.trim();
			final int length = trimmed.length();
			// Each character of the stored value is mapped: '%' is dropped, known letters become
			// SimpleDateFormat letters and other characters are copied. Example: "%d-%b-%Y %H:%M"
			// gives "dd-MMM-yyyy HH:mm" with showTime, and "dd-MMM-yyyy " without it, because H, M
			// and ':' are then dropped.
			for (int i = 0; i < length; i++) {
				final char c = trimmed.charAt(i);
				final char[] cChars = new char[1];
				cChars[0] = c;
				switch (c) {
					case 'Y':
						simpleDateFormat += "yyyy";
						break;
					case 'y':
						simpleDateFormat += "yy";
						break;
					case 'm':
						simpleDateFormat += "MM";
						break;
					case 'd':
						simpleDateFormat += "dd";
						break;
					case 'B':
						simpleDateFormat += "MMMMM";
						break;
					case 'b':
						simpleDateFormat += "MMM";
						break;
					case 'H':
						if (showTime)
							simpleDateFormat += "HH";
						break;
					case 'I':
						if (showTime)
							simpleDateFormat += "hh";
						break;
					case 'M':
						if (showTime)
							simpleDateFormat += "mm";
						break;
					case 'S':
						if (showTime)
							simpleDateFormat += "ss";
						break;
					case '%':
						break;
					default:
						// Without time, colons are dropped so no separator is left behind by the
						// removed time fields.
						if (!showTime && ":".equalsIgnoreCase(String.valueOf(cChars)))
							break;
						else
							simpleDateFormat += String.valueOf(cChars);
						break;
				}
			}
			if (Debug.isOn("date")) {
				Debug.println("askDefaultDateFormat : DefaultDateFormat= " + value + " SimpleDateFormat= " + simpleDateFormat);
			}
		} else {
			// With no usable value, a built-in pattern is used, with or without hours and minutes.
			if (showTime)
				simpleDateFormat = "d-MMM-yyyy HH:mm";
			else
				simpleDateFormat = "d-MMM-yyyy";
			if (Debug.isOn("date")) {
				Debug.println("askDefaultDateFormat : DefaultDateFormat= undefined SimpleDateFormat= "
						+ simpleDateFormat);
			}
		}

		final DateFormatSymbols locale = new DateFormatSymbols();

		// Only the name sets that loaded replace the locale's defaults.
		if (this.months != null)
			locale.setMonths(this.months);
		if (this.shortMonths != null)
			locale.setShortMonths(this.shortMonths);
		if (this.weekdays != null)
			locale.setWeekdays(this.weekdays);
		if (this.shortWeekdays != null)
			locale.setShortWeekdays(this.shortWeekdays);

		return new SimpleDateFormat(simpleDateFormat, locale);
	}

	public SimpleDateFormat askDefaultDateFormat(boolean showTime) {
		String value = null;
		try {
			// A value that contains the key itself is treated like a missing value or a failed
			// lookup, so the built-in pattern is used.
			value = session.getTextService().getTextValue("DefaultDateFormat");
			if (value != null) {
				if (value.contains("DefaultDateFormat")) {
					value = null;
				}
			}
		} catch (final TCException e) {
			value = null;
		}
		return getDateFormatByString(value, showTime);
	}

	/**
	 * Same lookup as askDefaultDateFormat but with the DownToSecondsDefaultDateFormat key.
	 * Conversion and fallback are identical.
	 */
	public SimpleDateFormat askDownToSecondsDefaultDateFormat(boolean showTime) {
		String value = null;
		try {
			value = session.getTextService().getTextValue("DownToSecondsDefaultDateFormat");
			if (value != null) {
				if (value.contains("DownToSecondsDefaultDateFormat")) {
					value = null;
				}
			}
		} catch (final TCException e) {
			value = null;
		}
		return getDateFormatByString(value, showTime);
	}

}

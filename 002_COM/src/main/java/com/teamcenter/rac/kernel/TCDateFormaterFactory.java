/*
 * Builds SimpleDateFormat objects and pattern strings from date format text values held by the
 * session's text service. Month and weekday names are loaded once, when a session becomes known
 * through the constructor or the first successful setSession call. Every format built after that
 * uses these names as its symbols. Each askDefault* method pairs one text key with a built-in
 * pattern. getFormatPattern looks up the key and converts the stored value to SimpleDateFormat
 * letters, or uses the built-in pattern when the value is missing, unusable or the lookup fails.
 * getFormat then wraps a pattern with the loaded symbols and a fixed two-digit-year start.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.services.ITCDateFormaterFactoryService;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

public class TCDateFormaterFactory implements ITCDateFormaterFactoryService {

	protected TCSession session;
	private String[] months;
	private String[] shortMonths;
	private String[] weekdays;
	private String[] shortWeekdays;

	public TCDateFormaterFactory(TCSession session) {
		super();
		this.session = session;
		if (this.session != null) {
			loadDateLocaleData();
		}
	}

	/**
	 * Leaves session null. setSession must supply one before any format is requested, because
	 * getFormatPattern dereferences session.
	 */
	public TCDateFormaterFactory() {}

	public void setSession(final ISessionService sessionProvider) {
		// Once session is set, later calls do nothing.
		if (this.session == null) {
			try {
				// A failed lookup is logged and leaves session null, so a later call can try
				// again.
				this.session = (TCSession) sessionProvider.getSession(TCSession.class.getName());
			} catch (Exception e) {
				Logger.getLogger(TCDateFormaterFactory.class).error(e.getLocalizedMessage(), e);
			}
			if (this.session != null) {
				loadDateLocaleData();
			}
		}
	}

	private void loadDateLocaleData() {
		TCTextService textService = this.session.getTextService();

		// Each name set is loaded separately. A TCException leaves only that field null, and
		// getFormat then keeps the locale default for it.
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
				// Slot 0 stays empty because DateFormatSymbols indexes weekdays from
				// Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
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

	@Override
	public SimpleDateFormat askDefaultDateFormat() {
		// Each askDefault* format method and its Pattern partner share a key and a built-in
		// pattern, so the two always agree.
		return getFormat("DefaultDateFormat", "d-MMM-yyyy HH:mm");
	}

	@Override
	public String askDefaultDateFormatPattern() {
		return getFormatPattern("DefaultDateFormat", "d-MMM-yyyy HH:mm");
	}

	@Override
	public SimpleDateFormat askDefaultDateOnlyFormat() {
		return getFormat("DefaultDateOnlyFormat", "d-MMM-yyyy");
	}

	@Override
	public String askDefaultDateOnlyFormatPattern() {
		return getFormatPattern("DefaultDateOnlyFormat", "d-MMM-yyyy");
	}

	@Override
	public SimpleDateFormat askDefaultTimeOnlyFormat() {
		return getFormat("DefaultTimeOnlyFormat", "HH:mm");
	}

	@Override
	public String askDefaultTimeOnlyFormatPattern() {
		return getFormatPattern("DefaultTimeOnlyFormat", "HH:mm");
	}

	@Override
	public SimpleDateFormat askDefaultShortMonthDayFormat() {
		return getFormat("DefaultShortMonthDayFormat", "MM/dd");
	}

	@Override
	public String askDefaultShortMonthDayFormatPattern() {
		return getFormatPattern("DefaultShortMonthDayFormat", "MM/dd");
	}

	@Override
	public SimpleDateFormat askDefaultTimeFormat() {
		return getFormat("DefaultTimeFormat", "hh:mm:ssa");
	}

	@Override
	public String askDefaultTimeFormatPattern() {
		return getFormatPattern("DefaultTimeFormat", "hh:mm:ssa");
	}

	@Override
	public SimpleDateFormat askDefaultDateTimeFormat() {
		return getFormat("DefaultDateTimeFormat", "EEEE, MM/dd/yyyy hh:mm:ssa");
	}

	@Override
	public String askDefaultDateTimeFormatPattern() {
		return getFormatPattern("DefaultDateTimeFormat", "EEEE, MM/dd/yyyy hh:mm:ssa");
	}

	@Override
	public SimpleDateFormat getFormat(final String key, final String defValue) {
		final String pattern = getFormatPattern(key, defValue);
		return getFormat(pattern);
	}

	@Override
	public SimpleDateFormat getFormat(final String pattern) {
		// Only the name sets that loaded override the default-locale symbols.
		final DateFormatSymbols locale = new DateFormatSymbols(Locale.getDefault());

		if (this.months != null)
			locale.setMonths(this.months);
		if (this.shortMonths != null)
			locale.setShortMonths(this.shortMonths);
		if (this.weekdays != null)
			locale.setWeekdays(this.weekdays);
		if (this.shortWeekdays != null)
			locale.setShortWeekdays(this.shortWeekdays);

		final SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
		// Two-digit years ("yy") are resolved relative to the date that
		// Utilities.getStartYearDate(1970) returns.
		format.set2DigitYearStart(Utilities.getStartYearDate(1970));

		return format;
	}

	@Override
	public String getFormatPattern(final String key, final String defValue) {
		String value = null;
		try {
			value = session.getTextService().getTextValue(key);
			if (value != null) {
				// A value that contains its own key counts as undefined, like a null value or a
				// TCException, and the built-in pattern is used.
				if (value.contains(key)) {
					value = null;
				}
			}
		} catch (final TCException e) {
			value = null;
		}
		return convertFormat(value, defValue);
	}

	private String convertFormat(String dateFormat, final String defaultFormat) {
		final StringBuilder simpleDateFormat = new StringBuilder("");

		if (dateFormat != null) {
			final String trimmed = dateFormat.trim();
			final int length = trimmed.length();
			// Example: "%A, %m/%d/%Y %I:%M:%S%p" becomes "EEEE, MM/dd/yyyy hh:mm:ssa", which is
			// the DefaultDateTimeFormat fallback. Unlike TCDateFormat, time letters and ':' are
			// always kept.
			for (int i = 0; i < length; i++) {
				final char c = trimmed.charAt(i);
				switch (c) {
					case 'Y': // Year
						simpleDateFormat.append("yyyy");
						break;
					case 'y': // Year
						simpleDateFormat.append("yy");
						break;
					case 'm': // Month (01..12)
						simpleDateFormat.append("MM");
						break;
					case 'd': // Day (01..31)
						simpleDateFormat.append("dd");
						break;
					case 'j': // Day (001..366)
						simpleDateFormat.append("DDD");
						break;
					case 'U': // week
						simpleDateFormat.append("ww");
						break;
					case 'B': // Month name
						simpleDateFormat.append("MMMMM");
						break;
					case 'b': // Month abrev
						simpleDateFormat.append("MMM");
						break;
					case 'A': // Day name
						simpleDateFormat.append("EEEE");
						break;
					case 'a': // Day abrev
						simpleDateFormat.append("EEE");
						break;
					case 'H': // Hour (00..23)
						simpleDateFormat.append("HH");
						break;
					case 'I': // Hour (01..12)
						simpleDateFormat.append("hh");
						break;
					case 'p': // AM or PM marker
						simpleDateFormat.append("a");
						break;
					case 'M': // Minute (00..59)
						simpleDateFormat.append("mm");
						break;
					case 'S': // Second (00..59)
						simpleDateFormat.append("ss");
						break;
					case '%':
						break;
					// Other characters, including unmapped letters, are copied unquoted, so
					// SimpleDateFormat reads any such letter as a pattern letter.
					default:
						simpleDateFormat.append(c);
						break;
				}
			}
			if (Debug.isOn("date")) {
				Debug.println("convertFormat : dateFormat= " + dateFormat + " SimpleDateFormat= " + simpleDateFormat);
			}
		} else {
			// The built-in pattern is returned as given, without conversion.
			simpleDateFormat.append(defaultFormat);
			if (Debug.isOn("date")) {
				Debug.println("askDefaultDateFormat : dateFormat= undefined SimpleDateFormat= " + simpleDateFormat);
			}
		}
		return simpleDateFormat.toString();
	}
}

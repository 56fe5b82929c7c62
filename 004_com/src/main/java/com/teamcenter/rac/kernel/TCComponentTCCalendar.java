/*
 * Client wrapper for a calendar component that reads its type, working minutes per day, daily time
 * ranges and base calendar from server properties. The tccal_type value, compared against the type
 * constants below, decides what getSchedule and getResource return. For a schedule or resource
 * calendar they return the field set by the matching setter. Otherwise they derive the value from
 * the component passed to setScheduleMember and store what they find in those fields.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Vector;

public class TCComponentTCCalendar extends TCComponent {
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentTCCalendar.class);
	public static String ATTR_NAME = "tccal_name";
	public static String ATTR_CALENDAR_TYPE = "tccal_type";
	public static String ATTR_SUN_HOURS = "sun_minutes";
	public static String ATTR_MON_HOURS = "mon_minutes";
	public static String ATTR_TUE_HOURS = "tue_minutes";
	public static String ATTR_WED_HOURS = "wed_minutes";
	public static String ATTR_THU_HOURS = "thu_minutes";
	public static String ATTR_FRI_HOURS = "fri_minutes";
	public static String ATTR_SAT_HOURS = "sat_minutes";
	public static String RESOURCE_TAG = "resource_tag";
	public static String SCHEDULE_TAG = "schedule_tag";
	public static String BASE_CALENDAR_TAG = "base_calendar_tag";
	/**
	 * Codes stored in tccal_type. The isBaseCalendar to isScheduleMemberCalendar methods pass the
	 * literals 1 to 4, which must match these constants.
	 */
	public static final int BASE_CALENDAR = 1;
	public static final int SCHEDULE_CALENDAR = 2;
	public static final int RESOURCE_CALENDAR = 3;
	public static final int SCHEDULE_MEMBER_CALENDAR = 4;
	private TCComponent schedule;
	private TCComponent resource;
	private TCComponent scheduleMember;

	/**
	 * A schedule calendar returns only what setSchedule stored. Otherwise, if a schedule member is
	 * set, its where-referenced list is scanned, and the first TCComponentSchedule found is stored
	 * and returned. If none matches, the previously stored value, possibly null, is returned.
	 */
	public TCComponent getSchedule() throws TCException {
		if (isScheduleCalendar())
			return this.schedule;
		if (this.scheduleMember != null) {
			AIFComponentContext[] contexts = this.scheduleMember.whereReferenced();
			for (AIFComponentContext context : contexts) {
				if ((context.getComponent() instanceof TCComponentSchedule)) {
					this.schedule = ((TCComponent) context.getComponent());
					break;
				}
			}
		}
		return this.schedule;
	}

	/**
	 * A resource calendar returns only what setResource stored. Otherwise, each call with a
	 * schedule member set overwrites resource with that member's resource_tag reference.
	 */
	public TCComponent getResource() throws TCException {
		if (isResourceCalendar())
			return this.resource;
		if (this.scheduleMember != null) {
			this.resource = this.scheduleMember.getTCProperty("resource_tag").getReferenceValue();
		}
		return this.resource;
	}

	public int getCalendarType() throws TCException {
		return getIntProperty(ATTR_CALENDAR_TYPE);
	}

	/**
	 * Days run from 0 for Sunday to 6 for Saturday; any other value returns -1 without reading a
	 * property. For example, 3 selects wed_minutes.
	 */
	public int getMinutesForDay(int day) throws TCException {
		if ((day < 0) || (day > 6)) {
			return -1;
		}
		String attrName = "";
		switch (day) {
		case 0:
			attrName = ATTR_SUN_HOURS;
			break;
		case 1:
			attrName = ATTR_MON_HOURS;
			break;
		case 2:
			attrName = ATTR_TUE_HOURS;
			break;
		case 3:
			attrName = ATTR_WED_HOURS;
			break;
		case 4:
			attrName = ATTR_THU_HOURS;
			break;
		case 5:
			attrName = ATTR_FRI_HOURS;
			break;
		case 6:
			attrName = ATTR_SAT_HOURS;
		}

		return getIntProperty(attrName);
	}

	/**
	 * Days here run from 1 for Sunday to 7 for Saturday, one higher than in getMinutesForDay, so 3
	 * selects tue_ranges. An out-of-range day or a property holding no range components gives
	 * null. Otherwise each component's range_start and range_end become a TimeRange. If a read
	 * throws, the error is logged and the ranges read before the failure are returned.
	 */
	public Vector<TimeRange> getTimeRangeForDay(int day) {
		Vector result = new Vector();
		if ((day < 1) || (day > 7)) {
			return null;
		}
		String attrName = "";
		switch (day) {
		case 1:
			attrName = "sun_ranges";
			break;
		case 2:
			attrName = "mon_ranges";
			break;
		case 3:
			attrName = "tue_ranges";
			break;
		case 4:
			attrName = "wed_ranges";
			break;
		case 5:
			attrName = "thu_ranges";
			break;
		case 6:
			attrName = "fri_ranges";
			break;
		case 7:
			attrName = "sat_ranges";
		}

		try {
			TCComponent[] rangeComps = getTCProperty(attrName).getReferenceValueArray();
			if ((rangeComps != null) && (rangeComps.length > 0)) {
				ArrayList rangeComps1 = new ArrayList();

				for (TCComponent rangeComp : rangeComps) {
					rangeComps1.add(rangeComp);
					int start = rangeComp.getTCProperty("range_start").getIntValue();
					int end = rangeComp.getTCProperty("range_end").getIntValue();
					result.add(new TimeRange(start, end));
				}
				return result;
			}
			return null;
		} catch (TCException e) {
			m_tcLogger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	public boolean isBaseCalendar() {
		return isSpecifiedCalendarType(1);
	}

	public boolean isScheduleCalendar() {
		return isSpecifiedCalendarType(2);
	}

	public boolean isResourceCalendar() {
		return isSpecifiedCalendarType(3);
	}

	public boolean isScheduleMemberCalendar() {
		return isSpecifiedCalendarType(4);
	}

	public int getSatMins() throws TCException {
		int satMins = 0;
		satMins = getIntProperty(ATTR_SAT_HOURS);
		return satMins;
	}

	public int getSunMins() throws TCException {
		int sunMins = 0;
		sunMins = getIntProperty(ATTR_SUN_HOURS);
		return sunMins;
	}

	/**
	 * A failed type read counts as a mismatch, so the is...Calendar methods return false instead
	 * of throwing.
	 */
	private boolean isSpecifiedCalendarType(int calendarType) {
		try {
			if (getCalendarType() == calendarType) {
				return true;
			}
			return false;
		} catch (TCException tcexception) {
		}
		return false;
	}

	@Deprecated
	public String toString() {
		// The fallback runs only when the inherited name is null or empty. A resource calendar
		// (type 3) tries resource_tag first, and tccal_name is used if that is still empty. Read
		// errors are logged and whatever name is held at that point is returned.
		String strName = super.toString();
		if ((strName == null) || (strName.length() <= 0)) {
			try {
				if (getCalendarType() == 3)
					strName = getProperty(RESOURCE_TAG);
				if (strName == null || strName.equalsIgnoreCase(""))
					strName = getProperty(ATTR_NAME);
			} catch (TCException e) {
				m_tcLogger.error(e.getLocalizedMessage(), e);
			}
		}
		return strName;
	}

	/**
	 * Logs and returns null if reading base_calendar_tag fails.
	 */
	public TCComponent getBaseCalendar() {
		TCComponent retTC = null;
		try {
			retTC = getTCProperty(BASE_CALENDAR_TAG).getReferenceValue();
		} catch (TCException e) {
			m_tcLogger.error(e.getLocalizedMessage(), e);
		}
		return retTC;
	}

	public void setSchedule(TCComponent schedule) {
		this.schedule = schedule;
	}

	public void setScheduleMember(TCComponent scheduleMember) {
		this.scheduleMember = scheduleMember;
	}

	public void setResource(TCComponent resource) {
		this.resource = resource;
	}

	/**
	 * Holds a range_start and range_end pair exactly as read from a range component.
	 */
	public static class TimeRange {
		public int start;
		public int end;

		public TimeRange(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}
}

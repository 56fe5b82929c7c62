/*
 * Client wrapper for a calendar event that reads its date, minute count, owning calendar and time
 * ranges from server properties.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TCComponentTCCalendarEvent extends TCComponent {
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentTCCalendarEvent.class);
	public static String ATTR_EVENT_DATE = "first_recur_start";
	public static String ATTR_EVENT_MINUTES = "event_minutes";
	public static String ATTR_EVENT_RANGES = "event_range";
	public static String CALENDAR_TAG = "tccalendar_tag";

	public Date askEventDate() throws TCException {
		return getDateProperty(ATTR_EVENT_DATE);
	}

	public int askEventMinutes() throws TCException {
		return getIntProperty(ATTR_EVENT_MINUTES);
	}

	public TCComponentTCCalendar getCalendar() throws TCException {
		return (TCComponentTCCalendar) getReferenceProperty(CALENDAR_TAG);
	}

	/**
	 * All range components are passed together to getTCPropertiesSet with both attribute names
	 * before the per-component reads. Each pair then becomes a TimeRange in list order. A
	 * TCException is logged and the ranges built so far are returned, so the list may be partial
	 * or empty.
	 */
	public List<TCComponentTCCalendar.TimeRange> askEventRanges() {
		List ranges = new ArrayList();
		try {
			TCComponent[] rangeComps = getTCProperty(ATTR_EVENT_RANGES).getReferenceValueArray();
			String[] attrib_names = { "range_start", "range_end" };
			List rangeArray = new ArrayList();
			Collections.addAll(rangeArray, rangeComps);
			TCComponentType.getTCPropertiesSet(rangeArray, attrib_names);
			for (int i = 0; i < rangeArray.size(); i++) {
				int start = ((TCComponent) rangeArray.get(i)).getTCProperty("range_start").getIntValue();
				int end = ((TCComponent) rangeArray.get(i)).getTCProperty("range_end").getIntValue();
				ranges.add(new TCComponentTCCalendar.TimeRange(start, end));
			}
			return ranges;
		} catch (TCException tce) {
			m_tcLogger.error(tce.getClass().getName(), tce);
		}
		return ranges;
	}
}

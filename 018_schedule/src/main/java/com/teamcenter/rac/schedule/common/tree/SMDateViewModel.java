package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.commonclient.date.DateViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An extension of {@link DateViewModel} with a preference to maintain user set
 * date times.
 */
public class SMDateViewModel extends DateViewModel {
	private boolean showUserSetTime = false;
	private String previousTime = null;

	/**
	 * @param sdf
	 *            The SimpleDateFormat for the date string
	 */
	public SMDateViewModel(SimpleDateFormat sdf, boolean showSeconds) {
		super(sdf, showSeconds);
	}

	public void setShowUserSetTime(boolean value) {
		this.showUserSetTime = value;
	}

	/**
	 * Sets the selected date, keeping the previously selected time when user
	 * set times are shown.
	 */
	public void setSelectedDateOnly(String date) {
		// Without the preference, the base behaviour applies.
		if (showUserSetTime == false) {
			super.setSelectedDateOnly(date);
			return;
		}

		// Keeps the last non-empty time so it can be restored after the date is cleared or
		// changed.
		String formerTime = getSelectedTimeOnly();
		if (formerTime != null && !formerTime.isEmpty())
			previousTime = getSelectedTimeOnly();

		// Set as a property instead of through the base setter; the time is handled below.
		setProperty("selectedDateOnly", date);

		// After the date has been changed, then also set the time
		if (date == null || date.isEmpty()) {
			// Clearing the date disables time entry but keeps the remembered time.
			getTimes().setEnablement(false);

			if (previousTime != null)
				setSelectedTimeOnly(previousTime);
		} else {
			getTimes().setEnablement(true);
			formerTime = getSelectedTimeOnly();

			// If the new date left no time, the remembered time is used, else the current time in
			// the time-only format.
			if (formerTime == null || formerTime.isEmpty()) {
				if (previousTime != null)
					setSelectedTimeOnly(previousTime);
				else {
					Date today = new Date();
					setSelectedTimeOnly(getTimeOnlyFormatter().format(today));
				}
			}
		}
	}

}

/*
 * Holds one timesheet entry's values behind the TimesheetEntry interface; this class sets them
 * only in its constructor. The date is copied on the way in and on the way out, and equality and
 * hashing rest on the ID alone.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.TimesheetEntry;

import java.util.Calendar;

public class TimesheetEntryImpl extends ProxyImpl implements TimesheetEntry {

	private long ID;
	private long taskID;
	private long userID;
	private long billRateID;
	private int minutes;
	private Calendar date;
	private String billCode;
	private String subCode;
	private String billType;
	
	public TimesheetEntryImpl(long ID, Calendar date, int minutes, long taskID, long userID, long billRateID,
			String billCode, String subCode, String billType) {
		this.ID = ID;
		// A null date stays null. Otherwise only the instant is copied into a fresh Calendar in
		// the default time zone, so later changes to the caller's Calendar do not reach this
		// entry.
		if (date != null) {
			this.date = Calendar.getInstance();
			this.date.setTimeInMillis(date.getTimeInMillis());
		}
		this.minutes = minutes;
		this.taskID = taskID;
		this.userID = userID;
		this.billRateID = billRateID;
		this.billCode = billCode;
		this.subCode = subCode;
		this.billType = billType;
	}
	
	@Override
	public Calendar getDate() {
		// Builds a new copy on each call, or returns null when no date was given, so callers
		// cannot alter the stored date.
		Calendar retVal = null;
		if (this.date != null) {
			retVal = Calendar.getInstance();
			retVal.setTimeInMillis(this.date.getTimeInMillis());
		}
		return retVal;
	}

	@Override
	public long getID() {
		return ID;
	}

	@Override
	public long getTaskID() {
		return this.taskID;
	}

	@Override
	public String getBillCode() {
		return this.billCode;
	}

	@Override
	public String getBillSubCode() {
		return this.subCode;
	}

	@Override
	public String getBillType() {
		return this.billType;
	}

	@Override
	public long getCostModifierID() {
		return this.billRateID;
	}

	@Override
	public int getMinutes() {
		return this.minutes;
	}

	@Override
	public long getResourceID() {
		return this.userID;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		
		// Any TimesheetEntry with the same ID counts as equal, whatever its other fields or class.
		if (obj instanceof TimesheetEntry) {
			if (ID == ((TimesheetEntry)obj).getID())
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	@Override
	public int hashCode() {
		// Keeps only the low 32 bits of ID. For example, IDs 1 and 4294967297 both hash to 1,
		// which is allowed because equal IDs still give equal hashes.
		return (int)ID;
	}
}

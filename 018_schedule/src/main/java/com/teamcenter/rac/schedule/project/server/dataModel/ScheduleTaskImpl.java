/*
 * Stores a schedule task's attributes in a 28-slot Aggregate, with each accessor pair reading and
 * writing one fixed slot index: for example, name at 3, start at 5, finish at 7 and duration at 9.
 * The virtual schedule ID, slack time and object type are plain fields instead. The full
 * constructor turns null-date actual dates into null and sets slot 22 to -1. isMilestone and
 * isSummary derive their answers from the type slot and from isLinked, which ProxyTaskImpl
 * overrides.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;

import java.util.Calendar;

/**
 * Implements a single Schedule Task
 */
public class ScheduleTaskImpl extends Aggregate implements ScheduleTask {
	
	/**
	 * The full constructor sets vSID to the schedule ID, while the protected constructor leaves it
	 * at 0. Only the value -1 makes getVSID fall back to the real SID.
	 */
	private long vSID;
	private int  slackTime;
	private String object_type;
	

	/**
	 * Delegates with approvedWork 0 and an empty WBS code; its progressStatus argument becomes the
	 * type stored in slot 13.
	 */
	public ScheduleTaskImpl(long taskID, long schedID, long pid,
			String taskName, Calendar startDate, Calendar finishDate,
			int duration, int workEstimate, int fixedType,
			int progressStatus, int constraint, boolean autoComplete,
			Calendar actualStartDate, Calendar actualFinishDate,
			int workCompleted, double percentComplete, int state) {
		this(taskID, schedID, pid, taskName, startDate, finishDate,
				duration, workEstimate, fixedType, progressStatus, constraint,
				autoComplete, actualStartDate, actualFinishDate, workCompleted,
				percentComplete, state, 0, "");
	}
	
	public ScheduleTaskImpl(long taskID, long schedID, long pid,
			String taskName, Calendar startDate, Calendar finishDate,
			int duration, int workEstimate, int fixedType, int type,
			int constraint, boolean autoComplete, Calendar actualStartDate,
			Calendar actualFinishDate, int workCompleted, double percentComplete,
			int state, int approvedWork, String WBSCode) {
		// this() must run first, because it allocates the 28 slots that every following setX call
		// writes into.
		this();
		setLong(0, taskID);
		setLong(1, schedID);
		this.vSID = schedID;
		setLong(2, pid);
		setString(3, taskName);
		setCalendar(5, startDate);
		setCalendar(7, finishDate);
		setInt(9, duration);
		setInt(10, workEstimate);
		setInt(12, fixedType);
		setInt(13, type);
		setInt(14, constraint);
		setBoolean(15, autoComplete);
		// Actual dates that CalendarProperty reports as null dates are stored as real null, so
		// getActualStartDate and getActualFinishDate return null instead of that date value.
		if (CalendarProperty.isNullDate(actualStartDate)) {
			setCalendar(16, null);
		} else {
			setCalendar(16, actualStartDate);
		}
		if (CalendarProperty.isNullDate(actualFinishDate)) {
			setCalendar(17, null);
		} else {
			setCalendar(17, actualFinishDate);
		}
		setInt(18, workCompleted);
		setDouble(19, percentComplete);
		setInt(26, state);
		// Slot 22, the new previous ID, stays -1 until setNewPrevID is called.
		setLong(22, -1);
		setInt(8, approvedWork);
		setString(6, WBSCode);
		this.setObjectType("ScheduleTask");
	}	

	/**
	 * Used by subclasses and by the full constructor; it sets only the slot count and the object
	 * type.
	 */
	protected ScheduleTaskImpl() {
		super(28);
		this.setObjectType("ScheduleTask");
	}

	/*************************************************************************
	 * Inherited methods
	 *************************************************************************/
	public long getID() {
		return getLong(0);
	}

	public void setID(long id) {
		setLong(0, id);
	}

	/*
	 * (non-Javadoc) Method declared on ScheduleTask.
	 * 
	 * @see ScheduleTask#getSID()
	 */
	public long getSID() {
		return getLong(1);
	}

	public void setSID(long schedID) {
		setLong(1, schedID);
	}
    
    /**
     * @return the vSID
     */
    public long getVSID() {
        // Example: a task built with schedID 7 has vSID 7, so this returns 7; after setVSID(-1) it
        // returns getSID(), the value in slot 1.
        if (vSID != -1) {
            return vSID;
        }
        // no virtual SID set, return the real SID
        return getSID();
    }

    public void setVSID(long vSID) {
        this.vSID = vSID;
    }

	/*
	 * (non-Javadoc) Method declared on ScheduleTask.
	 * 
	 * @see ScheduleTask#getPID()
	 */
	public long getPID() {
		return getLong(2);
	}

	public void setPID(long pid) {
		setLong(2, pid);
	}

	public String getName() {
		return getString(3);
	}

	public void setName(String taskName) {
		setString(3, taskName);
	}

	public Calendar getStartDate() {
		return getCalendar(5);
	}

	public void setStartDate(Calendar date) {
		setCalendar(5, date);
	}

	public Calendar getFinishDate() {
		return getCalendar(7);
	}

	public void setFinishDate(Calendar date) {
		setCalendar(7, date);
	}

	public int getDuration() {
		return getInt(9);
	}

	public void setDuration(int duration) {
		setInt(9, duration);
	}

	public int getWorkEstimate() {
		return getInt(10);
	}

	public void setWorkEstimate(int workEstimate) {
		setInt(10, workEstimate);
	}

	public int getFixedType() {
		return getInt(12);
	}

	public void setFixedType(int fixedType) {
		setInt(12, fixedType);
	}

	public int getType() {
		return getInt(13);
	}

	public void setType(int type) {
		setInt(13, type);
	}

	public int getConstraint() {
		return getInt(14);
	}

	public void setConstraint(int constraint) {
		setInt(14, constraint);
	}

	public boolean getAutoComplete() {
		return getBoolean(15);
	}

	public int getApprovedWork() {
		return getInt(8);
	}

	public void setApprovedWork(int work) {
		setInt(8, work);
	}

	public void setAutoComplete(boolean isAutoComplete) {
		setBoolean(15, isAutoComplete);
	}

	public Calendar getActualStartDate() {
		return getCalendar(16);
	}

	public void setActualStartDate(Calendar date) {
		setCalendar(16, date);
	}

	public Calendar getActualFinishDate() {
		return getCalendar(17);
	}

	public void setActualFinishDate(Calendar date) {
		setCalendar(17, date);
	}

	public int getWorkComplete() {
		return getInt(18);
	}

	public void setWorkComplete(int workComplete) {
		setInt(18, workComplete);
	}

	public double getCompletePercent() {
		return getDouble(19);
	}

	public void setCompletePercent(double percent) {
		setDouble(19, percent);
	}

	public int getState() {
		return getInt(26);
	}

	public void setState(int taskState) {
		setInt(26, taskState);
	}
	
	
	/**
	 * Example: a linked task whose start and finish dates are equal is a milestone whatever its
	 * type, while an unlinked task is one only when its type is 1. A linked task needs a start
	 * date here, because equals is called on it.
	 */
	public boolean isMilestone() {
		// linked tasks with equal start and finish dates are milestones
		if (isLinked() && getStartDate().equals(getFinishDate())) {
			return true;
		}
		
		if (getType() == 1) {
			return true;
		}
		return false;
	}

	public boolean isLinked() {
		return false;
	}

	/**
	 * Types 2, 3 and 6 count as summary tasks; any other type does not.
	 */
	public boolean isSummary() {
		int type = getType();
		if (type == 2 || type == 3 || type == 6) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Each Aggregate subclass shown returns its own key type: 1 here and in ProxyTaskImpl, which
	 * inherits it, 2 for ScheduleImpl, 5 for ResourceAssignmentImpl and 9 for ResourceImpl.
	 */
	public int getHashKeyType() {
		return 1;
	}

	public long getNewPrevID() {
		return getLong(22);
	}

	public void setNewPrevID(long prevID) {
		setLong(22, prevID);
	}

	public String getWBSCode() {
		return getString(6);
	}

	public void setWBSCode(String wbsCode) {
		setString(6, wbsCode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask#getSlackTime
	 * ()
	 */
	@Override
	public int getSlackTime() {
		// Slack time lives outside the Aggregate slots and is 0 until setSlackTime is called.
		return slackTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask#setSlackTime
	 * (int)
	 */
	@Override
	public void setSlackTime(int slackTime) {
		this.slackTime = slackTime;
	}

	/**
	 * @param object_type the object_type to set
	 */
	public void setObjectType(String object_type) {
		// Both constructors set this to ScheduleTask; the matching getter is named getObject_type.
		this.object_type = object_type;
	}

	/**
	 * @return the object_type
	 */
	public String getObject_type() {
		return object_type;
	}

}

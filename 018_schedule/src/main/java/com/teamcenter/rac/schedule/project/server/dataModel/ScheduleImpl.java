package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;

import java.util.Calendar;

public class ScheduleImpl extends Aggregate implements Schedule {

    public ScheduleImpl(long id, String name, Calendar startDate,
            Calendar finishDate, int progressStatus, int type,
            boolean isAllowExecUpdates, boolean isTemplate,
            boolean isFinishDateScheduling, boolean isBaseLine,
            boolean areDatesLinked, boolean percentLinked, int recalcType,
            String wbsPrefix, String wbsSuffix, Calendar latestStartDate,
            Calendar earliestFinishDate) {
        // Slots used are 0, 1, 5, 6, 9, 11, 13 to 16 and 19 to 26. The size passed by this() must
        // stay above the highest index, 26.
        this();
        setLong(0, id);
        setString(1, name);
        setCalendar(5, startDate);
        setCalendar(6, finishDate);
        // progressStatus goes to slot 25, the slot read by getState and written by setState.
        setInt(25, progressStatus);
        setInt(9, type);
        setBoolean(11, isTemplate);
        setBoolean(26, isAllowExecUpdates);
        setBoolean(13, isBaseLine);
        setBoolean(14, areDatesLinked);
        setBoolean(15, percentLinked);
        setInt(16, recalcType);
        setBoolean(23, isFinishDateScheduling);
        // wbsPrefix lands in slot 19, read by getWBSFormat. wbsSuffix lands in slot 20, read by
        // getWBSInitial.
        setString(19, wbsPrefix);
        setString(20, wbsSuffix);
        setCalendar(21, latestStartDate);
        setCalendar(22, earliestFinishDate);
        // The master schedule ID starts as an empty string rather than null.
        setString(24, ""); //default/null value
    }

    /**
     * Leaves every slot unset. Callers fill them through the setters.
     */
    public ScheduleImpl() {
        super(28);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getID()
     */
    public long getID() {
        return getLong(0);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setID(long)
     */
    public void setID(long id) {
        setLong(0, id);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getName()
     */
    public String getName() {
        return getString(1);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setName(String)
     */
    public void setName(String name) {
        setString(1, name);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getStartDate()
     */
    public Calendar getStartDate() {
        return getCalendar(5);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setStartDate(Calendar)
     */
    public void setStartDate(Calendar date) {
        setCalendar(5, date);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getFinishDate()
     */
    public Calendar getFinishDate() {
        return getCalendar(6);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setFinishDate(Calendar)
     */
    public void setFinishDate(Calendar date) {
        setCalendar(6, date);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getState()
     */
    public int getState() {
        return getInt(25);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setState(int)
     */
    public void setState(int state) {
        setInt(25, state);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getType()
     */
    public int getType() {
        return getInt(9);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setType(int)
     */
    public void setType(int type) {
        setInt(9, type);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#getIsTemplate()
     */
    public boolean getIsTemplate() {
        return getBoolean(11);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     * 
     * @see Schedule#setIsTemplate(boolean)
     */
    public void setIsTemplate(boolean IsTemplate) {
        setBoolean(11, IsTemplate);
    }


    /*
     * (non-Javadoc) Method declared on Schedule.
     *
     * @see Schedule#getIsAllowExecUpdates()
     */
    public boolean getIsAllowExecUpdates() {
        return getBoolean(26);
    }

    /*
     * (non-Javadoc) Method declared on Schedule.
     *
     * @see Schedule#setIsAllowExecUpdates(boolean)
     */
    public void setIsAllowExecUpdates(boolean isAllowExecUpdates) {
        setBoolean(26, isAllowExecUpdates);
    }

    public boolean getIsBaseline() {
        return getBoolean(13);
    }

    public void setIsBaseline(boolean IsBaseline) {
        setBoolean(13, IsBaseline);
    }
    
    public boolean getAreDatesLinked() {
        return getBoolean(14);
    }

    public void setAreDatesLinked(boolean AreDatesLinked) {
        setBoolean(14, AreDatesLinked);
    }
    
    public int getRecalcType() {
        return getInt(16);
    }

    public void setRecalcType(int recalcType) {
        setInt(16, recalcType);
    }   
    
    public boolean getPercentLinked() {
        return getBoolean(15);
    }

    public void setPercentLinked(boolean percentLinked) {
        setBoolean(15, percentLinked);
    }
    
    public String getWBSFormat() {
    	return getString(19);
    }
    
    public void setWBSFormat(String wbsFormat) {
        setString(19, wbsFormat);
    }
    
    public String getWBSInitial() {
    	return getString(20);
    }
    
    public void setWBSInitial(String wbsInitial) {
        setString(20, wbsInitial);
    }

    public boolean isFinishDateScheduling() {
        return getBoolean(23);
    }

    public void setIsFinishDateScheduling(boolean isFinishDateScheduling) {
        setBoolean(23, isFinishDateScheduling);
    }

    public Calendar getLatestStartDate() {
        return getCalendar(21);
    }

    public void setLatestStartDate(Calendar date) {
        setCalendar(21, date);
    }

    public Calendar getEarliestFinishDate() {
        return getCalendar(22);
    }
    /**
     * Writes slot 22, the slot getEarliestFinishDate reads.
     */
    public void setEarliestDate(Calendar date) {
        setCalendar(22, date);
    }


    public String getMasterSchedID() {
        return getString(24);
    }

    public void setMasterSchedID(String id) {
        setString(24, id);
    }

	@Override
    public int getHashKeyType() {
		return 2;
	}

    /**
     * A schedule is its own group, so the group ID is the schedule ID.
     */
    @Override
    public long getGroupID() {
        return getID();
    }

}

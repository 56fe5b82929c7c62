package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Calendar;

/**
 * Plain value holder for creating a proxy task; no field is checked on set.
 */
public class ProxyTaskCreateContainer {

	private String sid;
	private String refTaskID;
	private String name;
	private String status;
	private String homeTaskID;
	private Calendar startDate;
	private Calendar finishDate;
	private int taskType;
	private int constraint;
	private int subLevels;
	private double percentWorkComplete;
	private double percentComplete;
	private Object homeTask;

	public ProxyTaskCreateContainer () {}
	
	/**
	 * Argument order differs from field order: homeTask comes before homeTaskID, which is last.
	 * subLevels is not taken here and stays 0 until setSubLevels. Neither percentage is range
	 * checked.
	 */
	public ProxyTaskCreateContainer (String psid, String prefTaskID, String pname, String pstatus, Calendar pstartDate, Calendar pfinishDate, 
			int ptaskType, int pconstraint, double ppercentWorkComplete, double ppercentComplete, Object phomeTask,
			String pHomeTaskID)
	{
		sid = psid;
		refTaskID = prefTaskID;
		name = pname;
		status = pstatus;
		startDate =  pstartDate;
		finishDate = pfinishDate;
		taskType = ptaskType;
		constraint = pconstraint;
		percentWorkComplete = ppercentWorkComplete;
		percentComplete = ppercentComplete;
		homeTask = phomeTask;
		homeTaskID = pHomeTaskID;
	}
	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}
	/**
	 * @param sid the sid to set
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * @return the refTaskID
	 */
	public String getRefTaskID() {
		return refTaskID;
	}
	/**
	 * @param refTaskID the refTaskID to set
	 */
	public void setRefTaskID(String refTaskID) {
		this.refTaskID = refTaskID;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the startDate
	 */
	public Calendar getStartDate() {
		return startDate;
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}
	/**
	 * @return the finishDate
	 */
	public Calendar getFinishDate() {
		return finishDate;
	}
	/**
	 * @param finishDate the finishDate to set
	 */
	public void setFinishDate(Calendar finishDate) {
		this.finishDate = finishDate;
	}
	/**
	 * @return the taskType
	 */
	public int getTaskType() {
		return taskType;
	}
	/**
	 * @param taskType the taskType to set
	 */
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	/**
	 * @return the constraint
	 */
	public int getConstraint() {
		return constraint;
	}
	/**
	 * @param constraint the constraint to set
	 */
	public void setConstraint(int constraint) {
		this.constraint = constraint;
	}
	/**
	 * @return the percentWorkComplete
	 */
	public double getPercentWorkComplete() {
		return percentWorkComplete;
	}
	/**
	 * @param percentWorkComplete the percentWorkComplete to set
	 */
	public void setPercentWorkComplete(double percentWorkComplete) {
		this.percentWorkComplete = percentWorkComplete;
	}
	/**
	 * @return the percentComplete
	 */
	public double getPercentComplete() {
		return percentComplete;
	}
	/**
	 * @param percentComplete the percentComplete to set
	 */
	public void setPercentComplete(double percentComplete) {
		this.percentComplete = percentComplete;
	}
	/**
	 * @return the subLevels
	 */
	public int getSubLevels() {
		return subLevels;
	}
	/**
	 * @param subLevels the subLevels to set
	 */
	public void setSubLevels(int subLevels) {
		this.subLevels = subLevels;
	}
	/**
	 * @return the homeTask
	 */
	public Object getHomeTask() {
		return homeTask;
	}
	/**
	 * @param homeTask the homeTask to set
	 */
	public void setHomeTask(Object homeTask) {
		this.homeTask = homeTask;
	}
	/**
	 * @return the homeTaskID
	 */
	public String getHomeTaskID() {
		return homeTaskID;
	}
	/**
	 * @param homeTaskID the homeTaskID to set
	 */
	public void setHomeTaskID(String homeTaskID) {
		this.homeTaskID = homeTaskID;
	}
	
	/**
	 * Constant names are lower case so name() gives strings like "start_date"; renaming one
	 * changes that string, and inserting one shifts the ordinals after it.
	 */
	public enum enumHomeScheduleTaskAttibs
	{
		schedule_tag,
		homeTask_tag,
		refTask_tag,
		object_name,
		status,
		start_date,
		finish_date,
		task_type,
		constraint,
		work_complete,
		complete_percent,
		work_estimate
	}
}

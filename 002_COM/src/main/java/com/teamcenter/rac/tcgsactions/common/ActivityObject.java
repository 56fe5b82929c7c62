/*
 * Holds the data of one activity as plain strings that all start out null, reachable both as
 * public fields and through getters and setters that read and write those same fields, so a change
 * made either way is seen by the other. A static check also tells whether a step name begins with
 * one of two fixed step labels.
 */
package com.teamcenter.rac.tcgsactions.common;

/**
 * 
 * Encapsulates the data of a single activity.
 *
 */
public class ActivityObject 
{
    /**
     * Since the field is public and has no setter guard, it can be null or any text.
     */
    public
    String ActivityId = null;
    public
    String ActivityStatus = null;
    public
    String ActivityUser = null;
    public
    String ActivityState = null;
    public
    String ActivitySiteId = null;
    public
    String ActivityCompletionDate = null;
    public
    String ActivityLog = null;
    public
    String ActivityStartTime = null;

    /**
     * Read and written by getActivityAdditionalInfo and setActivityAdditionalInfo, whose names
     * differ from the field's.
     */
    public String AdditionalInfo = null;

	/**
	 * The leading number and dot are part of the text, so CheckStepExist only matches names that
	 * carry the same numbering.
	 */
	static final String ConfirmExportStepName = "6. Confirm Data Export"; 
	static final String UndoDataExport = "4. Undo Data Export for replica site";
    
    
    /**
     * Returns true when stepName begins with either fixed step label; the match is by prefix and
     * case-sensitive. For example "6. Confirm Data Export done" gives true, while "6. Confirm"
     * gives false because it is shorter than the label. stepName must not be null, since
     * startsWith is called on it.
     */
    public static boolean CheckStepExist(String stepName)
    {
    	
    	if(stepName.startsWith(ActivityObject.ConfirmExportStepName))
    		return true;
    	else if(stepName.startsWith(ActivityObject.UndoDataExport))
    		return true;
    	// Reached for any name matching neither label, including the empty string.
    	return false;
    }
    /**
     * Default constructor without any parameters
     */
    public ActivityObject()
    {
        super();
    }

    /**
     * Constructor to set the activity Id
     * @param activityId
     */
    public ActivityObject(final String activityId)
    {    	
        // Only the id is set here; every other field stays null until set.
        this.ActivityId = activityId;
    }

    /**
     * @return activity Id
     */
    public String getActivityId()
    {
        return this.ActivityId;
    }

    /**
     * @param activityId
     */
    public void setActivityId(final String activityId)
    {
        this.ActivityId = activityId;
    }

    /**
     * @return ActivityStatus
     */
    public String getActivityStatus()
    {
        return this.ActivityStatus;
    }

    /**
     * @param activityStatus
     */
    public void setActivityStatus(final String activityStatus)
    {
        this.ActivityStatus = activityStatus;
    }

    /**
     * @return Activity Completion Date
     */
    public String getActivityCompletionDate()
    {
        return this.ActivityCompletionDate;
    }

    /**
     * @param activityCompletionDate
     */
    public void setActivityCompletionDate(final String activityCompletionDate)
    {
        this.ActivityCompletionDate = activityCompletionDate;
    }

    /**
     * @return ActivityLog
     */
    public String getActivityLog()
    {
        return this.ActivityLog;
    }

    /**
     * @param activityLog
     */
    public void setActivityLog(final String activityLog)
    {
        this.ActivityLog = activityLog;
    }

    /**
     * @param value
     */
    public void setActivitySiteId(final String value)
    {
        this.ActivitySiteId = value;
    }

    /**
     * @return ActivitySiteId
     */
    public String getActivitySiteId()
    {
        return this.ActivitySiteId;
    }

    /**
     * @return ActivityState
     */
    public String getActivityState()
    {
        return this.ActivityState;
    }

    /**
     * @param activityState
     */
    public void setActivityState(final String activityState)
    {
        this.ActivityState = activityState;
    }

    /**
     * @return ActivityUser
     */
    public String getActivityUser()
    {
        return this.ActivityUser;
    }

    /**
     * @param activityUser
     */
    public void setActivityUser(final String activityUser)
    {
        this.ActivityUser = activityUser;
    }

    /**
     * @return ActivityStartTime
     */
    public String getActivityStartTime()
    {
        return this.ActivityStartTime;
    }

    /**
     * @param activityStartTime
     */
    public void setActivityStartTime(final String activityStartTime)
    {
        this.ActivityStartTime = activityStartTime;
    }
    
    /**
     * @return AdditionalInfo
     */
    public String getActivityAdditionalInfo()
    {
        return this.AdditionalInfo;
    }

    /**
     * @param additionalInfo
     */
    public void setActivityAdditionalInfo(final String additionalInfo)
    {
        this.AdditionalInfo = additionalInfo;
    }
}

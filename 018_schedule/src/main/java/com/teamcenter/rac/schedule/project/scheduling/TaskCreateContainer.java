package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Calendar;
import java.util.Collection;

/**
 * Instances of this class contain the data for creating a task in the server.
 *
 */
public class TaskCreateContainer
{
    /**
     * No constructor sets any field, so every Calendar, String and Collection starts null and
     * every number starts at zero. A consumer cannot tell an unset int from an explicit zero.
     */
    private String           taskName;
    private Calendar         taskStart;
    private Calendar         taskEnd;
    private Calendar         actualStart;
    private Calendar         actualEnd;
    /**
     * The accessors give duration in days and workComplete in minutes, so convert one before
     * comparing it with the other.
     */
    private int              duration;
    private int              workEstimate;
    private int              taskType;
    private int              fixedType;
    private int              state;
    private int              taskConstraint;
    private int              workComplete;
    private float            percentComplete;
    private boolean          autoComplete;
    private String           prevTaskIDSameLevel;
    private String           parentTaskId;
    private Collection<AssignmentCreateContainer> assignments;
    private Collection<StringValuePair> strValPair;
    private Collection<TypedStringValuePair> typedStringValPair;
    /**
     * The explicit null matches the default. Readers must check for null, not just for an empty
     * collection.
     */
    private Collection<StringValuePair> additionalExtendedAttr = null;
    /**
     * Returns the ID of the task which appears before this task among its
     * siblings. The ID of the parent task can be returned if there is no
     * sibling above this instance.
     *
     * @return The ID of the task which appears before this task among its
     *         siblings
     */
    public String getPrevTaskIDSameLevel()
    {
        return prevTaskIDSameLevel;
    }

    /**
     * Sets the ID of the task which appears before this task among its
     * siblings. The ID of the parent task can be specified if there is no
     * sibling above this instance.
     *
     * @param prevTaskIDSameLevel
     *            The ID of the task which appears before this task among its
     *            siblings
     */
    public void setPrevTaskIDSameLevel( String prevTaskIDSameLevel )
    {
        // When no sibling is above this task, this may hold the parent's ID, so it can equal
        // parentTaskId.
        this.prevTaskIDSameLevel = prevTaskIDSameLevel;
    }

    /**
     * Returns the actual end time
     *
     * @return The actual end time
     */
    public Calendar getActualEnd()
    {
        return actualEnd;
    }

    /**
     * Sets the actual end time
     *
     * @param actualEnd
     *            The actual end time
     */
    public void setActualEnd( Calendar actualEnd )
    {
        // The caller's Calendar instance is kept, not a copy. Later changes to it through the
        // caller's reference change this task's actual end too. The same holds for actualStart,
        // taskStart and taskEnd.
        this.actualEnd = actualEnd;
    }

    /**
     * Returns the actual start time
     *
     * @return The actual start time
     */
    public Calendar getActualStart()
    {
        return actualStart;
    }

    /**
     * Sets the actual start time
     *
     * @param actualStart
     *            The actual start time
     */
    public void setActualStart( Calendar actualStart )
    {
        this.actualStart = actualStart;
    }


    /**
     * Returns the duration of this task along its length
     * measured in days.
     *
     * @return The duration of this task along its length
     *         measured in days.
     */
    public int getDuration()
    {
        return duration;
    }

    /**
     * Sets the duration of this task along its length
     * measured in days.
     *
     * @param duration
     *            The duration of this task along its length
     *            measured in days.
     */
    public void setDuration( int duration )
    {
        // No check is made on sign or size. Any int is stored as given.
        this.duration = duration;
    }

    /**
     * Returns the fixed type. Indicates as to what quantity would remain
     * fixed if any of them is changed.
     *
     * @return The fixed type. Indicates as to what quantity would remain
     *         fixed if any of them is changed.
     */
    public int getFixedType()
    {
        return fixedType;
    }

    /**
     * Sets the fixed type. Indicates as to what quantity would remain
     * fixed if any of them is changed.
     *
     * @param fixedType
     *            The fixed type. Indicates as to what quantity would remain
     *            fixed if any of them is changed.
     */
    public void setFixedType( int fixedType )
    {
        this.fixedType = fixedType;
    }

    /**
     * Returns the percentage of work complete for this task.
     *
     * @return The percentage of work complete for this task.
     */
    public float getPercentComplete()
    {
        return percentComplete;
    }

    /**
     * Sets the percentage of work complete for this task.
     *
     * @param percentComplete
     *            The percentage of work complete for this task.
     */
    public void setPercentComplete( float percentComplete )
    {
        // No range is enforced. The float is stored exactly as passed, whether it is negative or
        // above any maximum.
        this.percentComplete = percentComplete;
    }

    /**
     * Returns the state of this task.
     *
     * @return The state of this task.
     */
    public int getState()
    {
        return state;
    }

    /**
     * Sets the state of this task.
     *
     * @param state
     *            The state of this task.
     */
    public void setState( int state )
    {
        this.state = state;
    }

    /**
     * Returns the constraint type for this task.
     *
     * @return The constraint type for this task.
     */
    public int getTaskConstraint()
    {
        return taskConstraint;
    }

    /**
     * Sets the constraint type for this task.
     *
     * @param taskConstraint
     *            The constraint type for this task.
     */
    public void setTaskConstraint( int taskConstraint )
    {
        this.taskConstraint = taskConstraint;
    }

    /**
     * Returns the scheduled finish time for this task.
     *
     * @return The scheduled finish time for this task.
     */
    public Calendar getTaskEnd()
    {
        return taskEnd;
    }

    /**
     * Sets the scheduled finish time for this task.
     *
     * @param taskEnd
     *            The scheduled finish time for this task.
     */
    public void setTaskEnd( Calendar taskEnd )
    {
        this.taskEnd = taskEnd;
    }

    /**
     * Returns the name of this task
     *
     * @return The name of this task
     */
    public String getTaskName()
    {
        return taskName;
    }

    /**
     * Sets the name of this task
     *
     * @param taskName
     *            The name of this task
     */
    public void setTaskName( String taskName )
    {
        this.taskName = taskName;
    }

    /**
     * Returns the scheduled start time for this task.
     *
     * @return The scheduled start time for this task.
     */
    public Calendar getTaskStart()
    {
        return taskStart;
    }

    /**
     * Sets the scheduled start time for this task.
     *
     * @param taskStart
     *            The scheduled start time for this task.
     */
    public void setTaskStart( Calendar taskStart )
    {
        this.taskStart = taskStart;
    }

    /**
     * Returns the type of this task.
     *
     * @return The type of this task.
     */
    public int getTaskType()
    {
        return taskType;
    }

    /**
     * Sets the type of this task.
     *
     * @param taskType
     *            The type of this task.
     */
    public void setTaskType( int taskType )
    {
        this.taskType = taskType;
    }

    /**
     * Returns the total work estimate for this task.
     *
     * @return The total work estimate for this task.
     */
    public int getWorkEstimate()
    {
        return workEstimate;
    }

    /**
     * Sets the total work estimate for this task.
     *
     * @param workEstimate
     *            The total work estimate for this task.
     */
    public void setWorkEstimate( int workEstimate )
    {
        this.workEstimate = workEstimate;
    }

    /**
    * Returns the collection of assignments that are created on this task at this point in time.
     *
     * @return The collection of assignments that are created on this task at this point in time.
     */
    public Collection<AssignmentCreateContainer> getAssignments()
    {
        // Returns null when setAssignments was never called. The returned collection is the one
        // the caller supplied, so changes to it show here.
        return assignments;
    }

    /**
     * Sets the collection of assignments that are created on this task at this point in time.
     *
     * @param assignments
     *            The collection of assignments that are created on this task at this point in time.
     */
    public void setAssignments( Collection<AssignmentCreateContainer> assignments )
    {
        // The reference is stored as is, so the caller and this container share one collection.
        this.assignments = assignments;
    }

    /**
     * Returns the ID of the task which is the parent of this task.
     *
     * @return The ID of the task which is the parent of this task.
     */
    public String getParentTaskId()
    {
        return parentTaskId;
    }

    /**
     * Sets the ID of the task which is the parent of this task.
     *
     * @param parentTaskId
     *            The ID of the task which is the parent of this task.
     */
    public void setParentTaskId( String parentTaskId )
    {
        this.parentTaskId = parentTaskId;
    }

    /**
     * Returns the work complete for this task measured in minutes.
     *
     * @return The work complete for this task measured in minutes.
     */
    public int getWorkComplete()
    {
        return workComplete;
    }

    /**
     * Sets the work complete for this task measured in minutes.
     *
     * @param workComplete
     *            The work complete for this task measured in minutes.
     */
    public void setWorkComplete( int workComplete )
    {
        this.workComplete = workComplete;
    }

    /**
    * Returns whether percent complete will be updated automatically when actual work is logged against this task
     *
     * @return  Whether percent complete will be updated automatically when actual work is logged against this task
     */
    public boolean getAutoComplete()
    {
        return autoComplete;
    }

    /**
     * Sets whether percent complete will be updated automatically when actual work is logged against this task
     *
     * @param autoComplete
     *            Whether percent complete will be updated automatically when actual work is logged against this task
     */
    public void setAutoComplete( boolean autoComplete )
    {
        // Until this is called the flag stays false, the field default.
        this.autoComplete = autoComplete;
    }

    /**
     * Sets schedule task's string attributes
     *
     * @param strValPair
     *            Schedule task's string attributes
     */
    public void setStringValuePair(Collection<StringValuePair> strValPair)
    {
        // Stores the caller's collection by reference. Null is accepted and later returned as
        // null.
        this.strValPair = strValPair;
    }

    /**
     * Gets schedule task's string attributes
     *
     * @return Schedule task's string attributes
     */
    public Collection<StringValuePair> getStringValuePair()
    {
        return strValPair;
    }

    /**
     * Gets typed string value pairs. For each type get property name value pairs
     * i.e TypedStringValuePair("ScheduleTaskRevision", Collection<StringValuePair>)
     *
     * @return Collection of typed <code> String </code> Value pairs
     */
    public Collection<TypedStringValuePair> getTypedStringValPair() {
        // May return null. TypedStringValuePair.findEntry accepts a null collection and then
        // returns null, so lookups through it need no separate null check.
        return typedStringValPair;
    }


    /**
     * Method for setting a typed set of String Value Pairs.
     *
     * @param typedStringValPair   - TypedStringValPair
     */
    public void setTypedStringValPair(Collection<TypedStringValuePair> typedStringValPair) {
        this.typedStringValPair = typedStringValPair;
    }


    /**
     * Setter for additional extended attributes
     * @param additionalExtendedAttr - This is a set of key,value pairs
     */
    public void setAdditionalExtendedAttr(Collection<StringValuePair> additionalExtendedAttr) {
        this.additionalExtendedAttr = additionalExtendedAttr;
    }


    /**
     * Getter for the additional extended attributes
     * @return Extended attributes
     */
    public Collection<StringValuePair> getAdditionalExtendedAttr() {
        // Null unless setAdditionalExtendedAttr was called with a non-null collection.
        return additionalExtendedAttr;
    }

}

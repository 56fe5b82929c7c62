package com.teamcenter.rac.schedule.project.scheduling;

/**
 * Instances of this class contain the data required to move a task in the server.
 *
 */
public class TaskMoveContainer
{
    /**
     * There is no constructor, so all three IDs stay null until set. A container with only taskID
     * set carries a null new parent and a null task above.
     */
    private String taskID;
    private String newParentID;
    /**
     * Kept independent of newParentID. Nothing here checks that the task above actually sits under
     * the new parent.
     */
    private String newTaskAboveID;


    /**
    * Returns the updated parent id after move.
     *
     * @return The updated parent id after move
     */
    public String getNewParentID()
    {
        return newParentID;
    }

    /**
     * Sets the updated parent id after move.
     *
     * @param newParentID
     *            The updated parent id after move
     */
    public void setNewParentID( String newParentID )
    {
        this.newParentID = newParentID;
    }

    /**
    * Returns the updated task ID above after move.
     *
     * @return The updated task ID above after move
     */
    public String getNewTaskAboveID()
    {
        return newTaskAboveID;
    }

    /**
     * Sets the updated task ID above after move.
     *
     * @param newTaskAboveID
     *            The updated task ID above after move
     */
    public void setNewTaskAboveID( String newTaskAboveID )
    {
        this.newTaskAboveID = newTaskAboveID;
    }

    /**
    * Returns the task ID which is moved
     *
     * @return The task ID which is moved
     */
    public String getTaskID()
    {
        return taskID;
    }

    /**
     * Sets the task ID which is moved.
     *
     * @param taskID
     *            The task ID which is moved
     */
    public void setTaskID( String taskID )
    {
        this.taskID = taskID;
    }
}

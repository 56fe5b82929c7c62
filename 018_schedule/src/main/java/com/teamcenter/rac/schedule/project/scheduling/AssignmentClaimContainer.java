/*
 * Immutable triple of task, assignment and user IDs, fixed by the constructor with no setters;
 * AssignmentModel.claimAssignment takes one of these.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public class AssignmentClaimContainer {
    private String taskID;
    private String assignmentID;
    private String userID;

    public AssignmentClaimContainer(String taskID, String assignmentID, String userID) {
        this.taskID = taskID;
        this.assignmentID = assignmentID;
        this.userID = userID;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getAssignmentID() {
        return assignmentID;
    }

    public String getUserID() {
        return userID;
    }
}

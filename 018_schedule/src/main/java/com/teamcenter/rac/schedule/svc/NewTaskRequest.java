package com.teamcenter.rac.schedule.svc;

import java.io.Serializable;

/**
 * This class is the request object /data model used for creation of new task
 */
public class NewTaskRequest implements Serializable {
    private String taskName;
    /**
     * Kept exactly as given, with no range check, so zero or negative durations are stored as they
     * are.
     */
    private int durationMin;
    public NewTaskRequest(String taskName, int durationMin) {
        super();
        this.taskName = taskName;
        this.durationMin = durationMin;
    }
    /**
     * @return the taskName
     */
    public String getTaskName() {
        return this.taskName;
    }
    /**
     * @param taskName the taskName to set
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    /**
     * @return the duration
     */
    public int getDurationMin() {
        return this.durationMin;
    }
    /**
     * @param durationMin the duration to set
     */
    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }
    @Override
    public String toString() {
        // A null task name is rendered as the text null.
        return "taskName : " + this.taskName + " duration :" + this.durationMin;
    }

}

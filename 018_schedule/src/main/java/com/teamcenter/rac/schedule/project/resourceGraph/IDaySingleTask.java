/*
 * Read view of one task's share of one day in a stacked resource chart: task, resource and
 * overload minutes, stack height, and schedule and task dates, with setters only for minutes and
 * names.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import java.util.Date;

public interface IDaySingleTask {

    public double getTaskMinutes();

    public double getTaskMinutesOverLoad();

    public double getResourceMinutes();

    public double getCurrentStackHeight();

    public String getSchName();

    public Date getSchStartDate();

    public Date getSchEndDate();

    public long getTaskId();

    public String getTaskName();

    public void setTaskName(String name);

    public Date getTaskStartDate();

    public Date getTaskEndDate();

    public long getDay();

    public void setTaskMinutes(double minutes);

    public void setSchName(String name);

}

/*
 * Message passed from model to view: session, command text and id, resource name and id, date
 * range, and one attached object such as a chart model, a model map or an exception.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import java.util.Calendar;

public interface IGraphCommand {

    public Object getSession();
    public String getCommandString();
    public void setCommandString(String command);
    public int getCommandId();
    public void setCommandId(int id);
    public String getResourceName();
    public String getResourceId();
    public Calendar getStartDate();
    public Calendar getEndDate();
    public Object getObject();
    public void setObject(Object model);

}

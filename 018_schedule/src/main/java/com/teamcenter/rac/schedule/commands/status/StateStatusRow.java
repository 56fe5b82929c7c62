package com.teamcenter.rac.schedule.commands.status;

/**
 * One row of the state, status and indicator matrix kept in the master status dataset: the row
 * number, the task state, the status shown for it and the name of the image dataset of its
 * indicator.
 */
public class StateStatusRow
{
    private int rowNum;
    private String state;
    private String status;
    private String indicator;

    public void setRowNum(int rowNum)
    {
        this.rowNum = rowNum;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getIndicator()
    {
        return indicator;
    }

    public void setIndicator(String indicator)
    {
        this.indicator = indicator;
    }
}

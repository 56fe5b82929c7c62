package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;

/**
 * A master schedule that a sub schedule is inserted in, by the UID of the master and the dates it
 * spans.
 */
public class MasterSchedule
{
  private String sID;
  private Calendar startDate;
  private Calendar finishDate;

  public void setSID(String sID)
  {
    this.sID = sID;
  }

  public void setStartDate(Calendar startDate)
  {
    this.startDate = startDate;
  }

  public void setFinishDate(Calendar finishDate)
  {
    this.finishDate = finishDate;
  }
}

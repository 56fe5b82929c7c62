/*
 * Plain holder pairing one Schedule with a collection of MasterSchedule objects. Both fields start
 * null, and the setter keeps the caller's collection reference, so later changes to that
 * collection show through the getter.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Collection;

public class SubMasterSchedule
{
  private Collection<MasterSchedule> masterSchedules;
  private Schedule subSchedule;

  public Collection<MasterSchedule> getMasterSchedules()
  {
    return this.masterSchedules;
  }

  public void setMasterSchedules(Collection<MasterSchedule> msSchedules) {
    this.masterSchedules = msSchedules;
  }

  public Schedule getSubSchedule() {
    return this.subSchedule;
  }

  public void setSubSchedule(Schedule subSchedule) {
    this.subSchedule = subSchedule;
  }
}

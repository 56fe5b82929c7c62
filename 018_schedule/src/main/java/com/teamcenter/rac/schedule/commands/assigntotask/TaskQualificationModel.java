/*
 * Holds one qualification requirement of a schedule task: the required object, the relation that
 * links it, its display name, its required level and the owning task. The constructor sets only
 * the task, and the other fields stay null until the setters fill them, as
 * ScheduleTaskTreeModel.getQualifications does for each relation it reads.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCSession;

 /**
 *
 * Represents the tree node which will be displayed as Qualification Assignment under a schedule Task.
 */

public class TaskQualificationModel
{
  /**
   * removeQualifications compares entries with equals on this object, so it acts as the entry's
   * identity.
   */
  private TCComponent qualificationObject;
  private TCComponentTcRelation relation;
  protected String qualName;
  /**
   * Holds the relation's fnd0LevelReqd property text unchanged.
   */
  protected String qualLevel;
  private TCComponentScheduleTask scheduletask;
    
  /**
   * The session argument is not stored.
   */
  public TaskQualificationModel(TCComponentScheduleTask scheduletask, TCSession session)
  {
     setScheduletask(scheduletask);
  }
  public TCComponent getQualificationObject()
  {
    return qualificationObject;
  }
  public void setQualificationObject(TCComponent qualificationObject) 
  {
    this.qualificationObject = qualificationObject;
  }
  public TCComponentTcRelation getRelation()
  {
      return relation;
  }
  public void  setRelation(TCComponentTcRelation relation)
  {
      this.relation = relation;
  }
  public String getQualName() 
  {
      return qualName;
  }
  public void setQualName(String qualName) 
  {
     this.qualName = qualName;
  }
  public String getQualLevel() 
  {
      return qualLevel;
  }
  public void setQualLevel(String qualLevel) 
  {
      this.qualLevel = qualLevel;
  }
  public TCComponentScheduleTask getScheduletask() {
     return scheduletask;
  }
  public void setScheduletask(TCComponentScheduleTask scheduletask) 
  {
     this.scheduletask = scheduletask;
  }
    
}

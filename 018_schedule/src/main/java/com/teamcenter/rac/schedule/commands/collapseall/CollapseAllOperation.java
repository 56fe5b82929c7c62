/*
 * Collapses the schedule view application's display, and does nothing when no schedule view
 * application is running.
 */
package com.teamcenter.rac.schedule.commands.collapseall;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

public class CollapseAllOperation extends AbstractAIFOperation 
{

  public void executeOperation() throws Exception 
  {
    if (ScheduleViewApplication.getApplication()!=null)
      ScheduleViewApplication.getApplication().collapse();
  }
  

}

/*
 * An action that can be built like the others, but its run method has an empty body, so invoking
 * it changes nothing.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;

public class UnloadScheduleTaskAction extends AbstractAIFAction
{
  public UnloadScheduleTaskAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }
  
  public void run() {}
}

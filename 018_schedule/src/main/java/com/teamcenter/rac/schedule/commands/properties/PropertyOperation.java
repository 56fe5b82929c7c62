/*
 * Operation whose execute step does nothing, so running it has no effect.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class PropertyOperation extends AbstractAIFOperation
{
  public void executeOperation()
    throws Exception
  {
  }
}

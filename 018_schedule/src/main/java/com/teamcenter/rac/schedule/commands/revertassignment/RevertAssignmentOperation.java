/*
 * A scheduling operation in the revert-assignment package whose executeOperation body is empty.
 */
package com.teamcenter.rac.schedule.commands.revertassignment;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class RevertAssignmentOperation extends AbstractSchedulingOperation
{

  public void executeOperation() throws Exception
  {

  }

}

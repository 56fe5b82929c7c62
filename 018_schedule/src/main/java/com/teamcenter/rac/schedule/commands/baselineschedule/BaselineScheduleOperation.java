/*
 * Operation whose executeOperation body is empty, so running it performs no work.
 */
package com.teamcenter.rac.schedule.commands.baselineschedule;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class BaselineScheduleOperation extends AbstractAIFOperation 
{
	public void executeOperation() throws Exception {
		
	}
}

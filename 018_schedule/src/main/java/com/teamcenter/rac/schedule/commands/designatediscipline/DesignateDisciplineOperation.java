/*
 * Scheduling operation whose executeOperation body is empty, so running it does nothing.
 */
package com.teamcenter.rac.schedule.commands.designatediscipline;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class DesignateDisciplineOperation extends AbstractSchedulingOperation
{

	@Override
	public void executeOperation () 
		throws Exception
	{
	}
    
}

package com.teamcenter.rac.schedule.commands.assoonaspossible;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

/**
 * Performed through the session by AsSoonAsPossibleCommand.
 */
public class AsSoonAsPossibleOperation extends AbstractSchedulingOperation 
{
	public void executeOperation() throws Exception 
	{
		
	}
}

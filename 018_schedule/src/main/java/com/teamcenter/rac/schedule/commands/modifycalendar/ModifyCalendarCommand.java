/*
 * Runs the calendar-modification flow: executing the command hands a new ModifyCalendarOperation
 * to the session it was built with.
 */
package com.teamcenter.rac.schedule.commands.modifycalendar;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class ModifyCalendarCommand extends AbstractAIFCommand 
{
	AbstractAIFSession session ;
	
	public ModifyCalendarCommand(AbstractAIFSession session)
	{
		this.session = session ;
	}
	
	protected void executeCommand() throws Exception 
	{
		session.performOperation( new ModifyCalendarOperation() ); 
	}
}

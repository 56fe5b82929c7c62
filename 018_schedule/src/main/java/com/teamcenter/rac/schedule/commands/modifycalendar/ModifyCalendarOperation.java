/*
 * Opens the calendar dialog. It builds a ModifyCalendarCommand from the session, passes it to a
 * parentless dialog, sets up the UI, enables OK and shows it.
 */
package com.teamcenter.rac.schedule.commands.modifycalendar;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * <b>This class is the operation performed for ModifyCalendarCommand </b>
 *
 */
public class ModifyCalendarOperation extends AbstractAIFOperation 
{
	
	ModifyCalendarDialog dlg ;
	ModifyCalendarCommand cmd ;
	@Override
	public void executeOperation() throws Exception 
	{
		cmd = new ModifyCalendarCommand(getSession());
		dlg = new ModifyCalendarDialog( null , cmd );
		dlg.initUI();
		dlg.okButton.setEnabled( true );
		dlg.setVisible(true);
	}
}

/*
 * Schedule revision save-as dialog that hands its command unchanged to the generic item revision
 * dialog.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;

public class SaveAsScheduleRevDialog extends SaveAsItemRevDialog
{

	public SaveAsScheduleRevDialog(final SaveAsScheduleRevCommand cmd)
	{
		super(cmd);
	}

}

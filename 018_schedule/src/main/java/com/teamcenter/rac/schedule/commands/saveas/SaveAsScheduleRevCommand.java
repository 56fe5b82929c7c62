/*
 * Schedule revision save-as command that passes the frame and selected components unchanged to the
 * generic item revision save-as command.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevCommand;

import java.awt.Frame;

public class SaveAsScheduleRevCommand extends SaveAsItemRevCommand
{

	public SaveAsScheduleRevCommand(final Frame frame, final InterfaceAIFComponent[] components)
	{
		super(frame, components);
	}
}

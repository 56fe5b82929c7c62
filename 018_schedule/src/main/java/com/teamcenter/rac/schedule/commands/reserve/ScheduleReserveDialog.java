/*
 * Reuses the general reserve dialog for schedule objects. Each constructor hides the explore
 * button after the parent constructor has built it.
 */
package com.teamcenter.rac.schedule.commands.reserve;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.reserve.ReserveDialog;

import java.awt.Frame;

public class ScheduleReserveDialog extends ReserveDialog
{

	public ScheduleReserveDialog(Frame frame, InterfaceAIFComponent[] components)
	{
		super(frame, components);
		exploreButton.setVisible(false);
	}

	public ScheduleReserveDialog(InterfaceAIFComponent[] components)
	{
		super(components);
		exploreButton.setVisible(false);
	}
}

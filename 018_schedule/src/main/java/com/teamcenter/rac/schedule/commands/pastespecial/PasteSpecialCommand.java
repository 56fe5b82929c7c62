/*
 * Sets as its runnable a paste special dialog for the schedule application, parented on the active
 * desktop.
 */
package com.teamcenter.rac.schedule.commands.pastespecial;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

public class PasteSpecialCommand extends AbstractAIFCommand {

	public PasteSpecialCommand(AbstractAIFSession session) {
		super();
		setRunnable(new PasteSpecialDialog(AIFUtility.getActiveDesktop(),
				ScheduleViewApplication.getApplication(), true));

	}
}

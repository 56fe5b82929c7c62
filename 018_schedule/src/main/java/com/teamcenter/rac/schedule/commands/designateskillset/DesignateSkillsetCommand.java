/*
 * Builds the command's runnable: a DesignateSkillsetDialog on the active desktop frame, with this
 * command passed to it.
 */
package com.teamcenter.rac.schedule.commands.designateskillset;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;

public class DesignateSkillsetCommand extends AbstractAIFCommand 
{
	public DesignateSkillsetCommand (AbstractAIFSession abstractaifsession)
	{
		setRunnable (new DesignateSkillsetDialog( AIFUtility.getActiveDesktop(),this)); 
	}
}

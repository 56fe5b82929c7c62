package com.teamcenter.rac.schedule.commands.help;

import com.teamcenter.rac.aif.AbstractAIFOperation;

/**
 * Running this operation on a session has no effect, because executeOperation returns at once.
 */
public class HelpOperation extends AbstractAIFOperation {

	/** 
	 * Help Operation. Does nothing.
	 * @exception Exception 
	 */
	public void executeOperation() throws Exception {
	}

}

/*
 * Runs a CopyFromOperation through the session passed in at construction.
 */
package com.teamcenter.rac.schedule.commands.copyfrom;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class CopyFromCommand extends AbstractAIFCommand
{

	  AbstractAIFSession session;
		
		public CopyFromCommand(AbstractAIFSession session) {
			this.session = session;
		}

		@Override
		protected void executeCommand() throws Exception
		{
			session.performOperation(new CopyFromOperation());

		}

		
}

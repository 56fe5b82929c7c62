/*
 * Command that runs a Delete1Operation, through the session's operation queue when a session can
 * be found and directly otherwise.
 */
package com.teamcenter.rac.schedule.commands.delete;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class Delete1Command extends AbstractAIFCommand {
	AbstractAIFSession session;

	public Delete1Command(AbstractAIFSession session) {
		this.session = session;
	}

	/**
	 * The session comes from the desktop's current application first; only if that gives none is
	 * the first context entry whose component has a session used.
	 */
	public Delete1Command(AIFComponentContext context[], AIFDesktop desktop) {
		if (desktop != null)
			if (desktop.getCurrentApplication() != null)
				session = desktop.getCurrentApplication().getSession();
		if (session == null && context != null) {
			int j = context.length;
			for (int i = 0; i < j; i++) {
				if (context[i] == null || context[i].getComponent() == null)
					continue;
				session = context[i].getComponent().getSession();
				if (session != null)
					break;
			}

			return;
		}
	}

	@Override
	protected void executeCommand() throws Exception {
		// Without a session the operation is run directly through runEx instead of through the
		// session.
		if (session != null)
			session.performOperation(new Delete1Operation());
		else
			(new Delete1Operation()).runEx();
	}
}

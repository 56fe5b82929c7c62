/*
 * When given a non-null selection, refreshes the session's shared trace-link controller and
 * records the selected components as the trace-link sources, for a later target command to link
 * from. Nothing is created here.
 */
package com.teamcenter.rac.tracelinks.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tracelinks.TracelinkController;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class SourceTracelinkCommand extends AbstractAIFCommand {
	
	private static final Logger logger = Logger.getLogger(SourceTracelinkCommand.class);

	public SourceTracelinkCommand(AIFDesktop desktop,
			AbstractAIFApplication app,
			InterfaceAIFComponent targets[]) {
		// A null target array leaves the controller and its stored sources as they were.
		if(targets!=null) {
			TracelinkController tlc = TracelinkController.getTracelinkObject(getTCSession());
			tlc.refresh();
			tlc.setTracelinkSources(targets);
		}
	}
	protected static TCSession getTCSession() {
		TCSession session = null;
		try {
			// Returns null when the lookup throws; the error is logged and the constructor then
			// passes null to the controller lookup.
			session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return session;
	}
}

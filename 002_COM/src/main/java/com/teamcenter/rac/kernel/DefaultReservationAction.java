/*
 * Implements the kernel action hooks with no checks: every pre-action returns true, and only the
 * reservation hooks do anything else, logging the component and arguments at info level. The other
 * post-actions have empty bodies.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class DefaultReservationAction implements InterfaceKernelAction
{
    private static final Logger logger = Logger.getLogger(DefaultReservationAction.class);

	@Override
	public boolean reservePreAction(TCComponent component, String exportedFrom, String changeID, short rptAction,
			StringBuilder exportedTo) {
		logger.info("Inside DefaultReservationAction::reservePreAction");

		// The details are logged only for a non-null component, because toString is called on it;
		// the call returns true either way.
		if (component != null) {
			logger.info("Component = " + component.toString() + "\n" + "Reason = " + exportedFrom + "\n"
					+ "Change ID = " + changeID + "\n" + "Reason Type = " + rptAction + "\n" + "Exported to = "
					+ exportedTo);
		}
    	return true;
	}

	@Override
	public void reservePostAction(TCComponent component, String exportedFrom, String changeID, short rptAction,
			String exportedTo) {
		logger.info("Inside DefaultReservationAction::reservePostAction");

		// Uses the same null guard and log format as reservePreAction, except that exportedTo is a
		// String here.
		if (component != null) {
			logger.info("Component = " + component.toString() + "\n" + "Reason = " + exportedFrom + "\n"
					+ "Change ID = " + changeID + "\n" + "Reason Type = " + rptAction + "\n" + "Exported to = "
					+ exportedTo);
		}
	}

	@Override
	public boolean unreservePreAction(TCComponent component, String exportLocation) {
		return true;
	}

	@Override
	public void unreservePostAction(TCComponent component, String exportLocation) {
	}

	@Override
	public boolean cancelReservationPreAction(TCComponent component) {
		return true;
	}

	@Override
	public void cancelReservationPostAction(TCComponent component) {
	}

	@Override
	public boolean transferReservationPreAction(TCComponent[] component, TCComponent notTranscfdTo) {
		return true;
	}

	@Override
	public void transferReservationPostAction(TCComponent[] component, TCComponent notTranscfdTo) {
		
	}

	@Override
	public boolean notificationPreAction(TCComponent component, TCComponent notRec, boolean notInWF) {
		return true;
	}

	@Override
	public void notificationPostAction(TCComponent component, TCComponent notRec, boolean notInWF) {
	}
}

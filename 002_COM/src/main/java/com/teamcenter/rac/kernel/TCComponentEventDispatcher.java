package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEventDispatcher;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentEventDispatcher extends AIFComponentEventDispatcher
{
	private static final Logger logger = Logger.getLogger(TCComponentEventDispatcher.class);

	@Override
	protected TCSession getSession()
	{
		return (TCSession) super.getSession();
	}

	/**
	 * Check the session for basic login validity.
	 * 
	 * @return true if logged in and no logout has started
	 */
	private boolean isLoggedIn()
	{
		// The instanceof check runs before the cast in getSession. A missing session or one of
		// another type reports not logged in instead of throwing.
		if (!(super.getSession() instanceof TCSession))
		{
			return false;
		}

		TCSession tcSession = getSession();
		return (!tcSession.isLogoutStarted() && tcSession.getLoginState());
	}

	@Override
	protected void startedComponentEventProcessing()
	{
		if (!this.isLoggedIn())
			return;

		TCSession tcSession = getSession();

		// debugging
		StringBuilder sb = null;
		if (logger.isTraceEnabled())
			sb = new StringBuilder();

		try
		{
			boolean foundMe = false;
			boolean foundBOM = false;

			// don't call these calls if they are unnecessary.

			if (TCComponentMECfgLine.mecfglineCreated
					|| TCComponentBOMLine.hasBOMLineBeenCreated())
			{
				// The data model is scanned only while a flagged kind is still unseen. The loop
				// stops once each flagged kind has one instance, so the server calls below are
				// made only when such lines exist.
				Enumeration ojbs = tcSession.getSoaConnection().getClientDataModel().elements();

				while (((foundMe == false && TCComponentMECfgLine.mecfglineCreated)
						|| (foundBOM == false && TCComponentBOMLine.hasBOMLineBeenCreated()))
						&& ojbs.hasMoreElements())
				{
					ModelObject obj = (ModelObject) ojbs.nextElement();
					if (TCComponentBOMLine.hasBOMLineBeenCreated() && obj instanceof TCComponentBOMLine) 
					{
						foundBOM = true;
					} else if (TCComponentMECfgLine.mecfglineCreated && obj instanceof TCComponentMECfgLine) 
					{
						foundMe = true;
					}
				}
			}

			// Login is checked again before each server call because logout may start while the
			// model is scanned.
			if (foundMe && isLoggedIn())
			{
				getMEEvents(tcSession, sb);
			}

			if (foundBOM && isLoggedIn())
			{
				getBOMEvents(tcSession, sb);
			}
			
			if (sb != null && sb.length() > 0)
			{
				logger.trace(sb);
			}

		}
		catch (TCException tce)
		{
			// Failures are logged at debug level and not rethrown, so this processing pass ends
			// quietly.
			logger.debug(tce.getLocalizedMessage(), tce);
		}
	}

	/**
	 * Gets the BOM Events from the Server.
	 * 
	 * @throws TCException
	 *             if the events cannot be retrieved.
	 */
	private void getBOMEvents(final TCSession tcSession, StringBuilder sb) throws TCException
	{
		List<BOMEvent> rawEvents = getBOMEventsFromServer(tcSession, sb);

		if (rawEvents.isEmpty())
		{
			return;
		}

		if (sb != null)
		{
			sb.append("\nTcBOMService.getBulletinBoardEvents: ") //$NON-NLS-1$
					.append(rawEvents.size()).append(" events"); //$NON-NLS-1$
		}

		for (BOMEvent event : rawEvents)
		{
			addEvent(event.AIFComponentEvent());
		}
	}

	/**
	 * Utility for accessing relevant events.
	 * 
	 * @param tcSession
	 * @param sb
	 * @return the processed BOM events
	 * @throws TCException
	 */
	private List<BOMEvent> getBOMEventsFromServer(TCSession tcSession, StringBuilder sb) throws TCException
	{
		TCComponentManager manager = tcSession.getComponentManager();
		if (manager == null)
		{
			// With no component manager, an empty list is returned and the server is not asked.
			return new ArrayList<BOMEvent>(0);
		}

		try
		{
			// get the events from the server
			TcResponseHelper tcResponse = TcBOMService.getBulletinBoardEvents(tcSession);

			// Current event registrations, passed on to the event processing.
			final List registrations = getEventArray(false);

			// Array to hold the processed events to be returned.
			final List<BOMEvent> rawEvents = new ArrayList<BOMEvent>(tcResponse.getPseudoObjects().length);

			// Process all events from the server
			for (TcResponseHelper.TcPseudoObj tcEvent : tcResponse.getPseudoObjects())
			{
				// The event's reason determines how it is processed.

				if (tcEvent.id.equals("BOMEvent")) //$NON-NLS-1$
				{
					// Only pseudo-objects with id "BOMEvent" are handled. Their type string
					// selects the Reason that appends results to rawEvents.
					final BOMEvent.Reason reason = BOMEvent.Reason.convert(tcEvent.type);

					try
					{
						reason.processEvent(tcEvent, manager, rawEvents, sb, registrations);
					}
					catch (TCException tce)
					{
						// A failure on one event is logged, and the remaining events are still
						// processed.
						logger.debug(tce.getLocalizedMessage(), tce);
					}
				}
			}
			return rawEvents;
		}
		catch (Exception e)
		{
			// Any other failure, including the service call, reaches the caller as a TCException.
			throw TCComponent.handleException(e);
		}
	}

	private void getMEEvents(TCSession tcSession, StringBuilder sb) throws TCException
	{
		final TCComponentMECfgWindowType type = (TCComponentMECfgWindowType) tcSession
				.getTypeComponent("MECfgWindow"); //$NON-NLS-1$

		final MEEvent[] rawEvents = type.getBulletinBoardEvents();

		if (sb != null)
		{
			sb.append("\nICCTMECfgWindow.getBulletinBoardEvents: ") //$NON-NLS-1$
					.append(rawEvents.length).append(" events"); //$NON-NLS-1$
		}

		for (MEEvent event : rawEvents)
		{
			addEvent(event.AIFComponentEvent());
			// Each ME event is marked handled only after it has been queued.
			event.handled();
		}

	}

	// Override parent:
	// Any BOMEvents should not be suppressed.
	@Override
	protected boolean isFilteredForDelete(AIFComponentEvent e)
	{
		// BOM events skip the parent's delete filter, so they are never suppressed. Other events
		// follow the parent's rule.
		if (!(e instanceof BOMEvent.AbstractBOMEvent))
		{
			if (super.isFilteredForDelete(e))
			{
				return true;
			}
		}
		return false;
	}


}

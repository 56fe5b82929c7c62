package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEventDispatcher;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * TCComponentEventDispatcher collects BOM and MECfg events from the server and adds them
 * to the dispatcher's queue before the events are processed.
 *
 */
public class TCComponentEventDispatcher extends AIFComponentEventDispatcher
{
    /**
     * The session of AIFComponentEventDispatcher may be a session other than TCSession,
     * in which case this cast fails; isLoggedIn() checks the type first.
     */
    @Override
    protected TCSession getSession()
    {
        return (TCSession) super.getSession();
    }

    /** false if the session is not a valid TCSession or has been logged out. */
    private boolean isLoggedIn()
    {
        if (!(super.getSession() instanceof TCSession))
            return false;

        TCSession session = getSession();
        if ((session.isLogoutStarted()) || (session.getLoginState() == false))
            return false;
        else
            return true;
    }

    /**
     * Add event objects (type AIFComponentEvent) to the queue before the events are sent
     * out by the event dispatcher.
     */
    @Override
    protected void startedComponentEventProcessing()
    {
        // Nothing is polled from the server unless a TCSession is logged in.
        if (!isLoggedIn())
            return;

        TCSession tcSession = getSession();
        // The builder exists only when tracing is enabled. Every append is guarded by a null
        // check.
        StringBuilder sb = m_tcLogger.isTraceEnabled() ? new StringBuilder() : null;

        try
        {
            boolean lookingForMEEvents = false;
            boolean lookingForBOMEvents = false;

            // The client data model is scanned only if a BOM line or MECfg line has ever been
            // created.
            if ((com.teamcenter.rac.kernel.TCComponentMECfgLine.mecfglineCreated) ||
                (com.teamcenter.rac.kernel.TCComponentBOMLine.hasBOMLineBeenCreated()))
            {
                // Look in the client data model for loaded BOM and MECfg lines
                Enumeration enumeration = tcSession.getSoaConnection().getClientDataModel().elements();

                // Each kind is polled only if at least one loaded object of that kind exists. The
                // loop stops once every flagged kind is found or the model runs out. Example: if
                // BOM lines were created but none is loaded, the whole model is walked and no BOM
                // call is made.
                while (((com.teamcenter.rac.kernel.TCComponentMECfgLine.mecfglineCreated) && (!lookingForMEEvents)) ||
                       ((com.teamcenter.rac.kernel.TCComponentBOMLine.hasBOMLineBeenCreated()) && (!lookingForBOMEvents)) )
                {
                    if (enumeration.hasMoreElements())
                    {
                        ModelObject modelObj = (ModelObject) enumeration.nextElement();
                        // The else-if means one object sets at most one flag.
                        if ( (com.teamcenter.rac.kernel.TCComponentBOMLine.hasBOMLineBeenCreated()) &&
                              (modelObj instanceof TCComponentBOMLine) )
                            lookingForBOMEvents = true;
                        else if ( (com.teamcenter.rac.kernel.TCComponentMECfgLine.mecfglineCreated) &&
                                   (modelObj instanceof TCComponentMECfgLine) )
                            lookingForMEEvents = true;
                    }
                    else
                        break;
                }
            }

            // Note: the login state is checked again before each server call

            // Get MECfg events from server
            if (lookingForMEEvents && isLoggedIn())
                getMEEvents(tcSession, sb);

            // Get BOM events from server
            if (lookingForBOMEvents && isLoggedIn())
                getBOMEvents(tcSession, sb);

            // Trace logging
            if (sb != null && sb.length() > 0)
                m_tcLogger.trace(sb);
        }
        catch (TCException tcX)
        {
            // A failure is logged at debug level and swallowed, so queued events are still
            // dispatched.
            m_tcLogger.debug(tcX.getLocalizedMessage(), tcX);
        }
    }

    /**
     * Get BOM events and add to AIFComponentEventDispatcher's internal queue
     * @throws TCException
     */
    private void getBOMEvents(TCSession tcSession, StringBuilder sb) throws TCException
    {
        // Get BOM events
        List<BOMEvent> listClientEvents = getBOMEventsFromServer(tcSession, sb);

        // Add to AIFComponentEventDispatcher's internal queue
        if (listClientEvents.isEmpty() == false)
        {
            if (sb != null)
                sb.append( "\nTcBOMService.getBulletinBoardEvents: ")
                   .append( listClientEvents.size())
                   .append(" events");

            for (BOMEvent clientEvent : listClientEvents)
                addEvent(clientEvent.AIFComponentEvent());
        }
    }

    /**
     * Get BOM events from the server
     * @return List of BOMEvents
     * @throws TCException
     */
    private List<BOMEvent> getBOMEventsFromServer(TCSession tcSession, StringBuilder sb) throws TCException
    {
        TCComponentManager tcCompManager = tcSession.getComponentManager();
        // With no component manager there is nothing to resolve events against, so an empty list
        // is returned without a server call.
        if (tcCompManager == null)
            return new ArrayList<BOMEvent>(0);

        try
        {
            TcResponseHelper response = TcBOMService.getBulletinBoardEvents(tcSession);

            // Events currently held by the dispatcher, passed on to each event's processing
            List ignoredClientEvents = getEventArray(false);

            // Collect list of BOM events
            TcResponseHelper.TcPseudoObj[] pseudoObjs = response.getPseudoObjects();
            ArrayList<BOMEvent> listClientEvents = new ArrayList<BOMEvent>(pseudoObjs.length);
            for (TcResponseHelper.TcPseudoObj pseudoObj : pseudoObjs)
            {
                // Only pseudo objects with id "BOMEvent" are used. Anything else in the response
                // is skipped.
                if (pseudoObj.id.equals("BOMEvent"))
                {
                    BOMEvent.Reason reason = BOMEvent.Reason.convert(pseudoObj.type);
                    // A failure on one event is logged, and the remaining events are still
                    // processed.
                    try
                    {
                        reason.processEvent(pseudoObj, tcCompManager, listClientEvents, sb, ignoredClientEvents);
                    }
                    catch (TCException tcX)
                    {
                        m_tcLogger.debug(tcX.getLocalizedMessage(), tcX);
                    }
                }
            }
            return listClientEvents;
        }
        catch (Exception e)
        {
            // Any other failure, including from the server call, is rethrown as a TCException.
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Get MECfg events and add to AIFComponentEventDispatcher's internal queue
     * @throws TCException
     */
    private void getMEEvents(TCSession tcSession, StringBuilder sb) throws TCException
    {
        // Get MECfg events
        TCComponentMECfgWindowType typeMECfg = (TCComponentMECfgWindowType)tcSession.getTypeComponent("MECfgWindow");
        MEEvent[] meEvents = typeMECfg.getBulletinBoardEvents();
        if (sb != null)
            sb.append( "\nICCTMECfgWindow.getBulletinBoardEvents: ")
               .append( meEvents.length)
               .append(" events");

        // Add to AIFComponentEventDispatcher's internal queue
        for (MEEvent meEvent : meEvents)
        {
            addEvent( meEvent.AIFComponentEvent());

            // Immediately call handled() for each MEEvent
            meEvent.handled();
        }
    }

    /**
     * BOM events are never filtered as deletes; all other events are left to the superclass.
     *
     * @return <code>true</code> when the event is delete and should be ignored
     */
    @Override
    protected boolean isFilteredForDelete(AIFComponentEvent event)
    {
        if ((event instanceof BOMEvent.AbstractBOMEvent) == true)
            return false;

        return super.isFilteredForDelete(event);
    }

    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentEventDispatcher.class);
}

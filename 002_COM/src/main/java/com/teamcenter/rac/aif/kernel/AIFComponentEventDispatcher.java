/*
 * Queues component events from any thread and delivers them in batches to registered listeners on
 * the SWT UI thread through the OSGi EventAdmin. addEvent and the fire methods store events in
 * m_events, keyed by component. Each component holds a newest-first chain of SequencedEvent
 * entries, and a global counter gives every stored entry its arrival position. dispatchEvents()
 * takes a snapshot of the pool and clears it under the m_events lock via getEventArray. It then
 * posts the list to the UI thread, which sends one event on EVENT_TOPIC that each
 * IC_ComponentEventHandler unpacks for its listener. Delete events also mark their component as
 * pending delete in the component manager until a delayed job clears the mark after dispatch.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventHandler;

/**
 * Provides support for pooling and dispatching AIFComponentEvents on the UI thread.
 *
 */
public class AIFComponentEventDispatcher
{
    private static final Logger logger = Logger.getLogger(AIFComponentEventDispatcher.class);
    /**
     * Topic under which every batch is sent and on which every listener handler is registered.
     */
    public static final String EVENT_TOPIC = "com/teamcenter/rac/aif/kernel/AIFComponentEvent"; //$NON-NLS-1$
    /**
     * Property key holding the batch as a List of AIFComponentEvent in arrival order.
     */
    public static final String EVENTS_PROPERTY = "com/teamcenter/rac/aif/kernel/AIFComponentEvents"; //$NON-NLS-1$
    /**
     * Property key holding the Set of UIDs of components deleted in the batch; it is set only when
     * the batch contains at least one delete event.
     */
    public static final String EVENTS_DELETED_UIDS = "com/teamcenter/rac/aif/kernel/AIFComponentEvents_DeletedUids"; //$NON-NLS-1$

    private AbstractAIFSession m_session;
    private AIFComponentManager m_componentManager;
    /**
     * Holds one EventAdmin registration per listener, so the same listener added twice is
     * registered once and can later be unregistered by removeAIFComponentEventListener.
     */
    private final ConcurrentHashMap<InterfaceAIFComponentEventListener, ServiceRegistration> m_lsnrMap = new ConcurrentHashMap<InterfaceAIFComponentEventListener, ServiceRegistration>();

    /**
     * Pending events per component, guarded by synchronizing on this map; the value is the newest
     * entry, and older entries are reached through m_previous.
     */
    private final HashMap<InterfaceAIFComponent, SequencedEvent> m_events = new HashMap<InterfaceAIFComponent, AIFComponentEventDispatcher.SequencedEvent>();
    /**
     * While true, dispatchEvents(boolean) does nothing, and batches that reach the UI thread are
     * put back into the pool.
     */
    protected boolean suspended = false;
    /**
     * Set when a no-op operation is queued on the session and cleared when it runs, so at most one
     * is outstanding.
     */
    private boolean m_nullOperationQueued = false;

    /** The current sequence index to preserve event order **/
    int currentSequence = 0;

    /**
     * Must run before any event is fired or dispatched; AIFComponentManager.initialize calls it
     * right after creating this dispatcher, and the session is taken from that manager.
     */
    public void initialize(AIFComponentManager componentManager)
    {
        m_componentManager = componentManager;
        m_session = m_componentManager.getSession();
    }

    protected AbstractAIFSession getSession()
    {
        return m_session;
    }

    protected AIFComponentManager getComponentManager()
    {
        return m_componentManager;
    }

    /**
     * Adds a new event to the event queue, to be processed later.
     *
     * @param aEvent the event to add to the event queue
     */
    public void addEvent(AIFComponentEvent aEvent)
    {
        if(aEvent == null)
            return;

        if(logger.isTraceEnabled())
            logger.trace(aEvent);

        // The pending-delete mark is set before the event is queued and outside the lock, so the
        // manager's isPendingDelete is already true for the UID while the delete waits in the
        // pool.
        if(aEvent instanceof AIFComponentDeleteEvent)
            getComponentManager().addPendingDelete(aEvent.getComponent());

        synchronized(m_events)
        {
            SequencedEvent preEvent = m_events.get(aEvent.getComponent());

            // In this class every event goes through the delete rules; a subclass returning false
            // lets that event skip them and go straight to combining or chaining.
            if(isFilteredForDelete(aEvent))
            {
                if(preEvent != null && preEvent.m_event instanceof AIFComponentDeleteEvent)
                    return; // swallow any further events for components already processing deletion

                if(aEvent instanceof AIFComponentDeleteEvent)
                {
                    // replace any pending events for the component with the delete event
                    if(preEvent != null)
                    {
                        // The delete takes over the newest entry and its sequence number, and the
                        // older chain is dropped. Example: a change at 0 and another event at 1
                        // for A, then a delete, leaves the entry at 1 holding the delete and slot
                        // 0 empty, and getEventArray compacts the 2-slot array to one event.
                        preEvent.m_event = aEvent;
                        preEvent.m_previous = null;
                    }
                    else
                    {
                        // A first event for the component that is a delete gets the next sequence
                        // number and no chain.
                        m_events.put(aEvent.getComponent(), new SequencedEvent(aEvent, currentSequence++));
                    }
                    return;
                }
            }

            // If the newest event for the component absorbs the new one, nothing new is stored and
            // the merged event keeps its original position.
            if(preEvent != null && preEvent.m_event.combine(aEvent))
                return;

            // Otherwise the new event becomes the head of the component's chain with the next
            // sequence number, and the old head becomes its predecessor.
            m_events.put(aEvent.getComponent(), new SequencedEvent(aEvent, currentSequence++, preEvent));
        }
    }

    /**
     * Decides per event whether the delete rules in addEvent apply.
     */
    protected boolean isFilteredForDelete(AIFComponentEvent aEvent)
    {
        return true;
    }

    /**
     * Adds an InterfaceAIFComponentEventListener to be notified
     *
     * @param aListener
     */
    protected void addAIFComponentEventListener(InterfaceAIFComponentEventListener aListener)
    {
        // containsKey and put are separate steps on the concurrent map; if two threads add the
        // same listener at once, the registration that put replaces is removed so only one handler
        // stays registered.
        if(aListener != null && !m_lsnrMap.containsKey(aListener))
        {
            ServiceRegistration previous = m_lsnrMap.put(aListener, //
                    ClientEventDispatcher.addEventHandler(new IC_ComponentEventHandler(aListener), new String[]{EVENT_TOPIC}));
            if(previous != null)
                ClientEventDispatcher.removeEventHandler(previous);
        }
    }

    /**
     * Removes the specified InterfaceAIFComponentEventListener.
     *
     * @param aListener
     * @see #addAIFComponentEventListener
     */
    protected void removeAIFComponentEventListener(InterfaceAIFComponentEventListener aListener)
    {
        if(aListener != null)
        {
            // The registration is removed from the map first, so a second remove call finds
            // nothing and does nothing.
            ServiceRegistration serviceReg = m_lsnrMap.remove(aListener);
            if(serviceReg != null)
                ClientEventDispatcher.removeEventHandler(serviceReg);
        }
    }

    /**
     * Called by dispatchEvents(true) after the session checks pass and just before the pool is
     * taken; it is empty in this class.
     */
    protected void startedComponentEventProcessing()
    {
    }

    private void dispatchEvents(final List<AIFComponentEvent> events)
    {
        if(events == null || events.isEmpty())
            return;

        // asyncExec returns at once, so the suspended and logged-in state is checked again when
        // the runnable runs, because it may have changed in the meantime.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                // re-queue all events if session is invalid
                if(!suspended && m_session != null && m_session.isLoggedIn())
                {
                    if(logger.isDebugEnabled())
                    {
                        StringBuilder builder = new StringBuilder();
                        int i = 0;
                        for(AIFComponentEvent event : events)
                            builder.append('(').append(++i).append(") ").append(event == null ? "null event" : event) //$NON-NLS-1$ //$NON-NLS-2$
                                    .append('\n');
                        // events is non-empty at this point, so at least one newline was appended.
                        builder.setLength(builder.length() - 1); // remove final end-line
                        logger.debug(builder);
                    }

                    // A Set collapses repeated deletes of the same UID within one batch.
                    Set<String> deletedUids = null;
                    for(AIFComponentEvent event : events)
                        if(event instanceof AIFComponentDeleteEvent)
                        {
                            if(deletedUids == null)
                                deletedUids = new HashSet<String>();
                            deletedUids.add(event.getComponent().getUid());
                        }

                    Map<String, Object> properties = new HashMap<String, Object>(1);
                    properties.put(EVENTS_PROPERTY, events);
                    if(deletedUids != null)
                        properties.put(EVENTS_DELETED_UIDS, deletedUids);

                    EventAdmin eventAdmin = OSGIUtil.getService(AifrcpPlugin.getDefault(), EventAdmin.class);
                    // EventAdmin.sendEvent delivers synchronously, so all listener handlers have
                    // run before the pending-delete cleanup is scheduled.
                    eventAdmin.sendEvent(new Event(EVENT_TOPIC, properties));

                    if(deletedUids != null)
                    {
                        final String[] uids = deletedUids.toArray(new String[deletedUids.size()]);
                        // The pending-delete marks stay for another 10000 ms after delivery; then
                        // a system job with DECORATE priority removes these UIDs from the manager.
                        Job deleteJob = new Job("Clear pending component deletes...")
                        {
                            protected IStatus run(IProgressMonitor monitor)
                            {
                                getComponentManager().removePendingDelete(uids);
                                return Status.OK_STATUS;
                            }
                        };
                        deleteJob.setSystem(true);
                        deleteJob.setPriority(Job.DECORATE);
                        deleteJob.schedule(10000l);
                    }
                }
                else
                {
                    // Re-adding goes through addEvent. Events get new sequence numbers after any
                    // already pooled, may combine with them, and delete events mark their
                    // component pending again.
                    for(AIFComponentEvent event : events)
                        addEvent(event);
                }
            }// run
        }); // end of asyncExec
    }

    /**
     * Dispatches the given events to the InterfaceAIFComponentEventListeners now (on the UI
     * thread), without going through the queue; while the session is suspended or logged out they
     * are queued instead. Null or empty does nothing.
     *
     * @param events the events to dispatch
     */
    public void dispatchEvents(AIFComponentEvent[] events)
    {
        if(events == null || events.length == 0)
            return;
        // Copies the array into a modifiable list, so the caller's array is not shared with the UI
        // runnable.
        dispatchEvents(new java.util.ArrayList<AIFComponentEvent>(java.util.Arrays.asList(events)));
    }

    /**
     * Dispatches all pooled events to InterfaceAIFComponentEventListeners.
     */
    public void dispatchEvents()
    {
        dispatchEvents(true);
    }

    public void dispatchEvents(boolean start)
    {
        // Nothing is taken from the pool unless the session is active, so events keep accumulating
        // while suspended or logged out.
        if(suspended || m_session == null || !m_session.isLoggedIn())
            return;

        if(start)
            startedComponentEventProcessing();

        final List<AIFComponentEvent> eventArray;
        synchronized(m_events)
        {
            if(m_events.isEmpty())
            {
                logger.trace("no events to dispatch"); //$NON-NLS-1$
                return;
            }

            // The snapshot and the clear happen under the same lock as addEvent, so an event added
            // concurrently lands either in this batch or in the next one.
            eventArray = getEventArray(true);
        }
        // Delivery is posted outside the lock, so producers are not blocked while the UI runnable
        // is queued.
        dispatchEvents(eventArray);
    }

    /**
     * Returns the queued events as a list, and clears the event queue if aClear is set.
     *
     * @return event list
     */
    protected List<AIFComponentEvent> getEventArray(boolean aClear) throws RuntimeException
    {
        // index counts the events actually stored; the array is sized by currentSequence, which
        // also counts sequence numbers left empty by delete takeovers.
        int index = 0;
        AIFComponentEvent[] events;

        synchronized(m_events)
        {
            events = new AIFComponentEvent[currentSequence];
            // Each chain walk writes events at their sequence slot, so the result is in arrival
            // order across all components rather than grouped by component.
            for(SequencedEvent se : m_events.values())
            {
                while(se != null)
                {
                    events[se.m_sequence] = se.m_event;
                    se = se.m_previous;
                    index++;
                }// while
            }// for events

            // ---- Clear ----//
            if(aClear)
            {
                m_events.clear();
                // The counter is reset only together with the clear, which keeps the next array
                // sized to the current pool.
                currentSequence = 0;
            }// clear
        }// sync
        // ---- adjust array length ---- //
        if(index != events.length)
        {
            // Drops the empty slots and keeps order; for example, 3 sequence numbers with slot 1
            // empty give a 2-element list.
            AIFComponentEvent[] newEvents = new AIFComponentEvent[index];
            index = 0;
            for(AIFComponentEvent event : events)
                if(event != null)
                    newEvents[index++] = event;
            if(index != newEvents.length)
                throw new RuntimeException("Count mismatch: " + index + " " + newEvents.length); //$NON-NLS-1$ //$NON-NLS-2$
            events = newEvents;
        }
        // Arrays.asList gives a fixed-size list backed by the array.
        return Arrays.asList(events);
    }

    private void queueNullOperation(boolean gotTargets)
    {
        // Only an idle session gets the operation, and only one is queued until it runs;
        // gotTargets is passed to the operation's constructor.
        if(m_session.isIdle() && !m_nullOperationQueued)
        {
            m_nullOperationQueued = true;
            // ---- Queue Operation ----//
            m_session.queueOperationLater(new AbstractAIFOperation(gotTargets)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    // The operation's only effect is to allow the next one to be queued.
                    m_nullOperationQueued = false;
                }
            });
        }
    }

    /**
     * Adds the given AIFComponentEvent to a pool to be processed on the UI thread.
     *
     * @param aEvent
     *            The AIFComponentEvent to process.
     */
    public void fireAIFComponentEvent(AIFComponentEvent aEvent, boolean updateFlag)
    {
        // The event is pooled first, then a session operation is made pending.
        addEvent(aEvent);
        queueNullOperation(updateFlag);
    }

    /**
     * Calls fireAIFComponentEvent with an AIFComponentChangeEvent
     *
     * @param aEvent The AIFComponent to process.
     */
    public void fireAIFComponentChangeEvent(InterfaceAIFComponent aEvent)
    {
        // Change and delete events are both fired with updateFlag false.
        fireAIFComponentEvent(new AIFComponentChangeEvent(aEvent), false);
    }

    /**
     * Calls fireAIFComponentEvent with an AIFComponentDeleteEvent
     *
     * @param aEvent The AIFComponent to process.
     */
    public void fireAIFComponentDeleteEvent(InterfaceAIFComponent aEvent)
    {
        fireAIFComponentEvent(new AIFComponentDeleteEvent(aEvent), false);
    }

    /**
     * Adapts one listener to the OSGi EventHandler interface; one instance is made per registered
     * listener.
     */
    private static final class IC_ComponentEventHandler implements EventHandler
    {
        private final InterfaceAIFComponentEventListener m_lsnr;

        public IC_ComponentEventHandler(InterfaceAIFComponentEventListener listener )
        {
            m_lsnr = listener;
        }

        public void handleEvent(Event event)
        {
            try
            {
                // The list is the one placed under EVENTS_PROPERTY by the UI runnable.
                List<?> evtList = (List<?>) event.getProperty(EVENTS_PROPERTY);
                m_lsnr.processComponentEvents(evtList.toArray(new AIFComponentEvent[evtList.size()]));
            }
            catch(Throwable e)
            {
                // Catching Throwable keeps one listener's failure from leaving handleEvent; the
                // error is logged instead.
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * One pooled event: m_previous links to the older event for the same component, and m_sequence
     * is its slot in getEventArray's result.
     */
    private static final class SequencedEvent
    {
        /**
         * Replaced in place when a delete takes over the entry.
         */
        private AIFComponentEvent m_event;
        private SequencedEvent m_previous;
        private int m_sequence;

        SequencedEvent(AIFComponentEvent event, int sequence)
        {
            this(event, sequence, null);
        }

        SequencedEvent(AIFComponentEvent event, int sequence, SequencedEvent previous)
        {
            m_event = event;
            m_sequence = sequence;
            m_previous = previous;
        }
    }
}

package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages cache for AIFComponents. Propagates component events.
 *
 */
public class AIFComponentManager
{
    private AIFComponentEventDispatcher m_eventDispatcher;
    private final AbstractAIFSession m_session;
    /**
     * Uid to component for deletes fired but not yet cleared. Entries are added in addEvent and
     * removed by the job that runs 10000 ms after dispatch.
     */
    private Map<String, InterfaceAIFComponent> m_pendingDeletes = new HashMap<>();

    public AIFComponentManager(AbstractAIFSession session)
    {
        m_session = session;
    }

    public AbstractAIFSession getSession()
    {
    	return m_session;
    }

    public AIFComponentEventDispatcher getEventDispatcher()
    {
        return m_eventDispatcher;
    }

    /**
     * Returns the cached InterfaceAIFComponent based on the objectUID.
     *
     * @param objectUID
     * @return component or null
     */
    public InterfaceAIFComponent getCachedComponent(String objectUID)
    {
        // The base class caches nothing; lookup and cache methods are meant to be overridden.
        return null;
    }

    protected InterfaceAIFComponent getComponent(String uid, String type) throws Exception
    {
        return getCachedComponent(uid);
    }

    /**
     * Retrieves one or more components from a list of UIIDs and types. If an invalid UIID is provided for a component,
     * a null value will be returned for that component
     *
     * @param uids String array with the UIIDs for the components
     * @param types String array on the components types
     * @return array or components
     * @throws Exception
     */
    public InterfaceAIFComponent[] getComponents(String[] uids, String[] types) throws Exception
    {
        // types must be at least as long as uids. Each index is looked up on its own, giving null
        // where no component is found.
        InterfaceAIFComponent[] results = new InterfaceAIFComponent[uids.length];
        for(int ii = 0; ii < uids.length; ii++)
            results[ii] = getComponent(uids[ii], types[ii]);
        return results;
    }

    /**
     * Remove component from cache (if it was cached).
     *
     * @param component to remove
     */
    public void removeComponent(InterfaceAIFComponent component)
    {
    }

    /**
     * Remove component from cache (if it was cached).
     *
     * @param uids of components to remove
     */
    public void removeComponents(String[] uids)
    {
    }

    /**
     * Remove components from cache (if they were cached).
     *
     * @param components to remove
     */
    public void removeComponents(InterfaceAIFComponent[] components)
    {
    }

    /**
     * Returns true if the InterfaceAIFComponent cache contains the give objectUID.
     *
     * @param objectUID
     * @return true if the cache contains objectUID
     */
    public boolean containsComponentKey(String objectUID)
    {
        return false;
    }

    /**
     * Fires a AIFComponentChangeEvent to InterfaceAIFComponentEventListeners.
     *
     * @param aEvent
     *            the AIFComponent which fires the event.
     */
    public void fireAIFComponentChangeEvent(InterfaceAIFComponent aEvent)
    {
        // m_eventDispatcher is null until initialize() runs, so every fire method throws
        // NullPointerException before then.
        m_eventDispatcher.fireAIFComponentChangeEvent(aEvent);
    }

    /**
     * Fires the given AIFComponentEvent to InterfaceAIFComponentEventListeners.
     *
     * @param aEvent
     *            the AIFComponentEvent to fire.
     */
    public void fireAIFComponentEvent(AIFComponentEvent aEvent)
    {
        // Need to know if there are targets (selects) if an update needs to be executed
        final boolean gotTargets = aEvent.getUpdateFlag();
        // The event's update flag is passed on as the targets flag of the queued empty operation.
        m_eventDispatcher.fireAIFComponentEvent(aEvent, gotTargets);
    }

    /**
     * Fires the given AIFComponentEvent to InterfaceAIFComponentEventListeners.
     *
     * @param aEvent
     *            the AIFComponentEvent to fire.
     * @param aGotTargets
     *            whether there are targets for the event (select).
     */
    public void fireAIFComponentEvent(AIFComponentEvent aEvent, boolean aGotTargets)
    {
        // Need to know if there are targets (selects) if an update needs to be executed
        m_eventDispatcher.fireAIFComponentEvent(aEvent, aGotTargets);
    }

    /**
     * Fires a AIFComponentDeleteEvent to InterfaceAIFComponentEventListeners.
     *
     * @param aEvent
     *            the AIFComponent which fires the event.
     */
    public void fireAIFComponentDeleteEvent(InterfaceAIFComponent aEvent)
    {
        m_eventDispatcher.fireAIFComponentDeleteEvent(aEvent);
    }

    /**
     * Fires a AIFComponentDeleteEvent to InterfaceAIFComponentEventListeners.
     *
     * @param aEvents
     *            components deleted
     */
    public void fireAIFComponentDeleteEvent(InterfaceAIFComponent[] aEvents)
    {
        for(InterfaceAIFComponent component : aEvents)
        {
            // Each component gets its own delete event and is then removed from the cache. A null
            // array throws.
            m_eventDispatcher.fireAIFComponentDeleteEvent(component);
            removeComponent(component);
        }
    }

    protected Registry getRegistry()
    {
        return m_session.getRegistry();
    }

    /**
     * Creates and initializes the event dispatcher.
     */
    final void initialize()
    {
        // Subclasses supply the dispatcher through the factory method. initialize links it back so
        // it can reach the session.
        m_eventDispatcher = createComponentEventDispatcher();
        m_eventDispatcher.initialize(this);
    }

    protected AIFComponentEventDispatcher createComponentEventDispatcher()
    {
        return new AIFComponentEventDispatcher();
    }

    void addPendingDelete(InterfaceAIFComponent component)
    {
        // A later delete for the same uid replaces the earlier entry, and a single removal clears
        // it.
        m_pendingDeletes.put(component.getUid(), component);
    }

    public void removePendingDelete(String[] deletedUids)
    {
        // Removing a uid that is not pending does nothing.
        for(String uid : deletedUids)
            m_pendingDeletes.remove(uid);
    }

    public boolean isPendingDelete(String uid)
    {
        return m_pendingDeletes.containsKey(uid);
    }

    protected InterfaceAIFComponent getPendingDelete(String uid)
    {
        return m_pendingDeletes.get(uid);
    }
}

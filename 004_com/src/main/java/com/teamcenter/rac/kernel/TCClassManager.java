/*
 * Caches class objects in two maps, one keyed by UID and one by class name, and builds any
 * uncached class through a factory set by initialize. Lookups go to a cache first and fall back to
 * the factory. Listeners registered here are called in registration order when fireTCClassEvent
 * runs. initialize must run before any lookup that reaches the factory.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TCClassManager {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCClassManager.class);

    public static final int TCClassCreateEvent = 1;
    public static final int TCClassChangeEvent = 2;
    public static final int TCClassDeleteEvent = 3;
    /**
     * Keyed by class UID; filled only by addTCClass.
     */
    private final Map<String, TCClass> classes = new HashMap<String, TCClass>();
    private final Map<String, TCClass> classes2 = new HashMap<String, TCClass>(); // name Cached
    private TCClassFactory m_classFactory;

    private final List<InterfaceTCClassEventListener> m_listeners = new ArrayList<InterfaceTCClassEventListener>();

    /**
     * Only the factory is kept; the session argument is not stored.
     */
    void initialize(TCSession session, TCClassFactory classFactory) {
        m_classFactory = classFactory;
    }

    protected TCClassFactory getFactory() {
        return m_classFactory;
    }

    TCClass getCachedTCClass(String sName) {
        return classes2.get(sName);
    }

    TCClass getCachedTCClassGivenUid(String fuid) {
        return classes.get(fuid);
    }

    /**
     * A null UID gives null; a cache hit is returned, and otherwise the factory creates the class.
     */
    TCClass getTCClass(String fuid) throws TCException {
        final TCClass component;

        if (fuid == null) {
            return null;
        }
        component = getCachedTCClassGivenUid(fuid);
        if (component != null) {
            return component;
        }
        return m_classFactory.newClass(fuid);
    }

    /**
     * A null or empty list returns null instead of an empty array, and this batch path never
     * consults the cache.
     */
    TCClass[] getTCClasses(List<String> uids) throws TCException {
        if ((uids == null) || (uids.isEmpty())) {
            return null;
        }
        return m_classFactory.newClasses(uids);
    }

    void addTCClass(TCClass component) {
        final String fuid = component.getUid();

        // A repeated UID is ignored, so the first object added for a UID stays cached.
        if (fuid != null && !classes.containsKey(fuid)) {
            classes.put(fuid, component);
            try {
                // If the name cannot be read, the UID entry remains but no name entry is added.
                classes2.put(component.getClassName(), component); // name Cached
            } catch (TCException e) {
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Removes the entry from the UID-keyed map only.
     */
    void removeTCClass(TCClass component) {
        classes.remove(component.getUid());
    }

    void clearAllClassStubs() {
        for (TCClass component : classes.values()) {
            component.clearStub();
        }
    }

    public TCICSClass getTCICSClass(String name, String uid, String icsID) {
        return getTCICSClass(name, uid, icsID, null, null);
    }

    public TCICSClass getTCICSClass(String name, String uid, String icsID, String icsViewObjectType, String icsViewJavaClass) {
        final TCClass component;

        if (uid == null) {
            return null;
        }

        // A cached entry is returned only if it is an ICS class; null or any other class type
        // falls through to the factory, which receives all five values.
        component = getCachedTCClass(uid);
        if (component instanceof TCICSClass) {
            return (TCICSClass) component;
        }

        return m_classFactory.newICSClass(name, uid, icsID, icsViewObjectType, icsViewJavaClass);
    }

    /*
     * Gets an ICS node by its name
     */
    public TCICSClass getTCICSClass(String name) {
        final TCClass component;

        if (name == null) {
            return null;
        }
        // A name cached for a class that is not an ICS class also falls through to the factory.
        component = getCachedTCClass(name);
        if (component instanceof TCICSClass) {
            return (TCICSClass) component;
        }
        return m_classFactory.newICSClass(name);

    }

    // ==================================================
    // Event Fire
    // ==================================================
    public void addTCClassEventListener(InterfaceTCClassEventListener listener) {
        m_listeners.add(listener);
    }

    public void removeTCClassEventListener(InterfaceTCClassEventListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Listeners run in the order they were added, and a listener added twice runs twice. A
     * listener that adds or removes listeners while being notified causes a
     * ConcurrentModificationException from the list iterator.
     */
    public void fireTCClassEvent(TCClass component, int eventType) {
        for (InterfaceTCClassEventListener temp : m_listeners) {
            temp.processTCClassEvent(component, eventType);
        }
    }
}

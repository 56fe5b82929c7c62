package com.teamcenter._ss.webtoolkit.util.collections;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ListenerList of the sign-on web toolkit, outside code: the listeners of a source,
 * each kept once, in the order they were added; a snapshot is handed out for firing.
 */
public class ListenerList
{
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();

    public void addListener(Object listener)
    {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Object listener)
    {
        listeners.remove(listener);
    }

    public boolean containsListener(Object listener)
    {
        return listeners.contains(listener);
    }

    public Object[] getListeners()
    {
        return listeners.toArray();
    }
}

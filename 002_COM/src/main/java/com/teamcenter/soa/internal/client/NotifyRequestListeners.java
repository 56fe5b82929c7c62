/*
 * Keeps a list of request listeners and calls each one in registration order, with serviceRequest
 * before a request and serviceResponse after it.
 */
package com.teamcenter.soa.internal.client;

import com.teamcenter.soa.client.RequestListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered request listeners of each request and response.
 */
public class NotifyRequestListeners
{
    /**
     * Copy-on-write, so listeners may be added or removed during a notification; the running loop
     * keeps the list as it was when it started.
     */
    private final List<RequestListener> listeners = new CopyOnWriteArrayList<RequestListener>();

    public void addListener(RequestListener listener)
    {
        // A listener equal to one already registered is not added again.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(RequestListener listener)
    {
        listeners.remove(listener);
    }

    public boolean hasListeners()
    {
        return !listeners.isEmpty();
    }

    public void notifyRequestListeners(RequestListener.Info info)
    {
        for (RequestListener l : listeners)
        {
            l.serviceRequest(info);
        }
    }

    public void notifyResponseListeners(RequestListener.Info info)
    {
        for (RequestListener l : listeners)
        {
            l.serviceResponse(info);
        }
    }
}

package com.teamcenter._ss.webtoolkit.util.collections;

import com.teamcenter.ss.webtoolkit.servlet.RequestListener;

/**
 * Stand-in for ListenerList of the server's client library, outside code.
 */
public class ListenerList
{
    public void addListener(RequestListener requestListener)
    {
    }

    public boolean containsListener(RequestListener requestListener)
    {
        return false;
    }

    public Object[] getListeners()
    {
        return null;
    }

    public void removeListener(RequestListener requestListener)
    {
    }
}

package com.teamcenter.rac.publish.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the detached component windows that are open; a window leaves when it is disposed.
 */
public class DetachedAuthorManager
{
    private static DetachedAuthorManager instance;

    private final List<ComponentDisplayWindow> windows = new ArrayList<ComponentDisplayWindow>();

    public static synchronized DetachedAuthorManager getInstance()
    {
        if (instance == null)
            instance = new DetachedAuthorManager();
        return instance;
    }

    public synchronized void removeWindow(ComponentDisplayWindow window)
    {
        windows.remove(window);
    }
}

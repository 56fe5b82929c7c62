package com.teamcenter.rac.publish.common;

import java.util.EventListener;

/**
 * Told when a detached component window closes.
 */
public interface InterfaceDetachedWindowClosureListener extends EventListener
{
    void detachedWindowClosing(ComponentDisplayWindow window);
}

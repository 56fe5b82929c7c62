package com.teamcenter.fms.util.threads;

/**
 * Keeps track of the processors that are running, so that they can be listed or stopped together.
 */
public interface InterfaceThreadManager
{
    void registerManagedThread(InterfaceManagedThread thread);

    void unRegisterManagedThread(InterfaceManagedThread thread);
}

package com.teamcenter.rac.kernel.tcservices;

/**
 * Implemented by classes that want to be told when the services of the server have been restored.
 */
public interface InterfaceServerRestored
{
    /**
     * Notifies the implementor that the services have been restored.
     */
    void serverRestored();
}

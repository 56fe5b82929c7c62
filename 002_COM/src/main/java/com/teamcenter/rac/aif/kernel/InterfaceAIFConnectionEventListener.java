package com.teamcenter.rac.aif.kernel;

/**
 * Is told when a session's connection to its server opens or closes.
 */
public interface InterfaceAIFConnectionEventListener
{
    public void connectionOpened(AIFConnectionEvent event);

    public void connectionClosed(AIFConnectionEvent event);
}

package com.teamcenter.rac.aif.kernel;

/**
 * The session's connection to its server was closed.
 */
public class AIFConnectionClosedEvent extends AIFConnectionEvent
{
    public AIFConnectionClosedEvent(AbstractAIFSession session, String serverName)
    {
        super(session, serverName);
    }
}

package com.teamcenter.rac.aif.kernel;

/**
 * The session's connection to its server was opened.
 */
public class AIFConnectionOpenedEvent extends AIFConnectionEvent
{
    public AIFConnectionOpenedEvent(AbstractAIFSession session, String serverName)
    {
        super(session, serverName);
    }
}

package com.teamcenter.rac.aif.kernel;

import java.util.EventObject;

/**
 * The connection of a session to its server was opened or closed.
 */
public class AIFConnectionEvent extends EventObject
{
    private final String m_serverName;

    public AIFConnectionEvent(AbstractAIFSession session, String serverName)
    {
        super(session);
        m_serverName = serverName;
    }

    public AbstractAIFSession getSession()
    {
        return (AbstractAIFSession) getSource();
    }

    /**
     * The name of the server (or the message) the session gave when it fired the event.
     */
    public String getServerName()
    {
        return m_serverName;
    }
}

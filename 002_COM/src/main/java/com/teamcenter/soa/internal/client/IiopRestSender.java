package com.teamcenter.soa.internal.client;

import com.teamcenter.soa.client.Connection;

/**
 * The sender of a connection to a server addressed as iiop:host:port/name. The stand-in server
 * is reached in-process the same way as over HTTP.
 */
public class IiopRestSender extends HttpRestSender
{
    private static final long serialVersionUID = 1L;

    public IiopRestSender(Connection connection, SessionManager sessionManager)
    {
        super(connection, sessionManager);
    }
}

package com.teamcenter.services.rac.core._2008_03;

/**
 * Stand-in for Session of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface Session
{
    public class ConnectResponse
    {
        public int outputVal;
    }
}

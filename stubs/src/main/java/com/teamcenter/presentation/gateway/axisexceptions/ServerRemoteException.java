package com.teamcenter.presentation.gateway.axisexceptions;

/**
 * Stand-in for ServerRemoteException of the server's client library, outside code: the failure that
 * the server reports.
 */
public class ServerRemoteException extends Exception
{
    public ServerRemoteException()
    {
    }

    public ServerRemoteException(String string)
    {
        super(string);
    }
}

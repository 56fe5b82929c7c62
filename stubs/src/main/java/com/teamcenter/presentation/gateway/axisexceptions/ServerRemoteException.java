package com.teamcenter.presentation.gateway.axisexceptions;

import java.rmi.RemoteException;

/**
 * Stand-in for ServerRemoteException of the presentation-tier gateway client, outside code: a fault the gateway
 * reports, rebuilt on the client by ExceptionMapper.
 */
public class ServerRemoteException extends RemoteException
{
    public ServerRemoteException(String message)
    {
        super(message);
    }
}

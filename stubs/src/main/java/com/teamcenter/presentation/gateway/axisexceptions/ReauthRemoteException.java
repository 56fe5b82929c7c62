package com.teamcenter.presentation.gateway.axisexceptions;

import java.rmi.RemoteException;

/**
 * Stand-in for ReauthRemoteException of the presentation-tier gateway client, outside code: a fault the gateway
 * reports, rebuilt on the client by ExceptionMapper.
 */
public class ReauthRemoteException extends RemoteException
{
    public ReauthRemoteException(String message)
    {
        super(message);
    }
}

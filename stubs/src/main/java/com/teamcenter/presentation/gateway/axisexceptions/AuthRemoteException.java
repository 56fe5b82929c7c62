package com.teamcenter.presentation.gateway.axisexceptions;

import java.rmi.RemoteException;

/**
 * Stand-in for AuthRemoteException of the presentation-tier gateway client, outside code: a fault the gateway
 * reports, rebuilt on the client by ExceptionMapper.
 */
public class AuthRemoteException extends RemoteException
{
    public AuthRemoteException(String message)
    {
        super(message);
    }
}

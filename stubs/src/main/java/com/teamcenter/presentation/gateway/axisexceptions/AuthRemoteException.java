package com.teamcenter.presentation.gateway.axisexceptions;

/**
 * Stand-in for AuthRemoteException of the server's client library, outside code: the failure that
 * the server reports.
 */
public class AuthRemoteException extends Exception
{
    public AuthRemoteException()
    {
    }

    public AuthRemoteException(String string)
    {
        super(string);
    }
}

package com.teamcenter.presentation.gateway.axisexceptions;

/**
 * Stand-in for ReauthRemoteException of the server's client library, outside code: the failure that
 * the server reports.
 */
public class ReauthRemoteException extends Exception
{
    public ReauthRemoteException()
    {
    }

    public ReauthRemoteException(String string)
    {
        super(string);
    }
}

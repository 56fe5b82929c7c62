package com.teamcenter.presentation.gateway.axisexceptions;

import java.rmi.RemoteException;

/**
 * Stand-in for ExceptionMapper of the presentation-tier gateway client, outside code: turns the
 * serialized fault of a gateway reply back into the exception it names. The fault text starts with
 * the exception's class name, optionally followed by ": " and the message.
 */
public class ExceptionMapper
{
    public static void parseExceptionString(String fault) throws RemoteException, AuthRemoteException,
            ReauthRemoteException, ServerRemoteException
    {
        if (fault == null || fault.trim().length() == 0)
            return;
        String text = fault.trim();
        String name = text;
        String message = text;
        int colon = text.indexOf(':');
        if (colon > 0)
        {
            name = text.substring(0, colon).trim();
            message = text.substring(colon + 1).trim();
        }
        String simple = name.substring(name.lastIndexOf('.') + 1);
        if (simple.equals("AuthRemoteException"))
            throw new AuthRemoteException(message);
        if (simple.equals("ReauthRemoteException"))
            throw new ReauthRemoteException(message);
        if (simple.equals("ServerRemoteException"))
            throw new ServerRemoteException(message);
        throw new RemoteException(text);
    }
}

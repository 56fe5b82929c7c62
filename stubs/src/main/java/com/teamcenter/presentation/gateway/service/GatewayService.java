package com.teamcenter.presentation.gateway.service;

import com.teamcenter.presentation.gateway.axisexceptions.AuthRemoteException;
import com.teamcenter.presentation.gateway.axisexceptions.ReauthRemoteException;
import com.teamcenter.presentation.gateway.axisexceptions.ServerRemoteException;

import java.rmi.RemoteException;

/**
 * Stand-in for GatewayService of the presentation-tier gateway client, outside code: the two calls
 * a gateway client makes, a login and the invocation of a service method.
 */
public interface GatewayService
{
    String invokeMethod(String serviceKey, String methodKey, String inputKey) throws RemoteException,
            AuthRemoteException, ReauthRemoteException, ServerRemoteException;

    boolean login(String user, String password, String group, String role, String clientSession, boolean isSSO)
            throws RemoteException, AuthRemoteException, ReauthRemoteException, ServerRemoteException;
}

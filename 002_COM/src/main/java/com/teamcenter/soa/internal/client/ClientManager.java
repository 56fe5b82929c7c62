package com.teamcenter.soa.internal.client;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands out the ids of this program's clients (connections) and keeps which are registered, so
 * each connection's requests carry an id of their own.
 */
public final class ClientManager
{
    /**
     * What a client is known by: host, id, its number among this program's clients and IP
     * address.
     */
    public static class ClientInfo
    {
        public final String mHostName;
        public final String mClientId;
        public final int mCount;
        public final String mIpAddress;

        ClientInfo(String hostName, String clientId, int count, String ipAddress)
        {
            mHostName = hostName;
            mClientId = clientId;
            mCount = count;
            mIpAddress = ipAddress;
        }
    }

    private static int count = 0;
    private static final Set<String> registered = new HashSet<String>();

    private ClientManager()
    {
    }

    /**
     * @return a new client's info, its id reserved so no other client of the program gets it
     */
    public static synchronized ClientInfo reserveClientId()
    {
        ClientInfo info = generateClientId();
        registered.add(info.mClientId);
        return info;
    }

    /**
     * @return a new client's info without reserving its id
     */
    public static synchronized ClientInfo generateClientId()
    {
        count++;
        String host = "localhost";
        String ip = "127.0.0.1";
        try
        {
            InetAddress local = InetAddress.getLocalHost();
            host = local.getHostName();
            ip = local.getHostAddress();
        }
        catch (UnknownHostException e)
        {
            // keep localhost
        }
        return new ClientInfo(host, host + "." + ProcessHandle.current().pid() + "." + count, count, ip);
    }

    public static synchronized void registerClient(String clientId)
    {
        registered.add(clientId);
    }

    public static synchronized void unregisterClient(String clientId)
    {
        registered.remove(clientId);
    }

    public static synchronized boolean isRegistered(String clientId)
    {
        return registered.contains(clientId);
    }
}

package com.teamcenter.net.tcserverproxy.admin;

import com.teamcenter.net.tcserverproxy.client.TSPException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Environment of the client communication system (the local proxy that lists the
 * servers a client may log in to), outside code. It lists the environments of the in-process stand-in
 * server. The first one's name and version come from the settings tccs.env.name and tccs.env.version;
 * its tcserver service has the endpoint of tccs.tcserver.endpoint and the protocol of tccs.tcserver.protocol (iiop:
 * the stand-in server answers in the client's process, with no web tier between), and its sso service has a blank
 * endpoint: password login. When the setting tccs.sso.endpoint is given, a second environment of the same server,
 * named "<name> SSO", signs on at that endpoint (single sign-on), so that the user chooses between the two.
 */
public class Environment
{
    private final String name;
    private final Version version;
    private final Map<String, Service> services = new LinkedHashMap<String, Service>();

    public Environment(String name, String version)
    {
        this.name = name;
        this.version = new Version(version);
    }

    /**
     * The configured environments, read from the settings each time they are asked for.
     */
    public static Environment[] getEnvironments() throws TSPException
    {
        String name = System.getProperty("tccs.env.name", "Local");
        String ssoEndpoint = System.getProperty("tccs.sso.endpoint", "");
        Environment env = environment(name, "");
        if (ssoEndpoint.length() == 0)
        {
            return new Environment[] { env };
        }
        return new Environment[] { env, environment(name + " SSO", ssoEndpoint) };
    }

    private static Environment environment(String name, String ssoEndpoint)
    {
        Environment env = new Environment(name, System.getProperty("tccs.env.version", "13000"));
        Service tcserver = new Service("tcserver");
        tcserver.setProperty("endpoint", System.getProperty("tccs.tcserver.endpoint", "http://localhost:7001/tc"));
        tcserver.setProperty("protocol", System.getProperty("tccs.tcserver.protocol", "iiop"));
        env.addService(tcserver);
        // the sso service is always listed; a blank endpoint means a password login
        Service sso = new Service("sso");
        sso.setProperty("endpoint", ssoEndpoint);
        sso.setProperty("id", System.getProperty("tccs.sso.appid", "Teamcenter"));
        env.addService(sso);
        return env;
    }

    public void addService(Service service)
    {
        services.put(service.getName(), service);
    }

    public String getName()
    {
        return name;
    }

    /**
     * The service of that name (tcserver, sso ...), or null when the environment offers none.
     */
    public Service getService(String serviceName)
    {
        return services.get(serviceName);
    }

    public Version getVersion()
    {
        return version;
    }

    /**
     * The server release of an environment; callers compare its text form by prefix.
     */
    public static class Version
    {
        private final String text;

        public Version(String text)
        {
            this.text = text;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }
}

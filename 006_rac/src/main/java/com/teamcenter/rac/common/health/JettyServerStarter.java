package com.teamcenter.rac.common.health;

import com.teamcenter.rac.aifrcp.health.IJettyServerStarter;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Dictionary;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.http.jetty.JettyConfigurator;
import org.eclipse.equinox.http.jetty.JettyConstants;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Starts the Equinox Jetty server from the site_specific registry settings and records the base
 * URL of the server.
 */
public class JettyServerStarter implements IJettyServerStarter
{
    private String m_serverProtocolPrefix;

    @Override
    public void startJetty() throws BundleException
    {
        // Start the Equinox HTTP Registry bundle if it is only resolved
        final Bundle eclipseHrtBundle = Platform.getBundle("org.eclipse.equinox.http.registry");
        // getBundle returns null if the bundle is not installed. The bundle is started only from
        // RESOLVED, and START_TRANSIENT leaves its persistent autostart setting unchanged.
        if (eclipseHrtBundle.getState() == Bundle.RESOLVED)
        {
            eclipseHrtBundle.start(Bundle.START_TRANSIENT);
        }

        final Dictionary<String, Object> props = new Hashtable<String, Object>();
        final Registry registry = Registry.getRegistry("site_specific"); //$NON-NLS-1$

        props.put(JettyConstants.HTTP_ENABLED, Boolean.TRUE);
        final String host = registry.getString("JettyHttpHost", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
        props.put(JettyConstants.HTTP_HOST, host);
        
        final String contextPath = registry.getString("JettyContextPath", "/"); //$NON-NLS-1$ //$NON-NLS-2$
        props.put(JettyConstants.CONTEXT_PATH, contextPath);

        // The result is -1 only when the configured port is taken and no free port could be
        // obtained.
        final int portNumber = getPortNumber(registry, host);
        if (portNumber != -1)
        {
            props.put(JettyConstants.HTTP_PORT, portNumber);

            Logger.getLogger(JettyServerStarter.class).info("Start the JettyServer: http://" + host + ":" + portNumber); //$NON-NLS-1$ //$NON-NLS-2$

            try
            {
                // The server id is this bundle's symbolic name plus ".jetty". A start failure is
                // logged as an error, and the prefix below is then not set.
                JettyConfigurator.startServer("" //$NON-NLS-1$
                        + Activator.getDefault().getBundleSymbolicName() + ".jetty", props); //$NON-NLS-1$

                m_serverProtocolPrefix = "http://" //$NON-NLS-1$
                        + host
                        + ":" + portNumber + contextPath; //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (Exception e)
            {
                Logger.getLogger(JettyServerStarter.class).error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            Logger.getLogger(JettyServerStarter.class).error("Failed to find available port number in order to start JettyServer."); //$NON-NLS-1$
        }
    }

    public String getServerProtocalPrefix()
    {
        return m_serverProtocolPrefix;
    }

    /**
     * A successful connection means something is already listening on the configured port, so it
     * counts as taken. A failed connection means the port is returned as configured.
     */
    private int getPortNumber(final Registry registry, final String host)
    {
        int tcSiteSpecificPortNumber = 0;

        Socket socket = null;

        int portNumber = registry.getInt("JettyHttpPort", 8999); //$NON-NLS-1$

        try
        {
            socket = new Socket(host, portNumber);
            // This value acts as a flag: 1 means the connection succeeded and the port is in use.
            tcSiteSpecificPortNumber = 1;
        }
        catch (IOException e)
        {
            tcSiteSpecificPortNumber = 0;
        }
        finally
        {
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException e)
                {
                    Logger.getLogger(JettyServerStarter.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

        if (tcSiteSpecificPortNumber == 0)
        {
            // This port is not currently being used, so use this one
            return portNumber;
        }

        // The configured port is already in use, so find another port to run on.
        portNumber = -1;

        try
        {
            // Passing a port number of 0 will cause the JRE to pick an open, ephemeral port for us.
            ServerSocket tmpServerSocket = new ServerSocket(0);
            // The socket is closed again so that Jetty can bind the port it reported.
            int tmpPortNumber = tmpServerSocket.getLocalPort();
            tmpServerSocket.close();

            portNumber = tmpPortNumber;
        }
        catch (IOException e)
        {
            Logger.getLogger(JettyServerStarter.class).error(e.getLocalizedMessage(), e);
        }

        return portNumber;
    }
}

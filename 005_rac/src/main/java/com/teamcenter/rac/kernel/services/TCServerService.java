package com.teamcenter.rac.kernel.services;

import com.teamcenter.net.tcserverproxy.admin.Environment;
import com.teamcenter.net.tcserverproxy.admin.Service;
import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.kernel.InterfaceServerConnection;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcServiceGatewayCorbaConnection;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Builds the server connections from the {@code com.teamcenter.rac.common.common} registry. The transport is chosen by
 * {@code portalCommunicationTransport}: {@code iiop} (default), {@code tccs} or any other value for HTTP.<br>
 * <br>
 * <p>
 * Registry keys (1-based index):
 * </p>
 * <ul style="list-style-type: none">
 * <li>{@code iiopServerCount} - number of IIOP servers
 * <li>{@code IIOP_SERVER_1.NAME}, {@code IIOP_SERVER_1.HOST}, {@code IIOP_SERVER_1.MARKER}, {@code IIOP_SERVER_1.PORT}
 * <li>{@code httpServerCount} - number of HTTP servers
 * <li>{@code HTTP_SERVER_1.NAME}, {@code HTTP_SERVER_1.URI}
 * <li>{@code tccsVersionFilter} - optional version filter for the TCCS environments
 * </ul>
 */
public class TCServerService implements ITCServerService, EventHandler
{
    /** The SERVER_PORT */
    private static final String SERVER_PORT = "PORT"; //$NON-NLS-1$

    /** The Constant PORTAL_COMM_PREF. */
    private static final String PORTAL_COMM_PREF = "portalCommunicationTransport"; //$NON-NLS-1$

    /** The Constant IIOP_TRANSPORT. */
    private static final String IIOP_TRANSPORT = "iiop"; //$NON-NLS-1$

    /** The Constant TCCS_TRANSPORT. */
    private static final String TCCS_TRANSPORT = "tccs"; //$NON-NLS-1$

    /** The Constant IIOP_SERVER_TEMPLATE. */
    private static final String IIOP_SERVER_TEMPLATE = "IIOP_SERVER_"; //$NON-NLS-1$

    /** The Constant HTTP_SERVER_TEMPLATE. */
    private static final String HTTP_SERVER_TEMPLATE = "HTTP_SERVER_"; //$NON-NLS-1$

    /** The Constant IIOP_SERVER_COUNT_PREF. */
    private static final String IIOP_SERVER_COUNT_PREF = "iiopServerCount"; //$NON-NLS-1$

    /** The Constant HTTP_SERVER_COUNT_PREF. */
    private static final String HTTP_SERVER_COUNT_PREF = "httpServerCount"; //$NON-NLS-1$

    /** The SERVER_NAME */
    private static final String SERVER_NAME = "NAME"; //$NON-NLS-1$

    /** The SERVER_HOST */
    private static final String SERVER_HOST = "HOST"; //$NON-NLS-1$

    /** The SERVER_MARKER */
    private static final String SERVER_MARKER = "MARKER"; //$NON-NLS-1$

    /** The SERVER_URI */
    private static final String SERVER_URI = "URI"; //$NON-NLS-1$

    /**
     * Server entries built by the last call to {@link #getServerEntries()}.
     */
    private InterfaceServerConnection[] serverEntries;

    /**
     * Session of the current login. It is null before login and after logout, and then
     * getServerEntries skips the session ID lookup.
     */
    private TCSession m_session;

    /**
     * Keeps the session on login and drops it on logout.
     *
     * @param event
     *            the event
     */
    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) //$NON-NLS-1$
        {
            this.m_session = (TCSession) event.getProperty(TCSession.class.getName());
        }
        else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) //$NON-NLS-1$
        {
            this.m_session = null;
        }
        else
        {
            // Only the login and logout topics are expected here.
            throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
        }
    }

    /**
     * Returns the server matching the session ID if there is one; otherwise builds the server entries for the
     * configured transport and returns them.
     *
     * @return the serverEntries
     */
    @Override
    public InterfaceServerConnection[] getServerEntries()
    {
        InterfaceServerConnection[] entries = null;
        // A session whose ID matches a configured marker or name gets only that one server. In
        // that case serverEntries is left unchanged.
        if ((entries = getServerEntryForSessionID(this.m_session)) != null)
        {
            return entries;
        }
        Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
        int count = 0;
        int serverCount = 0;
        String serverCommunicationTransport = null;
        boolean is_iiop = false;
        // The match is exact and case-sensitive. Any value other than iiop or tccs is treated as
        // HTTP.
        serverCommunicationTransport = registry.getString(PORTAL_COMM_PREF, IIOP_TRANSPORT);
        if (serverCommunicationTransport.compareTo(IIOP_TRANSPORT) == 0)
        {
            Debug.println("login", "IIOP is configured transport!"); //$NON-NLS-1$ //$NON-NLS-2$
            is_iiop = true;
            // The count sets how many entries the loop below reads, for indices 1 through count.
            count = registry.getInt(IIOP_SERVER_COUNT_PREF, 0);
            entries = new TcServiceGatewayCorbaConnection[count];
        }
        else if (serverCommunicationTransport.compareTo(TCCS_TRANSPORT) == 0)
        {
            Debug.println("login", "TCCS is configured transport!"); //$NON-NLS-1$ //$NON-NLS-2$
            is_iiop = false;
            try
            {
                ArrayList<Environment> environments;
                String tccs_ver = null;
                tccs_ver = registry.getString("tccsVersionFilter", null); //$NON-NLS-1$
                if (tccs_ver != null && tccs_ver.length() > 0)
                {
                    // A non-empty filter limits the environments to that version.
                    environments = Connection.getEnvsForVersion(tccs_ver);
                }
                else
                {
                    environments = Connection.getEnvironments();
                }

                entries = new TcServiceGatewayWebServiceConnection[environments.size()];
                for (Environment env : environments)
                {
                    Service gw = env.getService("tcserver"); //$NON-NLS-1$
                    String env_name = env.getName();
                    if (null != gw)
                    {
                        String endpoint = gw.getProperty("endpoint"); //$NON-NLS-1$
                        TcServiceGatewayWebServiceConnection tcservice = new TcServiceGatewayWebServiceConnection(endpoint,
                                env_name);
                        tcservice.setProtocol(serverCommunicationTransport);
                        entries[serverCount++] = tcservice;
                    }
                }
                entries = Arrays.copyOf(entries, serverCount);
                // TCCS returns here; the registry loop below is used only for IIOP and HTTP.
                this.serverEntries = entries;
                return entries;
            }
            catch (final TSPException e)
            {
                // The exception is only logged. With count still 0, the loop below is skipped and
                // whatever entries holds is stored and returned.
                Logger.getLogger(TCServerService.class).error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            Debug.println("login", "HTTP is configured transport!"); //$NON-NLS-1$ //$NON-NLS-2$
            is_iiop = false;
            count = registry.getInt(HTTP_SERVER_COUNT_PREF, 0);
            entries = new TcServiceGatewayWebServiceConnection[count];
        }
        // Registry keys are 1-based while array slots are 0-based, so slot 0 reads keys such as
        // HTTP_SERVER_1.URI.
        int index = 1;
        while (serverCount < count)
        {
            if (!is_iiop)
            {
                String externalName = new StringBuilder().append(HTTP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_NAME).toString(); //$NON-NLS-1$
                String uri = new StringBuilder().append(HTTP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_URI).toString(); //$NON-NLS-1$
                String gatewayServerName = registry.getString(uri, "http://localhost:8080/tc"); //$NON-NLS-1$
                String name = registry.getString(externalName, "Teamcenter"); //$NON-NLS-1$
                int slashCount = 0;
                int position = 0;
                // cut the URI at its fourth slash, if it has one
                for (; slashCount < 4; slashCount++)
                {
                    position = gatewayServerName.indexOf('/', position + 1);
                    if (position == -1)
                    {
                        break;
                    }
                }
                // slashCount reaches 4 only when a fourth slash was found.
                if (slashCount == 4)
                {
                    gatewayServerName = gatewayServerName.substring(0, position);
                }
                TcServiceGatewayWebServiceConnection tcservice = new TcServiceGatewayWebServiceConnection(gatewayServerName,
                        name);
                tcservice.setProtocol(serverCommunicationTransport);
                entries[serverCount] = tcservice;
            }
            else
            {
                String externalName = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_NAME).toString(); //$NON-NLS-1$
                String host = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_HOST).toString(); //$NON-NLS-1$
                String marker = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_MARKER).toString(); //$NON-NLS-1$
                String port = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_PORT).toString(); //$NON-NLS-1$
                // Missing keys fall back to placeholder defaults rather than failing.
                TcServiceGatewayCorbaConnection tcservice = new TcServiceGatewayCorbaConnection(registry.getString(host, "testhost"), //$NON-NLS-1$
                        registry.getString(externalName, "test")); //$NON-NLS-1$
                tcservice.setMarkerServerName(registry.getString(marker, "testmarker")); //$NON-NLS-1$
                tcservice.setPort(registry.getInt(port, 9999));
                entries[serverCount] = tcservice;
            }
            serverCount++;
            index++;
        }
        this.serverEntries = entries;
        return entries;
    }

    /**
     * Returns the configured server whose IIOP marker or HTTP name equals the session ID of the given session.
     *
     * @param session
     *            the session
     *
     * @return a single matching server entry, or <code>null</code>
     */
    @Override
    public InterfaceServerConnection[] getServerEntryForSessionID(TCSession session)
    {
        // if the value passed by session is null then nothing to look for
        // return default servers from getServerEntries();
        if (session == null)
        {
            return null;
        }
        String sessionToken = session.getSessionID();
        if (sessionToken == null)
        {
            return null;
        }
        Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
        // IIOP markers are searched before HTTP names, whatever transport is configured. An ID
        // matching both therefore gets the IIOP server.
        int count = registry.getInt(IIOP_SERVER_COUNT_PREF, -1);
        for (int i = 0, index = 1; i < count; i++, index++)
        {
            String currentServerMarker = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_MARKER).toString(); //$NON-NLS-1$
            String serverMarker = registry.getString(currentServerMarker, "testmarker"); //$NON-NLS-1$
            // A missing MARKER key is compared as testmarker.
            if (sessionToken.compareTo(serverMarker) == 0)
            {
                String currentServerName = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_HOST).toString(); //$NON-NLS-1$
                String currentServerPort = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_PORT).toString(); //$NON-NLS-1$
                String externalName = new StringBuilder().append(IIOP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_NAME).toString(); //$NON-NLS-1$
                TcServiceGatewayCorbaConnection[] entries = new TcServiceGatewayCorbaConnection[1];
                entries[0] = new TcServiceGatewayCorbaConnection(registry.getString(currentServerName, "testhost"), //$NON-NLS-1$
                        registry.getString(externalName, "test")); //$NON-NLS-1$
                entries[0].setMarkerServerName(serverMarker);
                entries[0].setPort(registry.getInt(currentServerPort, 9999));
                return entries;
            }
        }
        count = registry.getInt(HTTP_SERVER_COUNT_PREF, -1);
        for (int index = 1, i = 0; i < count; i++, index++)
        {
            String externalName = new StringBuilder().append(HTTP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_NAME).toString(); //$NON-NLS-1$
            // The default name here is PLMGatewayService, while getServerEntries defaults to
            // Teamcenter.
            String name = registry.getString(externalName, "PLMGatewayService"); //$NON-NLS-1$
            if (sessionToken.compareTo(name) == 0)
            {
                String uri = new StringBuilder().append(HTTP_SERVER_TEMPLATE).append(index).append(".").append(SERVER_URI).toString(); //$NON-NLS-1$
                TcServiceGatewayWebServiceConnection[] entries = new TcServiceGatewayWebServiceConnection[1];
                // The URI is used whole here; getServerEntries cuts it at the fourth slash.
                String currentServer = registry.getString(uri, "http://localhost:8080/tc/services/PLMGatewayService"); //$NON-NLS-1$
                // No protocol is set on this entry, unlike the HTTP entries built by
                // getServerEntries.
                entries[0] = new TcServiceGatewayWebServiceConnection(currentServer, name);
                return entries;
            }
        }
        return null;
    }

    /**
     * Returns the string forms of the server entries, populating the entries if necessary.
     *
     * @return the entry strings, or <code>null</code> if there are no entries
     */
    @Override
    public String[] getServerEntryStrings()
    {
        // Built once and then reused, even if the session changes later. A single session match is
        // cached here, although getServerEntries itself does not store it.
        if (this.serverEntries == null)
        {
            if ((this.serverEntries = getServerEntries()) == null)
            {
                return null;
            }
        }
        int serverCount = this.serverEntries.length;
        String[] serverEntryStrings = new String[serverCount];
        for (int index = 0; index < serverCount; index++)
        {
            serverEntryStrings[index] = this.serverEntries[index].toString();
        }
        return serverEntryStrings;
    }

    /**
     * Returns the server entry whose string form equals the given string, populating the entries if necessary.
     *
     * @param serverEntryString
     *            the string form of the entry
     *
     * @return the {@code InterfaceServerConnection}, or <code>null</code> if none matches
     */
    @Override
    public InterfaceServerConnection getServerForString(String serverEntryString)
    {
        if (this.serverEntries == null)
        {
            this.serverEntries = getServerEntries();
            if (this.serverEntries == null)
            {
                return null;
            }
        }
        for (InterfaceServerConnection serverEntry : this.serverEntries)
        {
            // Entries are matched by toString, pairing this with getServerEntryStrings.
            // serverEntryString must not be null.
            if (serverEntryString.equals(serverEntry.toString()))
            {
                return serverEntry;
            }
        }
        return null;
    }
}

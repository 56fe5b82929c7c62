/*
 * Builds the list of server connections a session can choose from, caches it, and finds one entry
 * by its display string. handleEvent keeps the session from the login and logout events.
 * getServerEntries first looks for a configured IIOP or HTTP server whose marker or name equals
 * the session ID. Otherwise it builds entries from the TCCS environments or from the numbered HTTP
 * server preferences. The resulting array is cached in m_serverEntries and read by
 * getServerEntryStrings and getServerForString, which match entries by their toString.
 */
package com.teamcenter.rac.kernel.services.impl;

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
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TCServerService implements ITCServerService, EventHandler {

    private final static TcLogger m_tcLogger = TcLogger.getLogger(TCServerService.class);

    private static final String SERVER_PORT = "PORT";

    private static final String PORTAL_COMM_PREF = "portalCommunicationTransport";
    private static final String TCCS_TRANSPORT = "tccs";
    private static final String HTTP_TRANSPORT = "http";

    private static final String IIOP_SERVER_TEMPLATE = "IIOP_SERVER_";
    private static final String HTTP_SERVER_TEMPLATE = "HTTP_SERVER_";
    private static final String IIOP_SERVER_COUNT_PREF = "iiopServerCount";
    private static final String HTTP_SERVER_COUNT_PREF = "httpServerCount";

    private static final String SERVER_NAME = "NAME";
    private static final String SERVER_HOST = "HOST";
    private static final String SERVER_MARKER = "MARKER";
    private static final String SERVER_URI = "URI";

    /**
     * Cache filled by the first getServerEntries call that does not fail; handleEvent does not
     * clear it, so later calls on this instance get the same array.
     */
    private InterfaceServerConnection[] m_serverEntries;

    /**
     * Set on Login/Pre and cleared on Logout/Post; getServerEntryForSessionID dereferences it, so
     * server lookups need a session to have been received.
     */
    private TCSession m_session;

    /**
     * Implementation of EventHandler.handleEvent().
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void handleEvent(Event event) {
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
            m_session = (TCSession) event.getProperty(TCSession.class.getName());
        } else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) {
            m_session = null;
        } else {
            // Only the two session topics above are expected by this handler; anything else is
            // rejected.
            throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
        }
    }

    private InterfaceServerConnection[] getServerEntries() {

        // A cached array is returned even when it is empty, so an empty TCCS or HTTP result is not
        // looked up again.
        if (m_serverEntries != null) {
            return m_serverEntries;
        }

        // First, try to locate a configured IIOP or HTTP server whose marker or
        // name matches the session ID.
        m_serverEntries = getServerEntryForSessionID();

        if (m_serverEntries != null) {
            return m_serverEntries;
        }

        Registry r = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
        // The transport defaults to TCCS; any other value, not only http, takes the
        // preference-driven HTTP branch.
        String transport = r.getString(PORTAL_COMM_PREF, TCCS_TRANSPORT);
        int i = 1;
        int serversOffset = 0;
        int serverCount = 0;
        int iterator = 0;
        boolean useIiop = false;
        TcServiceGatewayCorbaConnection ic;

        // The TCCS branch fills the array itself and leaves serverCount at 0, so the loop below
        // does not run for it.
        if (TCCS_TRANSPORT.equals(transport)) {
            Debug.println("login", "TCCS is configured transport!");
            InterfaceServerConnection ic1;
            try {
                List envList = null;
                // A non-empty tccsVersionFilter limits the environments to that version; otherwise
                // all environments are listed.
                String versionFilter = r.getString("tccsVersionFilter", null);
                if (versionFilter != null && !versionFilter.isEmpty()) {
                    envList = Connection.getEnvsForVersion(versionFilter);
                } else {
                    envList = Connection.getEnvironments();
                }
                // One slot per environment; the array is then cut to the environments that offer
                // a "tcserver" service.
                m_serverEntries = new TcServiceGatewayWebServiceConnection[envList.size()];
                Iterator<Environment> envIt = envList.iterator();
                while (envIt.hasNext()) {
                    Environment env = envIt.next();
                    Service tcServerService = env.getService("tcserver");
                    String connName = env.getName();
                    if (tcServerService != null) {
                        String tcServerURI = tcServerService.getProperty("endpoint");
                        ic1 = new TcServiceGatewayWebServiceConnection(tcServerURI, connName, transport);
                        m_serverEntries[serversOffset++] = ic1;
                    }
                }
                // Trimming to serversOffset drops the unused trailing slots, e.g. three
                // environments of which two offer tcserver give two entries.
                m_serverEntries = Arrays.copyOf(m_serverEntries, serversOffset);
            }
            catch (TSPException tspe) {
                // A failed lookup is logged and gives no entries; nothing is cached, so the next
                // call tries again.
                m_tcLogger.error(tspe.getLocalizedMessage(), tspe);
                m_serverEntries = null;
                return new TcServiceGatewayWebServiceConnection[0];
            }
        } else {
            Debug.println("login", "HTTP is configured transport!");
            serversOffset = 0;
            // Without an httpServerCount preference the count is 0, which caches an empty array.
            serverCount = r.getInt(HTTP_SERVER_COUNT_PREF, 0);

            m_serverEntries = new TcServiceGatewayWebServiceConnection[serverCount];
        }


        // Entries come from numbered keys starting at 1, such as HTTP_SERVER_1.URI and
        // HTTP_SERVER_1.NAME, and keep that order in the array.
        while (serverCount > iterator) {
            if (!useIiop) {
                // HTTP...
                String keyName = HTTP_SERVER_TEMPLATE + i + "." + SERVER_NAME; //$NON-NLS-1$
                String keyServer = HTTP_SERVER_TEMPLATE + i + "." + SERVER_URI; //$NON-NLS-1$
                String svrUri = r.getString(keyServer, "http://localhost:8080/tc"); //$NON-NLS-1$
                String svrName = r.getString(keyName, "Teamcenter"); //$NON-NLS-1$
                int f, c;
                // cut the URI before its fourth '/', keeping the first path segment
                for (f = 0, c = 0; f < 4; f++) {
                    c = svrUri.indexOf('/', c + 1);
                    if (c == -1)
                        break;
                }
                if (f == 4) {
                    svrUri = svrUri.substring(0, c);
                }
                // The configured transport string is passed through unchanged to each HTTP entry.
                TcServiceGatewayWebServiceConnection wsConnection = new TcServiceGatewayWebServiceConnection(svrUri,
                        svrName, transport);
                m_serverEntries[serversOffset++] = wsConnection;
            } else {
                // IIOP...
                String keyName = IIOP_SERVER_TEMPLATE + i + "." + SERVER_NAME; //$NON-NLS-1$
                String keyHost = IIOP_SERVER_TEMPLATE + i + "." + SERVER_HOST; //$NON-NLS-1$
                String keyMarker = IIOP_SERVER_TEMPLATE + i + "." + SERVER_MARKER; //$NON-NLS-1$
                String port = IIOP_SERVER_TEMPLATE + i + "." + SERVER_PORT; //$NON-NLS-1$
                ic = new TcServiceGatewayCorbaConnection(r.getString(keyHost, "testhost"), //$NON-NLS-1$
                        r.getString(keyName, "test")); //$NON-NLS-1$
                ic.setMarkerServerName(r.getString(keyMarker, "testmarker")); //$NON-NLS-1$
                ic.setPort(r.getInt(port, 9999));
                m_serverEntries[serversOffset++] = ic;
            }
            iterator++;
            i++;
        }

        return m_serverEntries;
    }

    /**
     * Returns a one-element array for the first IIOP server whose MARKER equals the session ID,
     * else for the first HTTP server whose NAME equals it, or null when the ID is null or nothing
     * matches.
     */
    private InterfaceServerConnection[] getServerEntryForSessionID() {
        String sessionID = m_session.getSessionID();
        if (sessionID == null)
            return null;
        Registry r = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
        // A missing count reads as -1 and skips the loop; for a count of 2 the post-increment test
        // passes 2>0 and 2>1 and stops at 2>2, so servers 1 and 2 are checked.
        int serverCount = r.getInt(IIOP_SERVER_COUNT_PREF, -1);
        int i = 1;
        TcServiceGatewayCorbaConnection ic;
        int iterator = 0;
        while (serverCount > iterator++) {
            // IIOP...
            String keyMarker = IIOP_SERVER_TEMPLATE + i + "." + SERVER_MARKER; //$NON-NLS-1$
            String serverMarker = r.getString(keyMarker, "testmarker"); //$NON-NLS-1$
            if (sessionID.equals(serverMarker)) {
                // same marker - build the server
                String keyHost = IIOP_SERVER_TEMPLATE + i + "." + SERVER_HOST; //$NON-NLS-1$
                String keyName = IIOP_SERVER_TEMPLATE + i + "." + SERVER_NAME; //$NON-NLS-1$
                String port = IIOP_SERVER_TEMPLATE + i + "." + SERVER_PORT; //$NON-NLS-1$
                ic = new TcServiceGatewayCorbaConnection(r.getString(keyHost, "testhost"), //$NON-NLS-1$
                        r.getString(keyName, "test")); //$NON-NLS-1$
                ic.setMarkerServerName(serverMarker);
                ic.setPort(r.getInt(port, 9999));
                // The search stops at the first match, so a later server with the same marker is
                // not considered.
                return new TcServiceGatewayCorbaConnection[] { ic };
            }

            i++;
        }
        // Didn't find one.. Try HTTP
        serverCount = r.getInt(HTTP_SERVER_COUNT_PREF, -1);
        i = 1;
        iterator = 0;
        while (serverCount > iterator++) {
            // HTTP...
            String keyName = HTTP_SERVER_TEMPLATE + i + "." + SERVER_NAME; //$NON-NLS-1$
            // A server without a NAME key is compared through its default name like any configured
            // value.
            String markerName = r.getString(keyName, "PLMGatewayService"); //$NON-NLS-1$

            if (sessionID.equals(markerName)) {
                String keyServer = HTTP_SERVER_TEMPLATE + i + "." + SERVER_URI; //$NON-NLS-1$
                // Unlike getServerEntries, this URI is kept whole and the transport is always
                // http, whatever portalCommunicationTransport holds.
                String svrUri = r.getString(keyServer, "http://localhost:8080/tc/services/PLMGatewayService"); //$NON-NLS-1$
                TcServiceGatewayWebServiceConnection ic1 = new TcServiceGatewayWebServiceConnection(svrUri,
                        markerName, HTTP_TRANSPORT);
                return new TcServiceGatewayWebServiceConnection[] { ic1 };
            }

            i++;
        }
        // Null rather than an empty array tells getServerEntries to fall back to building the full
        // list.
        return null;
    }

    /**
     * Implementation of ITCServerService.getServerEntryStrings().
     */
    @Override
    public String[] getServerEntryStrings() {
        ArrayList<String> svrStrings = new ArrayList<String>();

        // The strings keep the entry order, so an index into the result matches the same position
        // in the cached entries.
        for (InterfaceServerConnection svr : getServerEntries()) {
            svrStrings.add(svr.toString());
        }

        String[] strs = new String[svrStrings.size()];
        strs = svrStrings.toArray(strs);

        return strs;
    }

    /**
     * Implementation of ITCServerService.getServerForString().
     */
    @Override
    public InterfaceServerConnection getServerForString(final String str) {
        // Compares against each entry's toString and returns the first equal entry, or null if
        // none; str must not be null, since equals is called on it.
        for (InterfaceServerConnection svr : getServerEntries()) {
            if (str.equals(svr.toString())) {
                return svr;
            }
        }
        return null;
    }
}

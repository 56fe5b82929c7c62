/*
 * Builds and caches the list of server connections offered at login, then resolves a chosen entry
 * back from its display string. getServerEntries first looks for a single IIOP or HTTP server
 * whose configured marker or name equals the session ID. Failing that, it builds one entry per
 * server for the transport named in the common registry: IIOP, TCCS or HTTP. The session comes
 * from the login event, so building the list needs a prior Login/Pre event, and the built array is
 * reused on later calls.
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
import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TCServerService implements ITCServerService, EventHandler {
	private static final String SERVER_PORT = "PORT";

	private static final String PORTAL_COMM_PREF = "portalCommunicationTransport";
	private static final String IIOP_TRANSPORT = "iiop";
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
	 * Cache of built entries; reset to null only when the TCCS environment lookup fails, so that
	 * later calls try again.
	 */
	private InterfaceServerConnection[] m_serverEntries;
	private TCSession m_session;

	@Override
	public void handleEvent(Event event) {
		final String topic = event.getTopic();
	
		if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
		} else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) {
			m_session = null;
		} else
			throw new IllegalArgumentException("Unexcepted event: " + event);
	}

	/**
	 * IIOP and HTTP entries read numbered registry keys starting at 1, such as HTTP_SERVER_1.URI
	 * for the first, up to the configured count; a missing count gives an empty array.
	 */
	private InterfaceServerConnection[] getServerEntries() {
		if (m_serverEntries != null)
			return m_serverEntries;
	
		m_serverEntries = getServerEntryForSessionID();
		if (m_serverEntries != null)
			return m_serverEntries;
	
		Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common");
		// Any transport value other than iiop or tccs falls through to the HTTP branch.
		String transport = reg.getString(PORTAL_COMM_PREF, IIOP_TRANSPORT);
		int count = 0;
		boolean isIiop;
		if (IIOP_TRANSPORT.equals(transport)) {
			Debug.println("login", "IIOP is configured transport!");
			isIiop = true;
			count = reg.getInt(IIOP_SERVER_COUNT_PREF, 0);
			m_serverEntries = new TcServiceGatewayCorbaConnection[count];
		} else if (TCCS_TRANSPORT.equals(transport)) {
			Debug.println("login", "TCCS is configured transport!");
			isIiop = false;
			try {
				List<Environment> envs = null;
				String tccsVersionFilter = reg.getString("tccsVersionFilter", null );
				if( tccsVersionFilter != null && !tccsVersionFilter.isEmpty() ) {
				    envs = Connection.getEnvsForVersion( tccsVersionFilter );
                } else {
                    envs = Connection.getEnvironments();
                }
				// Sized for every environment, then trimmed to those with a tcserver service: with
				// three environments of which one lacks it, the result holds two entries.
				m_serverEntries = new TcServiceGatewayWebServiceConnection[envs.size()];
				int index = 0;
				for(Environment env : envs) {
				    Service service = env.getService("tcserver");
				    String name = env.getName();
				    if (service != null) {
				        String uri = service.getProperty("endpoint");
	                    TcServiceGatewayWebServiceConnection entry = new TcServiceGatewayWebServiceConnection(uri, name, transport);
	                    m_serverEntries[index] = entry;
	                    index++;
				    }
				}
				m_serverEntries = Arrays.copyOf(m_serverEntries, index);
				return m_serverEntries;
			} catch (TSPException e) {
			    Logger.getLogger(TCServerService.class).error(e.getLocalizedMessage(), e);
			    m_serverEntries = null;
			    return new TcServiceGatewayWebServiceConnection[0];
		    }
			
		} else {
			Debug.println("login", "HTTP is configured transport!");
			isIiop = false;
			count = reg.getInt(HTTP_SERVER_COUNT_PREF, 0);
			m_serverEntries = new TcServiceGatewayWebServiceConnection[count];
		}

		// i is the 1-based key number and k the 0-based array index.
		for (int i = 1, k = 0; k < count; i++, k++) {
			if (!isIiop) {
				String serverName = HTTP_SERVER_TEMPLATE + i + '.' + SERVER_NAME;
				String serverURI = reg.getString(HTTP_SERVER_TEMPLATE + i + '.' + SERVER_URI, "http://localhost:8080/tc");
				String name = reg.getString(serverName, "Teamcenter");
				// Cut the URI at its fourth slash, leaving scheme, host and context
				int n = 0;
				int nSlashPos = 0;
				for(n = 0; n < 4; n++)
				{
				    nSlashPos = serverURI.indexOf('/', nSlashPos+1);
				    if( nSlashPos == -1 ) {
				        break;
				    }
				}
				if( n == 4 ) {
				    serverURI = serverURI.substring(0, nSlashPos);
				}
				TcServiceGatewayWebServiceConnection entry = new TcServiceGatewayWebServiceConnection(serverURI, name, transport);
				m_serverEntries[k] = entry;
			} else {
				int nRPos = k;
				String serverName = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_NAME;
				String host = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_HOST;
				String marker = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_MARKER;
				String port = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_PORT;
				// Missing keys fall back to placeholder host, name and marker values and to port
				// 9999.
				TcServiceGatewayCorbaConnection entry = new TcServiceGatewayCorbaConnection(reg.getString(host, "testhost"),
																						   reg.getString(serverName, "test"));
				entry.setMarkerServerName(reg.getString(marker, "testmarker"));
				entry.setPort(reg.getInt(port, 9999));
				m_serverEntries[nRPos] = entry;
			}
		}
	
		return m_serverEntries;
	}

	private InterfaceServerConnection[] getServerEntryForSessionID() {
		// Dereferences m_session, so a session from the Login/Pre event is required; with no
		// session ID no match is attempted.
		String userMarker = m_session.getSessionID();
		if (userMarker == null)
			return null;
	
		Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common");
		// The default of -1 makes the loop skip when the count preference is absent; the HTTP
		// count below uses the same default.
		int count = reg.getInt(IIOP_SERVER_COUNT_PREF, -1);
	
		for (int i = 1, k = 0; k < count; i++, k++) {
			String marker = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_MARKER;
			String suffix = reg.getString(marker, "testmarker");
			// IIOP entries match on their marker, while the HTTP loop below matches on the server
			// name instead.
			if (userMarker.equals(suffix)) {
				String host = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_HOST;
				String serverName = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_NAME;
				String port = IIOP_SERVER_TEMPLATE + i + '.' + SERVER_PORT;
				TcServiceGatewayCorbaConnection entry = new TcServiceGatewayCorbaConnection(reg.getString(host, "testhost"),
																						   reg.getString(serverName, "test"));
				entry.setMarkerServerName(suffix);
				entry.setPort(reg.getInt(port, 9999));
				TcServiceGatewayCorbaConnection[] aconn = { entry };
				return aconn;
			}
		}
	
		count = reg.getInt(HTTP_SERVER_COUNT_PREF, -1);
		for (int i = 1, k = 0; k < count; i++, k++) {
			String serverName = HTTP_SERVER_TEMPLATE + i + '.' + SERVER_NAME;
			String suffix = reg.getString(serverName, "PLMGatewayService");
	
			if (userMarker.equals(suffix)) {
				String serverURI = HTTP_SERVER_TEMPLATE + i + '.' + SERVER_URI;
				String uriStr = reg.getString(serverURI, "http://localhost:8080/tc/services/PLMGatewayService");
				TcServiceGatewayWebServiceConnection[] aconn = new TcServiceGatewayWebServiceConnection[1];
				// A matched HTTP entry keeps its full configured URI and uses the http transport,
				// unlike the HTTP entries built in getServerEntries, which are cut at the fourth
				// slash.
				aconn[0] = new TcServiceGatewayWebServiceConnection(uriStr, suffix, HTTP_TRANSPORT);
				return aconn;
			}
		}
	
		return null;
	}

	@Override
	public String[] getServerEntryStrings() {
		ArrayList<String> list = new ArrayList<String>();
		for (InterfaceServerConnection conn : getServerEntries()) {
			list.add(conn.toString());
		}
	
		return (String[]) list.toArray(new String[list.size()]);
	}

	@Override
	public InterfaceServerConnection getServerForString(String connectionString) {
		for (InterfaceServerConnection conn : getServerEntries()) {
			if (connectionString.equals(conn.toString()))
				return conn;
		}
	
		return null;
	}
}

/*
 * Runs a single sign-on login as a background operation and reports progress and messages through
 * the listener. executeOperation reads the transport mode from the registry. In tccs mode it uses
 * the login URL, app ID, server URI and environment name given to the constructor; otherwise it
 * looks up the login URL, app ID and server connection from registry keys. It then opens an SSO
 * session, generates an app token and passes the token's user id and session key to
 * TCSession.login. Events 1 to 4 mark the steps, each failure path sends event 6 with an abort
 * request, and finishing the session branch sends event 5.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.InterfaceServerConnection;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCValidatorException;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.pjl.PJLTag;
import com.teamcenter.soa.client.SoaRuntimeException;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOLoginCancelledException;
import com.teamcenter.ss.client.SSOSession;

@PJLTag(tag = "LOGIN")
public class SSOLoginOperation extends AbstractAIFOperation {
	private final String TC_SSO_LOGIN_URL = "TC_SSO_LOGIN_URL";
	private final boolean TC_SSO_SESSION_FLAG = true;
	private final String TC_SSO_APP_ID = "TC_SSO_APP_ID";
	private final TCSession m_session;
	private static final String TC_DEFAULT_SSO_APP_ID = "TCEngineering";
	private static final String DEFAULT_HTTP_SERVER_URI = "DEFAULT_SERVER.URI";
	private static final String HTTP_MODE = "http";
	private static final String TCCS_MODE = "tccs";
	private static final String COMM_TRANSPORT_REG_KEY = "portalCommunicationTransport";
	private static final String HTTP_SERVER_COUNT_PREF = "httpServerCount";
	private static final String HTTP_SERVER_TEMPLATE = "HTTP_SERVER_";
	private static final String SERVER_NAME = "NAME";
	private static final String SSO_APP_ID = "SSO_APP_ID";
	/**
	 * Receives user-facing messages and numbered progress events; getServerName supplies the
	 * server that non-tccs lookups match against.
	 */
	private final ISSOLoginListener m_listener;
	/**
	 * Set only by the six-argument constructor; outside tccs mode executeOperation overwrites this
	 * field and m_ssoAppId from the registry.
	 */
	private String m_ssoLoginUrl;
	private String m_ssoAppId;
	private String m_tccsServerUri;
	private String m_tccsEnvName;
	private final Registry m_registry = Registry
			.getRegistry(SSOLoginOperation.class);

	/**
	 * Assigned at the start of executeOperation; getSSOInfo and getServerConnection read it, so
	 * they rely on executeOperation having run first.
	 */
	private String m_transpostMode;

	/**
	 * Leaves the login URL, app ID, server URI and environment name null, so a tccs-mode run with
	 * this constructor reaches the TcEngloginFailed branch.
	 */
	public SSOLoginOperation(ISSOLoginListener listener, TCSession session) {
		m_session = session;
		m_listener = listener;
	}

	public SSOLoginOperation(ISSOLoginListener listener, TCSession session,
			String ssoLoginUrl, String ssoAppId, String tccsServerUri,
			String tccsEnvName) {
		this(listener, session);
		m_ssoAppId = ssoAppId;
		m_ssoLoginUrl = ssoLoginUrl;
		m_tccsServerUri = tccsServerUri;
		m_tccsEnvName = tccsEnvName;
	}

	public void executeOperation() throws Exception {
		SSOClient client = null;
		SSOSession session = null;
		try {
			boolean httpMode = false;
			boolean tccsMode = false;
			// Without the registry key the mode defaults to tccs; a value matching neither mode
			// leaves both flags false and takes the non-tccs lookups.
			m_transpostMode = m_registry.getString(
					COMM_TRANSPORT_REG_KEY, TCCS_MODE);
			if (m_transpostMode.equalsIgnoreCase(HTTP_MODE))
				httpMode = true;

			if (m_transpostMode.equalsIgnoreCase(TCCS_MODE))
				tccsMode = true;

			// HTTP mode needs the default server URI key up front because getServerConnection
			// builds its connection from it when there is no server name.
			if ((httpMode) && 
					(m_registry.getString(
					DEFAULT_HTTP_SERVER_URI, null) == null)) {
				m_listener.addMsg(m_registry
						.getString("invalidDefaultHTTPServerURI.MESSAGE"));
				setAbortRequested(true);
				m_listener.progressEvent(6);
				return;
			}

			if (!tccsMode)
				m_ssoLoginUrl = getSSOLoginServiceURL();
			if ((m_ssoLoginUrl != null) && (!m_ssoLoginUrl.isEmpty())) {
				m_listener.progressEvent(1);
				try {
					// A bad URL does not return here: client stays null, so the null checks below
					// skip every later step.
					client = new SSOClient(m_ssoLoginUrl);
				} catch (SSOConfigurationException e) {
					m_listener.addMsg(m_registry
							.getString("malformedURL.MESSAGE"));
					setAbortRequested(true);
					m_listener.progressEvent(6);
				}

				try {
					if (client != null)
						session = client.getSSOSession(true);
				} catch (SSOLoginCancelledException e) {
					m_listener.addMsg(m_registry
							.getString("loginCancelled.MESSAGE"));
					setAbortRequested(true);
					m_listener.progressEvent(6);
				} catch (SSOLoginFailureException e) {
					m_listener.addMsg(m_registry
							.getString("loginFailed.MESSAGE"));
					setAbortRequested(true);
					m_listener.progressEvent(6);
				} catch (SSOException e) {
					m_listener.addMsg(e.getLocalizedMessage());
					setAbortRequested(true);
					m_listener.progressEvent(6);
				}
				if (session != null) {
					m_listener.progressEvent(2);
					SSOAppToken app_token = null;
					try {
						// Outside tccs mode the app ID is resolved per selected server, replacing
						// any constructor value.
						if (!tccsMode)
							m_ssoAppId = getSSOAppID(m_listener
									.getServerName());
						app_token = session.generateSSOAppToken(m_ssoAppId);
					} catch (SSOConfigurationException e) {
						m_listener.addMsg(m_registry.getString(tccsMode ? 
								"invalidTCCSAPPID.MESSAGE"
								: "invalidAPPID.MESSAGE"));
						m_listener.addMsg(e.getLocalizedMessage());
						setAbortRequested(true);
						m_listener.progressEvent(6);
					} catch (SSOAuthorizationException e) {
						m_listener.addMsg(m_registry
								.getString("loginFailed.MESSAGE"));
						setAbortRequested(true);
						m_listener.progressEvent(6);
					} catch (SSOException e) {
						m_listener.addMsg(e.getLocalizedMessage());
						setAbortRequested(true);
						m_listener.progressEvent(6);
					}
					// A null token means a catch above already aborted, although event 5 is still
					// sent below.
					if (app_token != null) {
						m_listener.progressEvent(3);

						String ssoLoginId = app_token.getAppUserId();
						String ssoToken = app_token.getSSOSessionKey();

						// Language and domain are always passed empty to the login.
						String language = "";
						String domain = "";

						m_listener.progressEvent(4);
						try {
							InterfaceServerConnection serverConnection = null;

							// The tccs connection is built from the constructor's server URI and
							// environment name rather than from the registry.
							if (tccsMode)
								serverConnection = new TcServiceGatewayWebServiceConnection(
										m_tccsServerUri, m_tccsEnvName,
										TCCS_MODE);
							else
								serverConnection = getServerConnection(m_listener
										.getServerName());

							// A null connection skips the login without a message, and flow still
							// reaches event 5.
							if (serverConnection != null) {
								m_session.login(serverConnection, ssoLoginId,
										ssoToken, language, domain);
							}
						} catch (TCValidatorException e) {
							m_listener.addMsg(m_registry
									.getString("ValidatorException.MESSAGE"));
							TcLogger.getLogger(SSOLoginOperation.class).error(
									e.getLocalizedMessage(), e);
						} catch (SoaRuntimeException e) {
							m_listener.addMsg(e.getMessage());
							TcLogger.getLogger(SSOLoginOperation.class).error(
									e.getLocalizedMessage(), e);
							m_listener.progressEvent(6);
							setAbortRequested(true);
							return;
						} catch (TCException e) {
							m_listener.addMsg(e.toString());
							TcLogger.getLogger(SSOLoginOperation.class).error(
									e.getLocalizedMessage(), e);
							// Only entries with severity 3 abort: severities {2, 3} abort, while
							// {1, 2} report and continue to event 5.
							boolean error = false;
							for (int i = 0; i < e.errorCodeCount; i++) {
								if (e.errorSeverities[i] == 3) {
									error = true;
								}
							}
							if (error) {
								m_listener.progressEvent(6);
								setAbortRequested(true);
								return;
							}
						} catch (FMSException e) {
							TcLogger.getLogger(SSOLoginOperation.class).error(
									e.getLocalizedMessage(), e);
							m_listener.addMsg(e.getLocalizedMessage());
							m_listener.progressEvent(6);
							setAbortRequested(true);
							return;
						}
					}
					m_listener.progressEvent(5);
				}
			} else {
				setAbortRequested(true);
				m_listener.addMsg(m_registry
						.getString("TcEngloginFailed.MESSAGE"));
				m_listener.progressEvent(6);
			}
		} catch (Exception e) {
			m_listener.addMsg(e.getLocalizedMessage());
			TcLogger.getLogger(SSOLoginOperation.class).error(
					e.getLocalizedMessage(), e);
			setAbortRequested(true);
			m_listener.progressEvent(6);
		}
	}

	/**
	 * A missing key gives null, which routes executeOperation to the TcEngloginFailed branch.
	 */
	private String getSSOLoginServiceURL() {
		String ssoServiceURL = m_registry.getString(
				TC_SSO_LOGIN_URL, null);

		return ssoServiceURL;
	}

	/**
	 * Scans numbered server entries HTTP_SERVER_1 to HTTP_SERVER_n, where n is httpServerCount,
	 * and returns prefToBeLoaded for the entry whose NAME equals serverName. With a count of 2 and
	 * a match on HTTP_SERVER_2.NAME, it returns HTTP_SERVER_2.SSO_APP_ID. If several entries
	 * match, the last one wins; with no match, a null name or no count key, it returns null.
	 */
	private String getSSOInfo(String serverName, String prefToBeLoaded) {
		int connCount = -1;
		String template = null;

		String preference = null;

		// The template and prefix are set only when the mode is exactly the lowercase http.
		if (("http".equals(m_transpostMode)))
		{
			template = "httpServerCount";
			preference = "HTTP_SERVER_";
		}

		connCount = m_registry.getInt(template, -1);

		String value = null;
		int index = 1;
		// index advances in the loop header and cnt in the body, so index runs from 1 to
		// connCount.
		for (int cnt = 0; cnt < connCount; index++) {
			String compareName = m_registry.getString(
					preference + index + "." + "NAME", "testmarker");
			if ((serverName != null)
					&& (serverName.compareTo(compareName) == 0)) {
				value = m_registry.getString(
						preference + index + "." + prefToBeLoaded, null);
			}
			cnt++;
		}

		return value;
	}

	/**
	 * A null or blank per-server value falls back to the TC_SSO_APP_ID registry key, then to
	 * TCEngineering.
	 */
	protected String getSSOAppID(String serverName) {
		String appID = getSSOInfo(serverName, "SSO_APP_ID");

		if ((appID == null) || (appID.trim().isEmpty()))
			appID = m_registry.getString(
					"TC_SSO_APP_ID", "TCEngineering");

		return appID;
	}

	/**
	 * A non-empty session ID replaces the given server name. With no name left, a gateway
	 * connection is built from the default URI; otherwise the OSGi server service resolves the
	 * name.
	 */
	protected InterfaceServerConnection getServerConnection(String serverName) {
		String sessionID = m_session.getSessionID();
		if ((sessionID != null) && (!sessionID.isEmpty()))
			serverName = sessionID;
		InterfaceServerConnection serverConnection = null;
		ITCServerService ss = (ITCServerService) OSGIUtil.getService(
				KernelPlugin.getDefault(), ITCServerService.class.getName());

		if (serverName == null) {
			int pos = 0;
			int count = 0;
			String serverUrl = m_registry.getString(
					DEFAULT_HTTP_SERVER_URI, "http://localhost:8080/tc/services/PLMGatewayService");

			// Cut the URL at its fourth '/' if there is one
			for (count = 0; count < 4; count++) {
				pos = serverUrl.indexOf(47, pos + 1);
				if (pos == -1) break;
			}
			// With fewer than four slashes the loop breaks early and the URL is kept whole.
			if (count == 4) {
				serverUrl = serverUrl.substring(0, pos);
			}
			serverConnection = new TcServiceGatewayWebServiceConnection(
					serverUrl, serverName, m_transpostMode);
		} else {
			serverConnection = ss.getServerForString(serverName);
		}
		return serverConnection;
	}
}

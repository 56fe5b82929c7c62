/*
 * Runs a single sign-on login as an operation: it reads the transport from the registry, resolves
 * an SSO login URL and application id, opens an SSO session, turns it into an app token, then
 * builds a server connection and logs the TCSession in with the token's user id and session key.
 * In tccs mode the URL, app id, server URI and environment name come from the second constructor;
 * otherwise the URL and app id are read from the registry during execution, replacing the
 * constructor values. Progress reaches the listener as codes 1 to 4 for completed steps, 6 for a
 * failure and 5 at the end, with messages added through addMsg.
 */
package com.teamcenter.rac.dialogs.login;

import com.edsplm.tc.sso.SSOAppToken;
import com.edsplm.tc.sso.SSOAuthorizationException;
import com.edsplm.tc.sso.SSOConfigurationException;
import com.edsplm.tc.sso.SSOException;
import com.edsplm.tc.sso.SSOLoginFailureException;
import com.edsplm.tc.sso.app.client.SSOClient;
import com.edsplm.tc.sso.app.client.SSOLoginCancelledException;
import com.edsplm.tc.sso.app.client.SSOSession;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.InterfaceServerConnection;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCValidatorException;
import com.teamcenter.rac.kernel.TcServiceGatewayCorbaConnection;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.SoaRuntimeException;

public class SSOLoginOperation extends AbstractAIFOperation
{
  protected TCSession session;
  protected Registry registry;
  protected final String TC_SSO_LOGIN_URL = "TC_SSO_LOGIN_URL";
  protected final boolean TC_SSO_SESSION_FLAG = true;
  protected final String TC_SSO_APP_ID = "TC_SSO_APP_ID";
  protected static final String TC_DEFAULT_SSO_APP_ID = "TCEngineering";

  protected final String DEFAULT_SERVER_NAME = "DEFAULT_SERVER.NAME";
  protected final String DEFAULT_SERVER_HOST = "DEFAULT_SERVER.HOST";
  protected final String DEFAULT_SERVER_MARKER = "DEFAULT_SERVER.MARKER";
  protected final String DEFAULT_SERVER_PORT = "DEFAULT_SERVER.PORT";
  protected final String DEFAULT_HTTP_SERVER_URI = "DEFAULT_SERVER.URI";
  protected static final String IIOP_MODE = "iiop";
  protected static final String HTTP_MODE = "http";
  protected static final String TCCS_MODE = "tccs";
  protected static final String COMM_TRANSPORT_REG_KEY = "portalCommunicationTransport";
  private static final String IIOP_SERVER_COUNT_PREF = "iiopServerCount";
  private static final String HTTP_SERVER_COUNT_PREF = "httpServerCount";
  private static final String IIOP_SERVER_TEMPLATE = "IIOP_SERVER_";
  private static final String HTTP_SERVER_TEMPLATE = "HTTP_SERVER_";
  private static final String SERVER_NAME = "NAME";
  private static final String SERVER_HOST = "HOST";
  private static final String SERVER_PORT = "PORT";
  private static final String SERVER_MARKER = "MARKER";
  private static final String SERVER_URI = "URI";
  private static final String SSO_APP_ID = "SSO_APP_ID";

  /**
   * Receives every user-facing message and progress code this operation produces.
   */
  private ISSOLoginListener listener = null;
  /**
   * In tccs mode this stays the value given to the constructor; otherwise executeOperation
   * overwrites it with TC_SSO_LOGIN_URL from the registry.
   */
  private String m_ssoLoginUrl = null;
  /**
   * In tccs mode this stays the constructor value; otherwise getSSOAppID replaces it just before
   * the app token is generated.
   */
  private String m_ssoAppId = null;
  /**
   * Read only in tccs mode, together with m_tccsEnvName, to build the web service connection.
   */
  private String m_tccsServerUri = null;
  private String m_tccsEnvName = null;

  /**
   * Leaves the tccs fields null, so with a tccs transport the login URL stays null and the
   * operation aborts with the login-failed message.
   */
  public SSOLoginOperation(ISSOLoginListener listener, TCSession session)
  {
    this.session = session;
    this.listener = listener;
    this.registry = Registry.getRegistry(this);
  }
  /**
   *
   * @param listener
   * @param session
   * @param m_ssoLoginUrl - SSO Identity service url for TCCS mode
   * @param m_ssoAppId - SSO App id for TCCS mode
   * @param m_tccsServerUri
   * @param m_tccsEnvName
   */
  public SSOLoginOperation(ISSOLoginListener listener, TCSession session, String m_ssoLoginUrl, String m_ssoAppId,
      String m_tccsServerUri, String m_tccsEnvName) {
    this.session = session;
    this.listener = listener;
    this.registry = Registry.getRegistry(this);
    this.m_ssoAppId = m_ssoAppId;
    this.m_ssoLoginUrl = m_ssoLoginUrl;
    this.m_tccsServerUri = m_tccsServerUri;
    this.m_tccsEnvName = m_tccsEnvName;
  }

  @Override
  public void executeOperation() throws Exception
  {
    try
    {
      boolean isHttp = false;
      boolean isTccs = false;
      // Transport defaults to iiop and is compared case-insensitively; any value other than http
      // or tccs leaves both flags false here.
      String transport = registry.getString("portalCommunicationTransport", "iiop");
      if (transport.equalsIgnoreCase("http")) {
        isHttp = true;
      }
      if (transport.equalsIgnoreCase("tccs")) {
        isTccs = true;
      }

      // HTTP mode needs DEFAULT_SERVER.URI before any SSO step, even when a preferred server would
      // supply its own URI later.
      if ((isHttp) && (null == registry.getString("DEFAULT_SERVER.URI", null)))
      {
        this.listener.addMsg(registry.getString("invalidDefaultHTTPServerURI.MESSAGE"));
        setAbortRequested(true);
        this.listener.progressEvent(6);
        return;
      }
            // Outside tccs mode the registry URL replaces any URL passed to the constructor.
            if (!(isTccs)) {
        this.m_ssoLoginUrl = getSSOLoginServiceURL();
      } 
            if (!(isTccs)) {
        this.m_ssoLoginUrl = getSSOLoginServiceURL();
      } 

      // A missing or empty URL ends the operation before any SSO call is made.
      if ((this.m_ssoLoginUrl == null) || (this.m_ssoLoginUrl.length() <= 0))
      {
        setAbortRequested(true);
        this.listener.addMsg(registry.getString("TcEngloginFailed.MESSAGE"));
        this.listener.progressEvent(6);
        return;
      }

      this.listener.progressEvent(1);

      SSOClient client = null;
      try
      {
        client = new SSOClient(this.m_ssoLoginUrl);
      }
      catch (SSOConfigurationException sce)
      {
        this.listener.addMsg(registry.getString("malformedURL.MESSAGE"));
        setAbortRequested(true);
        this.listener.progressEvent(6);
        return;
      }

      SSOSession ssoSession = null;
      try
      {
        // Each catch below only reports and flags the abort without returning; since ssoSession
        // then stays null, the check that follows ends the method for all of them.
        ssoSession = client.getSSOSession(true);
      }
      catch (SSOLoginCancelledException e)
      {
        this.listener.addMsg(registry.getString("loginCancelled.MESSAGE"));
        setAbortRequested(true);
        this.listener.progressEvent(6);
      }
      catch (SSOLoginFailureException e)
      {
        this.listener.addMsg(registry.getString("loginFailed.MESSAGE"));
        setAbortRequested(true);
        this.listener.progressEvent(6);
      }
      catch (SSOException e)
      {
        this.listener.addMsg(e.getLocalizedMessage());
        setAbortRequested(true);
        this.listener.progressEvent(6);
      }
      if (ssoSession == null)
      {
        return;
      }

      this.listener.progressEvent(2);

      SSOAppToken appToken = null;
      try
      {
                // The app id is resolved only now, because getSSOAppID depends on the session ID
                // of the TCSession.
                if (!(isTccs)) {
          this.m_ssoAppId = getSSOAppID();
        }
        appToken = ssoSession.generateSSOAppToken(this.m_ssoAppId);
      }
      catch (SSOConfigurationException e)
      {
        // The message key tells apart an app id that came from the tccs environment and one from
        // the registry.
        this.listener.addMsg(registry.getString(isTccs ? "invalidTCCSAPPID.MESSAGE" : "invalidAPPID.MESSAGE"));
        setAbortRequested(true);
        this.listener.progressEvent(6);
      }
      catch (SSOAuthorizationException e)
      {
        this.listener.addMsg(registry.getString("loginFailed.MESSAGE"));
        setAbortRequested(true);
        this.listener.progressEvent(6);
      }
      catch (SSOException e)
      {
        this.listener.addMsg(e.getLocalizedMessage());
        setAbortRequested(true);
        this.listener.progressEvent(6);
      }
      // After a caught failure the listener has already seen 6, so it now receives 6 followed by
      // 5.
      if (appToken == null)
      {
        this.listener.progressEvent(5);
        setAbortRequested(true);
        return;
      }

      this.listener.progressEvent(3);

      String ssoUserId = appToken.getAppUserId();
      String ssoAppSessionToken = appToken.getSSOSessionKey();
      // Group and role are passed empty to the login call.
      String group = "";
      String role = "";

      this.listener.progressEvent(4);

      InterfaceServerConnection serverConnection = null;
      try
      {
                // tccs mode connects to the environment's server endpoint with protocol "tccs";
                // other transports take the connection built from the registry.
                if (isTccs)
        {
          serverConnection = new TcServiceGatewayWebServiceConnection(this.m_tccsServerUri, this.m_tccsEnvName);
          ((TcServiceGatewayWebServiceConnection)serverConnection).setProtocol(TCCS_MODE);
        }
        else
        {
          serverConnection = getDefaultServerConnection();
        }
        if (serverConnection != null) {
          serverConnection.connect();
          // The user id and SSO session key from the app token are what the session logs in with.
          this.session.login(serverConnection, ssoUserId, ssoAppSessionToken, group, role);
        }
      }
      catch (TCValidatorException ve)
      {
        this.listener.addMsg(registry.getString("ValidatorException.MESSAGE"));
        ve.printStackTrace();
      }
      catch (SoaRuntimeException se)
      {
        this.listener.addMsg(se.getMessage());
        se.printStackTrace();
        this.listener.progressEvent(6);
        setAbortRequested(true);
        return;
      } catch (TCException e) {
        this.listener.addMsg(e.toString());
        e.printStackTrace();
        boolean realError = false;
        for (int i = 0; i < e.errorCodeCount; ++i) {
          if (e.errorSeverities[i] == 3)
            realError = true;
        }
        if (realError)
        {
          this.listener.progressEvent(6);
          setAbortRequested(true);
          return;
        }
      }

      // Reached on success and on non-aborting errors alike; the abort flag is set here in both
      // cases.
      this.listener.progressEvent(5);
      setAbortRequested(true);
    }
    catch (Exception e) {
      this.listener.addMsg(e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  /**
   * Returns null when TC_SSO_LOGIN_URL is not defined, which executeOperation treats as a failed
   * login.
   */
  protected String getSSOLoginServiceURL()
  {
    return this.registry.getString("TC_SSO_LOGIN_URL", null);
  }

  /**
   * Scans HTTP_SERVER_1 through HTTP_SERVER_n, n being httpServerCount, whatever the transport,
   * and takes SSO_APP_ID from any entry whose NAME equals the session ID, so a later match
   * replaces an earlier one. A count of -1 skips the loop. For example, with count 2 and
   * HTTP_SERVER_2.NAME equal to the session ID, HTTP_SERVER_2.SSO_APP_ID is used. A null or blank
   * result falls back to TC_SSO_APP_ID, and then to TCEngineering.
   */
  protected String getSSOAppID()
  {
    String appId = null;
    int count = this.registry.getInt("httpServerCount", -1);
    String sessionID = this.session.getSessionID();
    int idx = 1;
    for (int i = 0; i < count; ++i, ++idx)
    {
      String serverName = this.registry.getString("HTTP_SERVER_" + idx + "." + "NAME", "testmarker");
      if ((sessionID != null) && (sessionID.compareTo(serverName) == 0))
      {
        appId = this.registry.getString("HTTP_SERVER_" + idx + "." + "SSO_APP_ID", null);
      }
    }
    if ((appId == null) || (appId.trim().length() <= 0)) {
      appId = this.registry.getString("TC_SSO_APP_ID", "TCEngineering");
    }
    return appId;
  }

  /**
   * Builds the non-tccs connection: a non-empty session ID is treated as a preferred server name
   * looked up in the numbered IIOP_SERVER_ or HTTP_SERVER_ entries, and otherwise the
   * DEFAULT_SERVER entries are used.
   */
  protected InterfaceServerConnection getDefaultServerConnection()
  {
    String serverName = null;
    String bsl = "";
    String markerName = "";
    int port = -1;
    boolean prefServerExists = false;
    InterfaceServerConnection serverConnection = null;

    String sessionID = this.session.getSessionID();
    if ((sessionID != null) && (sessionID.length() > 0)) {
      serverName = sessionID;
      prefServerExists = true;
    }
    else {
      serverName = this.registry.getString("DEFAULT_SERVER.NAME");
    }

    boolean isIIOP = false;

    // Only the exact value iiop, ignoring case, selects CORBA; every other transport, including
    // unknown ones, takes the HTTP branch below.
    String transport = this.registry.getString("portalCommunicationTransport", "iiop");
    if (transport.equalsIgnoreCase("iiop"))
    {
      isIIOP = true;
      if (prefServerExists)
      {
        int count = this.registry.getInt("iiopServerCount", -1);
        int idx = 1;
        for (int i = 0; i < count; ++i, ++idx)
        {
          markerName = this.registry.getString("IIOP_SERVER_" + idx + "." + "MARKER", "testmarker");

          // IIOP entries are matched by MARKER, not NAME, and a match supplies host and port.
          if (serverName.compareTo(markerName) == 0)
          {
            bsl = this.registry.getString("IIOP_SERVER_" + idx + "." + "HOST", "testhost");
            port = this.registry.getInt("IIOP_SERVER_" + idx + "." + "PORT", 9999);
          }
        }
      } else {
        bsl = this.registry.getString("DEFAULT_SERVER.HOST");
        markerName = this.registry.getString("DEFAULT_SERVER.MARKER");
        port = this.registry.getInt("DEFAULT_SERVER.PORT", 9999);
      }

    }

    if (!(isIIOP))
    {
      String url = null;

      if (!(prefServerExists))
      {
        url = this.registry.getString("DEFAULT_SERVER.URI", "http://localhost:8080/tc/services/PLMGatewayService");

        int offset = 0;
        int cnt = 0;
        for (cnt = 0; cnt < 4; ++cnt)
        {
          offset = url.indexOf(47, offset + 1);
          if (offset == -1) {
            break;
          }
        }
        if (cnt == 4)
        {
          url = url.substring(0, offset);
        }
      }
      else
      {
        // A preferred server takes its URI unchanged from the matching HTTP_SERVER_ entry, with no
        // trimming.
        int count = this.registry.getInt("httpServerCount", -1);
        int idx = 1;
        for (int i = 0; i < count; ++i, ++idx)
        {
          String enteredServer = this.registry.getString("HTTP_SERVER_" + idx + "." + "NAME", "testmarker");

          if (serverName.compareTo(enteredServer) == 0)
          {
            url = this.registry.getString("HTTP_SERVER_" + idx + "." + "URI", "http://localhost:8080/tc/services/PLMGatewayService");
          }
        }
      }

      serverConnection = new TcServiceGatewayWebServiceConnection(url, serverName);
    }
    else {
      // CORBA connections carry the host, the server name, the marker and the port.
      serverConnection = new TcServiceGatewayCorbaConnection(bsl, serverName);
      ((TcServiceGatewayCorbaConnection)serverConnection).setMarkerServerName(markerName);
      ((TcServiceGatewayCorbaConnection)serverConnection).setPort(port);
    }

    return serverConnection;
  }
}

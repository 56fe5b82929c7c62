/*
 * Runs a single sign-on login as a background operation: it reads the transport mode from the
 * registry, gets an SSO session from the login service, turns that session into an application
 * token for an app ID, and logs the TCSession in with the token's user ID and session key.
 * Progress goes to the listener as numbered events 1 through 5, and 6 marks an abort. A failure
 * adds a message and requests an abort; the exception is a validator failure, and a TCException
 * only aborts under the severity rule below. In tccs mode the login URL, app ID, server URI and
 * environment name come from the six-argument constructor; otherwise they are looked up in the
 * registry by server name. m_transpostMode is set at the start of executeOperation and read by
 * getSSOInfo and getServerConnection, so those helpers rely on it already being set.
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

import org.apache.log4j.Logger;

@PJLTag(tag = "LOGIN")
public class SSOLoginOperation extends AbstractAIFOperation
{
    private final TCSession m_session;
    private final Registry m_registry;
    private final String TC_SSO_LOGIN_URL = "TC_SSO_LOGIN_URL";
    private final boolean TC_SSO_SESSION_FLAG = true;
    private final String TC_SSO_APP_ID = "TC_SSO_APP_ID";
    private static final String TC_DEFAULT_SSO_APP_ID = "TCEngineering";
    private static final String DEFAULT_HTTP_SERVER_URI = "DEFAULT_SERVER.URI";
    private static final String IIOP_MODE = "iiop";
    private static final String HTTP_MODE = "http";
    private static final String TCCS_MODE = "tccs";
    private static final String COMM_TRANSPORT_REG_KEY = "portalCommunicationTransport";
    private static final String IIOP_SERVER_COUNT_PREF = "iiopServerCount";
    private static final String HTTP_SERVER_COUNT_PREF = "httpServerCount";
    private static final String IIOP_SERVER_TEMPLATE = "IIOP_SERVER_";
    private static final String HTTP_SERVER_TEMPLATE = "HTTP_SERVER_";
    private static final String SERVER_NAME = "NAME";
    private static final String SSO_APP_ID = "SSO_APP_ID";
    private final ISSOLoginListener m_listener;
    private String m_ssoLoginUrl;
    private String m_ssoAppId;
    private String m_tccsServerUri;
    private String m_tccsEnvName;
    private String m_transpostMode;

    /**
     * The registry is loaded for this class. The SSO URL, app ID and tccs values stay null, so
     * this constructor only leads to a login outside tccs mode: in tccs mode the null URL sends
     * executeOperation straight to the TcEngloginFailed abort.
     */
    public SSOLoginOperation(ISSOLoginListener aListener, TCSession aSession)
    {
        this.m_registry = Registry.getRegistry(SSOLoginOperation.class);
        this.m_session = aSession;
        this.m_listener = aListener;
    }

    /**
     * The URL and app ID stored here are used only in tccs mode; in iiop or http mode
     * executeOperation replaces both with registry lookups.
     */
    public SSOLoginOperation(ISSOLoginListener aListener, TCSession aSession, String aSloUrl, String aSsoAppId, String aTccsServerUri, String aTccsEnvName)
    {
        this(aListener, aSession);
        this.m_ssoAppId = aSsoAppId;
        this.m_ssoLoginUrl = aSloUrl;
        this.m_tccsServerUri = aTccsServerUri;
        this.m_tccsEnvName = aTccsEnvName;
    }

    @Override
    public void executeOperation() throws Exception
    {
        try
        {
            SSOSession otccSession = null;
            SSOAppToken oAppToken = null;
            String appUserId = null;
            String ssoSSOSessionKey = null;
            String strTokenMgmt = "";
            String strEnvInfo = "";
            boolean http_mode = false;
            boolean tccs_mode = false;

            // With no registry entry the mode is iiop. Any value other than http or tccs, compared
            // without regard to case, takes the same path as iiop.
            this.m_transpostMode = this.m_registry.getString("portalCommunicationTransport", "iiop");
            if (this.m_transpostMode.equalsIgnoreCase("http"))
            {
                http_mode = true;
            }
            if (this.m_transpostMode.equalsIgnoreCase("tccs"))
            {
                tccs_mode = true;
            }

            // Http transport needs DEFAULT_SERVER.URI, because getServerConnection builds its
            // gateway URL from it when no server name is known.
            if ((http_mode) && (this.m_registry.getString("DEFAULT_SERVER.URI", null) == null))
            {
                this.m_listener.addMsg(this.m_registry.getString("invalidDefaultHTTPServerURI.MESSAGE"));
                setAbortRequested(true);
                this.m_listener.progressEvent(6);
            }
            else
            {
                // In tccs mode the URL from the constructor is kept; otherwise it comes from
                // TC_SSO_LOGIN_URL and may be null.
                if (!tccs_mode)
                {
                    this.m_ssoLoginUrl = getSSOLoginServiceURL();
                }

                // A null or empty URL skips the whole SSO sequence and aborts in the else branch
                // below.
                if ((this.m_ssoLoginUrl != null) && (!this.m_ssoLoginUrl.isEmpty()))
                {
                    this.m_listener.progressEvent(1);

                    SSOClient ssoclient = null;
                    try
                    {
                        // A configuration error here leaves ssoclient null, so the null check
                        // below skips every later step.
                        ssoclient = new SSOClient(this.m_ssoLoginUrl);
                    }
                    catch (SSOConfigurationException locssoexp1)
                    {
                        this.m_listener.addMsg(this.m_registry.getString("malformedURL.MESSAGE"));
                        setAbortRequested(true);
                        this.m_listener.progressEvent(6);
                    }

                    if (ssoclient != null)
                    {
                        try
                        {
                            // Cancel and failure map to fixed registry messages. Any other
                            // SSOException passes its own localized message to the listener. Each
                            // case leaves otccSession null.
                            otccSession = ssoclient.getSSOSession(true);
                        }
                        catch (SSOLoginCancelledException locssoexp1)
                        {
                            this.m_listener.addMsg(this.m_registry.getString("loginCancelled.MESSAGE"));
                            setAbortRequested(true);
                            this.m_listener.progressEvent(6);
                        }
                        catch (SSOLoginFailureException locssoexp1)
                        {
                            this.m_listener.addMsg(this.m_registry.getString("loginFailed.MESSAGE"));
                            setAbortRequested(true);
                            this.m_listener.progressEvent(6);
                        }
                        catch (SSOException locssoexp1)
                        {
                            this.m_listener.addMsg(locssoexp1.getLocalizedMessage());
                            setAbortRequested(true);
                            this.m_listener.progressEvent(6);
                        }

                        if (otccSession != null)
                        {
                            this.m_listener.progressEvent(2);
                            try
                            {
                                if (!tccs_mode)
                                {
                                    // Outside tccs mode the app ID is chosen per server name,
                                    // falling back to the registry default (see getSSOAppID).
                                    this.m_ssoAppId = getSSOAppID(this.m_listener.getServerName());
                                }
                                oAppToken = otccSession.generateSSOAppToken(this.m_ssoAppId);
                            }
                            catch (SSOConfigurationException locssoexp1)
                            {
                                // The message depends on the mode, because a tccs app ID comes
                                // from the environment definition and not from this registry.
                                this.m_listener.addMsg(tccs_mode ? this.m_registry.getString("invalidTCCSAPPID.MESSAGE") : this.m_registry.getString("invalidAPPID.MESSAGE"));
                                setAbortRequested(true);
                                this.m_listener.progressEvent(6);
                            }
                            catch (SSOAuthorizationException locssoexp1)
                            {
                                this.m_listener.addMsg(this.m_registry.getString("loginFailed.MESSAGE"));
                                setAbortRequested(true);
                                this.m_listener.progressEvent(6);
                            }
                            catch (SSOException locssoexp1)
                            {
                                this.m_listener.addMsg(locssoexp1.getLocalizedMessage());
                                setAbortRequested(true);
                                this.m_listener.progressEvent(6);
                            }
                            if (oAppToken != null)
                            {
                                this.m_listener.progressEvent(3);

                                // The token's user ID and session key are passed to login,
                                // together with empty token-management and environment strings.
                                appUserId = oAppToken.getAppUserId();
                                ssoSSOSessionKey = oAppToken.getSSOSessionKey();
                                this.m_listener.progressEvent(4);
                                try
                                {
                                    InterfaceServerConnection serverConnection = null;

                                    if (tccs_mode)
                                    {
                                        // A tccs connection is built only from the server URI and
                                        // environment name given to the constructor.
                                        serverConnection = new TcServiceGatewayWebServiceConnection(this.m_tccsServerUri, this.m_tccsEnvName, "tccs");
                                    }
                                    else
                                    {
                                        serverConnection = getServerConnection(this.m_listener.getServerName());
                                    }

                                    // If no connection is produced, login is skipped with no
                                    // message and the flow still reaches event 5.
                                    if (serverConnection != null)
                                    {
                                        this.m_session.login(serverConnection, appUserId, ssoSSOSessionKey, strTokenMgmt, strEnvInfo);
                                    }
                                }
                                catch (TCValidatorException locssoexp1)
                                {
                                    // A validator failure only adds a message and logs; it does
                                    // not request an abort, so event 5 still follows.
                                    this.m_listener.addMsg(this.m_registry.getString("ValidatorException.MESSAGE"));
                                    Logger.getLogger(SSOLoginOperation.class).error(locssoexp1.getLocalizedMessage(), locssoexp1);
                                }
                                catch (SoaRuntimeException locssoexp1)
                                {
                                    this.m_listener.addMsg(locssoexp1.getMessage());
                                    Logger.getLogger(SSOLoginOperation.class).error(locssoexp1.getLocalizedMessage(), locssoexp1);
                                    this.m_listener.progressEvent(6);
                                    setAbortRequested(true);
                                    return;
                                }
                                catch (TCException locssoexp1)
                                {
                                    this.m_listener.addMsg(locssoexp1.toString());
                                    Logger.getLogger(SSOLoginOperation.class).error(locssoexp1.getLocalizedMessage(), locssoexp1);

                                    boolean matchedErrorSev = false;
                                    // The exception can carry several error codes. If any of them
                                    // has severity 3, the operation aborts; with none, it
                                    // continues to event 5.
                                    for (int i = 0; i < locssoexp1.errorCodeCount; i++)
                                    {
                                        if (locssoexp1.errorSeverities[i] == 3)
                                        {
                                            matchedErrorSev = true;
                                        }
                                    }
                                    if (matchedErrorSev)
                                    {
                                        this.m_listener.progressEvent(6);
                                        setAbortRequested(true);
                                        return;
                                    }
                                }
                                catch (FMSException locssoexp1)
                                {
                                    // File transfer failures always abort, after logging and
                                    // adding the message.
                                    Logger.getLogger(SSOLoginOperation.class).error(locssoexp1.getLocalizedMessage(), locssoexp1);
                                    this.m_listener.addMsg(locssoexp1.getLocalizedMessage());
                                    this.m_listener.progressEvent(6);
                                    setAbortRequested(true);
                                    return;
                                }
                            }

                            // Reached whenever an SSO session was obtained and no return above was
                            // taken.
                            this.m_listener.progressEvent(5);
                        }
                    }
                }
                else
                {
                    setAbortRequested(true);
                    this.m_listener.addMsg(this.m_registry.getString("TcEngloginFailed.MESSAGE"));
                    this.m_listener.progressEvent(6);
                }
            }
        }
        catch (Exception EX)
        {
            // Anything not caught above, including runtime failures in registry or listener calls,
            // is logged, shown and turned into an abort.
            this.m_listener.addMsg(EX.getLocalizedMessage());
            Logger.getLogger(SSOLoginOperation.class).error(EX.getLocalizedMessage(), EX);
            setAbortRequested(true);
            this.m_listener.progressEvent(6);
        }
    }

    private String getSSOLoginServiceURL()
    {
        return this.m_registry.getString("TC_SSO_LOGIN_URL", null);
    }

    /**
     * Scans numbered registry entries TEMPLATE + n + ".NAME" for n from 1 to the server count.
     * When an entry equals serverName, it reads TEMPLATE + n + "." + ssoInfoName. Example: in http
     * mode with httpServerCount 2 and HTTP_SERVER_2.NAME equal to serverName, it returns
     * HTTP_SERVER_2.SSO_APP_ID. The loop does not stop at a match, so the last matching index
     * wins. A missing count yields -1, so there are no passes and the result is null.
     */
    private String getSSOInfo(String serverName, String ssoInfoName)
    {
        String COUNT_PREF = null;
        String SERVER_TEMPLATE = null;
        // Only http and iiop pick key names; for any other mode both names stay null.
        if ("http".equalsIgnoreCase(this.m_transpostMode))
        {
            COUNT_PREF = "httpServerCount";
            SERVER_TEMPLATE = "HTTP_SERVER_";
        }
        else if ("iiop".equalsIgnoreCase(this.m_transpostMode))
        {
            COUNT_PREF = "iiopServerCount";
            SERVER_TEMPLATE = "IIOP_SERVER_";
        }

        int serverCount = this.m_registry.getInt(COUNT_PREF, -1);
        int next = 1;
        String matchedServerId = null;

        // i counts passes against serverCount while next is the 1-based index used in the key;
        // both grow by one each pass.
        for (int i = 0; i < serverCount; next++)
        {
            String SERVER = SERVER_TEMPLATE + next + "." + "NAME";
            String work = this.m_registry.getString(SERVER, "testmarker");
            if ((serverName != null) && (serverName.compareTo(work) == 0))
            {
                SERVER = SERVER_TEMPLATE + next + "." + ssoInfoName;
                work = this.m_registry.getString(SERVER, null);
                matchedServerId = work;
            }
            i++;
        }

        return matchedServerId;
    }

    /**
     * Returns the per-server SSO_APP_ID when it is present and not blank; otherwise TC_SSO_APP_ID
     * from the registry, or TCEngineering when that is absent too.
     */
    protected String getSSOAppID(String serverName)
    {
        String ssoAppID = getSSOInfo(serverName, "SSO_APP_ID");
        if ((ssoAppID == null) || (ssoAppID.trim().isEmpty()))
        {
            ssoAppID = this.m_registry.getString("TC_SSO_APP_ID", "TCEngineering");
        }

        return ssoAppID;
    }

    /**
     * A non-empty session ID replaces the given server name. A remaining non-null name is resolved
     * through the OSGi ITCServerService. Only a null name leads to a gateway connection built from
     * DEFAULT_SERVER.URI.
     */
    protected InterfaceServerConnection getServerConnection(String serverName)
    {
        String sessionID = this.m_session.getSessionID();
        if ((sessionID != null) && (!sessionID.isEmpty()))
        {
            serverName = sessionID;
        }

        TcServiceGatewayWebServiceConnection gatewayserverConn = null;

        ITCServerService serverService = (ITCServerService)OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class.getName());
        if (serverName == null)
        {
            String defaulturi = this.m_registry.getString("DEFAULT_SERVER.URI", "http://localhost:8080/tc/services/PLMGatewayService");

            // Cut the URI before its fourth slash, leaving scheme, host and first path segment
            int slash = 0;
            int i = 0;
            for (; i < 4; ) {
                if ((slash = defaulturi.indexOf('/', slash + 1)) == -1) {
                    break;
                }

                i++;
            }
            String plmserverUrl;
            if (i == 4)
            {
                plmserverUrl = defaulturi.substring(0, slash);
            }
            else
            {
                plmserverUrl = defaulturi;
            }

            // serverName is null on this path, so the connection gets no environment name; the
            // transport mode is passed as read from the registry.
            gatewayserverConn = new TcServiceGatewayWebServiceConnection(plmserverUrl, serverName, this.m_transpostMode);
        }
        else
        {
            // The string here may be the session ID, not the name from the listener.
            return serverService.getServerForString(serverName);
        }

        return gatewayserverConn;
    }
}

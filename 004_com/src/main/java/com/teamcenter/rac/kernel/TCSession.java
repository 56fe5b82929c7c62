package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.net.tcserverproxy.admin.Environment;
import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFSessionManager;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginCredentials;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.kernel.ITCSessionCredentials;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.debug.IRACRequestListener;
import com.teamcenter.rac.kernel.tcservices.TcLoginService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.services.IUserLoginAuthenticator;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.services.loose.administration.AuthorizationService;
import com.teamcenter.services.loose.administration._2007_06.Authorization;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2007_01.Session;
import com.teamcenter.services.loose.core._2007_12.Session.StateNameValue;
import com.teamcenter.soa.client.AuthenticationHandler2;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.CredentialManager;
import com.teamcenter.soa.client.SsoCredentials;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.exceptions.NotLoadedException;
import com.teamcenter.soa.internal.client.model.EventFilter;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTServer;
import com.teamcenter.soaictstubs.ICCTSession;
import com.teamcenter.soaictstubs.ListUsersSeq_tHolder;
import com.teamcenter.soaictstubs.ListUsers_s;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOSession;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.dgc.VMID;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The <code>TCSession</code> class manages the initialization and operation of a session with a
 * Teamcenter server.
 * <P>
 * A session is initiated with the <code>login()</code> method and concluded with the
 * <code>logout()</code> method.
 * 
 * @see com.teamcenter.rac.kernel.TCComponentManager
 */

public class TCSession extends AbstractAIFSession implements ITCSession
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCSession.class);
    private static final String AMPERSAND = "&";
    private static final String DBL_AMPERSAND = "&&";
    private static final String SESSION_SHARING_ENABLED = "shareSession";
    public static final String PSD_PROP_FILE_ENTRY = "useServerDirectory";

    public static final String AUTOLOGIN_PROP_FILE_ENTRY = "enableAutologin";

    public static final String NO_ENVIRONMENT = "No Environment";

    private InterfaceServerConnection m_serverConnection;
    private Connection m_soaConnection;

    private ICCTSession m_sessionStub;
    private ICCTServer m_svrStub;
    private final ConcurrentHashMap<Class, AbstractTCService> m_serviceClass2Service = new ConcurrentHashMap<Class, AbstractTCService>();
    /**
     * This field is static, so it is shared by every TCSession in the JVM and replaced by each
     * TCCS login.
     */
    private static Environment m_tccsEnvironment;

    /**
     * Maps each uid to its string form. Conversions in both directions read and fill it.
     */
    private final ConcurrentHashMap<String, String> m_uidStringTable = new ConcurrentHashMap<String, String>();

    /**
     * Logout closers, called in registration order.
     */
    private final List<InterfaceTCSessionClose> m_sessionClosers = new ArrayList<InterfaceTCSessionClose>();

    /**
     * The error message (diagnostic) severity.
     */
    public static final int SEVERITY_INFORMATION = 1;
    /**
     * The SEVERITY_ values are compared with the level of server credential errors in
     * analyzeLoginException.
     */
    public static final int SEVERITY_WARNING = 2;
    public static final int SEVERITY_ERROR = 3;
    public static final int SEVERITY_USER_ERROR = 4;

    private AEShellManager m_anAEShellManager;
    private String m_encodingName;
    private String m_serverDescription = "";
    private Boolean m_v7Mode;
    private Boolean m_isEffectEditOnlyInECM;
    private String m_serverVer;
    /**
     * The level stays -1 until loadSessionInfo reads a non-negative viewer license level.
     */
    private int m_vislicense_level = -1;
    private String m_serverDisVer;
    private TcResponseHelper m_serverInfoResponseHelper;
    private String[] m_logInfo;
    private boolean m_isDeadSessionPresent;
    /**
     * Set at the start of logout. This class never clears it.
     */
    private boolean m_logoutStarted = false;
    private UserSessionInfo m_sessionInfo;

    private boolean m_isPartBomUsageEnabled;

    /** Server error message code: DB error */
    public static final int SERVER_LOGIN_ERROR_CODE_DB = 128001;

    /** Server login warning message code. */
    public static final int SERVER_LOGIN_WARNING_CODE = 128002;

    /** Server login information message code. */
    public static final int SERVER_LOGIN_INFORMATION_CODE = 128003;

    /** Server login information message code. */
    public static final int SERVER_LOGIN_INFORMATION_CODE2 = 128004;

    public static final int SERVER_LOGIN_INFORMAITON_CODE3 = 214109;

    /**
     * These values are stored as severities of kept license messages in checkLicenseUsage.
     */
    public static final int DECODE_LICENSE_USAGE_INFO1 = 24;
    public static final int DECODE_LICENSE_USAGE_INFO2 = 25;

    private Object m_vmid;

    public static final String PORTAL_COMM_PREF = "portalCommunicationTransport";
    public static final String TCCS_TRANSPORT = "tccs";
    private static final String TCCS_HTTP_PROTOCOL = "http";
    private static final String TCCS_SERVER = "tcserver";
    private static final String TCCS_PROTOCOL_KEY = "protocol";
    private static final String TC_SSO_LOGIN_URL = "TC_SSO_LOGIN_URL";
    private static final String TCCS_SERVICE_SSO = "sso";
    private static final String TCCS_PROPERTY_ENDPOINT = "endpoint";
    private static final String TCCS_PROPERTY_APPID = "id";

    private TCDateFormat m_dateFormat;
    private TCDateFormaterFactory m_dateFormaterFactory;
    private boolean m_resumeState = false;
    private String m_protocol;
    /**
     * null until the first login. Once set, later logins are treated as resumes.
     */
    private TCCredentials m_credentials;
    private Set<TCComponentAppInterface> m_aisToBeRefreshed;
    /**
     * Set by cleanupStubs. It makes an SSO resume skip the password login.
     */
    private boolean m_serverReassignment = false;

    private static final String DEBUG_PORTAL = "portalDebug";
    private static final String DEBUG_TIMING = "portalTiming";

    private long m_startTime = 0;

    private List<TCException> m_keptExceptions;

    private boolean m_checkedOrganizationForDisplay = false;
    private boolean m_displayOrganizationLink = false;

    /**
     * True only while cleanupStubs is running resume().
     */
    private boolean m_isServerReassign = false;

    private LoginInfo m_loginInfo;
    private static final String APPBAR_TITLE_CONTENTS_PREFERENCE = "appbar_title_contents";
    private static final String LOCATION_CODE = "locationcode";

    /**
     * Lets the queued reassignment dialog be suppressed before it opens.
     */
    private boolean m_displaySvrReassignmentDlg = false;
    private String m_tcserverEncoding;

    private static final String HTTP_SERVER_USE_GZIP = "HTTP_SERVER_USE_GZIP";

    /**
     * Created only when session sharing is enabled, and cancelled in logout.
     */
    private Job m_sharedSessionJob;

    private static final String USERSESSION_CHANGE_CONTEXT_KEY = "currentChangeItem";
    private static final String unknownString = "unknown";

    /**
     * Constructs a <code>TCSession</code> not yet bound to a Teamcenter server.
     * 
     * @throws Exception
     *             if the session cannot be constructed.
     */
    public TCSession() throws Exception
    {
        Registry portalRegistry = getRegistry();

        if (portalRegistry != null)
        {
            // The portalDebug and portalTiming registry entries switch on debug and timing
            // categories before anything else runs.
            String dbgString = portalRegistry.getString(DEBUG_PORTAL, null);

            if (dbgString != null)
            {
                Debug.on(dbgString);

                m_tcLogger.info("Turn on debug for [" + dbgString + "]");
            }

            dbgString = portalRegistry.getString(DEBUG_TIMING, null);

            if (dbgString != null)
            {
                Timing.on(dbgString);

                m_tcLogger.info("Turn on Timing for [" + dbgString + "]");
            }
        }

        m_startTime = System.currentTimeMillis();

        // The AE shell manager is the first closer registered, so it is closed first on logout.
        m_anAEShellManager = new AEShellManager();
        registerCloseOnLogout(m_anAEShellManager);
        // The ID starts unset. startTCSession fills it from the marker server name if nothing else
        // has.
        setSessionID(null);
    }

    /**
     * Add exception to be displayed to user on login.
     * 
     * @param ex
     * @see #isLoggedInWithExceptions()
     */
    private void addKeptException(TCException ex)
    {
        if (m_keptExceptions == null)
        {
            m_keptExceptions = new ArrayList<TCException>();
        }

        m_keptExceptions.add(ex);
    }

    /**
     * Determines whether effectivity may only be edited in ECM, as set by the preference
     * <code>WSOM_only_edit_effectivity_in_ecm</code>. The value is read once and cached.
     * 
     * @return <code>true</code> if the preference is "yes"; <code>false</code> otherwise.
     */
    public boolean isEffectEditOnlyInECM()
    {
        // The value is read once per session, so a later change to the preference is not seen.
        // Anything other than yes, ignoring case, counts as false.
        if (m_isEffectEditOnlyInECM == null)
        {
            TCPreferenceService prefService = getPreferenceService();
            String tc_only_edit_effectivity_in_ecm = prefService
                    .getStringValue("WSOM_only_edit_effectivity_in_ecm");
            m_isEffectEditOnlyInECM = tc_only_edit_effectivity_in_ecm != null
                    && tc_only_edit_effectivity_in_ecm.equalsIgnoreCase("yes");
        }

        return m_isEffectEditOnlyInECM;
    }

    /**
     * Registers a handler interface to be called when a session logout is requested. This allows
     * the handler to delete resources and references it may have to the session.
     * 
     * @param handler
     *            an object that implements the <code>InterfaceTCSessionClose</code> interface.
     */
    public void registerCloseOnLogout(InterfaceTCSessionClose handler)
    {
        // Duplicates are ignored, so a handler is called at most once per logout.
        if (!m_sessionClosers.contains(handler))
            m_sessionClosers.add(handler);
    }

    /**
     * Removes a handler interface to be called on session logout.
     * 
     * @param handler
     *            an object that implements the <code>InterfaceTCSessionClose</code> interface.
     * @see #registerCloseOnLogout
     */
    public void deregisterCloseOnLogout(InterfaceTCSessionClose handler)
    {
        if (m_sessionClosers.contains(handler))
            m_sessionClosers.remove(handler);
    }

    /**
     * Initializes a session with Teamcenter. Opens the communications link with the server via the
     * <code>InterfaceServerConnection</code>. Does nothing if the session is already logged in.
     * 
     * @param aConnection
     *            a Teamcenter service gateway connection.
     * @param user
     *            the Teamcenter user name used to log in.
     * @param password
     *            the Teamcenter user password.
     * @param group
     *            the group name (may be null).
     * @param role
     *            the role name (may be null).
     */
    public void login(InterfaceServerConnection aConnection, String user, String password,
            String group, String role) throws TCException, Exception
    {
        int isDbNeedUpdate = 0;
        int isTCSchemaNeedUpdate = 0;
        boolean useAutologin = false;

        Registry portalRegistry = getRegistry();

        if (isLoggedIn())
        {
            // there's already a connection
            return;
        }

        // Autologin is used only when the registry enables it, useServerDirectory is off, and the
        // connection is not four-tier as isFourTier defines it.
        boolean usePSD = portalRegistry.getBoolean(PSD_PROP_FILE_ENTRY, false);
        boolean allowAutologin = portalRegistry.getBoolean(AUTOLOGIN_PROP_FILE_ENTRY, false);
        if (usePSD == false && allowAutologin == true && isFourTier() == false)
        {
            useAutologin = true;
        }

        // With no portalCommunicationTransport entry the transport defaults to tccs.
        // getSSOLoginURL and getSSOAppID read m_protocol, so it must be set before they are
        // called.
        m_protocol = portalRegistry.getString(PORTAL_COMM_PREF, TCCS_TRANSPORT);

        if (m_protocol.equals(TCCS_TRANSPORT))
        {
            try
            {
                // m_tccsEnvironment is static, so this replaces the environment for every
                // TCSession in the JVM. getTccsProperty reads whatever the last TCCS login stored.
                m_tccsEnvironment = Connection.getEnvironment(aConnection.getName());
            }
            catch (TSPException ex)
            {
                throw new TCException(ex.getMessage());
            }
        }

        String ssoLoginURL = getSSOLoginURL();
        // SSO is chosen only by the presence of a non-empty login URL.
        boolean useSSO = (ssoLoginURL != null && !ssoLoginURL.isEmpty());
        // The JVM default locale is used unless credentials already exist, which is the resume
        // path. In that case the stored locale is reused.
        String locale = Locale.getDefault().toString();
        if (m_credentials != null)
        {
            locale = m_credentials.getLocaleIdentifier();
        }
        if (m_keptExceptions != null)
        {
            // The list is cleared before the server login so that it holds only messages from this
            // attempt. isLoggedInWithExceptions hands them out later.
            m_keptExceptions.clear();
        }

        String loginGroup = null;
        // The value returned is the locale used for the login, not a group, whatever the variable
        // name says.
        loginGroup = startTCSession(aConnection, user, password, group, role, locale, useSSO,
                useAutologin);

        if (m_credentials == null)
        {
            // Null indicates this is the initial login rather than a resume.
            createCredentials(user, password, aConnection, group, role, loginGroup, useSSO);
        }
        // setLogin(true) must come before loadSessionInfo, because setTCSessionInfo throws
        // failedToLogin while isLoggedIn() is still false.
        setLogin(true);
        loadSessionInfo();
        // LoginInfo is recreated on each login and removed as a listener in logout. getLoginInfo
        // returns null until the first login reaches this point.
        m_loginInfo = new LoginInfo();
        addAIFComponentEventListener(m_loginInfo);
    }

    public void loadSessionInfo() throws TCException
    {
        try
        {
            SessionService sessionServ = SessionService.getService(getSoaConnection());
            Session.GetTCSessionInfoResponse sessInfoResp = sessionServ.getTCSessionInfo();
            setTCSessionInfo(sessInfoResp);

            // m_sessionInfo is non-null here because setTCSessionInfo creates it.
            TCComponentUser user = m_sessionInfo.cUser;

            if (user != null)
            {
                String userID = user.getUserId();
                if (userID != null && !userID.isEmpty())
                {
                    setUserName(userID);
                }

                Integer licenseLevel = sessInfoResp.user.getPropertyObject("license_level")
                        .getIntValue();

                // Only license level 2 triggers the usage check.
                if (licenseLevel.intValue() == 2)
                {
                    checkLicenseUsage(user);
                }

                Integer viewerLicenseLevel = sessInfoResp.user.getPropertyObject("fnd0VISLicenseLevel")
                        .getIntValue();

                // A negative viewer level leaves the stored level unchanged, which is -1 on the
                // first login.
                if (viewerLicenseLevel.intValue() >= 0)
                {
                    setViewerLicenseLevel(viewerLicenseLevel.intValue());
                }
            }
        }
        catch (Exception ex)
        {
            if (Debug.isOn("exception,session"))
            {
                m_tcLogger.info("Caught exception int TCSession.loadSessionInfo(), return-throwing the exception");
            }
            // Every failure, including one from the usage check, surfaces as a TCException.
            throw handleException(ex);
        }
    }

    /**
     * Initializes <code>AIFSession</code>-level login authentication.
     * <P>
     * {@inheritDoc}
     */
    @Override
    public void login() throws TCException
    {
        m_tcLogger.debug("Logging in TCSession()...");

        try
        {
            long startTime = 0;

            if (Debug.isOn())
            {
                Date aDate = new Date();
                String aString = aDate.toString();

                m_tcLogger.info("TCSession.login() at " + aString);

                startTime = System.currentTimeMillis();
            }

            super.login();

            m_tcLogger.info("Login : " + getUser() + " @ "
                    + java.net.InetAddress.getLocalHost().getHostName());

            if (Debug.isOn())
            {
                Date bDate = new Date();
                StringBuilder sb = new StringBuilder();

                sb.append(bDate.toString());
                sb.append(" Timing: TCSession.login(): took ");
                sb.append(System.currentTimeMillis() - startTime);
                sb.append("ms.");

                m_tcLogger.info(sb.toString());
            }
        }
        catch (Exception ex)
        {
            if (Debug.isOn("exception,session"))
            {
                m_tcLogger.info("Caught exception int TCSession.login(), return-throwing the exception");
            }
            throw handleException(ex);
        }
    }

    /**
     * Schedules a TCLoginJob which logs in to the SOA server.
     * 
     * @param creds
     * @param authenticator
     */
    private void login(ITCSessionCredentials creds, ILoginAuthenticator authenticator)
    {
        // The login runs as a user job, and this method returns before it completes.
        TCLoginJob loginJob = new TCLoginJob(this, creds, authenticator);
        loginJob.setUser(true);
        loginJob.schedule();
    }

    /**
     * 
     * returns all the exceptions that has been kept from login
     * 
     * @return the list of kept exceptions or an empty list if there were none.
     * @see #isLoggedIn()
     */
    public List<TCException> isLoggedInWithExceptions()
    {
        List<TCException> keptExceptionsCopy;

        if (m_keptExceptions != null)
        {
            keptExceptionsCopy = new ArrayList<TCException>(m_keptExceptions);
        }
        else
        {
            keptExceptionsCopy = new ArrayList<TCException>(0);
        }
        // reset the kept exceptions after the caller got them.
        if (m_keptExceptions != null)
        {
            m_keptExceptions.clear();
        }

        // After this call the kept list is empty, so a second call returns an empty list.
        return keptExceptionsCopy;
    }

    /**
     * Returns the login state of the <code>TCSession</code>.
     * 
     * @return <code>true</code> if the session is currently binded to the Teamcenter server.
     */
    @Override
    public boolean isLoggedIn()
    {
        return getLoginState();
    }

    /**
     * Gets the time at which this session object was created.
     * 
     * @return the creation time in milliseconds.
     */
    public long getStartTime()
    {
        return m_startTime;
    }

    /**
     * Gets the number of milliseconds since this session object was created.
     * 
     * @return the elapsed time in milliseconds.
     */
    public long getElapsedTime()
    {
        return System.currentTimeMillis() - m_startTime;
    }

    /**
     * Closes the current Teamcenter session. All of the registered closers are notified of the
     * pending closure. Open components and other resources should be released.
     * <P>
     * After a logout, the session is no longer connected to the server and is no longer usable.
     */
    @Override
    public void logout() throws Exception
    {
        m_tcLogger.debug("Logging out TCSession()...");
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Logout/Pre",
                TCSession.class, this);
        removeAIFComponentEventListener(m_loginInfo);

        FmsFileCacheProxy.Term();
        TCComponentIdContextRuleType.resetIdContextRules();
        // This is set before the closers run, so they see isLogoutStarted() as true.
        m_logoutStarted = true;
        int size = 0;
        if (m_sessionClosers != null)
        {
            size = m_sessionClosers.size();
        }

        // Closers run in registration order, so the AE shell manager registered in the constructor
        // closes first. The count is taken once, before the loop.
        for (int i = 0; i < size; i++)
        {
            InterfaceTCSessionClose sessionCloser = m_sessionClosers.get(i);
            // A failing closer is logged and the remaining closers still run.
            try
            {
                sessionCloser.sessionClose();
            }
            catch (Exception ex)
            {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
            }

        }

        try
        {
            // The component manager shuts down only after all closers have run.
            TCComponentManager componentManager = getComponentManager();
            componentManager.shutdown();
        }
        catch (Exception e11)
        {
            if (Debug.isOn("exception,tc"))
            {
                m_tcLogger.error(e11.getLocalizedMessage(), e11);
            }
        }

        if (m_sessionClosers != null)
        {
            // Clearing the list also drops the AE shell manager registered by the constructor.
            m_sessionClosers.clear();
        }

        if (m_aisToBeRefreshed != null)
        {
            m_aisToBeRefreshed.clear();
            m_aisToBeRefreshed = null;
        }

        if (m_sharedSessionJob != null)
        {
            m_sharedSessionJob.cancel();
            m_sharedSessionJob = null;
        }

        // A failure of the server logout or of the local reset is only logged at debug level.
        try
        {
            SessionService sessionService = SessionService.getService(m_soaConnection);
            sessionService.logout();
        }
        catch (Exception ex)
        {
            // log the exception only.
            m_tcLogger.debug(ex.getLocalizedMessage(), ex);
        }
        try
        {
            super.logout();
            m_serverConnection = null;
            m_soaConnection = null;
            TcResponseHandler.reset(this);
        }
        catch (Exception ex)
        {
            // log the exception only.
            m_tcLogger.debug(ex.getLocalizedMessage(), ex);
        }

        // The operation manager stops after the server logout attempt, whatever its outcome.
        stopOperationManager();

        // The Post event fires even when the server logout failed.
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Logout/Post",
                TCSession.class, this);
        m_tcLogger.info("Logged out");
    }

    /**
     * Gets the Teamcenter user associated with this session.
     * 
     * @return the current Teamcenter user object.
     */
    public TCComponentUser getUser()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cUser;
    }

    /**
     * Returns an opaque byte array describing this session, decoded from the server's session
     * cookie.
     * 
     * @return the session cookie bytes, or <code>null</code> if not logged in.
     * @throws TCException
     */
    public byte[] getCookie() throws TCException
    {
        if (!isLoggedIn())
            return null;

        byte baDecoded[] = new byte[0];
        ICCTSession stb = getSessionStub();

        try
        {
            StringHolder cookieHolder = new StringHolder();
            stb.getSessionCookie(cookieHolder);

            // getBytes uses the platform default charset, so the byte count follows that charset
            // when the cookie text is not plain ASCII.
            byte baEncoded[] = (cookieHolder.value).getBytes();

            if (baEncoded != null)
            {
                // Each byte is XORed with the low eight bits of (seed >> 14) ^ seed, and seed is
                // advanced by seed * 23 + 17 before every byte. The arithmetic wraps in Java int
                // range, and the sequence depends on that wrap. Changing the seed, multiplier,
                // increment or shift changes every output byte.
                int seed = 19731111;

                for (int i = 0; i < baEncoded.length; i++)
                {
                    seed = seed * 23 + 17;
                    baEncoded[i] ^= (seed >> 14 ^ seed) & 0xff;
                }
            }

            // An empty cookie leaves the zero-length array from above, so a logged-in session gets
            // an empty array, never null. Null is returned only when not logged in.
            if ((baEncoded != null) && (baEncoded.length > 0))
            {
                baDecoded = new byte[baEncoded.length];
                System.arraycopy(baEncoded, 0, baDecoded, 0, baEncoded.length);
            }
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        return baDecoded;
    }

    /**
     * Gets the current Teamcenter group.
     * 
     * @return the current Teamcenter group.
     */
    public TCComponentGroup getGroup()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cGroup;
    }

    /**
     * Gets the current Teamcenter role.
     * 
     * @return the current Teamcenter role.
     */
    public TCComponentRole getRole()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cRole;
    }

    /**
     * Gets the text service for this session.
     * 
     * @return the current text services.
     */
    public TCTextService getTextService()
    {
        return (TCTextService) getService(TCTextService.class);
    }

    /**
     * Gets the type service for this session.
     * 
     * @return the current type services.
     */
    public TCTypeService getTypeService()
    {
        return (TCTypeService) getService(TCTypeService.class);
    }

    /**
     * Gets the CAE service for this session.
     * 
     * @return the CAE service.
     */
    public TCCAEService getCAEService()
    {
        return (TCCAEService) getService(TCCAEService.class);
    }

    /**
     * Gets the preference service for this session.
     * 
     * @return the current preference service.
     */
    public TCPreferenceService getPreferenceService()
    {
        return (TCPreferenceService) getService(TCPreferenceService.class);
    }

    /**
     * Gets the RDV service for this session.
     * 
     * @return the current RDV service.
     */
    public TCRDVService getRDVService()
    {
        return (TCRDVService) getService(TCRDVService.class);
    }

    /**
     * Gets the FlexLM service for this session.
     * 
     * @return the current FlexLMService service.
     */
    public TCFlexLMService getFlexLMService()
    {
        return (TCFlexLMService) getService(TCFlexLMService.class);
    }

    /**
     * Gets the Viewer Service for this Session.
     * 
     * @return the current TCPVViewerService service.
     */
    public TCPVViewerService getPVViewerService()
    {
        return (TCPVViewerService) getService(TCPVViewerService.class);
    }

    /**
     * Gets the Access Control service for this session.
     * 
     * @return the current Access Control service.
     */
    public TCAccessControlService getTCAccessControlService()
    {
        return (TCAccessControlService) getService(TCAccessControlService.class);
    }

    /**
     * Gets the Property service for this session.
     * 
     * @return the current property service.
     */
    public TCPropertyService getPropertyService()
    {
        return (TCPropertyService) getService(TCPropertyService.class);
    }

    /**
     * Gets the class service for this session.
     * 
     * @return the current Teamcenter class service.
     */
    public TCClassService getClassService()
    {
        return (TCClassService) getService(TCClassService.class);
    }

    /**
     * Gets the Classification service for this session.
     * 
     * @return the current Teamcenter classification service.
     */
    public TCClassificationService getClassificationService()
    {
        return (TCClassificationService) getService(TCClassificationService.class);
    }

    /**
     * Gets the reservation service for this session.
     * 
     * @return a reservation service.
     */
    public TCReservationService getReservationService()
    {
        return (TCReservationService) getService(TCReservationService.class);
    }

    /**
     * Gets the Publication service for this session.
     * 
     * @return the current Teamcenter publication service.
     */
    public TCPublicationService getPublicationService()
    {
        return (TCPublicationService) getService(TCPublicationService.class);
    }

    /**
     * Gets the TCUserService for this session.
     * 
     * @return the current TCUserService.
     */
    public TCUserService getUserService()
    {
        return (TCUserService) getService(TCUserService.class);
    }

    /**
     * Gets the <code>ImportExportService</code> for this session.
     * 
     * @return the current Teamcenter ImportExport service.
     */
    public TCImportExportService getImportExportService()
    {
        return (TCImportExportService) getService(TCImportExportService.class);
    }

    /**
     * Gets the <code>PIEService</code> for PIE related SOA calls
     * 
     * @return the PIE service.
     */
    public TCPIEService getTCPIEService()
    {
        return (TCPIEService) getService(TCPIEService.class);
    }

    /**
     * Gets the report service for this session.
     * 
     * @return the ReportService for this session.
     */
    public TCReportService getReportService()
    {
        return (TCReportService) getService(TCReportService.class);
    }

    /**
     * Gets the variant service for this session.
     * 
     * @return the VariantService for this session.
     */
    public TCVariantService getVariantService()
    {
        return (TCVariantService) getService(TCVariantService.class);
    }

    /**
     * Returns the interoperability service for this session.
     * 
     * @return the current Teamcenter Interoperability service.
     */
    public TCInteropService getInteropService()
    {
        return (TCInteropService) getService(TCInteropService.class);
    }

    /**
     * Gets the <code>PIEService</code> for this session.
     * 
     * @return the current Teamcenter PIE service.
     */
    public TCPIEService getPIEService()
    {
        return (TCPIEService) getService(TCPIEService.class);
    }

    /**
     * Gets the Teamcenter Engineering Integration service for this session.
     * 
     * @return current Teamcenter Engineering Integration service.
     */
    public TCEintService getEintService()
    {
        return (TCEintService) getService(TCEintService.class);
    }

    /**
     * Gets the Teamcenter Subscription Manager service for this session.
     * 
     * @return current Teamcenter Subscription Manager service.
     */
    public TCSubscriptionManagerService getSubscriptionManagerService()
    {
        return (TCSubscriptionManagerService) getService(TCSubscriptionManagerService.class);
    }

    /**
     * Gets the TCAIEPersistentConnService for this session.
     * 
     * @return the current TCAIEPersistentConnService
     */
    public TCAIEPersistentConnService getTCAIEPersistentConnService()
    {
        return (TCAIEPersistentConnService) getService(TCAIEPersistentConnService.class);
    }

    /**
     * Gets a Teamcenter type object. A type object describes the properties of a type - internal
     * name, display name, attributes, etc.
     * 
     * @param typeName
     *            the name of the type to access.
     * @return the requested type component.
     * @exception TCException
     *                thrown by the type service.
     * @see com.teamcenter.rac.kernel.TCComponent
     */
    public TCComponentType getTypeComponent(String typeName) throws TCException
    {
        // just forward this call to the type service for this session
        return getTypeService().getTypeComponent(typeName);
    }

    /**
     * Converts an <code>InterfaceAIFComponent</code> to a <code>String</code> for external state
     * storage. Results are cached.
     * 
     * @param comp
     *            the component to convert.
     * @return a <code>String</code> represenation of the component.
     * @exception TCException
     *                thrown by the server request.
     * @see com.teamcenter.rac.kernel.TCSession#stringToComponent
     */
    @Override
    public String componentToString(InterfaceAIFComponent comp) throws TCException
    {
        // comp must be a TCComponent; any other type fails this cast.
        String uid = ((TCComponent) comp).getUid();

        // Strings are cached per uid for the life of the session. Nothing in this class removes
        // them.
        if (m_uidStringTable.containsKey(uid))
        {
            return m_uidStringTable.get(uid);
        }

        StringHolder out = new StringHolder();

        try
        {
            ICCTSession stb = getSessionStub();

            stb.getStringFromObj(uid, out);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        m_uidStringTable.put(uid, out.value);
        return out.value;
    }

    /**
     * Converts a <code>String</code> representing a component back to the component.
     * 
     * @param componentString
     *            the <code>String</code> representation of the component.
     * @return the component object.
     * @exception TCException
     *                thrown by the server.
     * @see com.teamcenter.rac.kernel.TCSession#componentToString
     */
    @Override
    public TCComponent stringToComponent(String componentString) throws TCException
    {
        // This literal is answered locally with the user's home folder. getUser() must be
        // non-null, so it needs a logged-in session.
        if ("WOLF_REPLY_TO_URL".equals(componentString))
        {
            return getUser().getHomeFolder();
        }
        else
        {
            String uid = null;
            TCComponent newComponent = null;

            // The reverse lookup scans the whole uid-to-string cache, so its cost grows with the
            // cache size. The first matching entry wins.
            for (Map.Entry<String, String> entry : m_uidStringTable.entrySet())
            {
                if (entry.getValue().equals(componentString))
                {
                    uid = entry.getKey();
                    break;

                }
            }

            if (uid == null)
            {
                try
                {
                    ICCTSession stb = getSessionStub();
                    StringHolder out = new StringHolder();
                    stb.getObjFromString(componentString, out);
                    uid = out.value;
                    // The pair is cached keyed by uid, the same direction componentToString uses.
                    m_uidStringTable.put(uid, componentString);
                }
                catch (Exception ex)
                {
                    throw handleException(ex);
                }
            }

            TCComponentManager comManager = getComponentManager();
            newComponent = comManager.getTCComponentGivenUid(uid, TCComponent.NULLUID);
            return newComponent;
        }
    }

    /**
     * Converts an array of <code>String</code> objects representing components to an array of
     * components. Strings not found in the cache are resolved in one server call.
     * 
     * @param seqArry
     *            an array of <code>String</code> objects, each entry is a stored representation of
     *            a Teamcenter component.
     * @return the components corresponding to the elements in <code>seqArry</code>.
     * @exception TCException
     *                generated by the server call to get a component from the string.
     * @see com.teamcenter.rac.kernel.TCSession#stringToComponent
     */
    @Override
    public TCComponent[] stringToComponent(String[] seqArry) throws TCException
    {
        // resolvedLength starts at the input size and drops by one for each cache hit. It ends as
        // the number of strings the server must resolve.
        int resolvedLength = seqArry.length;
        String[] resolvedStrings = new String[seqArry.length];
        String[] failString;

        for (int i = 0; i < seqArry.length; i++)
        {
            // NULLUID marks an unresolved slot, and both loops below find misses by this same
            // marker.
            resolvedStrings[i] = TCComponent.NULLUID;
            for (Map.Entry<String, String> entry : m_uidStringTable.entrySet())
            {
                if (entry.getValue().equals(seqArry[i]))
                {
                    resolvedStrings[i] = entry.getKey();
                    resolvedLength--;
                    break;
                }
            }
        }

        if (resolvedLength > 0)
        {
            // failString is filled in input order. The server results are mapped back by walking
            // the input in the same order, so srvResult[k] must answer failString[k].
            failString = new String[resolvedLength];
            int j = 0;
            for (int i = 0; i < seqArry.length; i++)
            {
                if (resolvedStrings[i] == TCComponent.NULLUID || resolvedStrings[i].isEmpty())
                {
                    failString[j++] = seqArry[i];
                }
            }
            uidSeqValue_uHolder out = new uidSeqValue_uHolder();

            try
            {
                ICCTSession stb = getSessionStub();
                stb.getObjsFromStrings(failString, out);
                String[] srvResult = out.value.seqValue();

                int idx = 0;
                for (int i = 0; i < seqArry.length; i++)
                {
                    // indicates unresolved string
                    if (resolvedStrings[i] == TCComponent.NULLUID || resolvedStrings[i].isEmpty())
                    {
                        resolvedStrings[i] = srvResult[idx];
                        // New pairs are cached so that later conversions in either direction skip
                        // the server.
                        m_uidStringTable.put(resolvedStrings[i], seqArry[i]);
                        idx++;
                    }
                }
            }
            catch (Exception ex)
            {
                throw handleException(ex);
            }
        }

        // Components are fetched by uid for every entry, whether it came from the cache or was
        // newly resolved.
        TCComponent[] result = getComponentManager().getAccessibleComponents(resolvedStrings, null);
        return result;
    }

    /**
     * Converts an array of <code>InterfaceAIFComponent</code> objects into a corresponding array of
     * <code>String</code> objects. This method is more efficient than a loop of calls to
     * <code>componentToString()</code>.
     * 
     * @return array of <code>String</code> objects as described.
     * @param comps
     *            array of <code>InterfaceAIFComponent</code> objects to map to <code>String</code>s.
     * @exception TCException
     *                generated by the server getting the strings from the components.
     * @see com.teamcenter.rac.kernel.TCSession#componentToString
     */
    @Override
    public String[] componentToString(InterfaceAIFComponent[] comps) throws TCException
    {
        int length = comps.length;
        List<String> resultList = new ArrayList<String>(length);
        String[] resultStrings = new String[length];

        for (int i = 0; i < length; i++)
        {
            // Every element must be a TCComponent, or the cast throws.
            String uid = ((TCComponent) (comps[i])).getUid();

            if (m_uidStringTable.containsKey(uid))
            {
                resultStrings[i] = m_uidStringTable.get(uid);
            }
            else
            {
                // null marks a miss, and the second pass fills exactly those slots in order.
                resultStrings[i] = null;
                resultList.add(uid);
            }
        }

        if (!resultList.isEmpty())
        {
            try
            {
                stringValueSeq_tHolder out = new stringValueSeq_tHolder();
                String unresolvedUids[] = resultList.toArray(new String[resultList.size()]);
                ICCTSession stb = getSessionStub();
                stb.getStringsFromObjs(unresolvedUids, out);
                String[] srvStrings = out.value;
                int nextSrvStringIdx = 0;
                for (int i = 0; i < length; i++)
                {
                    if (resultStrings[i] == null)
                    {
                        // srvStrings and resultList share one index, so the server must return one
                        // string per requested uid, in request order.
                        resultStrings[i] = srvStrings[nextSrvStringIdx];
                        m_uidStringTable.put(resultList.get(nextSrvStringIdx),
                                srvStrings[nextSrvStringIdx]);
                        nextSrvStringIdx++;
                    }
                }
            }
            catch (Exception ex)
            {
                throw handleException(ex);
            }
        }

        return resultStrings;

    }

    /**
     * Creates web URLs for the given components. Runtime components are replaced by their
     * underlying components; if any component is not a <code>TCComponent</code>, the superclass
     * implementation is used.
     */
    @Override
    public String[] createComponentsWebURLs(InterfaceAIFComponent[] comps) throws Exception
    {

        if (comps == null)
        {
            return null;
        }

        InterfaceAIFComponent[] underlyingComp = new InterfaceAIFComponent[comps.length];

        for (int i = 0; i < comps.length; i++)
        {
            // A single non-TCComponent sends the whole array to the superclass, TCComponents
            // included.
            if (!(comps[i] instanceof TCComponent))
            {
                return super.createComponentsWebURLs(comps);
            }
            else
            {
                // Runtime components are replaced by their underlying component before any string
                // or URL is made.
                if (((TCComponent) comps[i]).isRuntimeType())
                {
                    underlyingComp[i] = ((TCComponent) comps[i]).getUnderlyingComponent();
                }
                else
                {
                    underlyingComp[i] = comps[i];
                }
            }
        }
        // The returned strings are discarded. The call only fills the uid-to-string cache for all
        // components in one server request.
        componentToString(underlyingComp);

        String[] urls = new String[comps.length];
        for (int i = 0; i < underlyingComp.length; i++)
        {
            urls[i] = createComponentURL(underlyingComp[i]);
        }
        return urls;
    }

    /**
     * One event registration per listener, kept so that it can be removed later.
     */
    private final ConcurrentHashMap<SessionChangedListener, ServiceRegistration> m_lsnrMap = new ConcurrentHashMap<SessionChangedListener, ServiceRegistration>();

    /**
     * Adds a listener for Teamcenter session changes.
     * 
     * @param listener
     *            an object implementing the <code>SessionChangedListener</code> interface.
     */
    public synchronized void addSessionChangeListener(SessionChangedListener listener)
    {
        // Each listener is registered once. The map keeps its registration so that removal can
        // unregister it.
        if (!m_lsnrMap.containsKey(listener))
        {
            m_lsnrMap.put(listener, ClientEventDispatcher.addEventHandler(new IC_SessionChangedListener(
                    listener, this), new String[] { "com/teamcenter/rac/aifrcp/event/Session/Changed" }));
        }
    }

    /**
     * Removes a listener for Teamcenter session changes.
     * 
     * @param listener
     *            an object implementing the <code>SessionChangedListener</code> interface.
     * 
     * @see #addSessionChangeListener
     */
    public synchronized void removeSessionChangeListener(SessionChangedListener listener)
    {
        ServiceRegistration registrations = m_lsnrMap.remove(listener);
        ClientEventDispatcher.removeEventHandler(registrations);
    }

    /**
     * Returns the name of the MarkerServer for logging purposes, if it is of relevance.
     * <P>
     * The method is not meaningful for all connections.
     * 
     * @return the <code>MarkerServer</code> name, or <code>null</code> if this is not information
     *         is available.
     */
    public String getMarkerServerName()
    {
        String result = null;

        try
        {
            // Only CORBA connections have a marker server. Other connections, and failures, give
            // null.
            if (m_serverConnection instanceof TcServiceGatewayCorbaConnection)
            {
                TcServiceGatewayCorbaConnection tcConn = (TcServiceGatewayCorbaConnection) m_serverConnection;
                result = tcConn.getMarkerServerName();
            }
        }
        catch (Exception ex)
        {
            // ignored; no marker server name available
        }

        return result;
    }

    /**
     * Returns the server ID for this <code>TCSession</code>.
     * 
     * @return the server ID, or <code>null</code> if it cannot be obtained.
     */
    public String getServerID()
    {
        // Any failure reaching the server gives null instead of an exception.
        try
        {
            ICCTServer svrStub = getServerStub();
            return svrStub.getServerID();
        }
        catch (Exception ex)
        {
            // return null
        }
        return null;
    }

    /**
     * Refreshes components by type on the client end.
     * 
     * @param typeName
     *            something like "Item" or "DataSet".
     */
    public void refreshComponentsByType(String typeName)
    {
        Set<String> typeSet = new HashSet<String>();

        typeSet.add(typeName);
        refreshComponentsByType(typeSet);
    }

    /**
     * Refreshes components by type on the client end.
     * 
     * @param typeNames
     *            a <code>Set<String></code> of type names like {"Item", "DataSet", "Dataset"}
     */
    public void refreshComponentsByType(Set<String> typeNames)
    {
        TCComponentManager componentManager = getComponentManager();

        componentManager.refreshComponentsByType(typeNames);
    }

    /**
     * Return the name of the Teamcenter server platform.
     * 
     * @return the server platform name.
     * @exception TCException
     *                generated by a <tt>TCException</tt> generated by a server operation.
     */
    public String getServerPlatformName() throws TCException
    {
        ICCTServer svrStub = getServerStub();
        StringHolder out = new StringHolder();

        String result = "";

        try
        {
            svrStub.getServerPlatformName(out);
            result = out.value;
            return result;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * Fires a session change event.
     */
    public void fireSessionChange()
    {
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Changed",
                TCSession.class, this);
    }

    /**
     * Returns the version of Teamcenter which is this <code>TCSession</code> context.
     * 
     * @return the version as a string.
     */
    public String getServerVersion()
    {
        return m_serverVer;
    }

    /**
     * Returns the display version of Teamcenter which is this <code>TCSession</code> context.
     * 
     * @return the display version as a string.
     */
    public String getServerDisplayVersion()
    {
        return m_serverDisVer;
    }

    /**
     * Create an information exception to be reported on login
     * 
     * @param defExceptionString
     * @param severity
     * @see #isLoggedInWithExceptions()
     */
    private void createInformationException(String defExceptionString, int severity)
    {
        TCException tcExceptionToBeKept = handleException(defExceptionString);
        // Slot 0 of the severities is overwritten with the given severity.
        tcExceptionToBeKept.errorSeverities[0] = severity;
        addKeptException(tcExceptionToBeKept);
    }

    private void setTcServicesXmlVersion(List<StateNameValue> list)
    {
        TCPreferenceService tcPreferenceService = getPreferenceService();
        Boolean prefVal = tcPreferenceService.getLogicalValue("RAC_use_condensed_xml_props");
        // The entry is added only when RAC_use_condensed_xml_props is true. An unset preference
        // adds nothing.
        if (prefVal != null && prefVal.booleanValue())
        {
            StateNameValue tcsCondPropsValue = new StateNameValue();
            tcsCondPropsValue.name = "tcsUseCondensedXml";
            tcsCondPropsValue.value = Boolean.TRUE.toString();
            list.add(tcsCondPropsValue);
        }
    }
    
    public void setCombinedBomProperties(List<StateNameValue> list)
    {
        TCPreferenceService tcPreferenceService = getPreferenceService();
        Boolean prefValue = tcPreferenceService.getLogicalValue("RAC_use_combined_bom_properties");
        // The entry is added only when RAC_use_combined_bom_properties is true. An unset
        // preference adds nothing.
        if (prefValue != null && prefValue.booleanValue())
        {
            StateNameValue combineBomPropValue = new StateNameValue();
            combineBomPropValue.name = "combineBomProps";
            combineBomPropValue.value = Boolean.TRUE.toString();
            list.add(combineBomPropValue);
        }
    }

    /**
     * Get a reference to the current server stub, creating it if it does not exist.
     * 
     * @return ICCTServer the server.
     * @throws TCException
     */
    protected ICCTServer getServerStub() throws TCException
    {
        if (m_svrStub == null)
        {
            // The stub is built lazily on the current SOA connection. cleanupStubs clears it so
            // that a reassigned server gets a new one.
            m_svrStub = new ICCTServer(m_soaConnection);
            return m_svrStub;
        }
        else
        {
            return m_svrStub;
        }
    }

    /**
     * setup the web proxies for HTTP use.
     */
    private void configureHttp() throws TCException
    {
        // The proxy options are always set, to empty strings when the registry has no entry.
        String httpProxy = getRegistry().getString("httpProxy", "");
        String httpProxyPort = getRegistry().getString("httpProxyPort", "");
        String httpProxyUserId = getRegistry().getString("httpProxyUserId", "");
        String httpProxyPasswd = getRegistry().getString("httpProxyPasswd", "");
        String httpProxyRealm = getRegistry().getString("httpProxyRealm", "");
        m_soaConnection.setOption("HTTP_PROXY_HOST", httpProxy);
        m_soaConnection.setOption("HTTP_PROXY_PORT", httpProxyPort);
        m_soaConnection.setOption("HTTP_PROXY_USERID", httpProxyUserId);
        m_soaConnection.setOption("HTTP_PROXY_PASSWD", httpProxyPasswd);
        m_soaConnection.setOption("HTTP_PROXY_REALM", httpProxyRealm);

        // Check for HTTP Handlers
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IConfigurationElement[] ces;
        // Exactly one HttpAuthHandler extension with exactly one configuration element is
        // accepted. None means no handler. Anything else, including one extension with several
        // elements, fails the login.
        IExtension[] exts = reg.getExtensionPoint(
                "com.teamcenter.rac.kernel.HttpAuthHandler").getExtensions();

        // No HTTP handlers
        if (exts.length == 0)
        {
            return;
        }

        // One HTTP handler
        else if (exts.length == 1 && (ces = exts[0].getConfigurationElements()).length == 1)
        {
            try
            {
                // The element's name attribute names the AuthenticationHandler2 class to
                // instantiate.
                AuthenticationHandler2 handler = (AuthenticationHandler2) ces[0]
                        .createExecutableExtension("name");
                String singleCookie = ces[0].getAttribute("singleCookieHeader");
                m_soaConnection.setAuthenticationHandler(handler);
                m_soaConnection.setOption("SINGLE_COOKIE_HEADER", singleCookie);
            }
            catch (CoreException e)
            {
                m_tcLogger.error(e.getLocalizedMessage(), e);
                TCException ex = handleException(e.getMessage());
                setStatus(ex.toString());
                throw ex;
            }
        }
        // Multiple HTTP handlers
        else
        {
            if (m_tcLogger.isInfoEnabled())
            {
                StringBuilder sb = new StringBuilder(1024);
                sb.append("The HTTP communication can only be configured with one HttpAuthHandler");
                sb.append("\nThe following handlers have been registered:\n");
                for (IExtension ext : exts)
                {
                    for (IConfigurationElement ce : ext.getConfigurationElements())
                    {
                        sb.append("    Name:   ").append(ce.getAttribute("name")).append('\n');
                    }
                }
                m_tcLogger.info(sb.toString());
            }
            TCException ex = handleException("The HTTP communication can only be configured with one HttpAuthHandler");
            setStatus(ex.toString());
            throw ex;
        }
    }

    /**
     * Creates a TC session
     * 
     * @param aConnection
     *            the connection to use to start the Teamcenter session.
     * @param user
     *            the user for the current session
     * @param password
     *            the password for the current session
     * @param group
     *            the group for the current session
     * @param role
     *            the role for the current session
     * @param locale
     *            the locale for the current session
     * @return the locale used for the login
     * 
     * @throws TCException
     *             if a problem occurs starting a Teamcenter session.
     * @throws FMSException
     * @throws IllegalArgumentException
     */
    private String startTCSession(InterfaceServerConnection aConnection, String user,
            String password, String group, String role, String locale, boolean useSSO,
            boolean useAutologin) throws TCException, IllegalArgumentException, FMSException
    {
        long returnVal;
        Registry regObj = getRegistry();
        // A null connection is rejected before any state changes.
        if (aConnection == null)
        {
            throw new IllegalArgumentException(regObj.getString("noValidServerConnector"));
        }

        // START TIMING
        long timing = Timing.start("startTCSession");

        // The previous connection is kept only to check whether a new CORBA login targets the same
        // server.
        InterfaceServerConnection oldServerConn = m_serverConnection;
        m_serverConnection = aConnection;

        // The VMID is fixed for this session object, so every login and resume sends the same
        // discriminator.
        String descriminator = getVMID().toString();
        CredentialManager credentialManager;

        if (useSSO)
        {
            String ssoLoginURL = getSSOLoginURL();
            String ssoAppID = getSSOAppID();
            credentialManager = new SsoCredentials(ssoLoginURL, ssoAppID);
        }
        else
        {
            credentialManager = new SoaCredentials();
        }

        if (m_serverConnection instanceof TcServiceGatewayCorbaConnection)
        {
            TcServiceGatewayCorbaConnection conn = (TcServiceGatewayCorbaConnection) m_serverConnection;

            String pdiServerIOR = null;
            // For the same marker server and port, the current TC server IOR is reused. Otherwise,
            // or when none is known, an iiop address of host:port/marker name is built.
            if (connectToSameServer(conn, oldServerConn))
            {
                pdiServerIOR = getTcServerIOR();
            }
            if (pdiServerIOR == null || pdiServerIOR.isEmpty())
            {
                pdiServerIOR = "iiop:" + conn.getHost() + ":" + conn.getPort() + "/"
                        + getMarkerServerName();
            }
            // The CORBA path always builds a new Connection, even during a reassignment.
            m_soaConnection = new Connection(pdiServerIOR, credentialManager, "REST",
                    "IIOP");
        }
        else if (m_serverConnection instanceof TcServiceGatewayWebServiceConnection)
        {
            TcServiceGatewayWebServiceConnection conn = (TcServiceGatewayWebServiceConnection) m_serverConnection;

            String server = getServerHostname();

            // During a server reassignment the existing web-service Connection is kept. A new one
            // is built on first login or when none exists.
            if (!m_isServerReassign || m_soaConnection == null)
            {
                // Compression is on unless HTTP_SERVER_USE_GZIP is false in the registry.
                boolean useGzip = getRegistry().getBoolean(HTTP_SERVER_USE_GZIP, true);

                if (m_protocol.equals(TCCS_TRANSPORT))
                {
                    m_soaConnection = new Connection(server, credentialManager,
                            "REST", "TCCS");
                    m_soaConnection.setOption("TCCS_ENV_NAME", conn.getName());
                    m_soaConnection.setOption("OPT_USE_COMPRESSION", Boolean.toString(useGzip));
                }
                else
                {
                    m_soaConnection = new Connection(server, credentialManager,
                            "REST", "HTTP");
                    m_soaConnection.setOption("OPT_USE_COMPRESSION", Boolean.toString(useGzip));
                    // Only the plain HTTP transport reads proxy and handler settings. The TCCS
                    // transport is configured by environment name instead.
                    configureHttp();
                }
            }
        }

        // isServerCrashed casts the connection's exception handler to SoaExceptionHandler, so it
        // must be the one installed here.
        SoaExceptionHandler soaExceptionHandler = new SoaExceptionHandler(this);
        m_soaConnection.setExceptionHandler(soaExceptionHandler);

        // Set up the Model Event Listener and the listener to handle changes to composition
        SharedClientCache sharedClientCache = new SharedClientCache(this);
        SoaEventListener soaEventListener = new SoaEventListener(this);
        m_soaConnection.getModelManager().addModelEventListener(soaEventListener);
        ModelManagerImpl modelMgr = (ModelManagerImpl) m_soaConnection.getModelManager();
        modelMgr.addChildListener(soaEventListener);

        EventFilter eventFilter = new EventFilter(new String[] { "!BusinessObject" }, new String[] {
                "POM_object", "UserSession" }, new String[] { "POM_object", "UserSession" },
                new String[] { "!BusinessObject" }, new String[] { "POM_object", "UserSession" });
        modelMgr.setEventFilter(eventFilter);
        // Session sharing defaults to on. The same flag decides below whether the shared-event
        // polling job starts.
        boolean sessionSharingEnabled = getRegistry().getBoolean(SESSION_SHARING_ENABLED, true);
        // Set session sharing discriminator
        m_soaConnection.setOption("OPT_SHARED_DISCRIMINATOR", Boolean
                .toString(sessionSharingEnabled));
        if (sessionSharingEnabled)
        {
            m_tcLogger.debug("Session sharing discriminator not disabled");
        }
        else
        {
            m_tcLogger.warn("Session sharing discriminator disabled in properties file");
        }
        m_soaConnection.setOption("clientAcceptsChildEvents", Boolean.TRUE.toString());

        m_soaConnection.setOption("OPT_SHARED_EVENTS", Boolean.TRUE.toString());

        m_soaConnection.setOption("OPT_SERVER_REASSIGNMENT", Boolean.TRUE.toString());

        // A missing InternalVersion is sent as unknown.
        String internalVersion = getRegistry().getString("InternalVersion");
        m_soaConnection.setApplicationName("RAC");
        if (internalVersion == null || internalVersion.isEmpty())
        {
            internalVersion = unknownString;
        }
        m_soaConnection.setApplicationVersion(internalVersion);

        SoaSessionHandler soaSessionHandler = new SoaSessionHandler(this);
        m_soaConnection.getModelManager().addSharedSessionHandler(soaSessionHandler);

        long clientStart = 0;
        if (Debug.isOn("corbatime"))
        {
            clientStart = System.currentTimeMillis();
        }

        SessionService generatedService = SessionService.getService(m_soaConnection);
        com.teamcenter.services.loose.core._2011_06.Session.LoginResponse loginRes = null;

        try
        {
            com.teamcenter.services.loose.core._2011_06.Session.Credentials loginInput = new com.teamcenter.services.loose.core._2011_06.Session.Credentials();
            loginInput.user = user;
            loginInput.password = password;
            loginInput.group = group;
            loginInput.role = role;
            loginInput.locale = locale;
            loginInput.descrimator = descriminator;
            if (useSSO)
            {
                loginRes = generatedService.loginSSO(loginInput);
            }
            else
            {
                // Autologin sends an empty user name only when the given user equals the
                // operating-system user name and the password is empty. user and password must be
                // non-null here, since equals and isEmpty are called on them.
                if (useAutologin && loginInput.user.equals(System.getProperty("user.name"))
                        && loginInput.password.isEmpty())
                {
                    loginInput.user = "";
                }
                loginRes = generatedService.login(loginInput);
            }

            // Informational login codes are kept to be reported to the user.
            for (int idx = loginRes.partialErrors.sizeOfPartialErrors() - 1; idx >= 0; idx--)
            {
                // Only getCodes()[0] of each partial error is tested. Each match keeps the result
                // of checking the whole partial-error set.
                if ((loginRes.partialErrors.getPartialError(idx).getCodes()[0] == SERVER_LOGIN_INFORMATION_CODE)
                        || (loginRes.partialErrors.getPartialError(idx).getCodes()[0] == SERVER_LOGIN_INFORMATION_CODE2)
                        || (loginRes.partialErrors.getPartialError(idx).getCodes()[0] == SERVER_LOGIN_INFORMAITON_CODE3))
                {
                    addKeptException(SoaUtil
                            .checkPartialErrorsNoThrow(loginRes.partialErrors));
                }
            }

            if (Debug.isOn("corbaTime"))
            {
                long clientStop = System.currentTimeMillis();
                long clientTime = clientStop - clientStart;
                StringBuilder sbTimming = new StringBuilder("");
                sbTimming.append("ssion.startTCSession.conn.login time = ");
                sbTimming.append(DebugUtilities.getFormatedTime(clientTime));
                m_tcLogger.info(sbTimming.toString());
                sbTimming = null;
            }

            returnVal = -1;
        }
        catch (InvalidCredentialsException ex)
        {
            // A positive result (a kept warning or DB login error code) retries the whole login
            // with the locale forced to en_US, unless the locale already is en_US. 0 rethrows, as
            // does a positive result for en_US. -1 (information only) falls through,
            // and the session setup below runs with no login response.
            returnVal = analyzeLoginException(ex, locale);
            if (returnVal == 0 || (returnVal > 0 && "en_US".equals(locale)))
            {
                throw handleException(ex);
            }
            else if (returnVal > 0)
            {
                // The timer is stopped here because the recursive call starts its own timing entry
                // and returns directly.
                Timing.stop(timing, "startTCSession", "startTCSession");

                // The retry returns en_US, which is what login() then stores as the credential
                // locale.
                return startTCSession(aConnection, user, password, group, role, "en_US", useSSO, useAutologin);
            }

        }

        // The shared client cache processes the session service only after the login call.
        sharedClientCache.process(generatedService);

        // The date format is created after login and pushed into the client meta model, so model
        // dates display in the session's default format.
        TCDateFormat tcDateFormat = askTCDateFormat();

        // hookup the date formatter
        // to display dates in consistent way
        SimpleDateFormat defaultDate = tcDateFormat.askDefaultDateFormat();
        m_soaConnection.getClientMetaModel().setDateDisplayFormat(defaultDate);

        if (sessionSharingEnabled)
        {
            // The job polls shared events every 5 seconds and skips a round while a server call is
            // in progress. It stops rescheduling once the listener, connection or event sharer is
            // gone, and logout cancels it.
            if (m_sharedSessionJob != null)
                m_sharedSessionJob.cancel();
            m_sharedSessionJob = new Job("TCSession polling job for SOA shared events")
            {
                @Override
                protected IStatus run(IProgressMonitor monitor)
                {
                    IRACRequestListener listener = OSGIUtil
                            .getService(KernelPlugin.getDefault(), IRACRequestListener.class);

                    if (listener != null && getSoaConnection() != null
                            && getSoaConnection().getEventSharer() != null)
                    {
                        if (!listener.isServerCallInProgress())
                        {
                            try
                            {
                                getSoaConnection().getEventSharer().processSharedEvents();
                            }
                            catch (Throwable e)
                            {
                                // Any Throwable from event processing is only logged, so polling
                                // keeps running.
                                m_tcLogger.info(e.getLocalizedMessage(), e);
                            }
                        }
                        // Reschedule again 5 secs from now, unless cancelled while running
                        if (!monitor.isCanceled())
                            schedule(5 * 1000);
                    }
                    return Status.OK_STATUS;
                }
            };

            // This is a hidden system job, not shown to the user.
            m_sharedSessionJob.setUser(false);
            m_sharedSessionJob.setSystem(true);
            queueOperationLater(m_sharedSessionJob);
        }

        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Login/Post",
                TCSession.class, this);
        m_tcLogger.debug("Starting a TCSession...");

        String sessionID = getSessionID();

        // Without a session ID, the marker server name is used instead. For connections that are
        // not CORBA that name is null.
        if ((sessionID == null) || sessionID.isEmpty())
        {
            setSessionID(getMarkerServerName()); // no server Id, we'll use the
            // MarkServer instead.
        }

        m_serverDescription = getMarkerServerName();

        setUserName(user);

        // Statefulness is registered only after the login has succeeded.
        registerStatefulnessMode();

        List<StateNameValue> nameValList = new ArrayList<StateNameValue>();
        setTcServicesXmlVersion(nameValList);
        setCombinedBomProperties(nameValList);
        // Session state is sent only when a preference added an entry. A failure here aborts the
        // login with the status set.
        if (nameValList != null && !nameValList.isEmpty())
        {
            try
            {
                StateNameValue[] nameValArr = nameValList.toArray(new StateNameValue[nameValList
                        .size()]);
                SessionService sessionService = SessionService.getService(getSoaConnection());
                sessionService.setUserSessionState(nameValArr);
            }
            catch (Exception ioEx)
            {
                m_tcLogger.info(ioEx.getLocalizedMessage(), ioEx);
                TCException ex = handleException(ioEx);
                setStatus(ex.toString());
                throw ex;
            }
        }
        Timing.stop(timing, "startTCSession", "startTCSession");

        // The returned value is the locale the login was made with. login() passes it to
        // createCredentials in its locale position.
        return locale;
    }

    /**
     * Analyze login exception and act accordingly
     * 
     * @param icex
     * @param locale
     * @return 0 if the exception is not a known login code, -1 for information codes, otherwise
     *         the error code
     */
    private int analyzeLoginException(InvalidCredentialsException icex, String locale)
    {
        // 0 means the exception is not a known login code, and the caller rethrows it.
        int returnVal = 0;

        m_tcLogger.info(icex.getLocalizedMessage(), icex);

        int severity = icex.getError().level;
        int errCode = icex.getError().code;

        // Only these pairs are accepted: information with 128003 or 128004, warning with 128002,
        // and error with 128001. Only these are kept for the user.
        if ((((severity == SEVERITY_INFORMATION) && 
                ((errCode == SERVER_LOGIN_INFORMATION_CODE) || 
                        (errCode == SERVER_LOGIN_INFORMATION_CODE2)))) || 
                        (((severity == SEVERITY_WARNING) && (errCode == SERVER_LOGIN_WARNING_CODE)))
                || (((severity == SEVERITY_ERROR) && (errCode == SERVER_LOGIN_ERROR_CODE_DB))))
        {

            addKeptException(handleException(icex));

            // Information yields -1 so the caller continues. A warning or DB error returns its
            // positive code, which the caller treats as a signal to retry.
            returnVal = severity == SEVERITY_INFORMATION ? -1 : errCode;
        }

        return returnVal;
    }

    /**
     * Get a reference to the current session stub, creating it if it does not exist.
     * 
     * @return ICCTSession the stub.
     * @throws TCException
     */
    public ICCTSession getSessionStub() throws TCException
    {
        // construct a session stub if one isn't allocated
        if (m_sessionStub == null)
        {
            // The stub is built lazily on the current SOA connection and is cleared by
            // cleanupStubs.
            m_sessionStub = new ICCTSession(m_soaConnection);
        }

        return m_sessionStub;
    }

    /**
     * Returns the component manager for this <code>TCSession</code> context.
     * 
     * @return the Teamcenter component manager.
     * @see com.teamcenter.rac.kernel.TCComponentManager
     */
    @Override
    public TCComponentManager getComponentManager()
    {
        return (TCComponentManager) super.getComponentManager();
    }

    /**
     * Gets the application launch manager for this <code>TCSession</code> context.
     * 
     * @return the session's application launch shell manager.
     */
    public AEShellManager getAEShellManager()
    {
        // return the application shell for this TC session
        return m_anAEShellManager;
    }

    /**
     * Sets the session information for this <code>TCSession</code> context.
     * 
     * @param serverSess
     *            the session info response from the server.
     * @throws TCException
     */
    public void setTCSessionInfo(Session.GetTCSessionInfoResponse serverSess) throws TCException
    {
        // Callers must set the login flag first; login() does so before loadSessionInfo.
        if (!isLoggedIn())
        {
            m_tcLogger.error(getRegistry().getString("failedToLogin"));
            TCException ex = handleException(getRegistry().getString("failedToLogin"));
            throw ex;
        }

        // The info object is created once and updated in place.
        if (m_sessionInfo == null)
        {
            m_sessionInfo = new UserSessionInfo();
        }

        m_sessionInfo.update(serverSess);

        // A missing transient volume root dir is kept as a warning for the user instead of failing
        // the login.
        if (serverSess.transientVolRootDir == null)
        {
            String aMessage = "Missing or invalid value for Transient_Volume_RootDir preference.";
            m_tcLogger.error("Error in retrieving FMS preference value.\n "
                    + aMessage);
            createInformationException(aMessage, SEVERITY_WARNING);
        }
        else
        {
            FmsFileCacheProxy.setTransientServerMode(serverSess.transientVolRootDir);
        }

        // Check whether Subscription manager can be deployed.
        getSubscriptionManagerService().setSubscriptionMgrEnabled(
                serverSess.isSubscriptionMgrEnabled);
        // Check whether Part BOM usage is enabled.
        m_isPartBomUsageEnabled = serverSess.isPartBOMUsageEnabled;
        m_v7Mode = serverSess.isInV7Mode;

        // A null tcVolume also becomes a kept warning.
        if (serverSess.tcVolume == null)
        {
            m_tcLogger.warn(getRegistry().getString("noVolumeAccess"));
            createInformationException(getRegistry().getString("noVolumeAccess"), SEVERITY_WARNING);
        }

        // String.valueOf stores the text "null" when the entry is missing, and
        // isServerInUTF8Encoding then answers false.
        m_tcserverEncoding = String.valueOf(serverSess.extraInfo.get("TcServerEncoding"));

    }

    /**
     * Check for Grace days and Usage days and display message
     * 
     * @param user
     *            logged in user
     */
    private void checkLicenseUsage(TCComponentUser user) throws TCException
    {
        TCPreferenceService prefService = getPreferenceService();
        user.getTCProperties(new String[] { "fnd0usage_days", "fnd0used_hours", "fnd0grace_days",
                "fnd0grace_hours" });
        // The thresholds default to 5 hours and 2 days when the preferences are unset.
        Double LicenseUsageHWL = prefService.getDoubleValue("LicenseUsage_hours_warning_level");
        double warningNumTotHours = LicenseUsageHWL != null ? LicenseUsageHWL.doubleValue() : 5;

        Integer LicenseUsageDWL = prefService.getIntegerValue("LicenseUsage_days_warning_level");
        int warningNumTotDays = LicenseUsageDWL != null ? LicenseUsageDWL.intValue() : 2;

        String aMessage = "";
        int totalDays = user.getTCProperty("fnd0usage_days").getIntValue();

        double totalHours = user.getTCProperty("fnd0used_hours").getDoubleValue();

        int graceDays = user.getTCProperty("fnd0grace_days").getIntValue();

        double graceHours = user.getTCProperty("fnd0grace_hours").getDoubleValue();

        // Grace time takes precedence. The usage warning is checked only when both grace values
        // are zero or less.
        if ((graceDays > 0) || (graceHours > 0))
        {
            aMessage = getRegistry().getStringWithSubstitution("graceDaysWarning",
                    Integer.toString(graceDays), Double.toString(graceHours));
            m_tcLogger.warn(aMessage);
            // The severity slot holds DECODE_LICENSE_USAGE_INFO1 or DECODE_LICENSE_USAGE_INFO2
            // rather than one of the SEVERITY_ values.
            createInformationException(aMessage, DECODE_LICENSE_USAGE_INFO1);
        }
        else if ((totalDays <= warningNumTotDays) || (totalHours <= warningNumTotHours))
        {
            // Either total alone triggers the warning. With the defaults, 10 days and 3 hours
            // warns because 3 <= 5.
            aMessage = getRegistry().getStringWithSubstitution("usedDaysWarning",
                    Integer.toString(totalDays), Double.toString(totalHours));
            m_tcLogger.warn(aMessage);
            createInformationException(aMessage, DECODE_LICENSE_USAGE_INFO2);
        }
    }

    /**
     * Sets the Viewer license level into this <code>TCSession</code> context.
     * 
     * @param level
     *            the viewer license of the current user
     * 
     * @see #getViewerLicenseLevel()
     * 
     */
    public void setViewerLicenseLevel(int level)
    {
        this.m_vislicense_level = level;
    }

    /**
     * Get viewer license from this <code>TCSession</code> context.
     * 
     * @see #setViewerLicenseLevel(int)
     * 
     */
    public int getViewerLicenseLevel()
    {
        return this.m_vislicense_level;
    }

    // Checks whether the new CORBA connection points to the same marker server and port as the
    // previous connection.
    private boolean connectToSameServer(TcServiceGatewayCorbaConnection newServer,
            InterfaceServerConnection currentServer)
    {
        boolean bSameServerSession = false;

        if (currentServer != null && currentServer instanceof TcServiceGatewayCorbaConnection)
        {
            TcServiceGatewayCorbaConnection current = (TcServiceGatewayCorbaConnection) currentServer;
            String currInst = newServer.getMarkerServerName();
            String incoInst = current.getMarkerServerName();
            int currInstPort = newServer.getPort();
            int incoInstPort = current.getPort();

            // Both the marker name and the port must match. A null marker name on the new
            // connection never matches.
            if (currInst != null && currInst.equals(incoInst) && currInstPort == incoInstPort)
            {
                bSameServerSession = true;
            }
        }
        return bSameServerSession;
    }

    public TCComponentSite getCurrentSite()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cSite;
    }

    /**
     * Gets the user's <code>TCComponentGroupMember</code> entry for the given group and role.
     * 
     * @param group
     *            the current group of the user context.
     * @param role
     *            the current role of the user context.
     * @return the matching group member, or <code>null</code> if none matches.
     * @exception TCException
     *                generated by errors in accessing <code>TCComponentGroupMember</code>s.
     * 
     * @see com.teamcenter.rac.kernel.TCComponentUser
     */
    private TCComponentGroupMember getCurrentGroupMember(TCComponentGroup group,
            TCComponentRole role) throws TCException
    {
        TCComponentGroupMember aPrimaryGroupMember = null;

        TCComponentUser user = getUser();
        TCComponentGroupMember groupMember[] = user.getGroupMembers();
        int i = 0;

        for (int j = groupMember.length; i < j; i++)
        {
            TCComponentGroupMember aGroupMember = groupMember[i];

            TCComponentGroup aGroup = aGroupMember.getGroup();
            TCComponentRole aRole = aGroupMember.getRole();

            // The first membership that matches both group and role wins. null is returned when
            // none matches.
            if (aGroup.equals(group) && aRole.equals(role))
            {
                aPrimaryGroupMember = aGroupMember;
                break;
            }
        }

        return aPrimaryGroupMember;
    }

    public void setCurrentGroupMember(TCComponentGroup group, TCComponentRole role)
            throws TCException
    {
        try
        {
            TCComponentGroupMember aPrimaryGroupMember = getCurrentGroupMember(group, role);

            SessionService sessionService = SessionService.getService(m_soaConnection);
            sessionService.setSessionGroupMember(aPrimaryGroupMember);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        // Id context rules are reset only after the server has accepted the change.
        TCComponentIdContextRuleType.resetIdContextRules();
    }

    /*
     * Updates the cached session information from a changed user session object.
     */
    void processSessionChange(ModelObject modelObj)
    {
        if (m_sessionInfo == null)
        {
            m_sessionInfo = new UserSessionInfo();
        }

        // A NotLoadedException stops at the first unloaded property. Fields read before it keep
        // their new values, and the rest keep their old ones.
        try
        {
            m_sessionInfo.cGroup = (TCComponentGroup) modelObj.getPropertyObject("group")
                    .getModelObjectValue();
            m_sessionInfo.cRole = (TCComponentRole) modelObj.getPropertyObject("role")
                    .getModelObjectValue();
            m_sessionInfo.cProject = (TCComponentProject) modelObj.getPropertyObject("project")
                    .getModelObjectValue();
            m_sessionInfo.cWorkContext = (TCComponentWorkContext) modelObj
                    .getPropertyObject("workcontext").getModelObjectValue();
            m_sessionInfo.cVolume = (TCComponentVolume) modelObj.getPropertyObject("volume")
                    .getModelObjectValue();
            m_sessionInfo.cLocalVolume = (TCComponentVolume) modelObj.getPropertyObject(
                    "fnd0LocalVolume").getModelObjectValue();
            m_sessionInfo.cOrganization = (TCComponentGroup) modelObj.getPropertyObject(
                    "fnd0organization").getModelObjectValue();
            m_sessionInfo.hasBypass = modelObj.getPropertyObject("fnd0bypassflag").getBoolValue();
            m_sessionInfo.tcServerLocale = modelObj.getPropertyObject("fnd0locale")
                    .getStringValue();
        }
        catch (final NotLoadedException nlEx)
        {
            m_tcLogger.warn(nlEx.getLocalizedMessage(), nlEx);
        }

        // The credentials are updated so that a later resume logs in with the new group and role.
        if (m_credentials != null)
        {
            m_credentials.setGroupName(m_sessionInfo.cGroup.toString());
            if (m_sessionInfo.cRole != null)
            {
                m_credentials.setRoleName(m_sessionInfo.cRole.toString());
            }
        }
        // The preference cache is cleared before listeners hear of the change.
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/common/prefService/clearCache");
        fireSessionChange();
    }

    /*
     * This method is intended to set a volume into the user's session.
     */
    public void setCurrentVolume(TCComponentVolume volume) throws TCException
    {
        SessionService sessSer = SessionService.getService(getSoaConnection());

        StateNameValue nameValue = new StateNameValue();
        nameValue.name = "volume";
        // A null volume is sent as an empty value rather than null.
        if (volume != null)
        {
            nameValue.value = volume.getUid();
        }
        else
        {
            nameValue.value = "";
        }

        StateNameValue[] nameValArry = { nameValue };
        SoaUtil.checkPartialErrors(sessSer.setUserSessionState(nameValArry));
    }

    /*
     * This method is intended to set a local volume into the user's session.
     */
    public void setCurrentLocalVolume(TCComponentVolume volume) throws TCException
    {
        SessionService sessSer = SessionService.getService(getSoaConnection());

        StateNameValue nameValue = new StateNameValue();
        nameValue.name = "local_volume";
        if (volume != null)
        {
            nameValue.value = volume.getUid();
        }
        else
        {
            nameValue.value = "";
        }

        StateNameValue[] nameValArry = { nameValue };
        SoaUtil.checkPartialErrors(sessSer.setUserSessionState(nameValArry));
    }

    /*
     * This method is intended to enable/disable bypass on a current user session.
     */
    public void enableBypass(boolean ena) throws TCException
    {
        SessionService sessSer = SessionService.getService(getSoaConnection());

        StateNameValue[] nameValArry = { new StateNameValue() };
        nameValArry[0].name = "bypassFlag";
        nameValArry[0].value = Property.toBooleanString(ena);

        SoaUtil.checkPartialErrors(sessSer.setUserSessionState(nameValArry));
    }

    /*
     * This method is intended to enable/disable journaling on a current user session.
     */
    public void enableJournaling(boolean enable) throws TCException
    {
        ICCTSession stb = getSessionStub();

        try
        {
            stb.enableJournaling(enable);
            // The local flag changes only after the server call succeeds, and m_sessionInfo must
            // already exist.
            m_sessionInfo.hasJournaling = Boolean.valueOf(enable);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /*
     * This method is intended to enable/disable application journaling on a current user session.
     */
    public void enableApplicationJournaling(boolean enable) throws TCException
    {
        ICCTSession stb = getSessionStub();

        try
        {
            stb.enableApplicationJournaling(enable);
            m_sessionInfo.hasApplicationJournaling = Boolean.valueOf(enable);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /*
     * This method is intended to enable/disable security journaling on a current user session.
     */
    public void enableSecurityJournaling(boolean enable) throws TCException
    {
        ICCTSession stb = getSessionStub();

        try
        {
            stb.enableSecurityJournaling(enable);
            m_sessionInfo.hasSecurityJournaling = Boolean.valueOf(enable);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    public void enableAdministrationJournaling(boolean enable) throws TCException
    {
        ICCTSession stb = getSessionStub();

        try
        {
            stb.enableAdministrationJournaling(enable);
            m_sessionInfo.hasAdministrationJournaling = Boolean.valueOf(enable);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * Checks the current Group membership of the user. If the group is dba then the user is
     * presumed to be system administrator.
     * 
     * @return <code>true</code> if user is administrator.
     * @exception TCException
     *                generated by a server error getting the group data.
     */
    public boolean isUserSystemAdmin() throws TCException
    {
        // With no group, as before login, this reports false.
        return this.getGroup() == null ? false : this.getGroup().isDBA();
    }

    public boolean isUserSystemMember() throws TCException
    {
        ICCTSession stb = getSessionStub();

        try
        {
            BooleanHolder result = new BooleanHolder();

            stb.isUserSystemMember(result);
            return (result.value);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /*
     * Returns true if the current user, group and role are authorized for the named application
     * access rule.
     */
    public boolean isUserAuthorizedForApplication(String rule)
    {
        AuthorizationService authService = AuthorizationService.getService(getSoaConnection());
        Authorization.NameInfo nameInfo = new Authorization.NameInfo();
        nameInfo.name = rule;
        nameInfo.ruleDomain = "application";

        Authorization.NameInfo[] nameInfoArryIn = { nameInfo };

        // One rule goes in, so output[0] holds its verdict.
        return authService.checkAuthorizationAccess(getUser(), getGroup(), getRole(),
                nameInfoArryIn).output[0].verdict;
    }

    @Override
    public boolean isNXManagerRunning() throws TCException
    {
        ICCTSession stb = getSessionStub();
        try
        {
            BooleanHolder result = new BooleanHolder();
            stb.isNXManagerRunning(result);
            return (result.value);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    @Override
    public String getDescription()
    {
        // Tokens come from appbar_title_contents, in that order. Each token is followed by a
        // space.
        String[] contents = getPreferenceService().getStringValues(APPBAR_TITLE_CONTENTS_PREFERENCE);
        if (contents != null)
        {
            StringBuilder sb = new StringBuilder();
            for (String name : contents)
            {
                if ("user".equals(name))
                {
                    TCComponentUser user = getUser();
                    try
                    {
                        sb.append(user.getProperty("user_name"));
                    }
                    catch (TCException e)
                    {
                        m_tcLogger.error(e.getLocalizedMessage(), e);
                    }
                }
                else if ("userid".equals(name))
                {
                    TCComponentUser user = getUser();
                    try
                    {
                        sb.append(user.getProperty("user_id"));
                    }
                    catch (TCException e)
                    {
                        m_tcLogger.error(e.getLocalizedMessage(), e);
                    }
                }
                else if ("group".equals(name))
                {
                    TCComponentGroup group = getCurrentGroup();
                    if (group != null)
                    {
                        sb.append(group.toString());
                    }
                }
                else if ("role".equals(name))
                {
                    TCComponentRole role = getCurrentRole();
                    if (role != null)
                    {
                        sb.append(role.toString());
                    }
                }
                else if ("site".equals(name))
                {
                    TCComponentSite site = getCurrentSite();
                    if (site != null)
                    {
                        sb.append(site.toString());
                    }
                }
                else if ("curr_proj".equals(name))
                {
                    TCComponentProject curProj = getCurrentProject();
                    if (curProj != null)
                    {
                        try
                        {
                            TCComponentProjectType projType = (TCComponentProjectType) getUser()
                                    .getSession().getTypeComponent("TC_Project");
                            TCComponentProject[] allProj = projType.extent(getUser(), false);
                            if (allProj != null)
                            {
                                for (TCComponentProject project : allProj)
                                {
                                    // The current project is shown only when the identical object
                                    // is among the user's projects.
                                    if (curProj == project)
                                    {
                                        sb.append(curProj.toString());
                                        break;
                                    }
                                }
                            }
                        }
                        catch (TCException e)
                        {
                            m_tcLogger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
                else if ("version".equals(name))
                {
                    String version = getServerVersion();
                    if (version != null)
                    {
                        Registry registry = getRegistry();
                        String aiftitle = registry.getStringWithSubstitution("AIFDesktopTitle",
                                version);
                        sb.append(aiftitle);
                    }
                }
                else if (LOCATION_CODE.equals(name))
                {
                    String locationCode = getLocationCodePref();
                    if (locationCode != null)
                    {
                        sb.append(locationCode);
                    }
                }
                else if ("prev_login_time".equals(name))
                {
                    // Login-time tokens use m_loginInfo, which exists only after login.
                    if (m_loginInfo.getPreviousSessionLoginTime() != null)
                    {
                        sb.append(askTCDateFormat().askDefaultDateFormat(true)
                                .format(m_loginInfo.getPreviousSessionLoginTime()));
                    }
                }
                else if ("prev_session_ip".equals(name))
                {
                    if (m_loginInfo.getPreviousSessionLoginIP() != null)
                    {
                        sb.append(m_loginInfo.getPreviousSessionLoginIP());
                    }
                }
                else if ("current_login_time".equals(name))
                {
                    if (m_loginInfo.getCurrentSessionLoginTime() != null)
                    {
                        sb.append(askTCDateFormat().askDefaultDateFormat(true)
                                .format(m_loginInfo.getCurrentSessionLoginTime()));
                    }
                }else if("change_notice".equals(name))
                {
                    TCComponent changeNotice = getCurrentChangeNotice();
                    if(changeNotice != null)
                    {
                        sb.append(changeNotice.toString());
                    }
                }
                else if (!"rev_rule".equals(name))
                {
                    // This is reached for every token except rev_rule, which adds only the
                    // trailing space.
                    if ("environment".equals(name))
                    {
                        String environment = getCurrentEnvironment();
                        if(environment != null && !environment.isEmpty())
                        {
                            sb.append(environment);
                        }
                    }else if( "application".equals(name))
                    {
                        String application = getCurrentApplication();
                        if (application != null && !application.isEmpty())
                        {
                            sb.append( application );
                        }
                    }
                    else
                    {
                        // An unrecognised token is appended as literal text.
                        sb.append(name);
                    }
                }
                sb.append(" ");
            }
            sb.append(getDefaultDescription());

            // Each & is doubled, the form SWT label text uses for a literal ampersand.
            return sb.toString().replace(AMPERSAND, DBL_AMPERSAND);
        }
        else
        {
            return getDefaultDescription();
        }
    }
    public String getCurrentEnvironment()
    {

        String[] envNames = getPreferenceService().getStringValues("TC_NX_Environments");
        if(envNames != null && envNames.length > 0)
        {
            String curEnvName = getPreferenceService().getStringValue("TC_NX_Current_Environment");
            // The NO_ENVIRONMENT text written by setCurrentEnvironment counts as no environment. A
            // name not listed in TC_NX_Environments also yields an empty string.
            if(curEnvName != null && !curEnvName.isEmpty() && !"No Environment".equals(curEnvName))
            {
                for(int i = 0; i < envNames.length; i++)
                {
                    if(envNames[i].equals(curEnvName))
                    {
                        return curEnvName;
                    }
                }
            }
        }
        return new String();
    }
    public String getCurrentApplication()
    {
        String[] appNames = getPreferenceService().getStringValues("TC_NX_Applications");
     if( appNames != null && appNames.length > 0 )
        {
       String curAppName =getPreferenceService().getStringValue( "TC_NX_Current_Application" );
      if( curAppName != null && !curAppName.isEmpty() )
          {
              // The current application is returned only when it is listed in TC_NX_Applications.
              // Otherwise the result is an empty string.
              for( int i = 0; i < appNames.length; i++ )
              {
                  if( appNames[ i ].equals(curAppName) )
                  {
                      return curAppName;
                  }
              }
          }
      }
      return new String( "" );
    }
    private String getDefaultDescription()
    {
        StringBuilder sb = new StringBuilder("");

        TCComponentGroup org = getCurrentOrganization();

        // The organization is shown as "[ name ]" only when it is set and TcSetOwningOrganization
        // is true.
        if (org != null)
        {
            if (displayOrganization())
            {
                String strorg = new StringBuilder("[ ").append(org.toString()).append(" ]")
                        .toString();


                sb.append(strorg);
            }
        }

        return sb.toString();
    }

    /**
     * Returns whether the global constant TcSetOwningOrganization is true. The value is read once
     * and cached.
     * 
     * @return true if TcSetOwningOrganization value is true, else false.
     */
    public boolean displayOrganization()
    {
        if (!m_checkedOrganizationForDisplay)
        {
            // The constant is checked only once.
            m_checkedOrganizationForDisplay = true;

            ICoreConstantService cC = OSGIUtil.getService(
                    KernelPlugin.getDefault(), ICoreConstantService.class);
            // If the constant service is unavailable, the result stays false for this session
            // because the check is not repeated. Boolean.valueOf gives true only for "true",
            // ignoring case.
            if (cC != null)
            {
                m_displayOrganizationLink = Boolean.valueOf(cC
                        .getGlobalConstant("TcSetOwningOrganization"));
            }
        }
        return m_displayOrganizationLink;
    }

    public String getServerDescription()
    {
        return m_serverDescription;
    }

    /**
     * Check if the server is running on the client.
     * <P>
     * If the server address is the local host or the loopback address it is assumed the server is
     * running on the client.
     * 
     * @return <code>boolean</code> true if the client IP and server IP are the same.
     */
    public boolean isServerRunningOnClient() throws TCException
    {
        InetAddress inetAddr;
        InetAddress loopbackAddr;
        InetAddress serverAddr;

        try
        {
            // For connections that are not web-service ones, serverHost stays null, and
            // InetAddress.getByName(null) returns a loopback address.
            String serverHost = null;
            inetAddr = InetAddress.getLocalHost();
            loopbackAddr = InetAddress.getByName("localhost");

            if (m_serverConnection instanceof TcServiceGatewayWebServiceConnection)
            {
                serverHost = ((TcServiceGatewayWebServiceConnection) m_serverConnection).getHost();
                // The host is parsed as a URL, so a web-service host must include its scheme.
                URL url = new URL(serverHost);
                serverHost = url.getHost();
            }

            serverAddr = InetAddress.getByName(serverHost);
            if (inetAddr.equals(serverAddr) || serverAddr.equals(loopbackAddr))
                return true;
            return false;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    int placeMarkpoint() throws TCException
    {
        // An unnamed markpoint is sent as an empty name array.
        return placeMarkpoint(new String[]
        {});
    }

    int placeMarkpoint(String name) throws TCException
    {
        return placeMarkpoint(new String[]
        { name });
    }

    int placeMarkpoint(String[] names) throws TCException
    {
        int result = 0;

        final ICCTSession stb = getSessionStub();
        try
        {
            result = stb.placeMarkpoint(names);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }

        return result;
    }

    boolean rollToMarkpoint(int markpoint) throws TCException
    {
        boolean result = false;
        final ICCTSession stb = getSessionStub();

        try
        {
            result = stb.rollToMarkpoint(markpoint);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        return result;
    }

    void forgetMarkpoint(int markpoint) throws TCException
    {
        final ICCTSession stb = getSessionStub();

        try
        {
            stb.forgetMarkpoint(markpoint);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * Returns the encoding name that the server is using.
     * 
     */
    public synchronized String getServerEncodingName()
    {
        // The name is cached after the first non-null answer. On failure the error is logged, null
        // is returned, and the next call asks the server again.
        if (m_encodingName == null)
        {
            try
            {
                ICCTServer stb = getServerStub();
                StringHolder out = new StringHolder();
                stb.getServerEncodingName(out);

                m_encodingName = out.value;

                if (m_encodingName == null)
                {
                    TCException ex = handleException("TC_CHARACTER_ENCODING_SET is not defined.");
                    throw ex;
                }
            }
            catch (Exception ex)
            {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
            }
        }
        return m_encodingName;
    }

    private TcResponseHelper getServerInfo()
    {
        // The server info is fetched lazily. It is null after a failure and retried on the next
        // call, and cleanupStubs drops it.
        if (m_serverInfoResponseHelper == null)
        {
            try
            {
                m_serverInfoResponseHelper = TcLoginService.getServerInfo(this);
            }
            catch (Exception ex)
            {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
            }
        }

        return m_serverInfoResponseHelper;
    }

    public static String getServerEncodingName(TCSession session)
    {
        String enc = null;

        if (session != null)
        {
            enc = session.getServerEncodingName();
        }

        return enc;
    }

    public boolean isServerInUTF8Encoding()
    {
        // m_tcserverEncoding is set by setTCSessionInfo, so this is valid only after session info
        // has been loaded.
        if (m_tcserverEncoding.toLowerCase().equals("utf-8"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true if the server is a V7 datamodel server.
     * 
     * @return true if the server is a V7 datamodel server.
     * @throws TCException
     *             if the communication fails.
     */
    public boolean isInV7Mode() throws TCException
    {
        // The value is normally filled from the session info. The server is asked only while it is
        // still unset.
        if (m_v7Mode == null)
        {
            ICCTSession stb = getSessionStub();

            try
            {
                m_v7Mode = stb.isInV7Mode();
            }
            catch (Exception ex)
            {
                throw handleException(ex);
            }
        }

        return m_v7Mode;
    }

    /**
     * Sends a heartbeat call to the server.
     */
    void heartbeat() throws TCException
    {
        final ICCTSession stb = getSessionStub();
        try
        {
            stb.heartbeat();
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    /**
     * Get the ior string of the PDI server.<br>
     * null if there is no SOA connection.
     * 
     * @return the IOR string or null
     * 
     */
    public String getPDIServerIOR() throws TCException
    {
        String ior = null;
        if (m_soaConnection != null)
        {
            ior = m_soaConnection.getOption("OPT_IIOP_PDI_SERVER_IOR");
        }
        return ior;
    }

    /**
     * Get the ior string of the TC server.<br>
     * null if there is no SOA connection.
     * 
     * @return the IOR string or null
     * 
     */
    public String getTcServerIOR() throws TCException
    {
        String ior = null;
        if (m_soaConnection != null)
        {
            ior = m_soaConnection.getOption("OPT_IIOP_TC_SERVER_IOR");
        }
        return ior;
    }

    /**
     * Performs a query operation for the named query on the Teamcenter server. If successful, all
     * objects located on server that match the criteria are returned in an array.
     * 
     * @param name
     *            the name of the query object to be searched.
     * @param whereClauseFields
     *            a String array of data field names.
     * @param whereClauseValues
     *            data field values (or substrings) to be queried equivalently one-to-one with the
     *            values in <code>whereClauseFields</code>.
     * @return an array of TCComponents matched by query.
     * @exception Exception
     *                thrown by a <tt>TCException</tt> generated by a server operation.
     * @see com.teamcenter.rac.kernel.TCComponentQuery
     */
    @Override
    public TCComponent[] search(String name, String[] whereClauseFields, String[] whereClauseValues)
            throws Exception
    {
        try
        {
            TCComponentQueryType aTCComponentQueryType = (TCComponentQueryType) getTypeComponent("ImanQuery");

            TCComponentQuery tccq = (TCComponentQuery) aTCComponentQueryType.find(name);
            // An unknown query name becomes an exception. All failures are logged and rethrown.
            if (tccq == null)
            {
                StringBuilder msg = new StringBuilder();
                msg.append(getRegistry().getString("invalidQuery.MSG"));
                msg.append(" ");
                msg.append(name);

                throw handleException(new Exception(msg.toString()));
            }

            return tccq.execute(whereClauseFields, whereClauseValues);
        }
        catch (Exception ex)
        {
            m_tcLogger.error(ex.getLocalizedMessage(), ex);

            throw ex;
        }
    }

    /**
     * Throws an exception if any <code>AEShell</code>s of the session's AEShellManager are running,
     * listing their exported files.
     * 
     * @exception Exception
     *                thrown if any <code>AEShell</code>s are running.
     * @see com.teamcenter.rac.kernel.TCSession#getAEShellManager
     * @see com.teamcenter.rac.kernel.AEShellManager
     */
    @Override
    public void aeShellsRunning() throws Exception
    {
        if (m_anAEShellManager.size() > 0)
        {
            String errorMessage = null;

            for (AEShell plAEShell : m_anAEShellManager.getShells())
            {
                File[] plExportedFiles = plAEShell.askExportedFiles();

                if (plExportedFiles != null)
                {
                    for (File plExportedFile : plExportedFiles)
                    {
                        final String filename = plExportedFile.getName();
                        // File names are joined with newlines.
                        if (errorMessage != null && !errorMessage.trim().isEmpty())
                        {
                            errorMessage = errorMessage + "\n" + filename;
                        }
                        else
                        {
                            errorMessage = filename;
                        }
                    }
                }
            }

            String resString = null;
            // With no exported files, the generic shellsRunning message is used.
            if (errorMessage != null && !errorMessage.trim().isEmpty())
                resString = getRegistry().getStringWithSubstitution("shellsRunning_FilesOpened",
                        errorMessage);
            else
                resString = getRegistry().getString("shellsRunning");

            throw handleException(resString);
        }
    }

    public boolean getIsDeadSessionPresent()
    {
        return m_isDeadSessionPresent;
    }

    public ListUsersInfo[] getListUserInfo() throws TCException
    {
        ICCTSession stb = getSessionStub();
        ListUsersSeq_tHolder loginUsers = new ListUsersSeq_tHolder();
        BooleanHolder isDeadSessionPresent = new BooleanHolder();
        try
        {
            stb.listLoginUsers(loginUsers, isDeadSessionPresent);
            ListUsers_s[] listUsers = loginUsers.value;

            // Valid users
            ListUsersInfo[] users;
            final int len;
            int i;
            // This also records whether dead sessions exist, which getIsDeadSessionPresent reports
            // later.
            m_isDeadSessionPresent = isDeadSessionPresent.value;

            len = listUsers.length;
            users = new ListUsersInfo[len];
            for (i = 0; i < len; i++)
            {

                String username = listUsers[i].userName;
                String fullname = listUsers[i].personName;
                String workstationName = listUsers[i].nodeName;
                String loginTime = listUsers[i].loginDate;

                users[i] = new ListUsersInfo(username, fullname, workstationName, loginTime);
            }
            return users;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    public ListUsersInfo[] clearDeadLogins() throws TCException
    {
        ICCTSession stb = getSessionStub();
        ListUsersSeq_tHolder deadLoginUsers = new ListUsersSeq_tHolder();
        try
        {
            stb.clearDeadUsers(deadLoginUsers);
            ListUsers_s[] listUsers = deadLoginUsers.value;

            // Dropped dead users!
            ListUsersInfo[] droppedUsers;
            final int len;
            int i;

            len = listUsers.length;
            droppedUsers = new ListUsersInfo[len];
            for (i = 0; i < len; i++)
            {

                String username = listUsers[i].userName;
                String fullname = listUsers[i].personName;
                String workstationName = listUsers[i].nodeName;
                String loginTime = listUsers[i].loginDate;

                droppedUsers[i] = new ListUsersInfo(username, fullname, workstationName, loginTime);
            }
            return droppedUsers;
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    public String getServerHostname()
    {
        // m_serverConnection is null before the first login and after a logout.
        return m_serverConnection.getHost();
    }

    @Override
    public String getServerName()
    {
        return m_serverConnection.getName();
    }

    public boolean isLogoutStarted()
    {
        return m_logoutStarted;
    }

    public TCComponentGroup getCurrentGroup()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cGroup;
    }

    public TCComponentRole getCurrentRole()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cRole;
    }

    /*
     * Get the current volume
     */
    public TCComponentVolume getVolume()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cVolume;
    }

    /**
     * Get the local volume
     */
    public TCComponentVolume getLocalVolume()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cLocalVolume;
    }

    /*
     * Returns whether bypass is set on the session.
     */
    public boolean hasBypass()
    {
        // Each of these flags reads false when there is no session info or the flag itself is
        // missing.
        return m_sessionInfo != null && m_sessionInfo.hasBypass != null ? m_sessionInfo.hasBypass
                .booleanValue() : false;
    }

    /*
     * Retrieves a boolean construct used to determine if the session is journaling...
     */
    public boolean hasJournalling()
    {
        return m_sessionInfo != null && m_sessionInfo.hasJournaling != null ? m_sessionInfo.hasJournaling
                .booleanValue() : false;
    }

    /*
     * Retrieves a boolean construct used to determine if the session is journaling app info..
     */
    public boolean hasAppLogging()
    {
        return m_sessionInfo != null && m_sessionInfo.hasApplicationJournaling != null ? m_sessionInfo.hasApplicationJournaling
                .booleanValue() : false;
    }

    /*
     * Retrieves a boolean construct used to determine if the session is journaling Security info..
     */
    public boolean hasSecurityJournalling()
    {
        return m_sessionInfo != null && m_sessionInfo.hasSecurityJournaling != null ? m_sessionInfo.hasSecurityJournaling
                .booleanValue() : false;
    }

    /*
     * Retrieves a boolean construct used to determine if the session is journaling administration
     * info..
     */
    public boolean hasAdminJournalling()
    {
        return m_sessionInfo != null && m_sessionInfo.hasAdministrationJournaling != null ? m_sessionInfo.hasAdministrationJournaling
                .booleanValue() : false;
    }

    public Boolean getDisplayCurrentCountryPage()
    {
        return m_sessionInfo != null && m_sessionInfo.displayCurrentCountryPage != null ? m_sessionInfo.displayCurrentCountryPage
                .booleanValue() : false;
    }

    public String getTcServerLocale()
    {
        // en is returned only when there is no session info. A response without TCServerLocale
        // gives null.
        return m_sessionInfo == null ? "en" : m_sessionInfo.tcServerLocale;
    }
    
    public String getLocationCodePref()
    {
        return m_sessionInfo == null ? "" : m_sessionInfo.locationCodePref;
    }

    public String[] getServerConfigInfo() throws TCException
    {
        ICCTSession stb = getSessionStub();
        String[] serverConfigInfo = new String[5];
        StringHolder svrMachine1 = new StringHolder(), unused1 = new StringHolder(), unused2 = new StringHolder(),
                unused3 = new StringHolder(), volume1 = new StringHolder();

        try
        {
            stb.getServerConfigInfo(svrMachine1, unused1, unused2, unused3, volume1);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
        // The order is fixed: server machine, three further values, then volume.
        serverConfigInfo[0] = svrMachine1.value;
        serverConfigInfo[1] = unused1.value;
        serverConfigInfo[2] = unused2.value;
        serverConfigInfo[3] = unused3.value;
        serverConfigInfo[4] = volume1.value;

        return serverConfigInfo;
    }

    /**
     * Fill out the fields in a log info structure
     */
    @Override
    public void getLogInfo(String[] info) throws Exception
    {
        try
        {
            // info needs at least six slots, with labels at even indexes and values at odd ones.
            if (info != null)
            {
                String[] lStr = getLogInfo();
                info[0] = getRegistry().getString("prevHostName");
                info[1] = lStr[0];
                info[2] = getRegistry().getString("prevLogFile");
                info[3] = lStr[1];
                info[4] = getRegistry().getString("prevJournalFile");
                info[5] = lStr[2];
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a short array, is rethrown wrapped in a plain Exception.
            throw new Exception(ex);
        }
    }

    public String[] getLogInfo() throws TCException
    {
        // A fresh array is made on each call. Its entries stay null when there is no server info
        // or it has no pseudo objects. Only the first pseudo object is read.
        m_logInfo = new String[3];
        if (getServerInfo() != null)
        {
            try
            {
                TcResponseHelper.TcPseudoObj[] innerObjs = getServerInfo().getPseudoObjects();
                if (innerObjs != null)
                {
                    m_logInfo[0] = (innerObjs[0].properties.get("hostName"));

                    m_logInfo[1] = (innerObjs[0].properties.get("logFile"));

                    m_logInfo[2] = (innerObjs[0].properties.get("journalFile"));
                }
            }
            catch (Exception ex)
            {
                TCException aException = handleException(ex);
                setStatus(aException.toString());
                throw aException;
            }
        }
        return m_logInfo;
    }

    /*
     * Returns the URL used for MS Office integration, or null if the integration is turned off.
     */
    public String getUrl()
    {
        // look for internal prefs first.
        if (!getRegistry().getBoolean("useMSOfficeIntegration", false))
        {
            // Unless useMSOfficeIntegration is true in the registry, the integration is off and
            // null is returned.
            return null;
        }

        String name = m_serverConnection.getName();

        // A per-server registry entry keyed urlForMSOfficeIntegration_ plus the server name wins
        // when it starts with http.
        String url = getRegistry().getString("urlForMSOfficeIntegration_" + name);

        if ((url != null) && (url.startsWith("http")))
        {
            return url;
        }

        if (m_serverConnection instanceof TcServiceGatewayWebServiceConnection)
        {
            String s1 = ((TcServiceGatewayWebServiceConnection) m_serverConnection).getHost();
            int j = s1.indexOf('/', 8);
            if (j > 8)
            {
                j = s1.indexOf('/', j + 1);
            }
            if (j > 9)
            {
                s1 = s1.substring(0, j);
            }
            s1 += "/webdav";
            return s1;
        }

        // now check our default server prefs
        url = getRegistry().getString("defaultUrlForMSOfficeIntegration");
        // Only connections that are not web-service connections reach this registry default, which
        // may be null.
        return url;
    }

    public TCDateFormat askTCDateFormat()
    {
        if (m_dateFormat == null)
            m_dateFormat = new TCDateFormat(this);
        return m_dateFormat;
    }

    public TCDateFormaterFactory askTCDateFormaterFactory()
    {
        if (m_dateFormaterFactory == null)
            m_dateFormaterFactory = new TCDateFormaterFactory(this);
        return m_dateFormaterFactory;
    }

    /**
     * Returns the Default Date Format
     * <P>
     * 
     * @return the Date Format
     */
    @Override
    public SimpleDateFormat askDefaultDateFormat()
    {
        return askTCDateFormat();
    }

    /**
     * Get the guid used to launch this application.
     * 
     * @return The guid if any, otherwise an empty string.
     */
    @Override
    public String getAppGuid()
    {
        String guid = getPreferenceService().getStringValue("TC_external_local_app_guid");
        // An unset preference gives an empty string, never null.
        return guid != null ? guid : "";
    }

    public boolean getServerTimeout4Tier()
    {
        return m_serverReassignment;
    }

    /**
     * Resets the session stubs after a server reassignment. If <code>newServer</code> is set, the
     * reassignment dialog is shown (when not headless) and the session is resumed.
     * 
     */
    void cleanupStubs(boolean newServer)
    {
        final TCComponentManager componentManager = getComponentManager();
        // This marks that a reassignment happened. resume() then skips the password login for SSO
        // and only sets the login flag.
        m_serverReassignment = true;

        if (newServer)
        {
            m_tcLogger.warn("ServerTimeout New: Teamcenter server timed out due to inactivity.");

        }

        // The dialog is queued only for a new server on a machine with a display. Headless runs
        // resume without it.
        if ((newServer == true) && (GraphicsEnvironment.isHeadless() == false))
        {
            m_displaySvrReassignmentDlg = true;
            synchronized (this)
            {
                // Launch the dialog box in the Swt thread.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The flag is read again when the SWT thread runs the task, so clearing it
                        // before then suppresses the dialog. It is reset to false afterwards in
                        // every case.
                        if (m_displaySvrReassignmentDlg)
                        {
                            ServerReassignmentDialog s = new ServerReassignmentDialog(
                                    PlatformHelper.getCurrentShell(), TCSession.this);
                            s.open();
                            TcStatefulnessUtil.serverRestored(TCSession.this);
                        }
                        m_displaySvrReassignmentDlg = false;
                    }
                });
            }
        }

        // remove all the tc components.
        try
        {
            componentManager.removeRunTimeComponents();
            // The stubs and the cached server info are dropped so that the next getSessionStub or
            // getServerStub call builds them on the current SOA connection.
            m_sessionStub = null;
            m_svrStub = null;
            m_serverInfoResponseHelper = null;
            // setLogin(false) is needed before resume(), because login() returns at once while
            // isLoggedIn() is true.
            setLogin(false);

            if (newServer)
            {
                // m_isServerReassign is true only while resume() runs. During that time
                // startTCSession keeps the existing web-service Connection instead of building a
                // new one.
                m_isServerReassign = true;
                try
                {
                    resume();
                }
                finally
                {
                    m_isServerReassign = false;
                }
            }
        }
        catch (Exception ioex)
        {
            // Any failure here, including a failed resume, becomes a kept SEVERITY_ERROR message
            // instead of propagating to the caller.
            m_tcLogger.warn(getRegistry().getString("serverTimeout"), ioex);
            createInformationException(getRegistry().getString("serverTimeout"), SEVERITY_ERROR);
        }
    }

    /**
     * Registers the server statefulness mode configured in the registry. "Stateless" registers
     * nothing; values other than "Read" or "Edit" fall back to "Read".
     */
    private void registerStatefulnessMode()
    {
        String m_atomicState = getRegistry().getString("serverStatefulnessMode", "Read");

        if (m_atomicState.equals("Stateless") == false)
        {
            if (m_atomicState.equals("Read") || m_atomicState.equals("Edit"))
            {
                TcStatefulnessUtil.registerState(this, m_atomicState);
            }
            else
            {
                TcStatefulnessUtil.registerState(this, "Read");
            }
        }

    }

    /**
     * Resume the state of this <code>TCSession</code> using the stored credentials.
     * 
     * @exception Exception
     *                generated by errors the resume process.
     * 
     * @see com.teamcenter.rac.kernel.TCComponentManager
     */
    private void resume() throws Exception
    {
        m_tcLogger.debug("TCSession:resume: Resuming the session non-interactively");

        // This guards against re-entry: a call made while a resume is already in progress does
        // nothing.
        if (getResumeState())
        {
            return;
        }

        setResumeState(true);

        String ssoLoginURL = getSSOLoginURL();
        boolean useSSO = (ssoLoginURL != null && !ssoLoginURL.isEmpty());

        if (m_credentials != null)
        {
            // The default session is set before the login and again after it.
            getSessionManager().setDefaultSession(this);

            // For SSO after a reassignment there is no password login. The session is only marked
            // as logged in.
            if (m_serverReassignment && useSSO)
            {
                setLogin(true);
            }

            // A non-SSO resume replays login() with the stored credentials. Because m_credentials
            // already exists, createCredentials leaves them unchanged.
            if (!useSSO)
            {
                try
                {
                    login(m_credentials.getServerConnection(), m_credentials.getUserName(),
                            m_credentials.getPassword(), m_credentials.getGroupName(),
                            m_credentials.getRoleName());
                }
                catch (Exception e)
                {
                    setResumeState(false);
                    throw e;
                }
            }

            TcStatefulnessUtil.newServer(this);

            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Resume",
                    TCSession.class, this);

            setResumeState(false);

            getSessionManager().setDefaultSession(this);
            // Refresh the component manager children list.
            getComponentManager().refreshComponentChildrenList();
        }
        else
        {
            // Without stored credentials there is nothing to resume with, so the server-timeout
            // message is thrown.
            TCException ex = handleException(getRegistry().getString("serverTimeout"));
            throw ex;
        }
    }

    private SSOAppToken getAlternateSSOToken() throws Exception
    {
        String ssoLoginURL = getSSOLoginURL();

        SSOClient ssoClient = new SSOClient(ssoLoginURL);

        // These Objects are used for Single Sign On
        SSOSession ssoSession = null;
        SSOAppToken ssoAppToken = null;

        // Discover if any Session exists.
        ssoSession = ssoClient.getSSOSession(true);
        if (ssoSession != null)
        {
            ssoAppToken = ssoSession.generateSSOAppToken(getSSOAppID());
        }
        return ssoAppToken;
    }

    /**
     * Get the SSO application ID from this <code>TCSession</code> context.
     * 
     * @return the application ID from SSO.
     */
    public String getSSOAppID()
    {
        String ssoAppID = null;
        // m_protocol must already be set, which login() does. With TCCS the value comes from the
        // static environment and is null when none was loaded.
        if (m_protocol.equals(TCCS_TRANSPORT))
        {
            ssoAppID = getTccsProperty(TCCS_SERVICE_SSO, TCCS_PROPERTY_APPID);
        }
        else
        {
            ssoAppID = getRegistry().getString("TC_SSO_APP_ID", null);
        }
        return ssoAppID;
    }

    /**
     * Get the login URL for SSO Service from this <code>TCSession</code> context.
     * 
     * @return the login URL for SSO service.
     */
    public String getSSOLoginURL()
    {
        String ssoLoginURL = null;
        if (m_protocol.equals(TCCS_TRANSPORT))
        {
            ssoLoginURL = getTccsProperty(TCCS_SERVICE_SSO, TCCS_PROPERTY_ENDPOINT);
        }
        else
        {
            ssoLoginURL = getRegistry().getString(TC_SSO_LOGIN_URL, null);
        }
        return ssoLoginURL;
    }

    public static String getTccsProperty(String name, String key)
    {
        String value = null;
        // The value is null until a TCCS login has stored an environment.
        if (m_tccsEnvironment != null)
        {
            value = m_tccsEnvironment.getService(name).getProperty(key);
        }
        return value;
    }

    public static boolean isTccs()
    {
        Registry portalRegistry = Registry.getRegistry(TCSession.class);
        // The comparison ignores case. With no registry entry the default is tccs, so this returns
        // true.
        return TCCS_TRANSPORT.equalsIgnoreCase(portalRegistry.getString(
                TCSession.PORTAL_COMM_PREF, TCSession.TCCS_TRANSPORT));
    }

    public static boolean isTccs4Tier()
    {
        boolean isTccs4Tier = false;
        if (isTccs())
        {
            String protocol = TCSession.getTccsProperty(TCCS_SERVER, TCCS_PROTOCOL_KEY);
            if (TCCS_HTTP_PROTOCOL.equalsIgnoreCase(protocol))
            {
                isTccs4Tier = true;
            }
        }
        return isTccs4Tier;
    }

    @Override
    protected void initialize(AIFSessionManager sessionMgr)
    {
        // The component manager must exist before the Login/Pre event fires.
        super.initialize(sessionMgr, new TCComponentManager(this));
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Login/Pre",
                TCSession.class, this);
    }

    private void createCredentials(String user, String password,
            InterfaceServerConnection conn, String group, String role,
            String locale, boolean useSSO)
    {
        // Only the first credentials are stored; later logins keep them.
        if (m_credentials == null)
        {
            m_credentials = new TCCredentials(user, 
                    password, conn, group, role, locale, useSSO);
        }
    }

    @Override
    public TCComponent[] findProxiableObjects(InterfaceAIFComponent[] components)
    {
        // The result is null, never an empty array, for empty input or when nothing matches.
        if (components == null || components.length == 0)
            return null;

        TCPreferenceService prefService = getPreferenceService();
        String[] wantedTypes = prefService
                .getStringValues("TC_external_proxiable_objects");
        List<TCComponent> result = new ArrayList<TCComponent>();
        for (InterfaceAIFComponent component : components)
        {
            try
            {
                if (component instanceof TCComponent
                        && ((TCComponent) component).isTypeOf(wantedTypes))
                {
                    result.add((TCComponent) component);
                }
            }
            catch (TCException e)
            {
                // A component whose type check fails is logged and skipped.
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
        }
        if (result.isEmpty())
        {
            return null;
        }

        return result.toArray(new TCComponent[result.size()]);
    }

    public boolean isWorkspaceObject(InterfaceAIFComponent component)
    {
        if (component instanceof TCComponent)
        {
            try
            {
                // WorkspaceObject may appear anywhere in the class hierarchy. A lookup failure
                // counts as false.
                String[] hier = ((TCComponent) component).getClassNameHierarchy();
                for (String classname : hier)
                {
                    if (classname.equals("WorkspaceObject"))
                    {
                        return true;
                    }
                }
                return false;
            }
            catch (TCException e)
            {
                return false;
            }

        }
        return false;
    }

    /**
     * Returns the flag for resume state
     * 
     * @return state of resume
     */
    protected boolean getResumeState()
    {
        return m_resumeState;
    }

    /**
     * Sets the flag for resume state
     * 
     * @param ok
     */
    protected void setResumeState(boolean ok)
    {
        m_resumeState = ok;
    }

    public TCComponentWorkContext getCurrentWorkContext()
    {
        return m_sessionInfo != null && m_sessionInfo.cWorkContext != null ? m_sessionInfo.cWorkContext
                : null;
    }

    public void setCurrentWorkContext(TCComponentWorkContext context) throws TCException
    {
        SessionService sessSer = SessionService.getService(getSoaConnection());

        StateNameValue nameValue = new StateNameValue();
        nameValue.name = "workContext";
        if (context != null)
        {
            nameValue.value = context.getUid();
        }
        else
        {
            nameValue.value = "AAAAAAAAAAAAAA";
        }

        StateNameValue[] nameValArry = { nameValue };
        SoaUtil.checkPartialErrors(sessSer.setUserSessionState(nameValArry));
    }

    public TCComponentProject getCurrentProject()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cProject;
    }

    public TCComponentGroup getCurrentOrganization()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cOrganization;
    }

    /**
     * This method gets the Organization of the logged in group of this user.
     */
    public TCComponentGroup getLoginGroupOrganization()
    {
        return m_sessionInfo == null ? null : m_sessionInfo.cLoginGroupOrganization;
    }

    /**
     * Get current change notice
     * */
    public TCComponent getCurrentChangeNotice()
    {
        TCComponentItemRevision changeNotice=null;
        if(m_sessionInfo!=null)
            changeNotice=m_sessionInfo.cChangeNotice;
        return changeNotice;
    }

    public void setCurrentProject(TCComponentProject project) throws TCException
    {
        try
        {
            SessionService sessSer = SessionService.getService(getSoaConnection());

            StateNameValue nameValue = new StateNameValue();
            nameValue.name = "curentProject";
            if (project != null)
            {
                nameValue.value = project.getUid();
            }
            else
            {
                nameValue.value = "";
            }

            StateNameValue[] nameValArry = { nameValue };
            SoaUtil.checkPartialErrors(sessSer.setUserSessionState(nameValArry));
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    public void setCurrentOrganization(TCComponentGroup currOrg) throws TCException
    {
        try
        {

            SessionService sessSer = SessionService.getService(getSoaConnection());

            StateNameValue nameValue = new StateNameValue();
            nameValue.name = "currentOrganization";
            if (currOrg != null)
            {
                nameValue.value = currOrg.getUid();
            }
            else
            {
                nameValue.value = "";
            }

            StateNameValue[] nameValArry = { nameValue };
            sessSer.setUserSessionState(nameValArry);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }

    public void setLocationCodePref(String locationCode) throws TCException
    {
        try
        {
            SessionService sessSer = SessionService.getService(getSoaConnection());

            StateNameValue nameValue = new StateNameValue();
            nameValue.name = "locationCodePref";
            if (locationCode != null)
            {
                nameValue.value = locationCode;
            }
            else
            {
                nameValue.value = "";
            }

            StateNameValue[] nameValArry = { nameValue };
            sessSer.setUserSessionState(nameValArry);
            
            // The local copy keeps the argument as given. A null argument is stored as null while
            // the server receives an empty value.
            m_sessionInfo.locationCodePref = locationCode;
            fireSessionChange();
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }
    
    public void setCurrentChangeNotice(TCComponentItemRevision changeNotice) throws TCException
    {
        try
        {
            SessionService sessSer = SessionService.getService(getSoaConnection());
            
            StateNameValue nameValue = new StateNameValue();
            nameValue.name = USERSESSION_CHANGE_CONTEXT_KEY;
            if(changeNotice != null)
            {
                nameValue.value = changeNotice.getUid();
            }
            else
            {
                nameValue.value = "";
            }
            
            StateNameValue[] nameValArry = { nameValue };
            sessSer.setUserSessionState(nameValArry);
            
            // The local value changes only after the server call returns.
            m_sessionInfo.cChangeNotice=changeNotice;
            fireSessionChange();
           
        }
        catch (final Exception e)
        {
            throw handleException(e);
        }
    }

    public void setCurrentEnvironment(String environmentName) throws TCException
    {
        try
        {
            SessionService sessSer = SessionService.getService(getSoaConnection());

            StateNameValue nameValue = new StateNameValue();
            nameValue.name = "currentEnvironment";
            if (environmentName != null)
            {
                nameValue.value = environmentName;
            }
            else
            {
                nameValue.value = "";
            }

            StateNameValue[] nameValArry = { nameValue };
            sessSer.setUserSessionState(nameValArry);

            TCPreferenceService prefService = getPreferenceService();
            try
            {
                // An empty or null name is stored as NO_ENVIRONMENT, which getCurrentEnvironment
                // treats as none. A preference failure is only logged, and the change event still
                // fires.
                if (environmentName != null && !environmentName.equals(""))
                {
                    prefService.setStringValue("TC_NX_Current_Environment", environmentName);
                }
                else
                {
                    prefService.setStringValue("TC_NX_Current_Environment",
                            NO_ENVIRONMENT);
                }
            }
            catch (TCException ex)
            {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
            }

            fireSessionChange();
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
    }
    
    public void setCurrentApplication( String curApp ) throws TCException
    {
        try
        {
            SessionService sessSer = SessionService.getService(getSoaConnection());
            StateNameValue value = new StateNameValue();
            value.name = "currentApplication";
            
            if( curApp != null )
            {
                value.value = curApp;
            }
            else
            {
                value.value = "";
            }
            
            StateNameValue[] nameValArr = { value };
            sessSer.setUserSessionState( nameValArr );
            
            TCPreferenceService prefService = getPreferenceService();
            try
            { 
                // The preference receives curApp as given, null included.
                prefService.setStringValue( "TC_NX_Current_Application", curApp );}
            catch( TCException ex)
            {
                m_tcLogger.error(ex.getLocalizedMessage(), ex);
            }
            
            fireSessionChange();
        }
        catch( Exception ex )
        {
            throw handleException(ex);
        }
        
    }

    @Override
    public boolean refresh() throws TCException
    {
        // This returns true whenever the set exists, even when it is empty, and false once logout
        // has cleared it.
        if (m_aisToBeRefreshed != null)
        {
            for (TCComponentAppInterface tccai : m_aisToBeRefreshed)
            {
                tccai.refreshImportCache();
            }
            return true;
        }
        return false;
    }

    public void registerApplicationInterfaceToRefresh(TCComponentAppInterface tccai)
    {
        if (m_aisToBeRefreshed == null)
        {
            m_aisToBeRefreshed = new HashSet<TCComponentAppInterface>();
        }
        m_aisToBeRefreshed.add(tccai);
    }

    public void unregisterApplicationInterfaceToRefresh(TCComponentAppInterface tccai)
    {
        if (m_aisToBeRefreshed != null)
        {
            m_aisToBeRefreshed.remove(tccai);
        }
    }

    public static boolean isFourTier()
    {
        Registry portalRegistry = Registry.getRegistry(TCSession.class);
        // Four-tier means either the http transport directly, or TCCS whose tcserver service uses
        // the http protocol.
        boolean isHttp = portalRegistry.getString(PORTAL_COMM_PREF, TCCS_TRANSPORT)
                .equalsIgnoreCase(TCCS_HTTP_PROTOCOL);
        boolean isTccs4Tier = isTccs4Tier();
        return isHttp || isTccs4Tier;
    }

    public InterfaceServerConnection getServerConnection()
    {
        return m_serverConnection;
    }

    public Connection getSoaConnection()
    {
        return m_soaConnection;
    }

    public TCCredentials getCredentials()
    {
        return m_credentials;
    }

    public boolean isServerCrashed()
    {
        Connection cn = getSoaConnection();
        // With no SOA connection, including after logout, this reports true.
        if (cn != null)
        {
            if (((SoaExceptionHandler) cn.getExceptionHandler()).getServerCrashReported() == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This will return the String from the Registry for the passed in key.
     * 
     * @param key
     * @return String from Registry
     */
    public String getStringFromRegistry(String key)
    {
        return getRegistry().getString(key);
    }

    public boolean isPartBomUsageEnable()
    {
        return m_isPartBomUsageEnabled;
    }

    /**
     * Retrieves the VMID of the Sessions VM. If it's not set, then it creates a new one.
     * 
     * @return a {@link VMID} object
     */
    public Object getVMID()
    {
        // The VMID is created once per session object and reused as the login discriminator.
        if (m_vmid == null)
        {
            m_vmid = new VMID();
        }
        return m_vmid;
    }

    /**
     * Generates a TCException from a message.
     * 
     * @param message
     *            Internationalized error message
     * @return a TCException
     */
    private TCException handleException(String message)
    {
        TCException aTCException = new TCException(message);
        return handleException(aTCException);

    }

    /**
     * Logs the exception and returns it as a TCException
     * 
     * @param ex
     * @return A TCException
     */
    private TCException handleException(Exception ex)
    {
        if (m_tcLogger.isDebugEnabled())
        {
            m_tcLogger.debug(ex.getLocalizedMessage(), ex);
        }
        TCException aTCException;
        // A TCException is returned as the same instance, not wrapped.
        if (ex instanceof TCException)
            aTCException = (TCException) ex;
        else
            aTCException = new TCException(ex);

        // Credential errors copy their code and level into slot 0, overwriting what was there.
        if (ex instanceof InvalidCredentialsException)
        {
            aTCException.errorCodes[0] = ((InvalidCredentialsException) ex).getError().code;
            aTCException.errorSeverities[0] = ((InvalidCredentialsException) ex).getError().level;
        }

        return aTCException;
    }

    @Override
    public void cancelLogin()
    {
        // Only a logged-in session is logged out. Errors are logged and not rethrown.
        if (getLoginState())
        {
            try
            {
                logout();
            }
            catch (Exception e)
            {
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    public void done()
    {
    }

    @Override
    public void performLogin(ILoginCredentials credentials)
    {
        // Other credential types are ignored.
        if (credentials instanceof ITCSessionCredentials)
        {
            login((ITCSessionCredentials) credentials, getLoginAuthenticator());
        }
    }

    @Override
    public void performLogin() throws Exception
    {
        super.performLogin();
        // Authentication extensions run after the base login.
        runLoginAuthenticationExtension();
    }

    /**
     * Runs any Authentication extensions.
     * 
     * @throws CoreException
     *             If an extension cannot be created
     */
    private void runLoginAuthenticationExtension() throws CoreException
    {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IConfigurationElement[] members = registry
                .getConfigurationElementsFor("com.teamcenter.rac.kernel.LoginAuthenticator");
        for (IConfigurationElement member : members)
        {
            // A CoreException while creating an extension stops the remaining ones. Objects that
            // are not IUserLoginAuthenticator are skipped.
            Object o = member.createExecutableExtension("class");
            if (o instanceof IUserLoginAuthenticator)
            {
                IUserLoginAuthenticator userLoginAuthenticator = (IUserLoginAuthenticator) o;
                m_tcLogger.debug(userLoginAuthenticator.getClass()
                        + ": Invoking user LoginAuthenticator extension...");
                userLoginAuthenticator.runUserLoginAuthentication();
                m_tcLogger.debug(userLoginAuthenticator.getClass()
                        + ": Completed user LoginAuthenticator extension...");
            }
        }
    }

    /**
     * Converts an integer <tt>tag</tt> into its corresponding string UID representation.
     * 
     * @param tag
     *            the integer persistent tag.
     * @return the uid that corresponds to the <tt>tag</tt>
     */
    @Deprecated
    String convertTagToUid(int tag)
    {
        String[] uids = convertTagsToUids(new int[] { tag });
        // The result is null when the server gives no uid.
        if (uids != null && uids.length != 0)
            return uids[0];
        return null;
    }

    @Deprecated
    String[] convertTagsToUids(int[] tags)
    {
        uidSeqValue_uHolder out = new uidSeqValue_uHolder();
        try
        {
            ICCTSession stb = getSessionStub();
            stb.convertTagsToUids(tags, out);
        }
        catch (Exception e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
            return null;
        }

        return out.value.seqValue();
    }

    @SuppressWarnings("unchecked")
    private AbstractTCService getService(Class serviceClass)
    {
        return getOSGIService((Class<? extends AbstractTCService>) serviceClass);
    }

    @SuppressWarnings("unchecked")
    private <T extends AbstractTCService> T getOSGIService(Class<T> serviceClass)
    {
        T service = (T) m_serviceClass2Service.get(serviceClass);

        if (service == null)
        {
            service = OSGIUtil.getService(KernelPlugin.getDefault(), serviceClass);

            // Only services that were found are cached, so a missing service is looked up again on
            // each call.
            if (service != null)
            {
                m_serviceClass2Service.put(serviceClass, service);
            }
        }

        return service;
    }

    public LoginInfo getLoginInfo()
    {
        return m_loginInfo;
    }

    /**
     * Adds the URL-encoded server name to the base component URL.
     */
    @Override
    public String createComponentURL(InterfaceAIFComponent comp) throws Exception
    {
        String tcURL = super.createComponentURL(comp);

        StringBuilder result = new StringBuilder(tcURL);
        String servername = m_serverConnection.getName();
        // servername is appended only for a non-empty name and is URL-encoded as UTF-8. For
        // example, a name "my env" is sent as servername=my+env.
        if (servername != null && !servername.isEmpty())
        {
            result.append(AMPERSAND).append(
                    "servername=" + URLEncoder.encode(servername, "UTF-8"));
        }
        return result.toString();
    }

    /*
     * Inner class used as the wrapper for the EventHandler listener
     */
    private static class IC_SessionChangedListener implements EventHandler
    {
        private final SessionChangedListener m_lsnr;
        private final TCSession m_session;

        private IC_SessionChangedListener(SessionChangedListener lsnr, TCSession sess)
        {
            m_lsnr = lsnr;
            m_session = sess;
        }

        public void handleEvent(Event event)
        {
            // The event's contents are ignored. Every change event becomes a fresh
            // SessionChangedEvent for this session.
            m_lsnr.sessionChanged(new SessionChangedEvent(m_session));
        }
    }

    /**
     * Holds the previous and current login times and the previous login IP, taken from
     * Fnd0ClientSessionInfo change events. login() adds it as a listener and logout() removes it.
     */
    public class LoginInfo implements InterfaceAIFComponentEventListener
    {

        private Date m_prevSessionLoginTime;
        private String m_prevSessionLoginIP;
        private Date m_currentSessionLoginTime;

        @Override
        public void processComponentEvents(AIFComponentEvent[] events)
        {
            for (AIFComponentEvent event : events)
            {
                // Only change events for Fnd0ClientSessionInfo components are handled.
                if (event instanceof AIFComponentChangeEvent && "Fnd0ClientSessionInfo".equals(event.getComponent().getType()))
                {
                    TCComponent comp = (TCComponent) event.getComponent();
                    try
                    {
                        // A property is read only when it is already cached. Otherwise the
                        // previous value is kept.
                        m_prevSessionLoginIP = comp.hasTCPropertyCached("fnd0last_ip") ? comp
                                .getTCProperty("fnd0last_ip").getStringValue()
                                : m_prevSessionLoginIP;

                        Calendar lastStartTime = comp.hasTCPropertyCached("fnd0last_start_time") ? comp
                                .getTCProperty("fnd0last_start_time").getCalendarValue()
                                : null;
                        m_prevSessionLoginTime = lastStartTime != null ? lastStartTime.getTime()
                                : m_prevSessionLoginTime;
                         
                        Calendar currentStartTime=comp.hasTCPropertyCached("fnd0current_start_time") ? comp
                        .getTCProperty("fnd0current_start_time").getCalendarValue()
                                : null;
                        m_currentSessionLoginTime=currentStartTime != null ? currentStartTime.getTime()
                                : m_currentSessionLoginTime;
                        // The header update is queued for every matching event, whether or not a
                        // value changed.
                        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aif/kernel/updateHeader", LoginInfo.class, this);
                    }
                    catch (TCException e)
                    {
                        m_tcLogger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }

        public Date getPreviousSessionLoginTime()
        {
            return m_prevSessionLoginTime;
        }

        public String getPreviousSessionLoginIP()
        {
            return m_prevSessionLoginIP;
        }
        
        public Date getCurrentSessionLoginTime()
        {
            return m_currentSessionLoginTime;
        }
    }

    /**
     * This is the client copy of the user session. It is filled by update from session-info
     * responses and by processSessionChange from changed session objects.
     */
    private class UserSessionInfo
    {
        private TCComponentUser cUser;
        private TCComponentGroup cGroup;
        private TCComponentRole cRole;
        private TCComponentVolume cVolume;
        private TCComponentVolume cLocalVolume;
        private Boolean hasBypass;
        private Boolean hasJournaling;
        private Boolean hasApplicationJournaling;
        private Boolean hasSecurityJournaling;
        private Boolean hasAdministrationJournaling;
        private TCComponentWorkContext cWorkContext;
        private TCComponentProject cProject;
        private TCComponentSite cSite;
        private TCComponentGroup cOrganization;
        private TCComponentGroup cLoginGroupOrganization;
        private TCComponentItemRevision cChangeNotice;
        private Boolean displayCurrentCountryPage;
        private String tcServerLocale;
        private String locationCodePref;

        private void update(Session.GetTCSessionInfoResponse sessInfo)
        {
            // These casts expect the response objects to be of these client types. Any other type
            // throws ClassCastException.
            cUser = (TCComponentUser) sessInfo.user;
            cGroup = (TCComponentGroup) sessInfo.group;
            cRole = (TCComponentRole) sessInfo.role;
            cVolume = (TCComponentVolume) sessInfo.tcVolume;

            // String.valueOf turns a missing entry into the text "null". That is why the check
            // compares against that literal.
            String uidStr = String.valueOf(sessInfo.extraInfo.get("local_volume"));
            // cLocalVolume, cOrganization, cLoginGroupOrganization and cChangeNotice are assigned
            // only when their entry is present and the lookup succeeds. Otherwise each keeps its
            // previous value.
            if (uidStr != null && !uidStr.equals("null"))
            {
                TCComponentManager cm = getComponentManager();
                try
                {
                    cLocalVolume = (TCComponentVolume) cm.getTCComponent(uidStr);
                }
                catch (TCException e)
                {
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }
            cWorkContext = (TCComponentWorkContext) sessInfo.workContext;
            cProject = (TCComponentProject) sessInfo.project;
            cSite = (TCComponentSite) sessInfo.site;
            uidStr = String.valueOf(sessInfo.extraInfo.get("currentOrganization"));
            if (uidStr != null && !uidStr.equals("null"))
            {
                TCComponentManager cm = getComponentManager();
                try
                {
                    cOrganization = (TCComponentGroup) cm.getTCComponent(uidStr);
                }
                catch (TCException e)
                {
                    // organization stays unset
                }
            }

            // This entry is read without String.valueOf, so a missing key gives a real null, which
            // the null check covers.
            uidStr = sessInfo.extraInfo.get("loginGroupOrganization");
            if (uidStr != null && !uidStr.equals("null"))
            {
                TCComponentManager cm = getComponentManager();
                try
                {
                    cLoginGroupOrganization = (TCComponentGroup) cm.getTCComponent(uidStr);
                }
                catch (TCException e)
                {
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }
            
            String itemUid = String.valueOf(sessInfo.extraInfo.get(USERSESSION_CHANGE_CONTEXT_KEY));

            if(itemUid != null && !itemUid.equals("null"))
            {
                TCComponentManager cm = getComponentManager();
                
                try
                {
                    cChangeNotice = (TCComponentItemRevision) cm.getTCComponent(itemUid);
                }
                catch (final TCException e)
                {
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }

            // This also sets the outer session's version fields. A null serverVersion becomes the
            // text "null".
            m_serverVer = String.valueOf(sessInfo.serverVersion);
            // The display version falls back to the internal version when the server sends none.
            if (sessInfo.extraInfo.containsKey("DisplayVersion"))
            {
                m_serverDisVer = sessInfo.extraInfo.get("DisplayVersion");
            }
            else
            {
                m_serverDisVer = m_serverVer;
            }

            hasBypass = sessInfo.bypass;
            hasApplicationJournaling = sessInfo.appJournaling;
            hasSecurityJournaling = sessInfo.secJournaling;
            hasAdministrationJournaling = sessInfo.admJournaling;
            hasJournaling = sessInfo.journaling;
            // tcServerLocale and locationCodePref become null when their entries are missing.
            tcServerLocale = sessInfo.extraInfo.get("TCServerLocale");
            locationCodePref = sessInfo.extraInfo.get("locationCodePref");
            // parseBoolean of a missing entry gives false, so this field is never null after an
            // update.
            displayCurrentCountryPage = Boolean.parseBoolean(sessInfo.extraInfo
                    .get("displayCurrentCountryPage"));
        }
    }

}

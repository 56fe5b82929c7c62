/*
 * Logs a user in to the server over an SOA Connection and keeps the session context that comes
 * back: user, group, role, volumes, project, organization and flags. It also hands out cached
 * services and lazily built RPC stubs to the rest of the client. A login goes from login(...) into
 * startTCSession, which builds the Connection for the configured transport, wires listeners and
 * options, and calls the session service; loadSessionInfo then copies the server context into a
 * UserSessionInfo. Warnings raised during login are kept in a list that callers drain with
 * isLoggedInWithExceptions. On a server timeout, cleanupStubs drops stubs and cached state, and
 * resume logs in again from the stored credentials. The context setters push name/value state to
 * the server, and logout runs the registered closers before ending the server session.
 */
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
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.rac.util.pjl.PJLToIgnore;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.services.loose.administration.AuthorizationService;
import com.teamcenter.services.loose.administration._2007_06.Authorization;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2007_01.Session;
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

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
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
 * Login state, registry, component manager, session ID and the operation queue come from the
 * superclass through getLoginState, setLogin, getRegistry, getComponentManager, setSessionID and
 * queueOperationLater; this class adds the server protocol and context on top.
 */
public class TCSession extends AbstractAIFSession implements ITCSession {

	/**
	 * Used in two ways: doubled by getDescription so a title containing "&" is not read as a
	 * mnemonic marker, and as the query separator before "servername=" in createComponentURL.
	 */
	private static final String AMPERSAND = "&";

	private static final String DBL_AMPERSAND = "&&";

	private static final Logger logger = Logger.getLogger(TCSession.class);

	/**
	 * Registry key read in startTCSession with a default of true; its value is passed to the
	 * connection as OPT_SHARED_DISCRIMINATOR and decides whether the shared-event polling job is
	 * queued.
	 */
	private static final String SESSION_SHARING_ENABLED = "shareSession";

	/**
	 * Together with AUTOLOGIN_PROP_FILE_ENTRY, decides in login whether the password-less OS-user
	 * login path is allowed: it needs useServerDirectory false, enableAutologin true and a
	 * non-four-tier transport.
	 */
	public static final String PSD_PROP_FILE_ENTRY = "useServerDirectory";

	public static final String AUTOLOGIN_PROP_FILE_ENTRY = "enableAutologin";

	/**
	 * Stored in the TC_NX_Current_Environment preference when setCurrentEnvironment gets null or
	 * an empty string; getCurrentEnvironment treats this value as "no current environment" and
	 * returns "".
	 */
	public static final String NO_ENVIRONMENT = "No Environment";

	/**
	 * The connection descriptor passed to login; its concrete type (CORBA gateway or web-service
	 * gateway) selects the transport branch in startTCSession. Set to null on logout.
	 */
	private InterfaceServerConnection m_serverConnection;

	/**
	 * The live SOA connection built in startTCSession; every service lookup and both stubs are
	 * bound to it. Set to null on logout, so calls made after logout get no connection.
	 */
	private Connection m_soaConnection;

	private ICCTSession m_sessionStub;

	private ICCTServer m_svrStub;

	/**
	 * Per-class cache of services fetched from OSGi by getService; only non-null lookups are
	 * stored, so a missing service is looked up again on every call.
	 */
	private final ConcurrentHashMap<Class, AbstractTCService> m_serviceClass2Service = new ConcurrentHashMap<Class, AbstractTCService>();

	private Environment m_tccsEnvironment;

	/**
	 * Maps an object UID to its server string form. Filled by both componentToString overloads and
	 * both stringToComponent overloads; a string-to-UID lookup scans the values linearly because
	 * the map is keyed by UID.
	 */
	private final ConcurrentHashMap<String, String> m_uidStringTable = new ConcurrentHashMap<String, String>();

	/**
	 * Closers run in registration order by logout and then cleared. The constructor registers the
	 * AE shell manager first, so it is always the first closer of a session.
	 */
	private final List<InterfaceTCSessionClose> m_sessionClosers = new ArrayList<InterfaceTCSessionClose>();

	/**
	 * Severity levels compared against the server error level in analyzeLoginException and written
	 * into kept exceptions by createInformationException.
	 */
	public static final int SEVERITY_INFORMATION = 1;

	public static final int SEVERITY_WARNING = 2;

	public static final int SEVERITY_ERROR = 3;

	public static final int SEVERITY_USER_ERROR = 4;

	private AEShellManager m_anAEShellManager;

	private String m_encodingName;

	private String m_serverDescription = "";

	/**
	 * Null until set from the session-info response or asked for by isInV7Mode; a null value makes
	 * isInV7Mode ask the server once and cache the answer.
	 */
	private Boolean m_v7Mode;

	private Boolean m_isEffectEditOnlyInECM;

	private String m_serverVer;

	private String m_serverDisVer;

	/**
	 * Viewer license level; stays -1 until loadSessionInfo reads a non-negative
	 * fnd0VISLicenseLevel from the user.
	 */
	private int m_vislicense_level = -1;

	private TcResponseHelper m_serverInfoResponseHelper;

	private String m_logInfo[];

	/**
	 * Updated on each getListUserInfo call from the server's dead-session flag and read back by
	 * getIsDeadSessionPresent.
	 */
	private boolean m_isDeadSessionPresent;

	/**
	 * Set to true at the start of logout so other code can check isLogoutStarted while closers and
	 * shutdown run.
	 */
	private boolean m_logoutStarted = false;

	private UserSessionInfo m_sessionInfo;

	private boolean m_isPartBomUsageEnabled;

	/**
	 * Server error codes recognised at login: the partial-error loop in startTCSession keeps
	 * information codes 128003, 128004 and 214109, and analyzeLoginException keys its retry
	 * decision on 128001, 128002, 128003 and 128004.
	 */
	public static final int SERVER_LOGIN_ERROR_CODE_DB = 128001;

	public static final int SERVER_LOGIN_WARNING_CODE = 128002;

	public static final int SERVER_LOGIN_INFORMATION_CODE = 128003;

	public static final int SERVER_LOGIN_INFORMATION_CODE2 = 128004;

	public static final int SERVER_LOGIN_INFORMAITON_CODE3 = 214109;

	/**
	 * These two values are written into the severity slot of kept license warnings by
	 * checkLicenseUsage (24 for grace time, 25 for low usage), not into the code slot.
	 */
	public static final int DECODE_LICENSE_USAGE_INFO1 = 24;

	public static final int DECODE_LICENSE_USAGE_INFO2 = 25;

	/**
	 * Created lazily by getVMID and sent as the login discriminator, so every login from one
	 * session object uses the same value.
	 */
	private Object m_vmid;

	public static final String PORTAL_COMM_PREF = "portalCommunicationTransport";

	public static final String IIOP_TRANSPORT = "iiop";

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

	/**
	 * Guard flag for resume: set while a non-interactive re-login runs so a second resume call
	 * returns at once.
	 */
	private boolean m_resumeState = false;

	private String m_protocol;

	private TCCredentials m_credentials;

	/**
	 * Application interfaces whose import caches refresh() reloads; created on first registration
	 * and cleared and set to null on logout.
	 */
	private Set<TCComponentAppInterface> m_aisToBeRefreshed;

	/**
	 * Set to true by cleanupStubs; reported by getServerTimeout4Tier and, together with SSO, makes
	 * resume mark the session logged in without calling login again.
	 */
	private boolean m_serverReassignment = false;

	private static final String DEBUG_PORTAL = "portalDebug";

	private static final String DEBUG_TIMING = "portalTiming";

	private long m_startTime = 0;

	/**
	 * Volatile because the polling job clears it from a job thread while startTCSession checks it
	 * on the login thread; it keeps more than one polling job from being queued.
	 */
	private volatile boolean m_sessionSharerQueued = false;

	/**
	 * Non-fatal login and session warnings collected by addKeptException; cleared at the start of
	 * each login and drained by isLoggedInWithExceptions.
	 */
	private List<TCException> m_keptExceptions;

	private boolean m_checkedOrganizationForDisplay = false;

	private boolean m_displayOrganizationLink = false;

	/**
	 * True only while cleanupStubs runs resume after a timeout; startTCSession then keeps the
	 * existing web-service connection instead of building a new one.
	 */
	private boolean m_isServerReassign = false;

	private LoginInfo m_loginInfo;

	private static final String APPBAR_TITLE_CONTENTS_PREFERENCE = "appbar_title_contents";

	private static final String LOCATION_CODE = "locationcode";

	/**
	 * Set when a reassignment dialog is queued; the queued runnable checks it before opening the
	 * dialog and clears it afterwards.
	 */
	private boolean m_displaySvrReassignmentDlg = false;

	private String m_tcserverEncoding;

	private static final String HTTP_SERVER_USE_GZIP = "HTTP_SERVER_USE_GZIP";

	private static final String USERSESSION_CHANGE_CONTEXT_KEY = "currentChangeItem";

	/**
	 * Maps each session-change listener to its OSGi event registration so
	 * removeSessionChangeListener can unregister exactly the handler it added.
	 */
	private final ConcurrentHashMap<SessionChangedListener, ServiceRegistration> m_lsnrMap = new ConcurrentHashMap<SessionChangedListener, ServiceRegistration>();

	/**
	 * Turns on debug and timing categories named in the registry, records the start time used by
	 * getElapsedTime, and registers the AE shell manager as the first logout closer.
	 */
	public TCSession() throws Exception {

		Registry registry = getRegistry();

		if (registry != null) {
			String portalDebugOn = registry.getString(DEBUG_PORTAL, null);
			if (portalDebugOn != null) {
				Debug.on(portalDebugOn);
				logger.info("Turn on debug for [" + portalDebugOn + "]");
			}

			String portalTiming = registry.getString(DEBUG_TIMING, null);
			if (portalTiming != null) {
				Timing.on(portalTiming);
				logger.info("Turn on Timing for [" + portalTiming + "]");
			}

		}
		m_startTime = System.currentTimeMillis();
		m_anAEShellManager = new AEShellManager();
		this.registerCloseOnLogout(m_anAEShellManager);
		// Clears the session ID so startTCSession later fills it with the marker server name on
		// the first login.
		setSessionID(null);

	}

	/**
	 * Creates the list on first use; callers only read it through isLoggedInWithExceptions, which
	 * copies and clears it.
	 */
	private void addKeptException(TCException e) {
		if (m_keptExceptions == null)
			m_keptExceptions = new ArrayList<TCException>();

		m_keptExceptions.add(e);
	}

	/**
	 * Reads the WSOM_only_edit_effectivity_in_ecm preference once and caches it; "yes" in any
	 * letter case gives true, and any other value or a missing one gives false.
	 */
	public boolean isEffectEditOnlyInECM() {
		if (m_isEffectEditOnlyInECM == null) {
			TCPreferenceService tcPreferenceService = this
					.getPreferenceService();
			String prefValue = tcPreferenceService
					.getStringValue("WSOM_only_edit_effectivity_in_ecm");
			m_isEffectEditOnlyInECM = (prefValue != null) ? (prefValue
					.equalsIgnoreCase("yes")) : false;
		}
		return m_isEffectEditOnlyInECM;
	}

	/**
	 * Adding a closer twice has no effect, so each closer runs at most once per logout. The list
	 * is not synchronized, so registration must not race with logout.
	 */
	public void registerCloseOnLogout(InterfaceTCSessionClose lsnr) {
		if (!m_sessionClosers.contains(lsnr))
			m_sessionClosers.add(lsnr);
	}

	public void deregisterCloseOnLogout(InterfaceTCSessionClose lsnr) {
		if (m_sessionClosers.contains(lsnr))
			m_sessionClosers.remove(lsnr);
	}

	/**
	 * Does nothing if the session is already logged in. Otherwise it picks SSO, auto-login or
	 * plain credentials, starts the server session, stores credentials on the first login, loads
	 * session info and attaches the LoginInfo listener. Exceptions from startTCSession propagate
	 * and leave the login state unset.
	 */
	public void login(InterfaceServerConnection serverConn, String userName,
			String passwd, String group, String role) throws TCException,
			Exception {

		String locale = "";

		boolean SSOSessionLogin = false;

		boolean TCCSSessionLogin = false;

		Registry registry = getRegistry();

		if (!isLoggedIn()) {

			// Auto-login is chosen only when the server directory is off, enableAutologin is on
			// and isFourTier is false, that is when the transport preference is iiop or absent.
			boolean usingServerDirectory = registry.getBoolean(
					PSD_PROP_FILE_ENTRY, false);

			boolean noFourtier = registry.getBoolean(AUTOLOGIN_PROP_FILE_ENTRY,
					false);

			if (!usingServerDirectory && noFourtier && !TCSession.isFourTier()) {
				TCCSSessionLogin = true;
			}

			// m_protocol must be set here before getSSOLoginURL runs, because the SSO lookups
			// compare it with TCCS_TRANSPORT and would fail on null.
			m_protocol = registry.getString(PORTAL_COMM_PREF, IIOP_TRANSPORT);

			// For TCCS the named environment is fetched first so getSSOLoginURL and getSSOAppID
			// can read their SSO endpoint and id from it.
			if (m_protocol.equals(TCCS_TRANSPORT)) {
				try {
					m_tccsEnvironment = Connection.getEnvironment(serverConn
							.getName());

				} catch (TSPException e) {
					throw new TCException(e.getMessage());
				}
			}

			String ssoLoginURL = getSSOLoginURL();

			// Any non-empty SSO login URL switches the whole login to the SSO path, whether it
			// comes from the TCCS environment or from the registry.
			if (ssoLoginURL != null && ssoLoginURL.isEmpty() == false) {
				SSOSessionLogin = true;
			}

			locale = Locale.getDefault().toString();
			// On a re-login (for example from resume) the locale saved with the first credentials
			// wins over the JVM default locale.
			if (m_credentials != null) {
				locale = m_credentials.getLocaleIdentifier();
			}

			// Warnings from a previous login are dropped so the caller of isLoggedInWithExceptions
			// only sees warnings from this attempt.
			if (m_keptExceptions != null) {
				m_keptExceptions.clear();
			}

			// startTCSession may return a locale other than the one passed in: after a recognised
			// warning or error it retries with "en_US", and that value is what gets stored in the
			// credentials.
			locale = startTCSession(serverConn, userName, passwd, group, role,
					locale, SSOSessionLogin, TCCSSessionLogin);

			// Credentials are saved only once, so resume re-logs with the first user, group and
			// role; processSessionChange later keeps the group and role names current.
			if (m_credentials == null) {
				createCredentials(userName, passwd, serverConn, group, role,
						locale, SSOSessionLogin);
			}

			// The login flag must be set before loadSessionInfo, because setTCSessionInfo throws
			// when the session is not logged in.
			setLogin(true);
			loadSessionInfo();
			// A fresh LoginInfo is attached each time and detached in logout; it listens for
			// changes to the client session info object to track previous and current login times.
			m_loginInfo = new LoginInfo();
			addAIFComponentEventListener(m_loginInfo);
			if (logger.isInfoEnabled()) {
				Registry parentRegistry = Registry
						.getRegistry("com.teamcenter.rac.aif.commands.about.about");
				String tcCopyRight = parentRegistry
						.getStringWithSubstitution(
								"tcCopyRight",
								Platform.getProduct().getName(),
								parentRegistry.getString("InternalVersion"));
				logger.info(getUser() + " @ "
						+ InetAddress.getLocalHost().getHostName() + "\n"
						+ tcCopyRight);
			}
		}
	}

	/**
	 * Fetches the session info from the server, copies it into m_sessionInfo through
	 * setTCSessionInfo, replaces the user name with the user ID when one exists, runs the
	 * license-usage check for license level 2, and records the viewer license level. Any failure
	 * is wrapped by handleException and rethrown.
	 */
	public void loadSessionInfo() throws TCException {
		try {
			SessionService sessionService = SessionService
					.getService(getSoaConnection());
			Session.GetTCSessionInfoResponse resp = sessionService.getTCSessionInfo();
			setTCSessionInfo(resp);
			TCComponentUser user = m_sessionInfo.cUser;
			if (user != null) {
				String userID = user.getUserId();

				if (userID != null && userID.isEmpty() == false) {
					setUserName(userID);
				}

				int licenseLevel = Integer.valueOf(
						resp.user.getPropertyObject(
								"license_level").getIntValue())
						.intValue();
				// Only license level 2 triggers checkLicenseUsage; other levels skip the usage and
				// grace-period warnings.
				if (licenseLevel == 2) {

					checkLicenseUsage(user);
				}

				Integer fndVisLicenseLevel = resp.user.getPropertyObject(
						"fnd0VISLicenseLevel").getIntValue();
				// A negative fnd0VISLicenseLevel leaves m_vislicense_level unchanged, so it stays
				// -1 after a first login.
				if (fndVisLicenseLevel.intValue() >= 0) {
					setViewerLicenseLevel(fndVisLicenseLevel.intValue());
				}
			}
		} catch (Exception e) {
			if (Debug.isOn("exception,session")) { //$NON-NLS-1$
				logger.info("Caught exception int TCSession.loadSessionInfo(), return-throwing the exception"); //$NON-NLS-1$
			}
			throw handleException(e);
		}
	}

	/**
	 * Runs the superclass login and logs the user and local host; the elapsed time is measured
	 * only when debug is on, otherwise now stays 0 and nothing is timed.
	 */
	public void login() throws TCException {
		logger.debug("Logging in TCSession()...");

		try {
			long now = 0L;
			if (Debug.isOn()) {
				Date date = new Date();
				logger.info("TCSession.login() at " + date.toString()); //$NON-NLS-1$
				now = System.currentTimeMillis();
			}
			super.login();
			logger.info("Login : " + getUser() + " @ " + InetAddress.getLocalHost().getHostName()); //$NON-NLS-1$ //$NON-NLS-2$
			if (Debug.isOn()) {
				Date date = new Date();
				logger.info(date.toString()
						+ " Timing: TCSession.login(): took " //$NON-NLS-1$
						+ (System.currentTimeMillis() - now) + "ms."); //$NON-NLS-1$
			}
		} catch (Exception e) {
			if (Debug.isOn("exception,session")) { //$NON-NLS-1$
				logger.info("Caught exception int TCSession.login(), return-throwing the exception"); //$NON-NLS-1$
			}
			throw handleException(e);
		}
	}

	/**
	 * Schedules the login as a user-visible Eclipse job and returns at once; the outcome is
	 * handled inside TCLoginJob, not by the caller.
	 */
	private void login(ITCSessionCredentials credentials,
			ILoginAuthenticator loginAuth) {
		TCLoginJob loginJob = new TCLoginJob(this, credentials, loginAuth);
		loginJob.setUser(true);
		loginJob.schedule();
	}

	/**
	 * Returns a copy of the kept warnings and then clears them, so a second call right after
	 * returns an empty list. Never returns null.
	 */
	public List<TCException> isLoggedInWithExceptions() {
		final List<TCException> excep = m_keptExceptions == null ? new ArrayList<TCException>(0)
				: new ArrayList<TCException>(m_keptExceptions);
		if (m_keptExceptions != null) {
			m_keptExceptions.clear();
		}
		return excep;
	}

	public boolean isLoggedIn() {
		return getLoginState();
	}

	public long getStartTime() {
		return m_startTime;
	}

	public long getElapsedTime() {
		return System.currentTimeMillis() - m_startTime;
	}

	/**
	 * Ends the session in a fixed order: pre-logout event, detach LoginInfo, stop the file cache
	 * proxy, reset id-context rules, run closers, shut down the component manager, end the server
	 * session, stop the operation manager and fire the post-logout event. Failures in closers,
	 * shutdown and the server logout are logged and do not stop the later steps.
	 */
	public void logout() throws Exception {
		logger.debug("Logging out TCSession()...");
		ClientEventDispatcher
				.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Logout/Pre",//$NON-NLS-1$
						com.teamcenter.rac.kernel.TCSession.class, this);
		removeAIFComponentEventListener(m_loginInfo);

		FmsFileCacheProxy.Term();
		TCComponentIdContextRuleType.resetIdContextRules();

		m_logoutStarted = true;
		// The closer count is read before the loop; each closer has its own try so one failing
		// closer does not keep the others from running.
		int count = 0;
		if (m_sessionClosers != null) {
			count = m_sessionClosers.size();
		}
		InterfaceTCSessionClose closer;
		for (int i = 0; i < count; i++) {
			closer = m_sessionClosers.get(i);
			try {
				closer.sessionClose();
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}

		try {
			getComponentManager().shutdown();
		} catch (Exception e) {
			if (Debug.isOn("exception,tc")) { //$NON-NLS-1$
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		if (m_sessionClosers != null) {
			m_sessionClosers.clear();
		}
		if (m_aisToBeRefreshed != null) {
			m_aisToBeRefreshed.clear();
			m_aisToBeRefreshed = null;
		}
		// Server logout, superclass logout, dropping both connections and the response-handler
		// reset share one try; if svc.logout throws, the later statements in this block are
		// skipped and the exception is only logged at debug level.
		try {
			SessionService svc = SessionService.getService(m_soaConnection);
			svc.logout();

			super.logout();
			m_serverConnection = null;
			m_soaConnection = null;

			TcResponseHandler.reset(this);
		} catch (Exception e) {
			logger.debug(e.getLocalizedMessage(), e);
		}

		stopOperationManager();
		ClientEventDispatcher
				.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Logout/Post",//$NON-NLS-1$
						com.teamcenter.rac.kernel.TCSession.class, this);
		logger.info("Logged out");
	}

	public TCComponentUser getUser() {
		return m_sessionInfo == null ? null : m_sessionInfo.cUser;
	}

	/**
	 * Returns null when not logged in. Otherwise it fetches the cookie string from the session
	 * stub, scrambles its bytes in place and copies them into a new array; an empty cookie gives a
	 * zero-length array.
	 */
	public byte[] getCookie() throws TCException {
		if (!isLoggedIn())
			return null;
		byte[] emptyByte = new byte[0];
		byte[] cookieBytes;
		ICCTSession sessionstub = getSessionStub();
		try {
			StringHolder str = new StringHolder();
			sessionstub.getSessionCookie(str);
			cookieBytes = str.value.getBytes();

			// scramble the cookie bytes with a running key
			if (cookieBytes != null) {
				// The mask for each byte comes from a running int k updated as k*23+17 with Java's
				// wrapping overflow; the low eight bits of (k>>14)^k are XORed into the byte, so
				// the mask depends only on the byte's position.
				int i = 0;
				int k = 19731111;
				for (i = 0; i < cookieBytes.length; i++) {
					k = (k * 23) + 17;
					cookieBytes[i] = (byte) (((k >> 14) ^ k) & 0xff ^ cookieBytes[i]);
				}
			}

			if (cookieBytes != null && cookieBytes.length > 0) {
				emptyByte = new byte[cookieBytes.length];
				System.arraycopy(cookieBytes, 0, emptyByte, 0,
						cookieBytes.length);
			}

		} catch (Exception e) {
			throw handleException(e);
		}

		return emptyByte;
	}

	public TCComponentGroup getGroup() {
		return m_sessionInfo == null ? null : m_sessionInfo.cGroup;
	}

	public TCComponentRole getRole() {
		return m_sessionInfo == null ? null : m_sessionInfo.cRole;
	}

	/**
	 * Each typed getter below goes through getService, so the first call for a class asks OSGi and
	 * later calls return the cached instance, or null if the service is not registered.
	 */
	public TCTextService getTextService() {
		return (TCTextService) getService(TCTextService.class);
	}

	public TCTypeService getTypeService() {
		return (TCTypeService) getService(TCTypeService.class);
	}

	public TCCAEService getCAEService() {
		return (TCCAEService) getService(TCCAEService.class);
	}

	public TCPreferenceService getPreferenceService() {
		return (TCPreferenceService) getService(TCPreferenceService.class);
	}

	public TCRDVService getRDVService() {
		return (TCRDVService) getService(TCRDVService.class);
	}

	public TCAccessControlService getTCAccessControlService() {
		return (TCAccessControlService) getService(TCAccessControlService.class);
	}

	public TCPropertyService getPropertyService() {
		return (TCPropertyService) getService(TCPropertyService.class);
	}

	public TCClassService getClassService() {
		return (TCClassService) getService(TCClassService.class);
	}

	public TCClassificationService getClassificationService() {
		return (TCClassificationService) getService(TCClassificationService.class);
	}

	public TCReservationService getReservationService() {
		return (TCReservationService) getService(TCReservationService.class);
	}

	public TCPublicationService getPublicationService() {
		return (TCPublicationService) getService(TCPublicationService.class);
	}

	public TCUserService getUserService() {
		return (TCUserService) getService(TCUserService.class);
	}

	public TCFlexLMService getFlexLMService() {
		return (TCFlexLMService) getService(TCFlexLMService.class);
	}

	public TCPVViewerService getPVViewerService() {
		return (TCPVViewerService) getService(TCPVViewerService.class);
	}

	public TCImportExportService getImportExportService() {
		return (TCImportExportService) getService(TCImportExportService.class);
	}

	public TCPIEService getTCPIEService() {
		return (TCPIEService) getService(TCPIEService.class);
	}

	public TCReportService getReportService() {
		return (TCReportService) getService(TCReportService.class);
	}

	public TCVariantService getVariantService() {
		return (TCVariantService) getService(TCVariantService.class);
	}

	public TCInteropService getInteropService() {
		return (TCInteropService) getService(TCInteropService.class);
	}

	public TCPIEService getPIEService() {
		return (TCPIEService) getService(TCPIEService.class);
	}

	public TCEintService getEintService() {
		return (TCEintService) getService(TCEintService.class);
	}

	public TCSubscriptionManagerService getSubscriptionManagerService() {
		return (TCSubscriptionManagerService) getService(TCSubscriptionManagerService.class);
	}

	public TCAIEPersistentConnService getTCAIEPersistentConnService() {
		return (TCAIEPersistentConnService) getService(TCAIEPersistentConnService.class);
	}

	public TCComponentType getTypeComponent(String typeString)
			throws TCException {
		return getTypeService().getTypeComponent(typeString);
	}

	/**
	 * Returns the cached string for the component's UID when present; otherwise asks the session
	 * stub and caches the result. Assumes the component is a TCComponent, since it casts without
	 * checking.
	 */
	public String componentToString(InterfaceAIFComponent theComp)
			throws TCException {
		String theUID = ((TCComponent) theComp).getUid();
		if (m_uidStringTable.containsKey(theUID))
			return (String) m_uidStringTable.get(theUID);
		StringHolder stringHolder = new StringHolder();
		try {
			getSessionStub().getStringFromObj(theUID, stringHolder);
		} catch (Exception e) {
			TCException tce = handleException(e);

			throw tce;
		}
		m_uidStringTable.put(theUID, stringHolder.value);
		return stringHolder.value;
	}

	/**
	 * The literal "WOLF_REPLY_TO_URL" maps to the user's home folder without a server call. Other
	 * ids are looked up in the cache by scanning its values, then asked of the server, and the UID
	 * is resolved through the component manager.
	 */
	public TCComponent stringToComponent(String id) throws TCException {
		if ("WOLF_REPLY_TO_URL".equals(id))
			return getUser().getHomeFolder();
		String uid = null;
		for (Map.Entry entry : m_uidStringTable.entrySet())
			if (((String) entry.getValue()).equals(id)) {
				uid = (String) entry.getKey();
				break;
			}
		if (uid == null) {
			StringHolder uidHolder = new StringHolder();
			try {
				getSessionStub().getObjFromString(id, uidHolder);
				uid = uidHolder.value;
				m_uidStringTable.put(uid, id);
			} catch (Exception e) {
				TCException tce = handleException(e);

				throw tce;
			}
		}
		return getComponentManager().getTCComponentGivenUid(uid,
				TCComponent.NULLUID);
	}

	/**
	 * Resolves many ids with at most one server call. Example: ids [a, b, c] where only b is
	 * cached gives n = 2, so idsToConvert is [a, c]; the returned UIDs are put back into slots 0
	 * and 2 in that order and cached.
	 */
	public TCComponent[] stringToComponent(String[] ids) throws TCException {
		int n = ids.length;
		String[] uidsAccessible = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			uidsAccessible[i] = TCComponent.NULLUID;
			for (Map.Entry entry : m_uidStringTable.entrySet())
				if (((String) entry.getValue()).equals(ids[i])) {
					uidsAccessible[i] = (String) entry.getKey();
					n--;
					break;
				}
		}
		// n counts the ids not found in the cache; when every id was cached, the server is not
		// called at all.
		if (n > 0) {
			String[] idsToConvert = new String[n];
			int k = 0;
			for (int i = 0; i < ids.length; i++)
				if (uidsAccessible[i] == TCComponent.NULLUID
						|| uidsAccessible[i].isEmpty()) {
					idsToConvert[k] = ids[i];
					k++;
				}

			uidSeqValue_uHolder uidSeqValHolder = new uidSeqValue_uHolder();
			try {
				getSessionStub().getObjsFromStrings(idsToConvert,
						uidSeqValHolder);
				String[] values = uidSeqValHolder.value.seqValue();
				// The second pass must visit unresolved slots in the same order as the first pass,
				// because values[k] lines up with idsToConvert[k].
				k = 0;
				for (int i = 0; i < ids.length; i++)
					if (uidsAccessible[i] == TCComponent.NULLUID
							|| uidsAccessible[i].isEmpty()) {
						uidsAccessible[i] = values[k];
						m_uidStringTable.put(uidsAccessible[i], ids[i]);
						k++;
					}
			} catch (Exception e) {
				TCException tce = handleException(e);

				throw tce;
			}
		}
		return getComponentManager().getAccessibleComponents(uidsAccessible,
				null);
	}


	/**
	 * Batch form of componentToString: cached UIDs are answered locally, the rest go to the server
	 * in one call, and the returned strings fill the null slots in order. An empty input array
	 * returns an empty array without a server call.
	 */
	public String[] componentToString(InterfaceAIFComponent[] theComps)
			throws TCException {
		int n = theComps.length;
		List<String> uidsToConvert = new ArrayList<String>(n);
		String[] values = new String[n];
		for (int i = 0; i < n; i++) {
			String theUID = ((TCComponent) theComps[i]).getUid();
			if (m_uidStringTable.containsKey(theUID))
				values[i] = (String) m_uidStringTable.get(theUID);
			else {
				values[i] = null;
				uidsToConvert.add(theUID);
			}
		}
		if (!uidsToConvert.isEmpty()) {
			try {
				stringValueSeq_tHolder stringValueSeqHolder = new stringValueSeq_tHolder();
				getSessionStub().getStringsFromObjs(
						(String[]) uidsToConvert.toArray(new String[uidsToConvert
								.size()]), stringValueSeqHolder);
				String[] strings = stringValueSeqHolder.value;
				int k = 0;
				// values[i] is null exactly for the uncached entries, so walking it in order pairs
				// strings[k] with uidsToConvert.get(k).
				for (int i = 0; i < n; i++) {
					if (values[i] == null) {
						values[i] = strings[k];
						m_uidStringTable.put((String) uidsToConvert.get(k),
								strings[k]);
						k++;
					}
				}
				return values;
			} catch (Exception e) {
				TCException tce = handleException(e);

				throw tce;
			}
		}
		return values;
	}

	/**
	 * Returns null for a null array. If any element is not a TCComponent, the whole array is
	 * handed to the superclass. Runtime-type components are replaced by their underlying component
	 * before URLs are built.
	 */
	public String[] createComponentsWebURLs(InterfaceAIFComponent ac[])
			throws Exception {
		if (ac == null)
			return null;
		InterfaceAIFComponent realComps[] = new InterfaceAIFComponent[ac.length];
		for (int i = 0; i < ac.length; i++) {
			if (!(ac[i] instanceof TCComponent))
				return super.createComponentsWebURLs(ac);
			if (((TCComponent) ac[i]).isRuntimeType())
				realComps[i] = ((TCComponent) ac[i]).getUnderlyingComponent();
			else
				realComps[i] = ac[i];
		}
		// Called only to fill m_uidStringTable for all components in one server call; its return
		// value is not used.
		componentToString(realComps);
		String urls[] = new String[ac.length];
		for (int i = 0; i < realComps.length; i++)
			urls[i] = createComponentURL(realComps[i]);
		return urls;
	}

	/**
	 * Adapts an OSGi event on the session-changed topic into a SessionChangedEvent for the wrapped
	 * listener.
	 */
	private static class IC_SessionChangedListener implements EventHandler {

		private final SessionChangedListener m_lsnr;
		private final TCSession m_session;

		private IC_SessionChangedListener(SessionChangedListener lsnr,
				TCSession session) {
			m_lsnr = lsnr;
			m_session = session;
		}

		@Override
		public void handleEvent(Event event) {
			m_lsnr.sessionChanged(new SessionChangedEvent(m_session));
		}
	}

	/**
	 * A listener already in m_lsnrMap is not registered again, so it gets each session-change
	 * event once.
	 */
	public synchronized void addSessionChangeListener(
			SessionChangedListener lsnr) {
		if (!m_lsnrMap.containsKey(lsnr)) {
			m_lsnrMap
					.put(lsnr, ClientEventDispatcher
							.addEventHandler(
									new IC_SessionChangedListener(lsnr, this),
									new String[] { "com/teamcenter/rac/aifrcp/event/Session/Changed" })); //$NON-NLS-1$
		}
	}

	public synchronized void removeSessionChangeListener(
			SessionChangedListener lsnr) {
		ClientEventDispatcher.removeEventHandler(m_lsnrMap.remove(lsnr));
	}

	/**
	 * Returns null unless the server connection is the CORBA gateway type; an exception from that
	 * connection is swallowed and also gives null.
	 */
	public String getMarkerServerName() {

		String markerName = null;

		if (m_serverConnection instanceof TcServiceGatewayCorbaConnection) {

			try {
				TcServiceGatewayCorbaConnection iiop = (TcServiceGatewayCorbaConnection) m_serverConnection;

				markerName = iiop.getMarkerServerName();

			} catch (Exception ignore) {
			}

		}
		return markerName;
	}

	/**
	 * Returns null on any failure, including when the server stub cannot be built.
	 */
	public String getServerID() {

		try {
			return getServerStub().getServerID();
		} catch (Exception e) {
			return null;
		}
	}

	public void refreshComponentsByType(String type) {

		Set<String> tnset = new HashSet<String>();
		tnset.add(type);
		refreshComponentsByType(tnset);
	}

	public void refreshComponentsByType(Set<String> types) {

		getComponentManager().refreshComponentsByType(types);
		return;
	}

	public String getServerPlatformName() throws TCException {

		ICCTServer svrStub = getServerStub();
		StringHolder serverPl = new StringHolder();
		String serverPlatform = ""; //$NON-NLS-1$
		try {
			svrStub.getServerPlatformName(serverPl);
			serverPlatform = serverPl.value;
		} catch (Exception e) {
			throw handleException(e);
		}
		return serverPlatform;
	}

	/**
	 * Delivers the event synchronously, so session-change listeners run before this method
	 * returns.
	 */
	public void fireSessionChange() {
		ClientEventDispatcher.fireEventNow(this,
				"com/teamcenter/rac/aifrcp/event/Session/Changed", //$NON-NLS-1$
				com.teamcenter.rac.kernel.TCSession.class, this);
	}

	public String getServerVersion() {
		return m_serverVer;
	}

	public String getServerDisplayVersion() {
		return m_serverDisVer;
	}

	/**
	 * Wraps the message in a TCException, overwrites its first severity slot, and keeps it so the
	 * login caller can show it later.
	 */
	private void createInformationException(String message, int severity) {
		TCException e = handleException(message);
		e.errorSeverities[0] = severity;
		addKeptException(e);

	}

	/**
	 * Adds the tcsUseCondensedXml state only when RAC_use_condensed_xml_props is true; a false or
	 * missing preference adds nothing.
	 */
	private void setTcServicesXmlVersion(
			List<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> prefList) {
		Boolean pref = getPreferenceService().getLogicalValue(
				"RAC_use_condensed_xml_props"); //$NON-NLS-1$
		if (pref != null && pref.booleanValue()) {

			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue value = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();

			value.name = "tcsUseCondensedXml"; //$NON-NLS-1$
			value.value = Boolean.TRUE.toString();
			prefList.add(value);
		}
	}

	/**
	 * Adds the combineBomProps state only when RAC_use_combined_bom_properties is true;
	 * startTCSession sends all collected states in one call.
	 */
	public void setCombinedBomProperties(
			List<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> prefList) {

		Boolean pref = getPreferenceService().getLogicalValue(
				"RAC_use_combined_bom_properties"); //$NON-NLS-1$
		if (pref != null && pref.booleanValue()) {

			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue value = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();

			value.name = "combineBomProps"; //$NON-NLS-1$
			value.value = Boolean.TRUE.toString();
			prefList.add(value);
		}
	}

	/**
	 * Built lazily on the current SOA connection; cleanupStubs sets it back to null so the next
	 * call binds to the new connection.
	 */
	protected ICCTServer getServerStub() throws TCException {
		if (m_svrStub == null) {
			m_svrStub = new ICCTServer(m_soaConnection);
			return m_svrStub;
		}
		return m_svrStub;
	}

	@SuppressWarnings("deprecation")
	private void configureHttp() throws TCException {
		String proxyServer = getRegistry().getString("httpProxy", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String proxyPort = getRegistry().getString("httpProxyPort", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String proxyUserID = getRegistry().getString("httpProxyUserId", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String proxyPasswd = getRegistry().getString("httpProxyPasswd", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String proxyRealm = getRegistry().getString("httpProxyRealm", ""); //$NON-NLS-1$ //$NON-NLS-2$

		m_soaConnection
				.setOption("HTTP_PROXY_HOST", proxyServer); //$NON-NLS-1$
		m_soaConnection.setOption("HTTP_PROXY_PORT", proxyPort); //$NON-NLS-1$
		m_soaConnection.setOption("HTTP_PROXY_USERID", proxyUserID); //$NON-NLS-1$
		m_soaConnection
				.setOption("HTTP_PROXY_PASSWD", proxyPasswd); //$NON-NLS-1$
		m_soaConnection.setOption("HTTP_PROXY_REALM", proxyRealm); //$NON-NLS-1$

		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry
				.getExtensionPoint("com.teamcenter.rac.kernel.HttpAuthHandler"); //$NON-NLS-1$
		IExtension[] extensions = point.getExtensions();
		if (extensions.length == 0) {
			return;
		}
		if ((extensions.length != 1)
				|| (extensions[0].getConfigurationElements().length != 1)) {
			if (logger.isInfoEnabled()) {
				StringBuilder msgBldr = new StringBuilder(1024);
				msgBldr.append("The HTTP communication can only be" //$NON-NLS-1$
						+ " configured with one HttpAuthHandler"); //$NON-NLS-1$
				msgBldr.append("\nThe following handlers have been registered:\n"); //$NON-NLS-1$
				for (IExtension extension : extensions) {
					for (IConfigurationElement element : extension
							.getConfigurationElements()) {
						msgBldr.append("    Name:   ") //$NON-NLS-1$
								.append(element.getAttribute("name")).append('\n'); //$NON-NLS-1$
					}
				}
				logger.info(msgBldr.toString());
			}

			TCException tce = handleException("The HTTP communication can only be configured with one HttpAuthHandler"); //$NON-NLS-1$
			setStatus(tce.toString());
			throw tce;

		}
		try {
			IConfigurationElement element = extensions[0]
					.getConfigurationElements()[0];

			// The handler class comes from the element's "name" attribute and must implement
			// AuthenticationHandler2, or the cast fails with a ClassCastException that is not
			// caught here.
			Object obj = element.createExecutableExtension("name"); //$NON-NLS-1$
			String attribute = element.getAttribute("singleCookieHeader"); //$NON-NLS-1$
			m_soaConnection.setAuthenticationHandler((AuthenticationHandler2) obj);
			m_soaConnection.setOption("SINGLE_COOKIE_HEADER", //$NON-NLS-1$
					attribute);

		} catch (CoreException e) {
			logger.error(e.getLocalizedMessage(), e);
			TCException tce = handleException(e.getMessage());
			setStatus(tce.toString());
			throw tce;
		}
	}

	@SuppressWarnings("deprecation")
	private String startTCSession(InterfaceServerConnection connection,
			String userName, String passwd, String group, String role,
			String locale, boolean SSOLogIn, boolean TCCSSessionLogin)
			throws TCException, IllegalArgumentException, FMSException {
		Registry registry = getRegistry();

		if (connection == null)
			throw new IllegalArgumentException(
					registry.getString("noValidServerConnector")); //$NON-NLS-1$
		long timer = Timing.start("startTCSession"); //$NON-NLS-1$


		// The previous connection is kept so a CORBA re-login to the same marker server and port
		// can reuse the existing server IOR.
		final InterfaceServerConnection oldConnection = m_serverConnection;
		m_serverConnection = connection;


		String logDescription = getVMID().toString();
		CredentialManager credMgr;
		// SSO uses a credential manager built from the SSO login URL and application id; otherwise
		// the SoaCredentials manager is used.
		if (SSOLogIn)
        {
            String ssoLoginURL = getSSOLoginURL();
            String ssoAppID = getSSOAppID();
            credMgr = new SsoCredentials(ssoLoginURL, ssoAppID);

        }
        else
        {
            credMgr = new SoaCredentials();  
        }
		if (m_serverConnection instanceof TcServiceGatewayCorbaConnection) {
			TcServiceGatewayCorbaConnection iiopConn = (TcServiceGatewayCorbaConnection) m_serverConnection;
			String pdiIOR = null;

			if (connectToSameServer(iiopConn, oldConnection)) {
				pdiIOR = getTcServerIOR();

			}

			// Without a reusable IOR the address is built as "iiop:" + host + ":" + port + "/" +
			// marker server name; getMarkerServerName already reads the new connection, since
			// m_serverConnection was replaced above.
			if (pdiIOR == null || pdiIOR.isEmpty()) {

				StringBuffer buff = new StringBuffer();
		        buff.append("iiop:").append(iiopConn.getHost()).append(":").append(iiopConn.getPort()).append("/").append(getMarkerServerName());

		        pdiIOR = buff.toString();
		     }


			m_soaConnection = new Connection(pdiIOR, credMgr,
					"REST", //$NON-NLS-1$
					"IIOP"); //$NON-NLS-1$
		}
		else if (m_serverConnection instanceof TcServiceGatewayWebServiceConnection) {

			TcServiceGatewayWebServiceConnection connectionn = (TcServiceGatewayWebServiceConnection) m_serverConnection;

			String host = getServerHostname();

			// During a timeout reassignment the existing web-service connection is kept, so its
			// options, handlers and listeners are not set up a second time. A connection of any
			// other type leaves m_soaConnection unchanged.
			if (!m_isServerReassign || m_soaConnection == null) {

				boolean gzipOn = getRegistry().getBoolean(
						HTTP_SERVER_USE_GZIP, true);

				// TCCS connections are named by the environment name, and proxy and authentication
				// setup is skipped; plain HTTP connections get configureHttp. Both honour the gzip
				// registry flag, which defaults to true.
				if (m_protocol.equals(TCCS_TRANSPORT)) {

					m_soaConnection = new Connection(host, credMgr,
							"REST", //$NON-NLS-1$
							"TCCS"); //$NON-NLS-1$
					m_soaConnection.setOption("TCCS_ENV_NAME", //$NON-NLS-1$
							connectionn.getName());
					m_soaConnection.setOption(
							"OPT_USE_COMPRESSION", //$NON-NLS-1$
							Boolean.toString(gzipOn));

				} else {

					m_soaConnection = new Connection(host, credMgr,
							"REST", //$NON-NLS-1$
							"HTTP"); //$NON-NLS-1$

					m_soaConnection.setOption(
							"OPT_USE_COMPRESSION", //$NON-NLS-1$
							Boolean.toString(gzipOn));
					configureHttp();
				}
			}
		}

		// Exception handling, model and child listeners and the event filter are attached to
		// whichever connection is current, before the login call, so events from the login
		// response are already routed.
		m_soaConnection.setExceptionHandler(new SoaExceptionHandler(this));

		SharedClientCache sessionSharedCache = new SharedClientCache(this);

		SoaEventListener soaEventListener = new SoaEventListener(this);
		m_soaConnection.getModelManager()
				.addModelEventListener(soaEventListener);
		((ModelManagerImpl) m_soaConnection.getModelManager())
				.addChildListener(soaEventListener);

		// The five arrays are passed to EventFilter in this order; POM_object and UserSession are
		// allowed in three of them and BusinessObject is excluded in the other two.
		EventFilter filter = new EventFilter(new String[] { "!BusinessObject" }, //$NON-NLS-1$
				new String[] { "POM_object", "UserSession" }, //$NON-NLS-1$ //$NON-NLS-2$
				new String[] { "POM_object", "UserSession" }, //$NON-NLS-1$ //$NON-NLS-2$
				new String[] { "!BusinessObject" }, //$NON-NLS-1$
				new String[] { "POM_object", "UserSession" }); //$NON-NLS-1$ //$NON-NLS-2$
		((ModelManagerImpl) m_soaConnection.getModelManager())
				.setEventFilter(filter);

		boolean sessionSharing = getRegistry().getBoolean(
				SESSION_SHARING_ENABLED, true);
		m_soaConnection.setOption("OPT_SHARED_DISCRIMINATOR", //$NON-NLS-1$
				Boolean.toString(sessionSharing));
		if (sessionSharing) {
			logger.debug("Session sharing discriminator not disabled"); //$NON-NLS-1$
		} else {
			logger.warn("Session sharing discriminator disabled in properties file"); //$NON-NLS-1$
		}

		// Child events, shared events and server reassignment are always turned on, whatever the
		// session-sharing setting.
		m_soaConnection.setOption("clientAcceptsChildEvents", //$NON-NLS-1$
				Boolean.TRUE.toString());
		m_soaConnection.setOption("OPT_SHARED_EVENTS", //$NON-NLS-1$
				Boolean.TRUE.toString());
		m_soaConnection.setOption("OPT_SERVER_REASSIGNMENT", //$NON-NLS-1$
				Boolean.TRUE.toString());

		SoaSessionHandler sessionHandler = new SoaSessionHandler(this);

		m_soaConnection.getModelManager().addSharedSessionHandler(sessionHandler);

		long pjlTime = 0L;
		if (Debug.isOn("corbatime")) {
			pjlTime = System.currentTimeMillis();
		}
		SessionService sessionService = SessionService
				.getService(m_soaConnection);

		try {
			com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials;
			com.teamcenter.services.loose.core._2011_06.Session.LoginResponse resp = null;
			if (SSOLogIn) {
				credentials = new com.teamcenter.services.loose.core._2011_06.Session.Credentials();
				credentials.user = userName;
				credentials.password = passwd;
				credentials.group = group;
				credentials.role = role;
				credentials.locale = locale;
				credentials.descrimator = logDescription;
				resp = sessionService.loginSSO(credentials);
			} else {
				credentials = new com.teamcenter.services.loose.core._2011_06.Session.Credentials();
				// auto login: the OS user logs in without a password
				if (TCCSSessionLogin
						&& (userName.equals(System
								.getProperty("user.name"))) //$NON-NLS-1$
						&& passwd.isEmpty()) {
					credentials.user = ""; //$NON-NLS-1$
				} else {
					credentials.user = userName;
				}
				credentials.password = passwd;
				credentials.group = group;
				credentials.role = role;
				credentials.locale = locale;
				credentials.descrimator = logDescription;
				resp = sessionService.login(credentials);
			}
			// Walks the partial errors from last to first; each error whose first code is one of
			// the three information codes adds the exception built from all partial errors to the
			// kept list.
			for (int index = resp.partialErrors.sizeOfPartialErrors() - 1; index >= 0; index--) {

				if (resp.partialErrors.getPartialError(index).getCodes()[0] == SERVER_LOGIN_INFORMATION_CODE
						|| resp.partialErrors.getPartialError(index)
								.getCodes()[0] == SERVER_LOGIN_INFORMATION_CODE2
						|| resp.partialErrors.getPartialError(index)
								.getCodes()[0] == SERVER_LOGIN_INFORMAITON_CODE3) {
					addKeptException(SoaUtil
							.checkPartialErrorsNoThrow(resp.partialErrors));
				}
			}

			if (Debug.isOn("corbaTime")) {
				long timeTaken = System.currentTimeMillis() - pjlTime;
				logger.info("ssion.startTCSession.conn.login time = "
						+ DebugUtilities.getFormatedTime(timeTaken));
			}
			resp = null;
		} catch (InvalidCredentialsException e) {

			// Returns 0 for an unrecognised error, which is rethrown; a positive code restarts the
			// login with locale "en_US"; -1 (a recognised information message) lets the login go
			// on as if it had succeeded.
			int restartResult = analyzeLoginException(e, locale);
			if (restartResult == 0) {
				throw handleException(e);
			}
			if (restartResult > 0) {

				// The timer is stopped before the recursive call, which starts its own timer.
				Timing.stop(timer, "startTCSession", "startTCSession"); //$NON-NLS-1$ //$NON-NLS-2$
				return startTCSession(connection, userName, passwd, group,
						role, "en_US", SSOLogIn, TCCSSessionLogin); //$NON-NLS-1$
			}
		}
		// Runs after a successful login, or after a recognised information-level credential
		// exception that did not abort.
		sessionSharedCache.process(sessionService);

		// Gives the connection's client meta model the session's default date format so displayed
		// dates follow the same format.
		SimpleDateFormat formatter = askTCDateFormat().askDefaultDateFormat();

		m_soaConnection.getClientMetaModel().setDateDisplayFormat(formatter);

		// Queued once per session object: m_sessionSharerQueued stays true while the job keeps
		// rescheduling itself and is cleared only when the job finds no listener, connection or
		// event sharer.
		if (sessionSharing && !m_sessionSharerQueued) {
			m_sessionSharerQueued = true;
			final Job sessionSharerJob = new Job(
					"TCSession polling job for SOA shared events") { //$NON-NLS-1$

				@PJLToIgnore
				protected IStatus run(IProgressMonitor monitor) {
					final IRACRequestListener requestListener = (IRACRequestListener) OSGIUtil
							.getService(KernelPlugin.getDefault(),
									IRACRequestListener.class);
					if (requestListener == null
							|| getSoaConnection() == null
							|| getSoaConnection().getEventSharer() == null) {
						m_sessionSharerQueued = false;
						return Status.OK_STATUS;
					}
					// Shared events are not processed while a server call is running; the job just
					// waits for the next 5000 ms cycle. Any throwable from processing is logged so
					// polling keeps going.
					if (!requestListener.isServerCallInProgress()) {
						try {
							getSoaConnection().getEventSharer()
									.processSharedEvents();
						} catch (Throwable t) {
							logger.info(t.getLocalizedMessage(), t);
						}
					}
					this.schedule(5000L);
					return Status.OK_STATUS;
				}
			};
			sessionSharerJob.setUser(false);
			sessionSharerJob.setSystem(true);
			queueOperationLater(sessionSharerJob);
		}

		ClientEventDispatcher
				.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Login/Post", //$NON-NLS-1$
						com.teamcenter.rac.kernel.TCSession.class, this);
		logger.debug("Starting a TCSession..."); //$NON-NLS-1$
		// The session ID is set from the marker server name only if it is still empty, so a
		// re-login keeps the first ID.
		String markpointID = getSessionID();
		if (markpointID == null || markpointID.isEmpty()) {
			setSessionID(getMarkerServerName());
		}
		m_serverDescription = getMarkerServerName();
		setUserName(userName);
		registerStatefulnessMode();

		List<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> prefList = new ArrayList<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue>();
		setTcServicesXmlVersion(prefList);

		setCombinedBomProperties(prefList);

		// Extra session states are sent in one call; a failure here aborts the login with a
		// TCException even though the server login already succeeded.
		if (prefList != null && prefList.isEmpty() == false) {
			try {
				SessionService sessionBaseService = SessionService
						.getService(getSoaConnection());
				int prefSize = prefList.size();
				com.teamcenter.services.loose.core._2007_12.Session.StateNameValue states[] = prefList
						.toArray(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[prefSize]);
				sessionBaseService.setUserSessionState(states);
			} catch (Exception e) {
				logger.info(e.getLocalizedMessage(), e);
				TCException tce = handleException(e);

				setStatus(tce.toString());

				throw tce;
			}
		}

		Timing.stop(timer, "startTCSession", "startTCSession"); //$NON-NLS-1$ //$NON-NLS-2$
		return locale;
	}

	/**
	 * Keeps the exception and returns -1 for information codes 128003 or 128004 at severity 1, or
	 * the error code for warning 128002 at severity 2 or error 128001 at severity 3. Example:
	 * level 2, code 128002 returns 128002, so the caller retries with "en_US". Any other
	 * combination returns 0 and nothing is kept.
	 */
	private int analyzeLoginException(InvalidCredentialsException e, String local) {

		logger.info(e.getLocalizedMessage(), e);

		int errorSeverity = e.getError().level;

		int errorCode = e.getError().code;

		if (errorSeverity == SEVERITY_INFORMATION
				&& (errorCode == SERVER_LOGIN_INFORMATION_CODE || errorCode == SERVER_LOGIN_INFORMATION_CODE2)
				|| (errorSeverity == SEVERITY_WARNING && errorCode == SERVER_LOGIN_WARNING_CODE)
				|| (errorSeverity == SEVERITY_ERROR && errorCode == SERVER_LOGIN_ERROR_CODE_DB)) {
			addKeptException(handleException(e));

			return errorSeverity == SEVERITY_INFORMATION ? -1 : errorCode;
		}
		return 0;
	}

	/**
	 * Built lazily on the current SOA connection; cleanupStubs sets it to null so later calls use
	 * the new connection.
	 */
	public ICCTSession getSessionStub() throws TCException {
		if (m_sessionStub == null) {
			m_sessionStub = new ICCTSession(m_soaConnection);
		}
		return m_sessionStub;
	}

	public TCComponentManager getComponentManager() {
		return (TCComponentManager) super.getComponentManager();
	}

	public AEShellManager getAEShellManager() {
		return m_anAEShellManager;
	}

	/**
	 * Requires the session to be logged in, otherwise throws "failedToLogin". Copies the response
	 * into m_sessionInfo, keeps warnings for a missing transient volume root or a missing volume,
	 * and records subscription, part-BOM and V7 flags and the server encoding.
	 */
	public void setTCSessionInfo(
			com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse resp)
			throws TCException {

		if (!isLoggedIn()) {
			String mgs = getRegistry().getString("failedToLogin"); //$NON-NLS-1$
			logger.error(mgs);
			throw handleException(mgs);
		}

		if (m_sessionInfo == null) {
			m_sessionInfo = new UserSessionInfo();
		}
		m_sessionInfo.update(resp);

		String value = resp.transientVolRootDir;

		// A missing transient volume root only adds a warning; the file cache proxy keeps whatever
		// transient mode it had before.
		if (value == null) {
			String error = "Missing or invalid value for Transient_Volume_RootDir preference."; //$NON-NLS-1$
			logger.error("Error in retrieving FMS preference value.\n " + error); //$NON-NLS-1$
			createInformationException(error, SEVERITY_WARNING);
		} else {
			FmsFileCacheProxy.setTransientServerMode(resp.transientVolRootDir);
		}
		getSubscriptionManagerService().setSubscriptionMgrEnabled(
				resp.isSubscriptionMgrEnabled);
		m_isPartBomUsageEnabled = resp.isPartBOMUsageEnabled;

		m_v7Mode = Boolean.valueOf(resp.isInV7Mode);

		if (resp.tcVolume == null) {
			logger.warn(getRegistry().getString("noVolumeAccess")); //$NON-NLS-1$
			createInformationException(
					getRegistry().getString("noVolumeAccess"), 2); //$NON-NLS-1$
		}

		// String.valueOf turns a missing TcServerEncoding entry into the text "null", which
		// isServerInUTF8Encoding then reads as not UTF-8.
		m_tcserverEncoding = String
				.valueOf((resp.extraInfo.get("TcServerEncoding")));

	}

	/**
	 * Loads four usage properties in one call and compares them with warning levels from
	 * preferences, which default to 5 hours and 2 days. Grace time takes priority. Example with
	 * the defaults: 0 grace, 10 used days and 3.0 used hours gives 3.0 <= 5.0, so the used-days
	 * warning with severity 25 is kept.
	 */
	private void checkLicenseUsage(TCComponentUser userCompnent)
			throws TCException {
		Double preferenceDoubleValue;
		TCPreferenceService temPS = getPreferenceService();
		String props[] = { "fnd0usage_days", "fnd0used_hours",
				"fnd0grace_days", "fnd0grace_hours" };
		userCompnent.getTCProperties(props);
		preferenceDoubleValue = temPS
				.getDoubleValue("LicenseUsage_hours_warning_level");
		double warningUsedHours = preferenceDoubleValue != null ? preferenceDoubleValue
				.doubleValue() : 5D;
		Integer preferenceIntegerValue = temPS
				.getIntegerValue("LicenseUsage_days_warning_level");
		int warningUsedDays = preferenceIntegerValue != null ? preferenceIntegerValue
				.intValue() : 2;
		int usedDays = userCompnent.getTCProperty("fnd0usage_days")
				.getIntValue();
		double usedHours = userCompnent.getTCProperty("fnd0used_hours")
				.getDoubleValue();
		int graceDays = userCompnent.getTCProperty("fnd0grace_days")
				.getIntValue();
		double graceHours = userCompnent.getTCProperty("fnd0grace_hours")
				.getDoubleValue();
		// Any grace days or grace hours above zero produce only the grace warning (severity 24),
		// and the usage check is skipped.
		if (graceDays > 0 || graceHours > 0.0D) {

			String message = getRegistry().getStringWithSubstitution(
					"graceDaysWarning", Integer.toString(graceDays),
					Double.toString(graceHours));
			logger.warn(message);
			createInformationException(message, DECODE_LICENSE_USAGE_INFO1);
		} else if (usedDays <= warningUsedDays || usedHours <= warningUsedHours) {
			String message = getRegistry().getStringWithSubstitution(
					"usedDaysWarning", Integer.toString(usedDays),
					Double.toString(usedHours));
			logger.warn(message);
			createInformationException(message, DECODE_LICENSE_USAGE_INFO2);
		}
	}

	public void setViewerLicenseLevel(int licenseLevel) {
		m_vislicense_level = licenseLevel;
	}

	public int getViewerLicenseLevel() {
		return m_vislicense_level;
	}

	/**
	 * True only when both connections use the CORBA gateway, their marker server names are equal
	 * and not null, and their ports match.
	 */
	private boolean connectToSameServer(
			TcServiceGatewayCorbaConnection iiopConn,
			InterfaceServerConnection oldConnection) {

		boolean sameServer = false;

		if (oldConnection != null
				&& oldConnection instanceof TcServiceGatewayCorbaConnection) {
			TcServiceGatewayCorbaConnection oldIIOPConn = (TcServiceGatewayCorbaConnection) oldConnection;

			String newHost = iiopConn.getMarkerServerName();
			String oldHost = oldIIOPConn.getMarkerServerName();
			int newPort = iiopConn.getPort();
			int oldPort = oldIIOPConn.getPort();
			if (newHost != null && newHost.equals(oldHost) && newPort == oldPort) {
				sameServer = true;
			}
		}

		return sameServer;
	}




	public TCComponentSite getCurrentSite() {
		return m_sessionInfo == null ? null : m_sessionInfo.cSite;
	}

	/**
	 * Linear search through the user's group memberships for the one whose group and role both
	 * equal the arguments; returns null when none matches.
	 */
	private TCComponentGroupMember getCurrentGroupMember(TCComponentGroup g,
			TCComponentRole r) throws TCException {
		TCComponentUser user = getUser();
		TCComponentGroupMember memberships[] = user.getGroupMembers();
		TCComponentGroupMember members[] = memberships;
		int memberCount = members.length;
		int index = 0;
		do {
			if (index >= memberCount)
				break;
			TCComponentGroupMember gm = members[index];
			if (gm.getGroup().equals(g) && gm.getRole().equals(r))
				return gm;
			index++;
		} while (true);
		return null;
	}

	/**
	 * Sends the matching membership to the server and resets id-context rules only if that call
	 * succeeds; any failure is wrapped and rethrown before the reset.
	 */
	public void setCurrentGroupMember(TCComponentGroup workingGroup,
			TCComponentRole workingRole) throws TCException {
		try {
			TCComponentGroupMember groupMember = getCurrentGroupMember(
					workingGroup, workingRole);
			SessionService svc = SessionService.getService(m_soaConnection);
			svc.setSessionGroupMember(groupMember);
		} catch (Exception e) {
			throw handleException(e);
		}
		TCComponentIdContextRuleType.resetIdContextRules();
	}

	/**
	 * Copies the session context from the server's session object into m_sessionInfo, refreshes
	 * the saved group and role names, clears the preference cache and fires the session-change
	 * event. A property that is not loaded stops the copy at that point, logs a warning, and
	 * leaves the later fields unchanged.
	 */
	void processSessionChange(ModelObject sessionObject) {
		if (m_sessionInfo == null) {
			m_sessionInfo = new UserSessionInfo();
		}
		try {
			m_sessionInfo.cGroup = (TCComponentGroup) sessionObject
					.getPropertyObject("group").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.cRole = (TCComponentRole) sessionObject
					.getPropertyObject("role").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.cProject = (TCComponentProject) sessionObject
					.getPropertyObject("project").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.cWorkContext = (TCComponentWorkContext) sessionObject
					.getPropertyObject("workcontext").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.cVolume = (TCComponentVolume) sessionObject
					.getPropertyObject("volume").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.cLocalVolume = (TCComponentVolume) sessionObject
					.getPropertyObject("fnd0LocalVolume").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.cOrganization = (TCComponentGroup) sessionObject
					.getPropertyObject("fnd0organization").getModelObjectValue(); //$NON-NLS-1$
			m_sessionInfo.hasBypass = sessionObject
					.getPropertyObject("fnd0bypassflag").getBoolValue(); //$NON-NLS-1$
			m_sessionInfo.tcServerLocale = sessionObject
					.getPropertyObject("fnd0locale").getStringValue(); //$NON-NLS-1$
		} catch (NotLoadedException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}
		// The group name in the saved credentials is updated from cGroup without a null check, so
		// this path expects a group on every session object; the role is updated only when
		// present.
		if (m_credentials != null) {
			m_credentials.setGroupName(m_sessionInfo.cGroup.toString());
			if (m_sessionInfo.cRole != null) {
				m_credentials.setRoleName(m_sessionInfo.cRole.toString());
			}
		}
		// The preference cache is cleared before listeners are told, so listeners that read
		// preferences see values for the new context.
		ClientEventDispatcher.fireEventNow(this,
				"com/teamcenter/rac/common/prefService/clearCache"); //$NON-NLS-1$
		fireSessionChange();
	}

	/**
	 * Tracks the previous session's IP and start time and the current start time from changes to
	 * the client session info object; each value is replaced only when the property is cached, so
	 * earlier values survive partial updates.
	 */
	public class LoginInfo implements InterfaceAIFComponentEventListener {
		private String m_prevSessionLoginIP;

		private Date m_prevSessionLoginTime;

		private Date m_currentSessionLoginTime;

		public void processComponentEvents(AIFComponentEvent[] events) {
			for (AIFComponentEvent event : events) {
				if (event instanceof AIFComponentChangeEvent) {
					if ("Fnd0ClientSessionInfo".equals(event.getComponent() //$NON-NLS-1$
							.getType())) {
						TCComponent component = (TCComponent) event.getComponent();

						try {
							m_prevSessionLoginIP = component.hasTCPropertyCached("fnd0last_ip")
									? component.getTCProperty("fnd0last_ip").getStringValue()
									: m_prevSessionLoginIP;

							Calendar calendar = component.hasTCPropertyCached("fnd0last_start_time")
									? component.getTCProperty("fnd0last_start_time").getCalendarValue()
									: null;
							m_prevSessionLoginTime = calendar != null ? calendar.getTime() : m_prevSessionLoginTime;

							Calendar calendar1 = component.hasTCPropertyCached("fnd0current_start_time")
									? component.getTCProperty("fnd0current_start_time").getCalendarValue()
									: null;
							m_currentSessionLoginTime = calendar1 != null ? calendar1.getTime() : m_currentSessionLoginTime;

							// The header update is fired later rather than now, so the UI
							// refreshes after event processing instead of during it.
							ClientEventDispatcher
									.fireEventLater(
											this,
											"com/teamcenter/rac/aif/kernel/updateHeader",//$NON-NLS-1$
											LoginInfo.class, this);
						} catch (TCException e) {
							logger.error(e.getLocalizedMessage(), e);
						}
					}
				}
			}
		}

		public Date getPreviousSessionLoginTime() {
			return m_prevSessionLoginTime;
		}

		public String getPreviousSessionLoginIP() {
			return m_prevSessionLoginIP;
		}

		public Date getCurrentSessionLoginTime() {
			return m_currentSessionLoginTime;
		}
	}

	/**
	 * Local snapshot of the server session context. It is filled by update from the session-info
	 * response and by processSessionChange from the session object, and read through the session
	 * getters.
	 */
	private class UserSessionInfo {

		private Boolean hasBypass;

		private Boolean hasJournaling;

		private Boolean hasApplicationJournaling;

		private Boolean hasSecurityJournaling;

		private Boolean hasAdministrationJournaling;

		private Boolean displayCurrentCountryPage;

		private String tcServerLocale;

		private TCComponentUser cUser;

		private TCComponentGroup cGroup;

		private TCComponentRole cRole;

		private TCComponentVolume cVolume;

		private TCComponentVolume cLocalVolume;

		private TCComponentWorkContext cWorkContext;

		private TCComponentProject cProject;

		private TCComponentSite cSite;

		private TCComponentGroup cOrganization;

		private TCComponentGroup cLoginGroupOrganization;
		
		private TCComponentItemRevision cChangeNotice;

		private String locationCodePref;

		/**
		 * Copies typed references and flags from the response; UIDs in extraInfo are resolved
		 * through the component manager. Besides its own fields, it also sets the session's server
		 * version and display version.
		 */
		private void update(
				com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse response) {

			cUser = (TCComponentUser) response.user;
			cGroup = (TCComponentGroup) response.group;
			cRole = (TCComponentRole) response.role;
			cVolume = (TCComponentVolume) response.tcVolume;
			// String.valueOf turns a missing map entry into "null", which is why the checks below
			// compare against that text as well as null.
			String localVolStr = String.valueOf((response.extraInfo
					.get("local_volume")));
			if (localVolStr != null && !localVolStr.equals("null")) { //$NON-NLS-1$
				try {
					cLocalVolume = (TCComponentVolume) getComponentManager()
							.getTCComponent(localVolStr);
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			cWorkContext = (TCComponentWorkContext) response.workContext;
			cProject = (TCComponentProject) response.project;
			cSite = (TCComponentSite) response.site;

			String currentOrganization = String.valueOf((response.extraInfo
					.get("currentOrganization")));

			if (currentOrganization != null
					&& !currentOrganization.equals("null")) { //$NON-NLS-1$

				// A failed organization lookup is ignored without logging, leaving cOrganization
				// at its previous value.
				try {
					cOrganization = (TCComponentGroup) getComponentManager()
							.getTCComponent(currentOrganization);
				} catch (TCException e) {

				}

			}
			String loginGroupOrganization = (String) response.extraInfo
					.get("loginGroupOrganization"); //$NON-NLS-1$
			if (loginGroupOrganization != null
					&& !loginGroupOrganization.equals("null")) { //$NON-NLS-1$
				try {
					cLoginGroupOrganization = (TCComponentGroup) getComponentManager()
							.getTCComponent(loginGroupOrganization);
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}

			String changeItem = String.valueOf((response.extraInfo
					.get(TCSession.USERSESSION_CHANGE_CONTEXT_KEY)));
			if (changeItem != null && !changeItem.equals("null")) { //$NON-NLS-1$
				try {
					cChangeNotice = (TCComponentItemRevision) getComponentManager()
							.getTCComponent(changeItem);
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}

			}

			m_serverVer = String.valueOf(response.serverVersion);
			// Without a DisplayVersion entry the display version falls back to the numeric server
			// version.
			if (response.extraInfo.containsKey("DisplayVersion")) {
				m_serverDisVer = (String) response.extraInfo
						.get("DisplayVersion");
			} else {
				m_serverDisVer = m_serverVer;
			}
			hasBypass = Boolean.valueOf(response.bypass);
			hasApplicationJournaling = Boolean
					.valueOf(response.appJournaling);
			hasSecurityJournaling = Boolean.valueOf(response.secJournaling);
			hasAdministrationJournaling = Boolean
					.valueOf(response.admJournaling);
			hasJournaling = Boolean.valueOf(response.journaling);
			tcServerLocale = (String) response.extraInfo.get("TCServerLocale");
			locationCodePref = (String) response.extraInfo
					.get("locationCodePref");
			// A missing entry gives false, because Boolean.parseBoolean returns false for null.
			displayCurrentCountryPage = Boolean.parseBoolean((String) response.extraInfo
					.get("displayCurrentCountryPage"));
		}
	}

	/**
	 * Sends the volume UID as session state, or an empty value to clear it, and throws if the
	 * server reports partial errors; the local cVolume is not changed here.
	 */
	public void setCurrentVolume(TCComponentVolume theVol) throws TCException {

		SessionService svc = SessionService.getService(getSoaConnection());
		com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
		s.name = "volume"; //$NON-NLS-1$
		if (theVol != null) {
			s.value = theVol.getUid();
		} else {
			s.value = ""; //$NON-NLS-1$
		}
		SoaUtil.checkPartialErrors(svc
				.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s }));
	}

	public void setCurrentLocalVolume(TCComponentVolume theLocalVol)
			throws TCException {
		SessionService svc = SessionService.getService(getSoaConnection());
		com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
		s.name = "local_volume"; //$NON-NLS-1$
		if (theLocalVol != null) {
			s.value = theLocalVol.getUid();
		} else {
			s.value = ""; //$NON-NLS-1$
		}
		SoaUtil.checkPartialErrors(svc
				.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s }));
	}

	/**
	 * Sends bypassFlag as session state and throws on partial errors; hasBypass reads the local
	 * copy, which this method does not update.
	 */
	public void enableBypass(boolean x) throws TCException {

		SessionService svc = SessionService.getService(getSoaConnection());
		com.teamcenter.services.loose.core._2007_12.Session.StateNameValue states[] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
		states[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
		states[0].name = "bypassFlag"; //$NON-NLS-1$
		states[0].value = Property.toBooleanString(x);

		SoaUtil.checkPartialErrors(svc.setUserSessionState(states));

	}

	/**
	 * Updates the local flag only after the stub call succeeds; m_sessionInfo must already exist,
	 * which loadSessionInfo ensures after login.
	 */
	public void enableJournaling(boolean x) throws TCException {

		ICCTSession sessStub = getSessionStub();
		try {
			sessStub.enableJournaling(x);
			m_sessionInfo.hasJournaling = x;
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	public void enableApplicationJournaling(boolean x) throws TCException {

		ICCTSession sessStub = getSessionStub();
		try {
			sessStub.enableApplicationJournaling(x);
			m_sessionInfo.hasApplicationJournaling = x;
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	public void enableSecurityJournaling(boolean x) throws TCException {

		ICCTSession sessStub = getSessionStub();
		try {
			sessStub.enableSecurityJournaling(x);
			m_sessionInfo.hasSecurityJournaling = x;
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	public void enableAdministrationJournaling(boolean x) throws TCException {

		ICCTSession sessStub = getSessionStub();
		try {
			sessStub.enableAdministrationJournaling(x);
			m_sessionInfo.hasAdministrationJournaling = x;
		} catch (Exception e) {
			throw handleException(e);
		}

	}

	/**
	 * Returns false when there is no current group; otherwise asks the group whether it is DBA.
	 */
	public boolean isUserSystemAdmin() throws TCException {

		return getGroup() == null ? false : getGroup().isDBA();
	}

	public boolean isUserSystemMember() throws TCException {

		ICCTSession sessStub = getSessionStub();
		boolean result = false;
		try {
			BooleanHolder booleanResult = new BooleanHolder();
			sessStub.isUserSystemMember(booleanResult);
			result = booleanResult.value;
		} catch (Exception e) {
			throw handleException(e);
		}
		return result;
	}

	/**
	 * Asks the authorization service about one application-domain rule for the current user, group
	 * and role and returns the first verdict.
	 */
	public boolean isUserAuthorizedForApplication(String appToken) {

		AuthorizationService authService = AuthorizationService
				.getService(getSoaConnection());

		Authorization.NameInfo[] infos = new Authorization.NameInfo[1];
		infos[0] = new Authorization.NameInfo();
		infos[0].name = appToken;
		infos[0].ruleDomain = "application";

		boolean authorized = authService.checkAuthorizationAccess(
				getUser(), getGroup(), getRole(), infos).output[0].verdict;

		return authorized;
	}

	public boolean isNXManagerRunning() throws TCException {

		ICCTSession sessStub = getSessionStub();
		boolean result = false;
		try {
			BooleanHolder booleanResult = new BooleanHolder();
			sessStub.isNXManagerRunning(booleanResult);
			result = booleanResult.value;
		} catch (Exception e) {
			throw handleException(e);
		}
		return result;
	}

	/**
	 * Builds the title from the tokens in the appbar_title_contents preference, adds a space after
	 * each token, and ends with the organization text. Unknown tokens are copied as they are.
	 * Example: ["user", "-", "group"] with user name u1 and group g1 gives "u1 - g1 ", and "R&D"
	 * becomes "R&&D". Without the preference, only the default description is returned.
	 */
	public String getDescription() {
		String[] preference = getPreferenceService().getStringValues(
				APPBAR_TITLE_CONTENTS_PREFERENCE);
		if (preference == null) {
			return getDefaultDescription();
		}
		StringBuilder result = new StringBuilder();
		String token;
		TCComponentGroup tcGroup;
		String[] parts = preference;
		int partCount = parts.length;
		for (int partIndex = 0; partIndex < partCount; partIndex++) {
			String part = parts[partIndex];
			if ("user".equals(part)) {
				TCComponentUser tcUser = getUser();
				try {
					result.append(tcUser.getProperty("user_name"));
				} catch (TCException e) {
					Logger
							.getLogger(TCSession.class)
							.error(e.getLocalizedMessage(), e);
				}
			} else if ("userid".equals(part)) {
				TCComponentUser tcUser = getUser();
				try {
					result.append(tcUser.getProperty("user_id"));
				} catch (TCException e) {
					Logger
							.getLogger(TCSession.class)
							.error(e.getLocalizedMessage(), e);
				}
			} else if ("group".equals(part)) {
				tcGroup = getCurrentGroup();
				if (tcGroup != null) {
					result.append(tcGroup.toString());
				}
			} else if ("role".equals(part)) {
				TCComponentRole tcRole = getCurrentRole();
				if (tcRole != null) {
					result.append(tcRole.toString());
				}
			} else if ("site".equals(part)) {
				TCComponentSite tcSite = getCurrentSite();
				if (tcSite != null) {
					result.append(tcSite.toString());
				}
			} else if ("curr_proj".equals(part)) {
				// The current project is shown only if the same object appears in the user's
				// project list; the comparison uses ==, so it relies on the component manager
				// returning one instance per object.
				TCComponentProject proj = getCurrentProject();
				if (proj != null) {
					try {
						TCComponentProjectType projectType = (TCComponentProjectType) getUser()
								.getSession().getTypeComponent(
										"TC_Project");
						TCComponentProject myProjects[] = projectType.extent(
								getUser(), false);
						if (myProjects != null) {
							TCComponentProject projects[] = myProjects;
							int projectCount = projects.length;
							int projectIndex = 0;
							do {
								if (projectIndex >= projectCount) {
									break;
								}
								TCComponentProject project = projects[projectIndex];
								if (proj == project) {
									result.append(proj.toString());
									break;
								}
								projectIndex++;
							} while (true);
						}
					} catch (TCException e) {
						Logger
								.getLogger(TCSession.class)
								.error(e.getLocalizedMessage(), e);
					}
				}
			} else if ("version".equals(part)) {
				String serverVersion = getServerVersion();
				if (serverVersion != null) {
					result
							.append(getRegistry().getStringWithSubstitution(
									"AIFDesktopTitle", serverVersion)); //$NON-NLS-1$
				}

			} else if (LOCATION_CODE.equals(part)) {
				String locationCode = getLocationCodePref();
				if (locationCode != null) {
					result.append(locationCode);
				}
			} else if ("prev_login_time".equals(part)) {
				if (m_loginInfo.getPreviousSessionLoginTime() != null) {
					result
							.append(askTCDateFormat()
									.askDefaultDateFormat(true).format(
											m_loginInfo
													.getPreviousSessionLoginTime()));
				}
			} else if ("prev_session_ip".equals(part)) {
				if (m_loginInfo.getPreviousSessionLoginIP() != null) {
					result.append(m_loginInfo.getPreviousSessionLoginIP());
				}
			} else if ("current_login_time".equals(part)) {
				if (m_loginInfo.getCurrentSessionLoginTime() != null) {
					result
							.append(askTCDateFormat()
									.askDefaultDateFormat(true).format(
											m_loginInfo
													.getCurrentSessionLoginTime()));
				}
			} else if ("change_notice".equals(part)) {
				{
					TCComponent comp = getCurrentChangeNotice();
					if (comp != null) {
						result.append(comp.toString());
					}
				}
			} else if ("rev_rule".equals(part)) {
			} else if ("environment".equals(part)) {
				token = getCurrentEnvironment();
				if (token != null && !token.isEmpty()) {
					result.append(token);
				}
			} else if ("application".equals(part)) {
				token = getCurrentApplication();
				if (token != null && !token.isEmpty()) {
					result.append(token);
				}
			} else {
				result.append(part);
			}
			result.append(" ");
		}
		result.append(getDefaultDescription());
		return result.toString().replace(AMPERSAND, DBL_AMPERSAND);
	}

	/**
	 * Returns the current environment preference only if it is non-empty, not "No Environment" and
	 * listed in TC_NX_Environments; in every other case it returns "".
	 */
	public String getCurrentEnvironment() {
		String[] environments = getPreferenceService().getStringValues(
				"TC_NX_Environments");

		if (environments != null && environments.length > 0) {
			String currentEnv = getPreferenceService().getStringValue(
					"TC_NX_Current_Environment");
			if (currentEnv != null && !currentEnv.isEmpty()
					&& !NO_ENVIRONMENT.equals(currentEnv)) {
				for (int j = 0; j < environments.length; j++) {
					if (environments[j].equals(currentEnv)) {
						return currentEnv;
					}
				}
			}
		}

		return "";
	}

	/**
	 * Returns the current application preference only if it is non-empty and listed in
	 * TC_NX_Applications; otherwise "".
	 */
	public String getCurrentApplication() {
		String[] applications = getPreferenceService().getStringValues(
				"TC_NX_Applications");

		if (applications != null && applications.length > 0) {
			String currentApp = getPreferenceService().getStringValue(
					"TC_NX_Current_Application");
			if (currentApp != null && !currentApp.isEmpty()) {
				for (int j = 0; j < applications.length; j++) {
					if (applications[j].equals(currentApp)) {
						return currentApp;
					}
				}
			}
		}

		return "";
	}

	/**
	 * Gives "[ org ]" when there is a current organization and displayOrganization is true, and ""
	 * otherwise.
	 */
	private String getDefaultDescription() {
		StringBuilder sb = new StringBuilder("");
		TCComponentGroup curOrg = getCurrentOrganization();
		if (curOrg != null) {
			if (displayOrganization()) {
				sb.append("[ " + curOrg.toString() + " ]");
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the TcSetOwningOrganization global constant once and caches it; Boolean.valueOf gives
	 * true only for "true" in any letter case.
	 */
	public boolean displayOrganization() {
		if (!m_checkedOrganizationForDisplay) {
			m_checkedOrganizationForDisplay = true;
			ICoreConstantService coreService = (ICoreConstantService) OSGIUtil
					.getService(KernelPlugin.getDefault(),
							ICoreConstantService.class);
			m_displayOrganizationLink = Boolean
					.valueOf(coreService
							.getGlobalConstant("TcSetOwningOrganization"));
		}
		return m_displayOrganizationLink;
	}

	public String getServerDescription() {
		return m_serverDescription;
	}

	/**
	 * Compares the server's address with the local host and with "localhost". For a
	 * non-web-service connection serverName stays null, and InetAddress.getByName(null) resolves
	 * to a loopback address, so the result depends on which loopback address that is.
	 */
	public boolean isServerRunningOnClient() throws TCException {
		boolean on_same_machine = true;
		try {

			InetAddress localhost = InetAddress.getLocalHost();
			InetAddress remoteserver = InetAddress.getByName("localhost");
			String serverName = null;

			if (m_serverConnection instanceof TcServiceGatewayWebServiceConnection) {
				serverName = new URL(getServerHostname()).getHost();
			}

			InetAddress serverIP = InetAddress.getByName(serverName);
			if (!localhost.equals(serverIP)) {
				if (!serverIP.equals(remoteserver)) {
					on_same_machine = false;
				}
			}
		} catch (Exception e) {
			throw handleException(e);
		}
		return on_same_machine;
	}

	int placeMarkpoint() throws TCException {
		String filteringPreferences[] = new String[0];
		return placeMarkpoint(filteringPreferences);
	}

	/**
	 * The no-argument and single-string overloads both land here; the empty array from
	 * placeMarkpoint() sends no filtering preferences.
	 */
	int placeMarkpoint(String filteringPreferences[]) throws TCException {
		ICCTSession sessStub = getSessionStub();
		try {
			return sessStub.placeMarkpoint(filteringPreferences);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	int placeMarkpoint(String filteringPreference) throws TCException {
		return placeMarkpoint(new String[] { filteringPreference });
	}

	boolean rollToMarkpoint(int type) throws TCException {
		ICCTSession sessStub = getSessionStub();
		try {
			return sessStub.rollToMarkpoint(type);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	void forgetMarkpoint(int status) throws TCException {
		ICCTSession sessStub = getSessionStub();
		try {
			sessStub.forgetMarkpoint(status);
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Cached after the first successful answer. A null encoding from the server is logged rather
	 * than thrown, because the exception is caught by the surrounding block, so this returns null
	 * and the next call asks again.
	 */
	public synchronized String getServerEncodingName() {
		if (m_encodingName == null) {
			try {
				StringHolder encodingHolder = new StringHolder();
				getServerStub().getServerEncodingName(encodingHolder);
				m_encodingName = encodingHolder.value;
				if (m_encodingName == null) {
					throw handleException("TC_CHARACTER_ENCODING_SET is not defined."); //$NON-NLS-1$
				}

			} catch (Exception e1) {
				logger.error(e1.getLocalizedMessage(), e1);
			}
		}

		return m_encodingName;
	}

	/**
	 * Cached after the first success; a failure is logged, returns null and is retried on the next
	 * call.
	 */
	private TcResponseHelper getServerInfo() {
		if (m_serverInfoResponseHelper == null) {
			try {
				m_serverInfoResponseHelper = TcLoginService
						.getServerInfo(this);

			} catch (Exception e1) {
				logger.error(e1.getLocalizedMessage(), e1);
			}
		}

		return m_serverInfoResponseHelper;
	}

	public static String getServerEncodingName(TCSession theSession) {
		if (theSession != null) {
			return theSession.getServerEncodingName();
		}

		return null;
	}

	/**
	 * m_tcserverEncoding is set only by setTCSessionInfo, so this must not run before session info
	 * has been loaded.
	 */
	public boolean isServerInUTF8Encoding() {
		return m_tcserverEncoding.toLowerCase().equals("utf-8");
	}

	public boolean isInV7Mode() throws TCException {
		if (m_v7Mode == null) {
			boolean v7Mode = false;
			ICCTSession sessStub = getSessionStub();
			try {
				v7Mode = sessStub.isInV7Mode();
			} catch (Exception e) {
				throw handleException(e);
			}
			m_v7Mode = Boolean.valueOf(v7Mode);
		}
		return m_v7Mode.booleanValue();
	}

	void heartbeat() throws TCException {
		ICCTSession sessStub = getSessionStub();
		try {
			sessStub.heartbeat();
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Both IOR getters return null when there is no SOA connection.
	 */
	public String getPDIServerIOR() throws TCException {
		String pdiIOR = null;
		if (m_soaConnection != null)
			pdiIOR = m_soaConnection.getOption("OPT_IIOP_PDI_SERVER_IOR"); //$NON-NLS-1$

		return pdiIOR;
	}

	public String getTcServerIOR() throws TCException {
		String iiop = null;
		if (m_soaConnection != null) {
			iiop = m_soaConnection.getOption("OPT_IIOP_TC_SERVER_IOR"); //$NON-NLS-1$
		}
		return iiop;
	}

	/**
	 * Looks up a saved query by name and runs it with parallel entry and value arrays; an unknown
	 * query name throws with the registry's invalidQuery.MSG text. Every exception is logged and
	 * rethrown.
	 */
	public TCComponent[] search(String queryName, String saveQueryEntries[],
			String saveQueryValues[]) throws Exception {
		try {
			TCComponentQueryType queryType = (TCComponentQueryType) getTypeComponent("ImanQuery"); //$NON-NLS-1$
			TCComponentQuery theQuery = (TCComponentQuery) queryType
					.find(queryName);
			if (theQuery == null) {
				throw handleException(new Exception(
						(new StringBuilder()).append(
								getRegistry().getString("invalidQuery.MSG"))
								.append(" ").append(queryName).toString())); //$NON-NLS-1$
			} else {
				return theQuery.execute(saveQueryEntries, saveQueryValues);
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			throw e;
		}
	}

	/**
	 * Returns quietly when no AE shells are open. Otherwise it always throws, and the message
	 * lists the exported file names one per line when there are any.
	 */
	public void aeShellsRunning() throws Exception {
		if (m_anAEShellManager.size() > 0) {
			String filesOpened = null;
			AEShell[] shells = m_anAEShellManager.getShells();
			for (int shellIndex = 0; shellIndex < shells.length; shellIndex++) {
				AEShell anAEShellF = shells[shellIndex];
				File files[] = anAEShellF.askExportedFiles();
				if (files == null)
					continue;
				for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
					File aFile = files[fileIndex];
					String fileName = aFile.getName();
					if (filesOpened != null && !filesOpened.trim().isEmpty())
						filesOpened = (new StringBuilder())
								.append(filesOpened).append("\n").append(
										fileName).toString();
					else
						filesOpened = fileName;
				}

			}

			String message = null;
			if (filesOpened == null || filesOpened.trim().isEmpty())
				message = getRegistry().getString("shellsRunning");
			else
				message = getRegistry().getStringWithSubstitution(
						"shellsRunning_FilesOpened", filesOpened);
			throw handleException(message);
		} else {
			return;
		}
	}

	public boolean getIsDeadSessionPresent() {
		return m_isDeadSessionPresent;
	}

	/**
	 * Lists logged-in users and also updates the dead-session flag read by
	 * getIsDeadSessionPresent.
	 */
	public ListUsersInfo[] getListUserInfo() throws TCException {

		ICCTSession sessStub = getSessionStub();
		ListUsersSeq_tHolder listUsersHolder = new ListUsersSeq_tHolder();
		BooleanHolder isDeadSessionHolder = new BooleanHolder();
		try {
			sessStub.listLoginUsers(listUsersHolder, isDeadSessionHolder);
			ListUsers_s listuserinfo[] = listUsersHolder.value;
			m_isDeadSessionPresent = isDeadSessionHolder.value;
			int numusers = listuserinfo.length;
			ListUsersInfo returnresult[] = new ListUsersInfo[numusers];
			for (int i = 0; i < numusers; i++) {
				String userName = listuserinfo[i].userName;
				String personName = listuserinfo[i].personName;
				String nodeName = listuserinfo[i].nodeName;
				String loginDate = listuserinfo[i].loginDate;
				returnresult[i] = new ListUsersInfo(userName, personName,
						nodeName, loginDate);
			}
			return returnresult;

		} catch (Exception e) {
			throw handleException(e);
		}

	}

	/**
	 * Clears dead logins on the server and returns the entries it reports, copied into
	 * ListUsersInfo objects.
	 */
	public ListUsersInfo[] clearDeadLogins() throws TCException {

		ICCTSession sessStub = getSessionStub();
		ListUsers_s listuserinfo[] = null;
		ListUsersSeq_tHolder listUsersHolder = new ListUsersSeq_tHolder();
		try {
			sessStub.clearDeadUsers(listUsersHolder);
			listuserinfo = listUsersHolder.value;
			int numusers = listuserinfo.length;
			ListUsersInfo returnresult[] = new ListUsersInfo[numusers];
			for (int i = 0; i < numusers; i++) {
				String userName = listuserinfo[i].userName;
				String personName = listuserinfo[i].personName;
				String nodeName = listuserinfo[i].nodeName;
				String loginDate = listuserinfo[i].loginDate;
				returnresult[i] = new ListUsersInfo(userName, personName,
						nodeName, loginDate);
			}
			return returnresult;

		} catch (Exception e) {
			throw handleException(e);
		}

	}

	public String getServerHostname() {
		return m_serverConnection.getHost();
	}

	public String getServerName() {
		return m_serverConnection.getName();
	}

	public boolean isLogoutStarted() {
		return m_logoutStarted;
	}

	public TCComponentGroup getCurrentGroup() {
		return m_sessionInfo == null ? null : m_sessionInfo.cGroup;
	}

	public TCComponentRole getCurrentRole() {
		return m_sessionInfo == null ? null : m_sessionInfo.cRole;
	}

	public TCComponentVolume getVolume() {
		return m_sessionInfo == null ? null : m_sessionInfo.cVolume;
	}

	public TCComponentVolume getLocalVolume() {
		return m_sessionInfo == null ? null : m_sessionInfo.cLocalVolume;
	}

	/**
	 * Each flag getter returns false when no session info has been loaded or the flag was never
	 * set.
	 */
	public boolean hasBypass() {
		return m_sessionInfo == null || m_sessionInfo.hasBypass == null ? false
				: m_sessionInfo.hasBypass.booleanValue();
	}

	public boolean hasJournalling() {
		return m_sessionInfo == null || m_sessionInfo.hasJournaling == null ? false
				: m_sessionInfo.hasJournaling.booleanValue();
	}

	public boolean hasAppLogging() {
		return m_sessionInfo == null || m_sessionInfo.hasApplicationJournaling == null ? false
				: m_sessionInfo.hasApplicationJournaling.booleanValue();
	}

	public boolean hasSecurityJournalling() {
		return m_sessionInfo == null || m_sessionInfo.hasSecurityJournaling == null ? false
				: m_sessionInfo.hasSecurityJournaling
						.booleanValue();
	}

	public boolean hasAdminJournalling() {
		return m_sessionInfo == null || m_sessionInfo.hasAdministrationJournaling == null ? false
				: m_sessionInfo.hasAdministrationJournaling
						.booleanValue();
	}

	public Boolean getDisplayCurrentCountryPage() {

		return m_sessionInfo == null || m_sessionInfo.displayCurrentCountryPage == null ? false
				: m_sessionInfo.displayCurrentCountryPage.booleanValue();

	}

	/**
	 * Returns "en" only when no session info exists; once it exists, a missing server locale gives
	 * null.
	 */
	public String getTcServerLocale() {
		return m_sessionInfo == null ? "en" : m_sessionInfo.tcServerLocale;
	}

	public String getLocationCodePref() {
		return m_sessionInfo == null ? "" : m_sessionInfo.locationCodePref;
	}

	/**
	 * Result slots in order: architecture, transient directory, database patch, time zone and the
	 * athenaServer value.
	 */
	public String[] getServerConfigInfo() throws TCException {

		ICCTSession sessStub = getSessionStub();
		String returnResult[] = new String[5];
		StringHolder arch = new StringHolder();
		StringHolder tranDir = new StringHolder();
		StringHolder dbPatch = new StringHolder();
		StringHolder timeZone = new StringHolder();
		StringHolder athenaServer = new StringHolder();
		try {
			sessStub
					.getServerConfigInfo(arch, tranDir, dbPatch, timeZone,
							athenaServer);
		} catch (Exception e) {
			throw handleException(e);
		}

		returnResult[0] = arch.value;
		returnResult[1] = tranDir.value;
		returnResult[2] = dbPatch.value;
		returnResult[3] = timeZone.value;
		returnResult[4] = athenaServer.value;

		return returnResult;

	}

	/**
	 * Expects an array of at least six slots and fills them as label/value pairs for host name,
	 * log file and journal file; a null array does nothing. Any failure is wrapped in a plain
	 * Exception.
	 */
	public void getLogInfo(String logResults[]) throws Exception {
		try {
			if (logResults != null) {
				getLogInfo();
				logResults[0] = getRegistry().getString("prevHostName");
				logResults[1] = m_logInfo[0];
				logResults[2] = getRegistry().getString("prevLogFile");
				logResults[3] = m_logInfo[1];
				logResults[4] = getRegistry().getString("prevJournalFile");
				logResults[5] = m_logInfo[2];
			}
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Fills a new three-slot array from the first server-info pseudo object. When getServerInfo
	 * returned null, the resulting exception is caught and rethrown as a TCException after the
	 * status is set.
	 */
	public String[] getLogInfo() throws TCException {
		m_logInfo = new String[3];

		try {
			TcResponseHelper.TcPseudoObj aServerInfo[] = getServerInfo().getPseudoObjects();
			if (aServerInfo != null) {
				m_logInfo[0] = (String) aServerInfo[0].properties
						.get("hostName");
				m_logInfo[1] = (String) aServerInfo[0].properties
						.get("logFile");
				m_logInfo[2] = (String) aServerInfo[0].properties
						.get("journalFile");
			}
		} catch (Exception e) {
			TCException tce = handleException(e);

			setStatus(tce.toString());

			throw tce;
		}

		return m_logInfo;
	}

	public String getUrl() {


		if (!getRegistry().getBoolean("useMSOfficeIntegration", false)) {
			return null;
		}


		String serverCode = m_serverConnection.getName();


		String urlPreferenceName = "urlForMSOfficeIntegration_" + serverCode;

		String retrievedURL = getRegistry().getString(urlPreferenceName);

		if (retrievedURL != null && retrievedURL.startsWith("http")) {
			return retrievedURL;
		}


		String retval;

		if (m_serverConnection instanceof TcServiceGatewayWebServiceConnection) {

			TcServiceGatewayWebServiceConnection connectionn = (TcServiceGatewayWebServiceConnection) m_serverConnection;

			String protocolAppName = connectionn.getHost();
			int firstSlash = protocolAppName.indexOf('/', 8);

			if (firstSlash > 8) {
				firstSlash = protocolAppName.indexOf('/', firstSlash + 1);
			}

			if (firstSlash > 9) {
				protocolAppName = protocolAppName.substring(0, firstSlash);
			}

			retval = protocolAppName + "/webdav";
		} else {

			retval = getRegistry().getString("defaultUrlForMSOfficeIntegration");
		}
		return retval;
	}

	/**
	 * The date format and formatter factory are created once per session and then reused.
	 */
	public TCDateFormat askTCDateFormat() {
		if (m_dateFormat == null)
			m_dateFormat = new TCDateFormat(this);
		return m_dateFormat;
	}

	public TCDateFormaterFactory askTCDateFormaterFactory() {
		if (m_dateFormaterFactory == null)
			m_dateFormaterFactory = new TCDateFormaterFactory(this);
		return m_dateFormaterFactory;
	}

	public SimpleDateFormat askDefaultDateFormat() {
		return askTCDateFormat();
	}

	public String getAppGuid() {
		String extAppGuid = getPreferenceService().getStringValue(
				"TC_external_local_app_guid");
		return extAppGuid != null ? extAppGuid : "";
	}

	public boolean getServerTimeout4Tier() {
		return m_serverReassignment;
	}

	/**
	 * Drops runtime components, both stubs and cached server info, and marks the session logged
	 * out. On a timeout it also queues the reassignment dialog on the UI thread (unless headless)
	 * and resumes the session right away. A failure during cleanup or resume is kept as a
	 * severity-3 warning instead of being thrown.
	 */
	void cleanupStubs(boolean serverTimeout) {

		final TCComponentManager mgr = getComponentManager();

		m_serverReassignment = true;

		if (serverTimeout) {
			logger.warn("ServerTimeout New: Teamcenter server timed out due to inactivity.");
		}

		if (serverTimeout && !(GraphicsEnvironment.isHeadless())) {
			m_displaySvrReassignmentDlg = true;
			// The dialog is queued asynchronously, so resume below runs without waiting for the
			// user; the flag lets the runnable skip the dialog if it was cleared before the
			// runnable ran.
			synchronized (this) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						if (m_displaySvrReassignmentDlg) {
							ServerReassignmentDialog srd = new ServerReassignmentDialog(
									PlatformHelper.getCurrentShell(),
									TCSession.this);
							srd.open();
							TcStatefulnessUtil.serverRestored(TCSession.this);
						}
						m_displaySvrReassignmentDlg = false;
					}

				});
			}
		}

		try {

			mgr.removeRunTimeComponents();

			m_sessionStub = null;
			m_svrStub = null;
			m_serverInfoResponseHelper = null;

			setLogin(false);

			if (serverTimeout) {

				// The flag makes startTCSession keep the existing web-service connection and is
				// reset in finally, even if resume throws.
				TCSession.this.m_isServerReassign = true;
				try {
					resume();
				} finally {
					TCSession.this.m_isServerReassign = false;
				}
			}

		} catch (Exception e) {
			logger.warn(getRegistry().getString("serverTimeout"), e);
			createInformationException(
					getRegistry().getString("serverTimeout"), 3);
		}
	}

	/**
	 * Registers the statefulness mode from the registry (default "Read"): "Stateless" registers
	 * nothing, "Read" and "Edit" are passed through, and any other value falls back to "Read".
	 */
	private void registerStatefulnessMode() {
		Registry registry = getRegistry();
		String statefulnessMode = registry.getString(
				"serverStatefulnessMode", "Read");

		if (!statefulnessMode.equals("Stateless")) {
			if (statefulnessMode.equals("Read")
					|| statefulnessMode.equals("Edit")) {
				TcStatefulnessUtil.registerState(this, statefulnessMode);
			} else {
				TcStatefulnessUtil.registerState(this, "Read");
			}
		}
	}

	/**
	 * Re-logs in without user input from stored credentials; a second call during a resume returns
	 * at once. SSO sessions are not logged in again and, after a reassignment, are just marked
	 * logged in. Without stored credentials it throws the serverTimeout message.
	 */
	private void resume() throws Exception {
		logger
				.debug("TCSession:resume: Resuming the session non-interactively");
		if (getResumeState()) {
			return;
		}
		setResumeState(true);

		boolean SSOLogIn = false;

		String ssoLoginURL = getSSOLoginURL();

		if (ssoLoginURL != null && ssoLoginURL.isEmpty() == false) {
			SSOLogIn = true;
		}

		if (m_credentials != null) {

			getSessionManager().setDefaultSession(this);
			if (this.m_serverReassignment && SSOLogIn) {
				setLogin(true);
			}

			// login goes ahead because cleanupStubs already cleared the login flag; on failure the
			// resume guard is reset so a later attempt can run.
			if (!SSOLogIn) {
				try {
					login(m_credentials.getServerConnection(), m_credentials
							.getUserName(), m_credentials.getPassword(),
							m_credentials.getGroupName(), m_credentials
									.getRoleName());
				} catch (Exception e) {
					setResumeState(false);
					throw e;
				}
			}
			TcStatefulnessUtil.newServer(this);

			ClientEventDispatcher
					.fireEventNow(this,
							"com/teamcenter/rac/aifrcp/event/Session/Resume", //$NON-NLS-1$
							com.teamcenter.rac.kernel.TCSession.class, this);
			setResumeState(false);

			// The default session is set again after the Resume event, in case a listener changed
			// it.
			getSessionManager().setDefaultSession(this);
			getComponentManager().refreshComponentChildrenList();

		} else {
			TCException tce = handleException(getRegistry().getString(
					"serverTimeout"));

			throw tce;
		}
	}

	@SuppressWarnings("unused")
	private SSOAppToken getAlternateSSOToken() throws Exception {
		String ssoLoginURL = getSSOLoginURL();
		SSOClient ssoClient = new SSOClient(ssoLoginURL);
		SSOSession ssoSession = ssoClient.getSSOSession(true);
		SSOAppToken alternateAppToken = null;
		if (ssoSession != null) {
			String appID = getSSOAppID();
			alternateAppToken = ssoSession.generateSSOAppToken(appID);
		}
		return alternateAppToken;
	}

	/**
	 * Requires m_protocol to be set by login first. TCCS reads the id from the environment's sso
	 * service; other transports read TC_SSO_APP_ID from the registry, and a missing value gives
	 * null.
	 */
	public String getSSOAppID() {
		String ssoAppID = null;
		if (m_protocol.equals(TCCS_TRANSPORT)) {
			ssoAppID = getTccsProperty(TCCS_SERVICE_SSO, TCCS_PROPERTY_APPID);
		} else {
			Registry registry = getRegistry();
			ssoAppID = registry.getString("TC_SSO_APP_ID", null);
		}
		return ssoAppID;
	}

	/**
	 * Same source rules as getSSOAppID, using the sso service endpoint or the TC_SSO_LOGIN_URL
	 * registry entry; null or empty means the login does not use SSO.
	 */
	public String getSSOLoginURL() {
		String ssoLoginURL = null;
		if (m_protocol.equals(TCCS_TRANSPORT)) {
			ssoLoginURL = getTccsProperty(TCCS_SERVICE_SSO,
					TCCS_PROPERTY_ENDPOINT);

		} else {
			Registry registry = getRegistry();
			ssoLoginURL = registry.getString(TC_SSO_LOGIN_URL, null);
		}
		return ssoLoginURL;
	}

	/**
	 * Returns null when no TCCS environment has been loaded, which is the case for every non-TCCS
	 * transport.
	 */
	public String getTccsProperty(String key, String property) {
		String value = null;
		if (m_tccsEnvironment != null) {
			value = m_tccsEnvironment.getService(key).getProperty(property);
		}
		return value;
	}

	/**
	 * Reads the transport preference with TCCS as the default, so a missing entry counts as TCCS
	 * here.
	 */
	public static boolean isTccs() {
		Registry registry = Registry.getRegistry(TCSession.class);
		String value = registry.getString(PORTAL_COMM_PREF, TCCS_TRANSPORT);
		return (TCCS_TRANSPORT.equalsIgnoreCase(value));
	}

	/**
	 * True only for TCCS when the environment's tcserver service reports protocol "http" in any
	 * letter case.
	 */
	public boolean isTccs4Tier() {
		boolean isTccs4Tier = false;
		if (isTccs()) {
			String protocol = getTccsProperty(TCCS_SERVER, TCCS_PROTOCOL_KEY);
			if (TCCS_HTTP_PROTOCOL.equalsIgnoreCase(protocol)) {
				isTccs4Tier = true;
			}
		}
		return isTccs4Tier;
	}

	/**
	 * Creates this session's component manager and fires the pre-login event; the event is fired
	 * synchronously, so its handlers run before login starts.
	 */
	protected void initialize(AIFSessionManager sessMgr) {
		super.initialize(sessMgr, new TCComponentManager(this));

		ClientEventDispatcher
				.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Login/Pre", //$NON-NLS-1$
						com.teamcenter.rac.kernel.TCSession.class, this);

	}

	/**
	 * Does nothing if credentials already exist, so only the first successful login's values are
	 * kept.
	 */
	private void createCredentials(String userName, String passwd,
			InterfaceServerConnection connection, String group, String role,
			String locale, boolean SSOLogin) {
		if (m_credentials == null) {
			m_credentials = new TCCredentials(userName, passwd, connection,
					group, role, locale, SSOLogin);
		}
	}

	/**
	 * Keeps the components whose type matches one of the TC_external_proxiable_objects types;
	 * returns null for null or empty input or when nothing matches. A type check that throws is
	 * logged and that component is skipped.
	 */
	public TCComponent[] findProxiableObjects(InterfaceAIFComponent[] comps) {
		if (comps == null || comps.length == 0) {
			return null;
		}

		String[] proxiableTypes = getPreferenceService().getStringValues(
				"TC_external_proxiable_objects");
		List<TCComponent> result = new ArrayList<TCComponent>();
		boolean isProxiable = false;
		for (InterfaceAIFComponent curComp : comps) {
			try {
				if (curComp instanceof TCComponent
						&& ((TCComponent) curComp).isTypeOf(proxiableTypes)) {
					isProxiable = true;
					result.add((TCComponent) curComp);
				}
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		if (!isProxiable) {
			return null;
		}
		return (TCComponent[]) result.toArray(new TCComponent[result.size()]);
	}

	/**
	 * True when "WorkspaceObject" appears anywhere in the class hierarchy; a non-TCComponent or a
	 * failed lookup gives false.
	 */
	public boolean isWorkspaceObject(InterfaceAIFComponent component) {
		if (!(component instanceof TCComponent)) {
			return false;
		}

		try {
			String[] types = ((TCComponent) component).getClassNameHierarchy();
			for (String curType : types) {
				if (curType.equals("WorkspaceObject")) {
					return true;
				}
			}
		} catch (TCException e) {
			return false;
		}
		return false;
	}

	protected boolean getResumeState() {
		return m_resumeState;
	}

	protected void setResumeState(boolean resume) {
		m_resumeState = resume;
	}

	public TCComponentWorkContext getCurrentWorkContext() {
		return m_sessionInfo != null && m_sessionInfo.cWorkContext != null ? m_sessionInfo.cWorkContext
				: null;
	}

	/**
	 * A null context sends a fixed UID literal instead of an empty value, unlike the other context
	 * setters; partial errors are thrown.
	 */
	public void setCurrentWorkContext(TCComponentWorkContext context)
			throws TCException {
		SessionService svc = SessionService.getService(getSoaConnection());
		com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
		s.name = "workContext"; //$NON-NLS-1$
		if (context != null) {
			s.value = context.getUid();
		} else {
			s.value = "AAAAAAAAAAAAAA"; //$NON-NLS-1$
		}
		SoaUtil.checkPartialErrors(svc
				.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s }));
	}

	public TCComponentProject getCurrentProject() {
		return m_sessionInfo == null ? null : m_sessionInfo.cProject;
	}

	public TCComponentGroup getCurrentOrganization() {
		return m_sessionInfo == null ? null : m_sessionInfo.cOrganization;
	}

	public TCComponentGroup getLoginGroupOrganization() {
		return m_sessionInfo == null ? null : m_sessionInfo.cLoginGroupOrganization;
	}

	public TCComponent getCurrentChangeNotice() {
		return (m_sessionInfo != null) ? m_sessionInfo.cChangeNotice : null;
	}

	/**
	 * Sends the project UID (or an empty value) under the state name "curentProject", spelled as
	 * the server key is written here; the local cProject is not changed.
	 */
	public void setCurrentProject(TCComponentProject project)
			throws TCException {
		try {
			SessionService svc = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			s.name = "curentProject"; //$NON-NLS-1$
			if (project != null) {
				s.value = project.getUid();
			} else {
				s.value = ""; //$NON-NLS-1$
			}
			SoaUtil.checkPartialErrors(svc
					.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s }));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Sends the organization UID or an empty value; partial errors in the response are not checked
	 * and the local organization is not changed here.
	 */
	public void setCurrentOrganization(TCComponentGroup organization)
			throws TCException {
		try {
			SessionService svc = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			s.name = "currentOrganization"; //$NON-NLS-1$
			if (organization != null) {
				s.value = organization.getUid();
			} else {
				s.value = ""; //$NON-NLS-1$
			}
			svc
					.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s });
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * After the server call, the local value and listeners are updated; m_sessionInfo must exist,
	 * so this needs a loaded session.
	 */
	public void setLocationCodePref(String locationCode) throws TCException {
		try {
			SessionService svc = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			s.name = "locationCodePref"; //$NON-NLS-1$
			if (locationCode != null) {
				s.value = locationCode;
			} else {
				s.value = ""; //$NON-NLS-1$
			}
			svc
					.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s });
			m_sessionInfo.locationCodePref = locationCode;
			fireSessionChange();
		} catch (Exception e) {
			throw handleException(e);
		}
	}	
	/**
	 * Same pattern as setLocationCodePref: server state first, then the local cChangeNotice, then
	 * the session-change event.
	 */
	public void setCurrentChangeNotice(TCComponentItemRevision changeNotice)
			throws TCException {
		try {
			SessionService svc = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			s.name = USERSESSION_CHANGE_CONTEXT_KEY;
			if (changeNotice != null) {
				s.value = changeNotice.getUid();
			} else {
				s.value = ""; //$NON-NLS-1$
			}
			svc
					.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s });
			m_sessionInfo.cChangeNotice = changeNotice;
			fireSessionChange();
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Mirrors the value into the TC_NX_Current_Environment preference, writing "No Environment"
	 * for null or empty input so getCurrentEnvironment returns "". A preference failure is only
	 * logged.
	 */
	public void setCurrentEnvironment(String environment) throws TCException {
		try {
			SessionService svc = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			s.name = "currentEnvironment"; //$NON-NLS-1$
			if (environment != null) {
				s.value = environment;
			} else {
				s.value = ""; //$NON-NLS-1$
			}
			svc
					.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s });

			TCPreferenceService tcPreferenceService = getPreferenceService();
			try {
				if((environment != null) && (!environment.equals(""))) {
					tcPreferenceService.setStringValue("TC_NX_Current_Environment", environment);
				}
				else {
					tcPreferenceService.setStringValue("TC_NX_Current_Environment", NO_ENVIRONMENT);
				}
			} catch (TCException e) {
				Logger.getLogger(TCSession.class).error(
						e.getLocalizedMessage(), e);
			}

			fireSessionChange();

		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Writes the given application, including null, straight into the TC_NX_Current_Application
	 * preference; a preference failure is logged and the change event is still fired.
	 */
	public void setCurrentApplication(String application) throws TCException {
		try {
			SessionService svc = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue s = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			s.name = "currentApplication"; //$NON-NLS-1$
			if (application != null) {
				s.value = application;
			} else {
				s.value = ""; //$NON-NLS-1$
			}
			svc
					.setUserSessionState(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] { s });

			TCPreferenceService tcPreferenceService = getPreferenceService();
			try {
				tcPreferenceService.setStringValue(
						"TC_NX_Current_Application", application);
			} catch (TCException e) {
				Logger.getLogger(TCSession.class).error(
						e.getLocalizedMessage(), e);
			}

			fireSessionChange();

		} catch (Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Returns true whenever the registration set exists, even if it is empty. It iterates over an
	 * array copy, so refreshImportCache can change the set safely.
	 */
	public boolean refresh() throws TCException {
		if (m_aisToBeRefreshed != null) {
			TCComponentAppInterface[] ais = (TCComponentAppInterface[]) m_aisToBeRefreshed
					.toArray(new TCComponentAppInterface[m_aisToBeRefreshed
							.size()]);
			for (TCComponentAppInterface curAI : ais) {
				curAI.refreshImportCache();
			}
			return true;
		}
		return false;
	}

	public void registerApplicationInterfaceToRefresh(TCComponentAppInterface ai) {
		if (m_aisToBeRefreshed == null) {
			m_aisToBeRefreshed = new HashSet<TCComponentAppInterface>();
		}
		m_aisToBeRefreshed.add(ai);
	}

	public void unregisterApplicationInterfaceToRefresh(
			TCComponentAppInterface ai) {
		if (m_aisToBeRefreshed != null) {
			m_aisToBeRefreshed.remove(ai);
		}
	}

	/**
	 * Reads the transport preference with iiop as the default, so a missing entry counts as not
	 * four-tier.
	 */
	public static boolean isFourTier() {
		Registry registry = Registry.getRegistry(TCSession.class);
		String protocol = registry.getString(PORTAL_COMM_PREF, IIOP_TRANSPORT);
		return !protocol.equals(IIOP_TRANSPORT);
	}

	public InterfaceServerConnection getServerConnection() {
		return this.m_serverConnection;
	}

	public Connection getSoaConnection() {
		return this.m_soaConnection;
	}

	public TCCredentials getCredentials() {
		return this.m_credentials;
	}

	public String getStringFromRegistry(String key) {
		Registry registry = getRegistry();
		return registry.getString(key);
	}

	public boolean isPartBomUsageEnable() {
		return m_isPartBomUsageEnabled;
	}

	/**
	 * @return the vmid
	 */
	public Object getVMID() {
		if (m_vmid == null) {
			m_vmid = new VMID();
		}
		return m_vmid;
	}

	private TCException handleException(String mgs) {
		return handleException(new TCException(mgs));
	}

	/**
	 * Returns a TCException unchanged; other exceptions are wrapped, and for invalid credentials
	 * the server code and level are copied into the first code and severity slots.
	 */
	private TCException handleException(Exception e) {
		if (logger.isDebugEnabled()) {
			logger.debug(e.getLocalizedMessage(), e);
		}

		if (e instanceof TCException) {
			return (TCException) e;
		}

		TCException tce = new TCException(e);
		if (e instanceof InvalidCredentialsException) {
			tce.errorCodes[0] = ((InvalidCredentialsException) e).getError().code;
			tce.errorSeverities[0] = ((InvalidCredentialsException) e)
					.getError().level;
		}
		return tce;
	}

	/**
	 * Logs out only when logged in; a logout failure is logged and not rethrown.
	 */
	public void cancelLogin() {
		if (getLoginState()) {
			try {
				logout();
			} catch (Exception e) {
				Logger.getLogger(TCSession.class).error(
						e.getLocalizedMessage(), e);
			}
		}
	}

	public void done() {
	}

	/**
	 * Credentials of any other type are ignored without feedback.
	 */
	public void performLogin(ILoginCredentials loginCredentials) {
		if (loginCredentials instanceof ITCSessionCredentials) {
			login((ITCSessionCredentials) loginCredentials,
					getLoginAuthenticator());
		}
	}

	/**
	 * Login authenticator extensions run only after the superclass login returns without an
	 * exception.
	 */
	@Override
	public void performLogin() throws Exception {
		super.performLogin();
		runLoginAuthenticationExtension();
	}

	/**
	 * Runs every registered extension that implements IUserLoginAuthenticator, in registry order.
	 * A CoreException from creating an extension propagates and stops the remaining ones.
	 */
	private void runLoginAuthenticationExtension() throws CoreException {

		String extensionPointID = "com.teamcenter.rac.kernel.LoginAuthenticator";
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = registry
				.getConfigurationElementsFor(extensionPointID);

		for (IConfigurationElement elem : extensions) {
			Object authenticator = elem.createExecutableExtension("class");
			if (authenticator instanceof IUserLoginAuthenticator) {
				IUserLoginAuthenticator auth = (IUserLoginAuthenticator) authenticator;

				StringBuilder message1 = new StringBuilder();
				message1.append(auth.getClass()).append(
						": Invoking user LoginAuthenticator extension...");
				logger.debug(message1.toString());

				auth.runUserLoginAuthentication();

				StringBuilder message2 = new StringBuilder();
				message2.append(auth.getClass()).append(
						": Completed user LoginAuthenticator extension...");
				logger.debug(message2.toString());
			}
		}
	}

	/**
	 * Returns null when the conversion failed or returned nothing.
	 */
	@Deprecated
	String convertTagToUid(int tag) {
		String uids[] = convertTagsToUids(new int[] { tag });
		if (uids == null || uids.length == 0)
			return null;
		else
			return uids[0];
	}

	/**
	 * Returns null on any stub failure after logging it.
	 */
	@Deprecated
	String[] convertTagsToUids(int tags[]) {
		uidSeqValue_uHolder uidSeqValHolder = new uidSeqValue_uHolder();
		try {
			getSessionStub().convertTagsToUids(tags, uidSeqValHolder);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
		return uidSeqValHolder.value.seqValue();
	}

	private AbstractTCService getService(
			Class<? extends AbstractTCService> serviceClass) {
		AbstractTCService service = (AbstractTCService) m_serviceClass2Service
				.get(serviceClass);
		if (service == null) {
			service = (AbstractTCService) OSGIUtil.getService(KernelPlugin
					.getDefault(), serviceClass);
			if (service != null) {
				m_serviceClass2Service.put(serviceClass, service);
			}
		}
		return service;
	}

	public LoginInfo getLoginInfo() {
		return m_loginInfo;
	}

	/**
	 * Adds "&servername=" with the URL-encoded server name to the superclass URL; for example "srv
	 * 1" becomes "&servername=srv+1". A null or empty server name leaves the URL unchanged.
	 */
	public String createComponentURL(InterfaceAIFComponent comp)
			throws Exception {
		String url = super.createComponentURL(comp);
		StringBuilder newUrl = new StringBuilder(url);
		String serverName = m_serverConnection.getName();
		if ((serverName != null) && (!(serverName.isEmpty()))) {
			newUrl.append(AMPERSAND).append(
					new StringBuilder("servername=").append(
							URLEncoder.encode(serverName, "UTF-8")).toString());
		}
		return newUrl.toString();
	}
}

/*
 * Manages one client session with the server: it logs in over an SOA Connection built from an
 * InterfaceServerConnection, caches the user's session details, and pushes session-state changes
 * back to the server. The five-argument login sets the transport and SSO mode, then calls
 * startTCSession, which builds the connection, performs the login call and registers listeners. It
 * then creates the credentials once, marks the session logged in and loads the session info into
 * UserSessionInfo. Informational login messages collect in a kept-exception list that
 * isLoggedInWithExceptions drains. Service objects, uid/string pairs and server stubs are cached
 * lazily. cleanupStubs, suspend and resume rebuild the connection after a server timeout.
 */
package com.teamcenter.rac.kernel;

import com.edsplm.tc.sso.SSOAppToken;
import com.edsplm.tc.sso.app.client.SSOClient;
import com.edsplm.tc.sso.app.client.SSOSession;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.net.tcserverproxy.admin.Environment;
import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.rac.aif.kernel.AIFSessionManager;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginCredentials;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.kernel.ITCSessionCredentials;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.kernel.servicegateway.TcServiceGateway;
import com.teamcenter.rac.kernel.servicegateway.TcWebServiceGateway;
import com.teamcenter.rac.kernel.tcservices.TcLoginService;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.services.IUserLoginAuthenticator;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2007_01.Session;
import com.teamcenter.soa.client.AuthenticationHandler;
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

import java.awt.GraphicsEnvironment;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.dgc.VMID;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TCSession extends AbstractAIFSession implements ITCSession {
	/** Used for escaping ampersands in some text. */
	private static final String AMPERSAND = "&";
	/**
	 * Used by getDescription to double every ampersand in the returned text.
	 */
	private static final String DBL_AMPERSAND = AMPERSAND + AMPERSAND;

	private static final Logger logger = Logger.getLogger(TCSession.class);

	/**
	 * Registry key read in startTCSession; when absent, session sharing defaults to enabled.
	 */
	private static final String SESSION_SHARING_ENABLED = "shareSession";
	/**
	 * Autologin is used only when this key is false, AUTOLOGIN_PROP_FILE_ENTRY is true and
	 * isFourTier() is false.
	 */
	public static final String PSD_PROP_FILE_ENTRY = "useServerDirectory";
	public static final String AUTOLOGIN_PROP_FILE_ENTRY = "enableAutologin";

    private InterfaceServerConnection serverConnection;
	private Connection soaConnection;
    private ICCTSession sessionStub;
    private ICCTServer svrStub;
    /**
     * Filled lazily by getService; a class is added only when the OSGi lookup returns a service,
     * so failed lookups are retried on the next call.
     */
    private final ConcurrentHashMap<Class, AbstractTCService> m_serviceClass2Service = new ConcurrentHashMap<Class, AbstractTCService>();
	/**
	 * Assigned in login only when the transport is TCCS. getTccsProperty, and through it
	 * getSSOAppID and getSSOLoginURL, read it in that mode.
	 */
	private Environment m_tccsEnvironment;
    /**
     * Maps component uid to its server string form. componentToString looks up by key, while
     * stringToComponent scans the values, so a reverse lookup costs time in proportion to the
     * cache size.
     */
    private final ConcurrentHashMap<String, String> uidStringTable = new ConcurrentHashMap<String, String>();
    /**
     * Objects closed by logout, in registration order; registerCloseOnLogout keeps out duplicates
     * by equals.
     */
    private final List<InterfaceTCSessionClose> m_sessionClosers = new ArrayList<InterfaceTCSessionClose>();
    public static final int SEVERITY_INFORMATION = 1;
	public static final int SEVERITY_WARNING = 2;
	public static final int SEVERITY_ERROR = 3;
	public static final int SEVERITY_USER_ERROR = 4;
    private AEShellManager anAEShellManager;
    private String m_encodingName;
    private TcServiceGateway svcGateway;
    private String serverDescription = "";
    /**
     * Null means not yet known; setTCSessionInfo fills it from the session info, or isInV7Mode
     * asks the server.
     */
    private Boolean v7Mode;
    /**
     * Tri-state cache for isEffectEditOnlyInECM; it stays null while reading the preference fails.
     */
    private Boolean isEffectEditOnlyInECM;
    private String serverVer;
    private TcResponseHelper respHelper;
    /**
     * Replaced by a new three-element array on every getLogInfo(TcResponseHelper) call.
     */
    private String logInfo[];
    /**
     * Holds the dead-session flag from the most recent getListUserInfo call.
     */
    private boolean isDeadSessionPresent;
    /**
     * Set to true at the start of logout and never set back to false in this class.
     */
    private boolean logoutStarted;
    private UserSessionInfo m_sessionInfo;

	private boolean isPartBomUsageEnabled;

    /**
     * The four codes below are the ones startTCSession and analyzeLoginException recognise among
     * login errors and partial errors.
     */
    public static final int SERVER_LOGIN_ERROR_CODE_DB = 128001;
    public static final int SERVER_LOGIN_WARNING_CODE = 128002;
    public static final int SERVER_LOGIN_INFORMATION_CODE = 128003;
	public static final int SERVER_LOGIN_INFORMATION_CODE2 = 128004;
    /**
     * Match the severities 24 and 25 that checkLicenseUsage gives its grace-period and usage
     * warnings.
     */
    public static final int DECODE_LICENSE_USAGE_INFO1 = 24;
    public static final int DECODE_LICENSE_USAGE_INFO2 = 25;
    /**
     * A lazily created VMID; startTCSession sends its string form as the login discriminator.
     */
    private Object m_vmid;

    private static final String PORTAL_COMM_PREF = "portalCommunicationTransport";
    private static final String IIOP_TRANSPORT = "iiop";
    public static final String TCCS_TRANSPORT = "tccs";
	/**
	 * Registry key, TCCS service name and TCCS property names used by getSSOLoginURL and
	 * getSSOAppID.
	 */
	private final String TC_SSO_LOGIN_URL = "TC_SSO_LOGIN_URL";
	private final String TCCS_SERVICE_SSO = "sso";
	private final String TCCS_PROPERTY_ENDPOINT = "endpoint";
	private final String TCCS_PROPERTY_APPID = "id";
    private TCDateFormat dateFormat;
    private TCDateFormaterFactory dateFormaterFactory;
    /**
     * Guard that makes a nested resume call return at once.
     */
    private boolean resumeState;
    private String m_protocol;
    /**
     * Created once after the first successful login and reused by resume to log in again;
     * processSessionChange keeps its group and role current.
     */
    private TCCredentials credentials;
    private Set<TCComponentAppInterface> aisToBeRefreshed;
    /**
     * Set by cleanupStubs and not reset in this class. resume uses it to decide whether to fetch a
     * new SSO token.
     */
    private boolean m_serverReassignment;
    private static final String DEBUG_PORTAL = "portalDebug";
    private static final String DEBUG_TIMING = "portalTiming";
    private long startTime;
    /**
     * Created on first use. The five-argument login clears it, and isLoggedInWithExceptions copies
     * and then clears it.
     */
    private List<TCException> m_keptExceptions;

    /**
     * Cache for displayOrganization: the global constant is read only on the first call.
     */
    private boolean checkedOrganizationForDisplay = false;
    private boolean displayOrganizationLink = false;
    /**
     * True only while cleanupStubs runs resume after a timeout. startTCSession then keeps the
     * existing web-service connection rather than building a new one.
     */
    private boolean isServerReassign = false;

    /**
     * Unscrambled session cookie, fetched once by getCookie.
     */
    private byte[] cookie = null;

    /**
     * Maps each listener to the OSGi registration of its event-handler wrapper, so
     * removeSessionChangeListener can unregister the right handler.
     */
    private final ConcurrentHashMap<SessionChangedListener, ServiceRegistration> m_lsnrMap = new ConcurrentHashMap<SessionChangedListener, ServiceRegistration>();

    /**
     * Turns on debug and timing categories named in the registry, records the start time, and
     * registers the AEShellManager as a closer so logout shuts the shells down.
     */
    public TCSession() throws Exception {
        Registry registry = getRegistry();
        if (registry != null) {
            String debugFlags = registry.getString(DEBUG_PORTAL, null);
            if (debugFlags != null) {
                Debug.on(debugFlags);
                logger.info("Turn on debug for [" + debugFlags + "]");
            }
            String timingFlags = registry.getString(DEBUG_TIMING, null);
            if (timingFlags != null) {
                Timing.on(timingFlags);
                logger.info("Turn on Timing for [" + timingFlags + "]");
            }
        }
        startTime = System.currentTimeMillis();
        anAEShellManager = new AEShellManager();
        registerCloseOnLogout(anAEShellManager);
        setSessionID(null);
    }

    /**
     * Creates the list on first use so sessions with no kept messages never allocate it.
     */
    private void addKeptException(TCException exception) {
		if (m_keptExceptions == null) {
			m_keptExceptions = new ArrayList<>();
		}
		m_keptExceptions.add(exception);
	}

	/**
	 * Determines whether the WSOM_only_edit_effectivity_in_ecm preference is set.
	 */
	public boolean isEffectEditOnlyInECM() {
		// The preference is read only once; if reading throws, the field stays null, the method
		// returns false, and the next call tries again. A value of "YES" or "yes" gives true
		// because the compare ignores case.
		if (isEffectEditOnlyInECM == null) {
			try {
				isEffectEditOnlyInECM = getPreferenceService().getString(1, "WSOM_only_edit_effectivity_in_ecm").equalsIgnoreCase("yes");
			} catch (Exception ex) {
				// Ignore
			}
		}
		return isEffectEditOnlyInECM != null && isEffectEditOnlyInECM.booleanValue();
	}

	/**
	 * Duplicates are checked with equals, so the same closer is called only once at logout.
	 */
	public void registerCloseOnLogout(final InterfaceTCSessionClose toBeClosedOnLogout) {
        if (!m_sessionClosers.contains(toBeClosedOnLogout))
            m_sessionClosers.add(toBeClosedOnLogout);
    }

    public void deregisterCloseOnLogout(final InterfaceTCSessionClose toBeClosedOnLogout) {
        if (m_sessionClosers.contains(toBeClosedOnLogout)) {
            m_sessionClosers.remove(toBeClosedOnLogout);
        }
    }

    /**
     * Returns at once when already logged in, which is why cleanupStubs calls setLogin(false)
     * before resume. m_protocol and the TCCS environment must be set before getSSOLoginURL,
     * because in TCCS mode that method reads the environment. SSO is used when the login URL is
     * non-empty.
     */
    public void login(final InterfaceServerConnection serverConnection, final String name, final String passwd, final String group, final String role)
        throws TCException, Exception {
		int errorsCount = 0;
		int errorCode = 0;
	    boolean isAutologin = false;
	    Registry registry = getRegistry();
	    
        if (isLoggedIn())
            return;

		boolean defUserDir = registry.getBoolean(PSD_PROP_FILE_ENTRY, false);
		boolean autologin = registry.getBoolean(AUTOLOGIN_PROP_FILE_ENTRY, false);
		// For example, useServerDirectory=false, enableAutologin=true and transport "iiop" turns
		// autologin on. Any other transport, or either flag the other way, turns it off.
		if (!defUserDir && autologin && !isFourTier())
			isAutologin = true;

		// Transport from the registry, default "iiop"; only "tccs" needs the TCCS environment
		// below.
		m_protocol = registry.getString(PORTAL_COMM_PREF, IIOP_TRANSPORT);
        if (m_protocol.equals(TCCS_TRANSPORT)) {
			try {
				this.m_tccsEnvironment = Connection.getEnvironment(serverConnection.getName());
			} catch (TSPException e) {
				throw new TCException(e.getMessage());
			}
		}

		String ssoLoginURL = getSSOLoginURL();
		boolean isSSOEnabled = false;
		if (ssoLoginURL != null && ssoLoginURL.length() > 0) 
			isSSOEnabled = true;

		// On a resume the locale from the stored credentials is reused; on a first login the JVM
		// default locale is used.
		String localeIdentifier = Locale.getDefault().toString();
		if (credentials != null)
	         localeIdentifier = credentials.getLocaleIdentifier();

		// Messages left from an earlier login are dropped so that isLoggedInWithExceptions reports
		// only this attempt.
		if (m_keptExceptions != null)
			m_keptExceptions.clear();

		// locId may differ from localeIdentifier: startTCSession returns "en_US" when it had to
		// retry with that locale.
		String locId = startTCSession(serverConnection, name, passwd, group, role, localeIdentifier, isSSOEnabled, isAutologin);

        // Credentials are created only on the first login, so later logins through resume keep the
        // stored values.
        if (this.credentials == null)
			createCredentials(name, passwd, serverConnection, group, role, locId, isSSOEnabled);

        // Must come before loadSessionInfo, because setTCSessionInfo throws when the session is
        // not marked logged in.
        setLogin(true);
        loadSessionInfo();

		// Logs the user, the local host name and the product banner built from the about registry,
		// only when info logging is on.
		if (logger.isInfoEnabled()) {
			Registry reg = Registry.getRegistry("com.teamcenter.rac.aif.commands.about.about");
			String fmtStr = reg.getString("tcCopyRight");
			String pln =
					MessageFormat.format(fmtStr, reg.getString("MarketVersion"),
							'(' + reg.getString("InternalVersion") + ')');
			logger.info(getUser() + " @ " + InetAddress.getLocalHost().getHostName() + '\n' + pln);
		}
	}

    /**
     * Fetches the session info over SOA and stores it through setTCSessionInfo. A non-empty user
     * id becomes the session user name, and a license_level of 2 triggers the license usage check.
     * Every failure is converted by handleException and rethrown.
     */
    public void loadSessionInfo() throws TCException {
		try {
			Session.GetTCSessionInfoResponse response = SessionService.getService(getSoaConnection()).getTCSessionInfo();
			setTCSessionInfo(response);

			TCComponentUser userComp = m_sessionInfo.cUser;

			if (userComp != null) {
				String userId = userComp.getUserId();
				if (userId != null && !userId.equals(""))
					setUserName(userId);

				int license_level = response.user.getPropertyObject("license_level").getIntValue();
				if (license_level == 2)
					checkLicenseUsage(userComp);
			}
		} catch (Exception e) {
			if (Debug.isOn("exception,session"))
				logger.info("Caught exception int TCSession.loadSessionInfo(), return-throwing the exception");

			throw handleException(e);
		}
    }

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.aif.kernel.AbstractAIFSession#login()
	 */
	@Override
	public void login() throws TCException {
        logger.debug("Logging in TCSession()...");
        try {
            long now = 0;            
            if (Debug.isOn()) {
                Date dt = new Date();
                logger.info("TCSession.login() at "+dt.toString());
                now = System.currentTimeMillis();
            }
            super.login();

			// Record start state on every login
			logger.info("Login : " + getUser() + " @ " + InetAddress.getLocalHost().getHostName());

			if (Debug.isOn()) {
                Date dt = new Date();
                logger.info(dt.toString()+" Timing: TCSession.login(): took "+(System.currentTimeMillis()-now)+"ms.");
            }
        }
        catch (Exception exp) {
            if (Debug.isOn("exception,session")) {
                logger.info("Caught exception int TCSession.login(), return-throwing the exception");
            }
			throw handleException(exp);
		}
	}

    /**
     * Schedules a TCLoginJob marked as a user job and returns at once; the login itself runs in
     * that job.
     */
    private void login(ITCSessionCredentials credentials, ILoginAuthenticator loginAuthenticator) {
        TCLoginJob loginJob = new TCLoginJob(this, credentials, loginAuthenticator);
        loginJob.setUser(true);
        loginJob.schedule();
    }

    /**
	 * Returns a list of exceptions that occur during logging in. If there are no exceptions this method will return an empty list. It
	 * will not return null.
	 */
	public List<TCException> isLoggedInWithExceptions() {
		// Returns a copy and then empties the list, so a second call returns an empty list until
		// new messages are kept.
		List<TCException> result =
				m_keptExceptions == null ? new ArrayList<TCException>(0) : new ArrayList<>(m_keptExceptions);
		if (m_keptExceptions != null) {
			m_keptExceptions.clear();
		}
		return result;
	}

    public boolean isLoggedIn() {
		return getLoginState();
	}

	/**
	 * Returns time (in milliseconds) when the session was started
	 */
    public long getStartTime() {
        return startTime;
    }

	/**
	 * Returns elapsed time (in milliseconds) since session started
	 */
    public long getElapsedTime() {
        return (System.currentTimeMillis() - startTime);
    }

    @Override
    public void logout() throws Exception {
        logger.debug("Logging out TCSession()...");
		ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Logout/Pre",
            new Object[]{TCSession.class, this});
		FmsFileCacheProxy.Term();
		TCComponentIdContextRuleType.resetIdContextRules();
        logoutStarted = true;
        // The closer count is taken before the loop, and the list is cleared only after the
        // component manager has shut down.
        int closerCountLocal = 0;

        if (m_sessionClosers != null)
            closerCountLocal = m_sessionClosers.size();

        for (int i = 0; i < closerCountLocal; i++) {
            m_sessionClosers.get(i).sessionClose();
        }

		try {
			getComponentManager().shutdown();
		} catch (Exception e) {
			if (Debug.isOn("exception,tc"))
				logger.error(e.getLocalizedMessage(), e);
		}

		if (m_sessionClosers != null)
			m_sessionClosers.clear();

        if (aisToBeRefreshed != null) {
            aisToBeRefreshed.clear();
            aisToBeRefreshed = null;
        }

        // The server logout, the superclass logout and the clearing of both connections sit in one
        // try block. A failure in the server call skips the rest of the block, but logout still
        // goes on to the steps after it.
        try {
            SessionService.getService(soaConnection).logout();
            super.logout();
            serverConnection = null;
			soaConnection = null;

			TcResponseHandler.reset(this);
		} catch (Exception e) {
			logger.debug(e.getLocalizedMessage(), e);
		}

        stopOperationManager();
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Logout/Post",
                    new Object[] { TCSession.class, this });

		logger.info("Logged out");
	}

	public TCComponentUser getUser() {
		return m_sessionInfo == null ? null : m_sessionInfo.cUser;
	}

	/**
	 * Returns null when not logged in. Otherwise the cookie is fetched from the session stub once
	 * and cached. An empty result leaves the field null, so the next call fetches again.
	 */
	public byte[] getCookie() throws TCException {
		if (!isLoggedIn())
			return null;

		if (cookie == null) {
			ICCTSession session = getSessionStub();
			try {
				StringHolder cookieHolder = new StringHolder();
				session.getSessionCookie(cookieHolder);
				byte bytes[] = cookieHolder.value.getBytes();
				// the server cookie is scrambled; undo it with the same rolling key
				if (bytes != null) {
					// The key is advanced by multiply-and-add before each byte, so byte j is mixed
					// with the (j+1)-th value of the sequence, and int overflow wraps as part of
					// that sequence. By Java precedence the mask is (i >> 14) ^ (i & 255), and the
					// compound ^= keeps only its low eight bits.
					int i = 19731111;
					for (int j = 0; j < bytes.length; j++) {
						i = i * 23 + 17;
						bytes[j] ^= i >> 14 ^ i & 255;
					}
				}
				if (bytes != null && bytes.length > 0) {
					cookie = new byte[bytes.length];
					System.arraycopy(bytes, 0, cookie, 0, bytes.length);
				}
			} catch (Exception exception) {
				throw handleException(exception);
			}
		}
		return cookie;
	}

	public TCComponentGroup getGroup() {
		return m_sessionInfo == null ? null : m_sessionInfo.cGroup;
	}

	public TCComponentRole getRole() {
		return m_sessionInfo == null ? null : m_sessionInfo.cRole;
	}

    /**
     * Like the getters below, this casts the instance that getService caches, and returns null
     * when no such OSGi service is registered.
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
        return (TCReservationService)  getService(TCReservationService.class);
    }

    public TCPublicationService getPublicationService() {
        return (TCPublicationService)  getService(TCPublicationService.class);
    }

    public TCUserService getUserService() {
        return (TCUserService)  getService(TCUserService.class);
    }

    public TCFlexLMService getFlexLMService() {
    	return (TCFlexLMService)  getService(TCFlexLMService.class);
    }

    public TCPVViewerService getPVViewerService() {
        return (TCPVViewerService)  getService(TCPVViewerService.class);
    }

    public TCImportExportService getImportExportService() {
        return (TCImportExportService)  getService(TCImportExportService.class);
    }
    
    public TCPIEService getTCPIEService() {
        return (TCPIEService)  getService(TCPIEService.class);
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
	/**
	 * Looks up the same class as getTCPIEService, so both return the same cached instance.
	 */
	public TCPIEService getPIEService() {
		return (TCPIEService) getService(TCPIEService.class);
	}
	public TCEintService getEintService() {
		return (TCEintService) getService(TCEintService.class);
	}
	@Deprecated
	public TCArchiveRestoreService getArchiveRestoreService() {
		return (TCArchiveRestoreService) getService (TCArchiveRestoreService.class);
	}

    public TCSubscriptionManagerService getSubscriptionManagerService() {
        return (TCSubscriptionManagerService) getService(TCSubscriptionManagerService.class);
    }

	/**
	 * Gets an instance of <code>TCDeepCopyRuleService</code>.
	 */
	public TCDeepCopyRuleService getTCDeepCopyRuleService() {
		return (TCDeepCopyRuleService) getService(TCDeepCopyRuleService.class);
	}

	/**
	 * Gets an instance of <code>TCAIEPersistentConnService</code>.
	 */
	public TCAIEPersistentConnService getTCAIEPersistentConnService() {
		return (TCAIEPersistentConnService) getService(TCAIEPersistentConnService.class);
	}

    public TCSystemMonitorService getTCSystemMonitorService()
    {
        return (TCSystemMonitorService) getService(TCSystemMonitorService.class);
    }


    public TCComponentType getTypeComponent(String s) throws TCException {
        TCTypeService typeService = getTypeService();
        return typeService.getTypeComponent(s);
    }

    /**
     * On a cache hit the stored string is returned without a server call. On a miss the server
     * converts the uid and the pair is cached for both directions. The argument must be a
     * TCComponent, or the cast fails.
     */
    public String componentToString(InterfaceAIFComponent aObject) throws TCException {
        String srcObj = ((TCComponent) aObject).getUid();
        if (uidStringTable.containsKey(srcObj)) {
            return uidStringTable.get(srcObj);
        }
        StringHolder tgtStr = new StringHolder();
        try {
            getSessionStub().getStringFromObj(srcObj, tgtStr);
        }
        catch (Exception exception) {
            throw handleException(exception);
        }
        uidStringTable.put(srcObj, tgtStr.value);
        return tgtStr.value;
	}

    @Override
    public TCComponent stringToComponent(String aString) throws TCException {
		// This marker string resolves straight to the current user's home folder, with no cache
		// lookup and no server call.
		if ("WOLF_REPLY_TO_URL".equals(aString))
			return getUser().getHomeFolder();

        String srcObj = null;
        // Reverse lookup by scanning the values; the first entry whose string matches gives the
        // uid.
        for(Map.Entry<String, String> uidStringRecord: uidStringTable.entrySet()) {
            if (uidStringRecord.getValue().equals(aString)) {
                srcObj = uidStringRecord.getKey();
                break;
            }
        }
        // On a cache miss the server resolves the string, and the pair is cached so later calls in
        // either direction skip the server.
        if(srcObj == null) {
            try {
                StringHolder tgtObj = new StringHolder();
                getSessionStub().getObjFromString(aString, tgtObj);
                srcObj = tgtObj.value;
                uidStringTable.put(srcObj, aString);
            }
            catch (Exception exception) {
                throw handleException(exception);
            }
        }
		return getComponentManager().getTCComponentGivenUid(srcObj, TCComponent.NULLUID);
    }

    @Override
    public TCComponent[] stringToComponent(String[] aStrings) throws TCException {
        int numMisses = aStrings.length;
        String[] srcObjs = new String[aStrings.length];
        for (int i = 0; i < aStrings.length; i++) {
            srcObjs[i] = TCComponent.NULLUID;
            for (Map.Entry<String, String> uidStringRecord : uidStringTable.entrySet()) {
                if (uidStringRecord.getValue().equals(aStrings[i])) {
                    srcObjs[i] = uidStringRecord.getKey();
                    --numMisses;
                    break;
                }
            }
        }
        if (numMisses > 0) {
            String[] arrayOfmiss = new String[numMisses];
            int k = 0;
            for (int i = 0; i < aStrings.length; i++) {
				// A slot still holding the NULLUID it was set to in the first pass, or an empty
				// uid, marks a string the cache did not resolve.
				if (srcObjs[i] == TCComponent.NULLUID || srcObjs[i].length() == 0) {
                    arrayOfmiss[k] = aStrings[i];
					k++;
				}
			}
			uidSeqValue_uHolder uidsFromStrings = new uidSeqValue_uHolder();
			try {
				getSessionStub().getObjsFromStrings(arrayOfmiss, uidsFromStrings);
				String[] seqValue = uidsFromStrings.value.seqValue();
				int l = 0;
				for (int j = 0; j < aStrings.length; j++) {
					if (srcObjs[j] == TCComponent.NULLUID || srcObjs[j].length() == 0) {
                        srcObjs[j] = seqValue[l];
                        uidStringTable.put(srcObjs[j], aStrings[j]);
						l++;
                    }
				}
			} catch (Exception exception) {
				throw handleException(exception);
			}
		}
		// Components are looked up through the component manager's getAccessibleComponents, with
		// null as the second argument.
		return getComponentManager().getAccessibleComponents(srcObjs, null);
	}

    /**
     * Cached uids are filled in directly, and misses are left null and sent to the server in one
     * batch. The answer is read back in order: the j-th returned string fills the j-th null slot
     * and is cached under the j-th missed uid.
     */
    public String[] componentToString(final InterfaceAIFComponent[] aComponents) throws TCException {
        int numMisses = 0;
        List<String> missUids = new ArrayList<String>();
        String[] results = new String[aComponents.length];
        for (int i = 0; i < aComponents.length; i++) {
            String uid = ((TCComponent) aComponents[i]).getUid();
            if (uidStringTable.containsKey(uid)) {
               results[i] = uidStringTable.get(uid);
            } else {
                results[i] = null;
                missUids.add(uid);
                ++numMisses;
            }
        }
        if (! missUids.isEmpty()) {
            final String[] missUidsArray = (String[])(missUids.toArray(new String[missUids.size()]));
            try {
                final stringValueSeq_tHolder stringsHolder = new stringValueSeq_tHolder();
                getSessionStub().getStringsFromObjs(missUidsArray, stringsHolder);
                final String[] strings = stringsHolder.value;
                for (int i = 0, j = 0; i < aComponents.length; i++) {
                    if (results[i] == null) {
                        results[i] = strings[j];
                        uidStringTable.put(missUids.get(j), strings[j]);
                        j++;
                    }
                }
            } catch (final Exception ex) {
                throw handleException(ex);
            }
        }
        return results;
    }

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.aif.kernel.AbstractAIFSession#createComponentsWebURLs(com.teamcenter.rac.aif.kernel.InterfaceAIFComponent[])
	 */
	@Override
	public String[] createComponentsWebURLs(InterfaceAIFComponent []objs) throws Exception {
		if(objs == null)
			return null;
		
		InterfaceAIFComponent []otherComps = new InterfaceAIFComponent[objs.length];
		
		for(int i = 0; i < objs.length; ++i){
			if(!(objs[i] instanceof TCComponent))
				return super.createComponentsWebURLs(objs);
			
			if(((TCComponent)objs[i]).isRuntimeType()){
				otherComps[i] = (InterfaceAIFComponent)(((TCComponent)objs[i]).getUnderlyingComponent());
			}else{
				otherComps[i] = objs[i];
			}
		}

		//fill the uid/string cache for these comps
		componentToString(otherComps);
		String []results = new String[objs.length];
		
		for(int i = 0; i < otherComps.length; ++i){
			results[i] = createComponentURL(otherComps[i]);
		}
		return results;
	}
    
	/**
	 * Each listener gets one wrapper registered for the Session/Changed topic; adding the same
	 * listener again does nothing. The method is synchronized so that the check and the put act as
	 * one step.
	 */
	public synchronized void addSessionChangeListener(SessionChangedListener sessionchangedlistener) {
        if(!m_lsnrMap.containsKey(sessionchangedlistener))
	    	m_lsnrMap.put(sessionchangedlistener, ClientEventDispatcher.addEventHandler(new IC_SessionChangedListener(sessionchangedlistener, this), new String[]{"com/teamcenter/rac/aifrcp/event/Session/Changed"}));
    }

	/**
	 * Removes the mapping and unregisters the wrapper's handler through the registration stored at
	 * add time.
	 */
	public synchronized void removeSessionChangeListener(SessionChangedListener sessionchangedlistener) {
		ClientEventDispatcher.removeEventHandler(m_lsnrMap.remove(sessionchangedlistener));
    }

    /**
     * Only CORBA gateway connections have a marker server name. Every other connection type, and
     * any exception, gives null.
     */
    public String getMarkerServerName() {
        String markerServerName=null;
        
        try{
            if(serverConnection instanceof TcServiceGatewayCorbaConnection)
                markerServerName=((TcServiceGatewayCorbaConnection)serverConnection).getMarkerServerName();            
        }catch (Exception e){        
        }
        
        return markerServerName;
    }

	/**
	 * Adapts an OSGi event to the SessionChangedListener interface. The event's contents are
	 * ignored, and each call passes a new SessionChangedEvent for the stored session.
	 */
	private static class IC_SessionChangedListener implements EventHandler {
		private final SessionChangedListener m_lsnr;
		private final TCSession m_session;

		public IC_SessionChangedListener(SessionChangedListener aLsnr, TCSession aSession) {
			m_lsnr = aLsnr;
			m_session = aSession;
		}

		@Override
		public void handleEvent(Event event) {
			m_lsnr.sessionChanged(new SessionChangedEvent(m_session));
		}
	}

    /**
     * Returns null instead of throwing when the stub cannot be built or the call fails.
     */
    public String getServerID() {
        try {
            ICCTServer serverStub = getServerStub();
            return serverStub.getServerID();
        } catch (Exception e) {
            return null;
        }
    }

    public void refreshComponentsByType(String type) {
        Set<String> types = new HashSet<String>();
        types.add(type);
        refreshComponentsByType(types);
    }

    /**
     * Delegates to the component manager with the given set of type names.
     */
    public void refreshComponentsByType(Set<String> types) {
        getComponentManager().refreshComponentsByType(types);

    }

    public String getServerPlatformName() throws TCException {
        ICCTServer serverStub = getServerStub();
        StringHolder os = new StringHolder();
        String result = "";
        try {
            serverStub.getServerPlatformName(os);
            return os.value;
        } catch (Exception localException) {
            throw handleException(localException);
        }
    }

	/**
	 * Publishes the Session/Changed topic that the wrappers from addSessionChangeListener
	 * subscribe to.
	 */
	public void fireSessionChange() {
		ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Changed",
						new Object[]{TCSession.class, this});
	}

	public String getServerVersion() {
		return serverVer;
	}

	/**
	 * Wraps the message, overwrites the first severity with the given value, and keeps it for
	 * isLoggedInWithExceptions instead of throwing it.
	 */
	private void createInformationException(String message, int severity) {
		TCException exp = handleException(message);
		exp.errorSeverities[0] = severity;
		addKeptException(exp);
	}

    /**
     * Adds the tcsUseCondensedXml=true state pair only when the RAC_use_condensed_xml_props
     * preference is true. startTCSession sends the collected pairs in one call.
     */
    private void setTcServicesXmlVersion(List<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> aList) {
        if (getPreferenceService().isTrue(4, "RAC_use_condensed_xml_props")) {
            com.teamcenter.services.loose.core._2007_12.Session.StateNameValue obj = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
            obj.name = "tcsUseCondensedXml";
            obj.value = "true";
            aList.add(obj);
        }
    }

	/**
	 * Adds 'combineBomProps' key-value pair into the aList argument.
	 */
	public void setCombinedBomProperties(List<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> aList) {
		// Preference scope 4 is read, as in setTcServicesXmlVersion. When the preference is false
		// the list is left unchanged.
		if (getPreferenceService().isTrue(4, "RAC_use_combined_bom_properties")) {
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue nameValue = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			nameValue.name = "combineBomProps";
			nameValue.value = "true";
			aList.add(nameValue);
		}
	}

    /**
     * Built lazily on the current soaConnection. cleanupStubs sets it back to null so that the
     * next call binds to the new connection.
     */
    protected ICCTServer getServerStub() throws TCException {
        if (svrStub == null) {
			svrStub = new ICCTServer(soaConnection);
			return svrStub;
        }
        return svrStub;
    }

    public TcServiceGateway getServiceGateway() {
        return svcGateway;
    }

    protected void setServiceGateway(final TcServiceGateway serviceGtwy) {
        svcGateway = serviceGtwy;
    }
    
    /*
     * Add the proxy settings to the SC.
     */
    private void configureHttp() throws TCException {
    	
        Registry registry = getRegistry();
        
        String proxyHost   = registry.getString("httpProxy","");
        String proxyPort   = registry.getString("httpProxyPort","");
        String proxyUser   = registry.getString("httpProxyUserId","");
        String proxyPass   = registry.getString("httpProxyPasswd","");
        String proxyRealm   = registry.getString("httpProxyRealm","");
        AuthenticationHandler authHandler;
        
        soaConnection.setOption("HTTP_PROXY_HOST", proxyHost);
        soaConnection.setOption("HTTP_PROXY_PORT", proxyPort);
        soaConnection.setOption("HTTP_PROXY_USERID", proxyUser);
        soaConnection.setOption("HTTP_PROXY_PASSWD", proxyPass);
        soaConnection.setOption("HTTP_PROXY_REALM", proxyRealm);
            
        final IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.kernel.HttpAuthHandler");
        final IExtension[] extensions = point.getExtensions();
        
        if(extensions.length == 0)
            return;
        
        /*
         * Only one handler configuration is allowed.
         */
        if(extensions.length == 1 && extensions[0].getConfigurationElements().length == 1) {       
            try {                                
                // The "name" attribute names the handler class to instantiate, and
                // singleCookieHeader is passed through as a connection option.
                Object obj = (extensions[0].getConfigurationElements())[0].createExecutableExtension("name");
                String sch = (extensions[0].getConfigurationElements())[0].getAttribute("singleCookieHeader");
                
                authHandler = (AuthenticationHandler)obj;
                soaConnection.setAuthenticationHandler(authHandler);
                soaConnection.setOption("SINGLE_COOKIE_HEADER",sch);
                
                return;
            } catch(CoreException e) {
                logger.error(e.getLocalizedMessage(), e);
                final TCException exception = handleException(e.getMessage());
                setStatus(exception.toString());
                throw exception;
            }       
        }
            
        // Reached, for example, with two extensions or with one extension holding two elements;
        // every registered element name is logged before the exception.
        if(logger.isInfoEnabled()) {
            final StringBuilder eBuffer = new StringBuilder(1024);
            eBuffer.append("The HTTP communication can only be configured with one HttpAuthHandler");
            eBuffer.append("\nThe following handlers have been registered:\n");
            
            for(final IExtension extension : extensions) {
                for(final IConfigurationElement element : extension.getConfigurationElements()) {
                    eBuffer.append("    Name:   ");
                    eBuffer.append(element.getAttribute("name"));
                    eBuffer.append('\n');
                }
            }
            
            logger.info(eBuffer.toString());
        }
        
        final TCException exception = handleException("The HTTP communication can only be configured with one HttpAuthHandler");
        setStatus(exception.toString());
        throw exception;
    }
    
	/**
	 * Builds or reuses the SOA connection, attaches the exception handler, event listener, event
	 * filter and session handler, and sets the sharing options. It then logs in by SSO or with the
	 * password, applies cache, date-format and session-state settings, and fires the post-login
	 * event. It returns the locale that succeeded, which is "en_US" after a retry.
	 */
	private String startTCSession(final InterfaceServerConnection serverConnection, final String name,
								  final String passwd, final String group, final String role, final String locale, boolean tryWithSso, boolean isAutologin)
			throws TCException, IllegalArgumentException, FMSException {

		final Registry registry = getRegistry();

		if (serverConnection == null)
			throw new IllegalArgumentException(registry.getString("noValidServerConnector"));

		// This local startTime only times this method and shadows the session's startTime field.
		long startTime = Timing.start("startTCSession");
		
		this.serverConnection = serverConnection;
		// The VMID string is created once per session object, so retries and resumes send the same
		// discriminator.
		String descriminator = getVMID().toString();
		CredentialManager credMgr = null;

		if (tryWithSso) {
			String ssoLoginURL = getSSOLoginURL();
			String appID = getSSOAppID();

			credMgr = new SsoCredentials(ssoLoginURL, appID);
		} else {
			credMgr = new SoaCredentials();
		}

		// Create the TcServiceGatewayCorbaConnection connection and obtain new gateway service
        if(this.serverConnection instanceof TcServiceGatewayCorbaConnection) {
			final TcServiceGatewayCorbaConnection  tcCorbaConn=(TcServiceGatewayCorbaConnection) this.serverConnection;                        
			setServiceGateway(tcCorbaConn.getGatewayService());
			String host = getTcServerIOR();
			if (host == null || host.length() == 0)
				host = "iiop:" + tcCorbaConn.getHost() + ":" + tcCorbaConn.getPort() + "/" + getMarkerServerName();
			soaConnection = new Connection(host, credMgr, "REST", "IIOP");

        } else if (this.serverConnection instanceof TcWebServiceGateway) {
			setServiceGateway(((TcWebServiceGateway) this.serverConnection).getGatewayService());
            final TcServiceGatewayWebServiceConnection tcWebConn=(TcServiceGatewayWebServiceConnection)this.serverConnection;
			final String host = getServerHostname();

			// During server reassignment an existing web-service connection is kept with its
			// options. Otherwise a new one is built: TCCS transport tags it with the environment
			// name, and plain HTTP gets the proxy and auth settings.
			if (!this.isServerReassign || soaConnection == null) {
				if (m_protocol.equals(TCCS_TRANSPORT)) {
					soaConnection = new Connection(host, credMgr, "REST", "TCCS");
					soaConnection.setOption("TCCS_ENV_NAME", tcWebConn.getName());
				} else {
					soaConnection = new Connection(host, credMgr, "REST", "HTTP");
					configureHttp();
				}
			}

        }

		this.soaConnection.setExceptionHandler(new SoaExceptionHandler(this));
		final SharedClientCache clientCache = new SharedClientCache(this);

		final SoaEventListener pse = new SoaEventListener(this);
		this.soaConnection.getModelManager().addModelEventListener(pse);
		((ModelManagerImpl) this.soaConnection.getModelManager()).addChildListener(pse);

		// The filter arguments are passed as given; the session handler below receives the
		// UserSession events it selects.
		EventFilter evFilter = new EventFilter(new String[]{"!BusinessObject"}, new String[]{"!BusinessObject"}, new String[]{"UserSession"}, new String[]{"!BusinessObject"}, new String[]{"BusinessObject"});
		((ModelManagerImpl) this.soaConnection.getModelManager()).setEventFilter(evFilter);

		final String sSessionSharing = SESSION_SHARING_ENABLED;
		// Defaults to true, so the discriminator is shared unless the registry sets shareSession
		// to false.
		if (getRegistry().getBoolean(sSessionSharing, true)) {
			logger.debug("Session sharing discriminator not disabled");
			this.soaConnection.setOption("OPT_SHARED_DISCRIMINATOR", "true");
		} else {
			logger.warn("Session sharing discriminator disabled in properties file");
			this.soaConnection.setOption("OPT_SHARED_DISCRIMINATOR", "false");
		}
		this.soaConnection.setOption("OPT_SHARED_EVENTS", "true");
		this.soaConnection.setOption("OPT_SERVER_REASSIGNMENT", "true");

		final SoaSessionHandler ssh = new SoaSessionHandler(this);
		this.soaConnection.getModelManager().addSharedSessionHandler(ssh);

		//=================================================================
		// At this point we have a connection and we want to start a session
		//=================================================================

		long sesCntTime = 0;
		if (Debug.isOn("corbatime")) {
			sesCntTime = System.currentTimeMillis();
		}

		SessionService ssService = SessionService.getService(this.soaConnection);

		try {
			com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials =
					new com.teamcenter.services.loose.core._2011_06.Session.Credentials();
			com.teamcenter.services.loose.core._2011_06.Session.LoginResponse pLoginResp = null;

			credentials.user = name;
			credentials.password = passwd;
			credentials.group = group;
			credentials.role = role;
			credentials.locale = locale;
			credentials.descrimator = descriminator;

			if (tryWithSso) {
				pLoginResp = ssService.loginSSO(credentials);
			} else {
				// Example: with autologin on, name equal to the OS user name and an empty
				// password, an empty user name is sent. Any other combination sends the name
				// unchanged.
				credentials.user = (isAutologin && name.equals(System.getProperty("user.name")) && passwd.isEmpty())? "" : name;
				pLoginResp = ssService.login(credentials);
			}

			// Partial errors are walked from last to first, and only those whose first code is one
			// of the two information codes are kept as messages. All others are left unread here.
			for (int i = pLoginResp.partialErrors.sizeOfPartialErrors() - 1; i >= 0; i--) {
				if (pLoginResp.partialErrors.getPartialError(i).getCodes()[0] == SERVER_LOGIN_INFORMATION_CODE
						|| pLoginResp.partialErrors.getPartialError(i).getCodes()[0] == SERVER_LOGIN_INFORMATION_CODE2)
					addKeptException(new TCException(pLoginResp.partialErrors.getPartialError(i).getLevels(),
							pLoginResp.partialErrors.getPartialError(i).getCodes(),
							pLoginResp.partialErrors.getPartialError(i).getMessages()));
			}

			if (Debug.isOn("corbaTime")) {
				long sesCntTime1 = System.currentTimeMillis() - sesCntTime;
				logger.info("ssion.startTCSession.conn.login time = " +
						DebugUtilities.getFormatedTime(sesCntTime1));
			}
		} catch (InvalidCredentialsException cExp) {
			// Zero means the exception is not one of the recognised login codes, and it is
			// rethrown, as is a positive value when the locale is already en_US. A negative value
			// (information level) has already been kept, and the session start carries on without
			// a retry.
			int errLevel = analyzeLoginException(cExp, locale);
			if (errLevel == 0 || (errLevel > 0 && "en_US".equals(locale))) throw handleException(cExp);
			if (errLevel > 0) {
				// Timing for this attempt stops before the retry because the recursive call starts
				// its own timer. The retry cannot recurse again, since a positive level with
				// locale en_US is rethrown above.
				Timing.stop(startTime, "startTCSession", "startTCSession");
				return startTCSession(serverConnection, name, passwd, group, role, "en_US", tryWithSso, isAutologin);
			}
		}

		// Runs only after a login that succeeded, or one whose error was kept as information. The
		// default date format is then pushed into the client meta model.
		clientCache.process(ssService);
		TCDateFormat selectTCDateFormat = askTCDateFormat();
		SimpleDateFormat defaultDateFormat = selectTCDateFormat.askDefaultDateFormat();
		soaConnection.getClientMetaModel().setDateDisplayFormat(defaultDateFormat);

		// The post-login event is fired before the session id, user name, statefulness mode and
		// state pairs are set, so handlers see the session without them.
		ClientEventDispatcher.fireEventNow(this,
				"com/teamcenter/rac/aifrcp/event/Session/Login/Post",
				new Object[]{TCSession.class, this});

		logger.debug("Starting a TCSession...");

		final String sessionID = getSessionID();

        // Only an empty session id is replaced. getMarkerServerName returns null for non-CORBA
        // connections, so the id stays null there.
        if (sessionID == null || sessionID.length() <= 0) {
            setSessionID(getMarkerServerName());
        }
        serverDescription = getMarkerServerName();
		setUserName(name);

		registerStatefulnessMode();

        List<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> array = new ArrayList<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue>();
        setTcServicesXmlVersion(array);
		setCombinedBomProperties(array);
        // The list is never null here; the server call is made only when at least one preference
        // added a pair.
        if (array != null && !array.isEmpty()) {
            try {
                com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] p = (com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[])array.toArray(new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[array.size()]);
                SessionService sesServ = SessionService.getService(getSoaConnection());
                sesServ.setUserSessionState(p);
            } catch (final Exception e) {
                logger.info(e.getLocalizedMessage(), e);
                final TCException tce = handleException(e);
                setStatus(tce.toString());
                throw tce;
            }
        }

		Timing.stop(startTime, "startTCSession", "startTCSession");
		return locale;
	}

	/**
	 * Logs the exception and sorts it: level 1 with code 128003 or 128004 gives -1, level 2 with
	 * 128002 gives 128002, and level 3 with 128001 gives 128001. Each of these is also kept as a
	 * message. Any other level and code pair gives 0.
	 */
	private int analyzeLoginException(InvalidCredentialsException cExp, String locale) {
		logger.info(cExp.getLocalizedMessage(), cExp);

		int errLevel = cExp.getError().level;
		int errCode = cExp.getError().code;

		if ((errLevel == 1 && (errCode == SERVER_LOGIN_INFORMATION_CODE || errCode == SERVER_LOGIN_INFORMATION_CODE2)) || (errLevel == 2 && errCode == SERVER_LOGIN_WARNING_CODE) || (errLevel == 3 && errCode == SERVER_LOGIN_ERROR_CODE_DB)) {
			addKeptException(handleException(cExp));
			return errLevel == 1 ? -1 : errCode;
		}
		return 0;
	}

    /**
     * Created lazily on the current soaConnection. cleanupStubs sets it back to null so that the
     * next call uses the new connection.
     */
    public ICCTSession getSessionStub() throws TCException {
        if (sessionStub == null) {
            sessionStub = new ICCTSession(soaConnection);
        }
        return sessionStub;
    }

    @Override
    public TCComponentManager getComponentManager() {
		return (TCComponentManager) super.getComponentManager();
    }

    public AEShellManager getAEShellManager() {
        return anAEShellManager;
    }

	/**
	 * This method saves the users current site, group and role, etc. references to locally cached values.
	 */
	public void setTCSessionInfo(Session.GetTCSessionInfoResponse getTCSessionInfoResponse)
			throws TCException {
		// Throws unless the session is already marked logged in, which is why the five-argument
		// login calls setLogin(true) before loading the info.
		if (!isLoggedIn()) {
			logger.error(getRegistry().getString("failedToLogin"));
			throw handleException(getRegistry().getString("failedToLogin"));
        }

		if (m_sessionInfo == null) {
			m_sessionInfo = new UserSessionInfo();
		}

		m_sessionInfo.update(getTCSessionInfoResponse);

				// A missing transient volume root is kept as a severity-2 message instead of
				// failing the login; otherwise the FMS proxy is switched to transient server mode
				// with that root.
				if (getTCSessionInfoResponse.transientVolRootDir == null) {
			String errMsg = "Missing or invalid value for Transient_Volume_RootDir preference.";
			logger.error("Error in retrieving FMS preference value.\n " + errMsg);
                    createInformationException(errMsg, 2);
        } else {
					FmsFileCacheProxy.setTransientServerMode(getTCSessionInfoResponse.transientVolRootDir);
        }

		getSubscriptionManagerService().setSubscriptionMgrEnabled(getTCSessionInfoResponse.isSubscriptionMgrEnabled);

		this.isPartBomUsageEnabled = getTCSessionInfoResponse.isPartBOMUsageEnabled;

		this.v7Mode = getTCSessionInfoResponse.isInV7Mode;
		// A missing volume is also kept as a severity-2 message, and the login carries on.
		if (getTCSessionInfoResponse.tcVolume == null) {
			logger.warn(getRegistry().getString("noVolumeAccess"));
			createInformationException(getRegistry().getString("noVolumeAccess"), 2);
		}
	}

	/**
	 * Loads four usage properties in one call and compares them with preference thresholds, which
	 * default to 5 hours and 2 days. Any grace time gives a severity-24 message. Otherwise a
	 * severity-25 message is kept unless both the used days and the used hours exceed their
	 * thresholds. Example: 3 days and 6 hours gives no message, while 1 day and 6 hours gives one.
	 */
	private void checkLicenseUsage(TCComponentUser user) throws TCException {
		TCPreferenceService preferenceService = this.getPreferenceService();

		String[] props = {"fnd0usage_days", "fnd0used_hours", "fnd0grace_days", "fnd0grace_hours"};

		user.getTCProperties(props);

		double hours = preferenceService.getInt(0, "LicenseUsage_hours_warning_level", 5);
		int days = preferenceService.getInt(0, "LicenseUsage_days_warning_level", 2);
		int usedDays = user.getTCProperty("fnd0usage_days").getIntValue();
		double usedHours = user.getTCProperty("fnd0used_hours").getDoubleValue();
		int graceDays = user.getTCProperty("fnd0grace_days").getIntValue();
		double graceHours = user.getTCProperty("fnd0grace_hours").getDoubleValue();

		String msg = "";

		if (graceDays > 0 || graceHours > 0) {
			msg = MessageFormat.format(getRegistry().getString("graceDaysWarning"), graceDays, graceHours);
			logger.warn(msg);
			createInformationException(msg, 24);
		} else {
			if ((usedDays > days) && (usedHours > hours)) {
				return;
			}
			msg = MessageFormat.format(getRegistry().getString("usedDaysWarning"), usedDays, usedHours);
			logger.warn(msg);
			createInformationException(msg, 25);
		}
	}

	public TCComponentSite getCurrentSite() {
		return m_sessionInfo == null ? null : m_sessionInfo.cSite;
	}

	/**
	 * Gets the current <code>TCComponentGroupMember</code> given a certain <code>TCComponentGroup </code>and <code>TCComponentRole</code>
	 */
    private TCComponentGroupMember getCurrentGroupMember(TCComponentGroup currentGroup, TCComponentRole currentRole) throws TCException {
		TCComponentGroupMember[] aTCComponentGroupMembers = getUser().getGroupMembers();
        for (TCComponentGroupMember groupMember : aTCComponentGroupMembers) {
            TCComponentGroup aTCComponentGroup = groupMember.getGroup();
            TCComponentRole aTCComponentRole = groupMember.getRole();
            if (aTCComponentGroup.equals(currentGroup) && aTCComponentRole.equals(currentRole)) {
                return groupMember;
			}
		}
		return null;
	}

	/**
	 * Sets the current session group and role member reference
	 */
    public void setCurrentGroupMember(TCComponentGroup currentGroup, TCComponentRole currentRole) throws TCException {
        try {
            TCComponentGroupMember currentGM = getCurrentGroupMember(currentGroup, currentRole);
            SessionService ss = SessionService.getService(soaConnection);
            ss.setSessionGroupMember(currentGM);

        } catch (Exception e) {
			throw handleException(e);
		}

		TCComponentIdContextRuleType.resetIdContextRules();
    }

	/**
	 * Updates references in the <code>TCSession</code> instance
	 *
	 * @param userSession
	 */
    void processSessionChange(ModelObject userSession) {
        if (m_sessionInfo == null) {
			m_sessionInfo = new UserSessionInfo();
        }
        try {
            m_sessionInfo.cGroup = (TCComponentGroup) userSession.getPropertyObject("group").getModelObjectValue();
            m_sessionInfo.cRole = (TCComponentRole) userSession.getPropertyObject("role").getModelObjectValue();
            m_sessionInfo.cProject = (TCComponentProject) userSession.getPropertyObject("project").getModelObjectValue();
            m_sessionInfo.cWorkContext = (TCComponentWorkContext) userSession.getPropertyObject("workcontext").getModelObjectValue();
            m_sessionInfo.cVolume = (TCComponentVolume) userSession.getPropertyObject("volume").getModelObjectValue();
            m_sessionInfo.cOrganization = (TCComponentGroup)userSession.getPropertyObject("fnd0organization").getModelObjectValue();
			m_sessionInfo.hasBypass = userSession.getPropertyObject("fnd0bypassflag").getBoolValue();
            m_sessionInfo.tcServerLocale = userSession.getPropertyObject("fnd0locale").getStringValue();
        } catch (NotLoadedException nme) {
            logger.warn(nme.getLocalizedMessage(), nme);
        }

        if (credentials != null) {
            credentials.setGroupName(m_sessionInfo.cGroup.toString());
            if (m_sessionInfo.cRole != null)
                credentials.setRoleName(m_sessionInfo.cRole.toString());
        }

		fireSessionChange();
	}

	/**
	 * Sets the session volume
	 *
	 * @param vol the TCComponentVolume component
	 * @throws TCException
	 */

    public void setCurrentVolume(final TCComponentVolume vol) throws TCException {
		final SessionService ss = SessionService.getService(getSoaConnection());
        final com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] nv = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
        nv[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
        nv[0].name = "volume";
        if (vol != null) {
            nv[0].value = vol.getUid();
        } else {
			nv[0].value = "";
		}

		final com.teamcenter.soa.client.model.ServiceData serviceData = ss.setUserSessionState(nv);
		if (serviceData.sizeOfPartialErrors() > 0) {
			throw new TCException(serviceData.getPartialError(0).getLevels(),
					serviceData.getPartialError(0).getCodes(),
					serviceData.getPartialError(0).getMessages());
		}
    }

    /**
     * Enable/Disable bypass
     *
     * @param assume True to enable bypass
     * @throws TCException
     */
    public void enableBypass(boolean assume) throws TCException {
		final SessionService ss = SessionService.getService(getSoaConnection());
        final com.teamcenter.services.loose.core._2007_12.Session.StateNameValue nv[] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
        nv[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
        nv[0].name = "bypassFlag";
        nv[0].value = Property.toBooleanString(assume);
		final com.teamcenter.soa.client.model.ServiceData serviceData = ss.setUserSessionState(nv);
		if (serviceData.sizeOfPartialErrors() > 0) {
			throw new TCException(serviceData.getPartialError(0).getLevels(),
					serviceData.getPartialError(0).getCodes(),
					serviceData.getPartialError(0).getMessages());
		}
	}

	/**
	 * Enable journaling
	 *
	 * @throws TCException
	 */
    public void enableJournaling(boolean enableFlag) throws TCException {
		ICCTSession aCCTSession = getSessionStub();
        try {
            aCCTSession.enableJournaling(enableFlag);
            m_sessionInfo.hasJournaling = enableFlag;
        } catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Enable application journaling
	 *
	 * @throws TCException
	 */
    public void enableApplicationJournaling(boolean enableFlag) throws TCException {
		ICCTSession aCCTSession = getSessionStub();
        try {
            aCCTSession.enableApplicationJournaling(enableFlag);
            m_sessionInfo.hasApplicationJournaling = enableFlag;
        } catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Enable security journaling
	 *
	 * @throws TCException
	 */
    public void enableSecurityJournaling(boolean enableFlag) throws TCException {
		ICCTSession aCCTSession = getSessionStub();
        try {
            aCCTSession.enableSecurityJournaling(enableFlag);
            m_sessionInfo.hasSecurityJournaling = enableFlag;
        } catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Enable administration journaling
	 *
	 * @throws TCException
	 */
    public void enableAdministrationJournaling(boolean enableFlag) throws TCException {
		ICCTSession aCCTSession = getSessionStub();
        try {
            aCCTSession.enableAdministrationJournaling(enableFlag);
            m_sessionInfo.hasAdministrationJournaling = enableFlag;
        } catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Is this user a system administrator?
	 */
	public boolean isUserSystemAdmin() throws TCException {
		ICCTSession aCCTSession = getSessionStub();
		try {
			BooleanHolder bh = new BooleanHolder();
			aCCTSession.isUserSystemAdmin(bh);
			return bh.value;
		} catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Is this user a system member?
	 */
	public boolean isUserSystemMember() throws TCException {
		ICCTSession aCCTSession = getSessionStub();
		try {
			BooleanHolder bh = new BooleanHolder();
			aCCTSession.isUserSystemMember(bh);
			return bh.value;
		} catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	* Checks whether the NX manager is running
	* @return  boolean which is true only when NX manager is running
	*/
	public boolean isNXManagerRunning() throws TCException {
		ICCTSession aCCTSession = getSessionStub();
		try {
			BooleanHolder bh = new BooleanHolder();
			aCCTSession.isNXManagerRunning(bh);
			return bh.value;
		} catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Returns a description of the current site, group, role, project, org for the user.
	 *
	 * @return String
	 */
	public String getDescription() {
		String groupStr = "?";
		String roleStr = "?";
		String siteStr = "?";
		String welcomeStr = "?";
		String projectName = null;
		String orgName = null;
		String changeNoticeName = null;
		String locationName = "?";

		try {
			TCComponentUser user = getUser();
			welcomeStr = user.toString();

            // A missing role or group triggers a full reload of the session info before reading
            // it.
            if(m_sessionInfo.cRole == null || m_sessionInfo.cGroup == null) {
                loadSessionInfo();
            }

			TCComponentRole role = m_sessionInfo.cRole;
			groupStr = m_sessionInfo.cGroup.toString();
			if (role != null) {
				roleStr = role.toString();
			}

			TCComponentSite site = getCurrentSite();
			siteStr = site.toString();

			// The project name is shown only when the current project is one of the user's
			// projects; the check compares references with ==.
			TCComponentProject project = getCurrentProject();
			if (project != null) {
				TCComponentProjectType projectType = (TCComponentProjectType)user.getSession().getTypeComponent("TC_Project");
				TCComponentProject[] projects = projectType.extent(user, false);
				if (projects != null) {

					for (TCComponentProject proj : projects) {
						if (project == proj) {
							projectName = project.toString();
							break;
						}
					}
				}
			}

			// This is where the user's currently selected Organization is retrieved from the session
			TCComponentGroup organization = getCurrentOrganization();
			if (organization == null) {
				// fall back to the user's groups default organization
				TCComponentGroup defaultOrganization = getLoginGroupOrganization();
				if (defaultOrganization != null) {
					orgName = defaultOrganization.toString();
				}
			} else {
				orgName = organization.toString();
			}

			TCComponent changeNotice = getCurrentChangeNotice();
			if (changeNotice != null) {
				changeNoticeName =  changeNotice.toString();
			}

			locationName = getLocationCodePref();
		} catch (Exception e) {
		}

		StringBuffer description = new StringBuffer();
		description.append(" ( ");
		description.append(welcomeStr);
		description.append(" - ");
		description.append(groupStr);
		description.append(" / ");
		description.append(roleStr);
		if (projectName != null) {
			description.append("   [ ");
			description.append(projectName);
			description.append(" ]");
		}
        if (orgName != null && displayOrganization()) {
			description.append("   [ ");
			description.append(orgName);
			description.append(" ]");
		}
		if (changeNoticeName != null) {
			description.append("   [ ");
			description.append(changeNoticeName);
			description.append(" ]");
		}
		description.append("   [ ");
		description.append(locationName);
		description.append(" ]");
		description.append("   [ ");
		description.append(siteStr);
		description.append(" ]");
		description.append(" )");
		return description.toString().replace(AMPERSAND, DBL_AMPERSAND);
	}

    /**
     * The TcSetOwningOrganization global constant is read only on the first call. Boolean.valueOf
     * gives true only for "true", ignoring case.
     */
    public boolean displayOrganization()
    {
		if (checkedOrganizationForDisplay == false)
        {
			checkedOrganizationForDisplay = true;
			ICoreConstantService coreConstantService = (ICoreConstantService) OSGIUtil.getService(KernelPlugin.getDefault(), ICoreConstantService.class);
            displayOrganizationLink = Boolean.valueOf(coreConstantService.getGlobalConstant("TcSetOwningOrganization")).booleanValue();
        }

		return displayOrganizationLink;
	}

	public String getServerDescription() {
		return serverDescription;
	}

	/**
	 * True if the TC server resides locally on this machine, ie. the TC URL is of the format - "http://localhost:4544"
	 *
	 * @throws TCException
	 */
	public boolean isServerRunningOnClient() throws TCException {
		try {
			String str = null;

			InetAddress clientAdd = InetAddress.getLocalHost();                   //this is our machine's address
			InetAddress localHostAdd = InetAddress.getByName("localhost");       //the loopback address

			if (serverConnection instanceof TcServiceGatewayWebServiceConnection)
            {
                str = new URL(getServerHostname()).getHost();                  //try to get a host name from the url
			}

			InetAddress tcservAdd = InetAddress.getByName(str);   //convert to InetAddress

            return clientAdd.equals(tcservAdd) || tcservAdd.equals(localHostAdd);            //return true if they match or if the host = "localhost"
		} catch (Exception e) {
			throw handleException(e);
		}
    }

    /**
     * The overloads below pass an empty array or a single-element array to the array form. The
     * returned int is the handle that rollToMarkpoint and forgetMarkpoint take.
     */
    int placeMarkpoint() throws TCException {
        return placeMarkpoint(new String[0]);
    }

    int placeMarkpoint(final String s) throws TCException {
        return placeMarkpoint(new String[] { s });
    }


    int placeMarkpoint(final String as[]) throws TCException {
        ICCTSession session = getSessionStub();
        try {
            return session.placeMarkpoint(as);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    boolean rollToMarkpoint(final int i) throws TCException {
        ICCTSession session = getSessionStub();
        try {
            return session.rollToMarkpoint(i);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    void forgetMarkpoint(final int i) throws TCException {
        ICCTSession session = getSessionStub();
        try {
            session.forgetMarkpoint(i);
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Synchronized and cached after the first call. A null value from the server, like any other
     * failure, is logged rather than thrown, so the method returns null and asks again on the next
     * call.
     */
    public synchronized String getServerEncodingName() {
		if (m_encodingName == null) {
			try {
				final StringHolder objStr = new StringHolder();
				getServerStub().getServerEncodingName(objStr);
				m_encodingName = objStr.value;
				if (m_encodingName == null) {
				    throw handleException("TC_CHARACTER_ENCODING_SET is not defined.");
                }
            } catch (final Exception exception) {
                logger.error(exception.getLocalizedMessage(), exception);
            }
        }
        return m_encodingName;
    }

	/**
	 * Cached after the first successful fetch. A failure is logged and leaves it null, so the next
	 * call tries again.
	 */
	public TcResponseHelper getRespObj() {
		if (respHelper == null) {
			try {
				respHelper = TcLoginService.getServerInfo(this);
			} catch (final Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}
		return respHelper;
	}

	/**
	 * Null-safe static form that returns null when no session is given.
	 */
	public static String getServerEncodingName(final TCSession session) {

		if (session != null) return session.getServerEncodingName();
		return null;

	}

	/**
	 * Is this user in V7 mode.
	 *
	 * @return boolean True if the user is in v7 mode.
	 */
	public boolean isInV7Mode() throws TCException {
		if (v7Mode == null) {
			ICCTSession aCCTSession = getSessionStub();
			try {
				v7Mode = aCCTSession.isInV7Mode();
			} catch (Exception localException) {
				throw handleException(localException);
			}
		}
		return v7Mode.booleanValue();

	}

	/**
	 * Heartbeat method just to ping the server to maintain connection
	 *
	 * @throws TCException
	 */
	void heartbeat() throws TCException {
		ICCTSession aCCTSession = getSessionStub();
		try {
			aCCTSession.heartbeat();
		} catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Return the Stringified PDI Server IOR.
	 *
	 * @throws TCException
	 */
	public String getPDIServerIOR() throws TCException {
		String ior = null;
		if (soaConnection != null) {
			ior = soaConnection.getOption("OPT_IIOP_PDI_SERVER_IOR");
		}
		return ior;
	}

	/**
	 * @return the ServerIOR
	 */
	public String getTcServerIOR() throws TCException {
		String ior = null;
		if (soaConnection != null) {
			ior = soaConnection.getOption("OPT_IIOP_TC_SERVER_IOR");
		}
		return ior;
	}

	/**
	 * Executes a users stored query on the server
	 *
	 * @param queryName    user query name
	 * @param entryNames   array of query entries
	 * @param entryValues, array of query entry values
	 * @return TCComponent[], array of query result list
	 */
	@Override
	public TCComponent[] search(String queryName, String[] entryNames, String[] entryValues) throws Exception {
		try {
			TCComponentQueryType queryType = (TCComponentQueryType)getTypeComponent("ImanQuery");
			TCComponentQuery query = null;
			query = (TCComponentQuery)queryType.find(queryName);
			if (query == null) {
				throw handleException(new Exception(getRegistry().getString("invalidQuery.MSG") + ' ' + queryName));
            }
            return query.execute(entryNames, entryValues);
        } catch (final Exception exception) {
            logger.error(exception.getLocalizedMessage(), exception);
            throw exception;
        }
    }

    /**
     * Throws while any AE shell is still running, so callers can block an action until the shells
     * are closed.
     */
    public void aeShellsRunning() throws Exception {
        if (anAEShellManager.size() > 0) {
			throw handleException(getRegistry().getString("shellsRunning"));
        }
    }

    public boolean getIsDeadSessionPresent() {
        return isDeadSessionPresent;
    }

	/**
	 * Copies the user, person, node and login date of each logged-in user, and records the
	 * dead-session flag that getIsDeadSessionPresent returns.
	 */
	public ListUsersInfo[] getListUserInfo() throws TCException {
		ICCTSession aCCTSession = getSessionStub();
		ListUsersSeq_tHolder usersHolder = new ListUsersSeq_tHolder();
		BooleanHolder deadSessionHolder = new BooleanHolder();
		try {
			aCCTSession.listLoginUsers(usersHolder, deadSessionHolder);
			ListUsers_s listUsers_s[] = usersHolder.value;
			isDeadSessionPresent = deadSessionHolder.value;
			ListUsersInfo aListUsersInfo[] = new ListUsersInfo[listUsers_s.length];
			for (int i = 0; i < listUsers_s.length; i++) {
				String userName = listUsers_s[i].userName;
				String personName = listUsers_s[i].personName;
				String nodeName = listUsers_s[i].nodeName;
				String loginDate = listUsers_s[i].loginDate;
				aListUsersInfo[i] = new ListUsersInfo(userName, personName, nodeName, loginDate);
			}
			return aListUsersInfo;
		} catch (Exception localException) {
			throw handleException(localException);
		}
	}

	/**
	 * Returns the user list the server reports after clearing dead users; isDeadSessionPresent is
	 * not updated here.
	 */
	public ListUsersInfo[] clearDeadLogins() throws TCException {
		ICCTSession aCCTSession = getSessionStub();
		ListUsersSeq_tHolder usersHolder = new ListUsersSeq_tHolder();
		try {
			aCCTSession.clearDeadUsers(usersHolder);
			ListUsers_s listUsers_s[] = usersHolder.value;
			ListUsersInfo aListUsersInfo[] = new ListUsersInfo[listUsers_s.length];
			for (int i = 0; i < listUsers_s.length; i++) {
				String userName = listUsers_s[i].userName;
				String personName = listUsers_s[i].personName;
				String nodeName = listUsers_s[i].nodeName;
				String loginDate = listUsers_s[i].loginDate;
				aListUsersInfo[i] = new ListUsersInfo(userName, personName, nodeName, loginDate);
			}
			return aListUsersInfo;
		} catch (Exception localException) {
			throw handleException(localException);
		}
	}

    public String getServerHostname() {
        return serverConnection.getHost();
    }


    public String getServerName() {
        return serverConnection.getName();
    }

	public boolean isLogoutStarted() {
		return logoutStarted;
	}

	/**
	 * The group and role info is taken directly from our User Session Info
	 */
	public TCComponentGroup getCurrentGroup() {
		return m_sessionInfo == null ? null : m_sessionInfo.cGroup;
	}

	public TCComponentRole getCurrentRole() {
		return m_sessionInfo == null ? null : m_sessionInfo.cRole;
	}

	public TCComponentVolume getVolume() {
		return m_sessionInfo == null ? null : m_sessionInfo.cVolume;
	}

	public boolean hasBypass() {
		return m_sessionInfo == null || m_sessionInfo.hasBypass == null ? false : m_sessionInfo.hasBypass.booleanValue();
	}

	public boolean hasJournalling() {
		return m_sessionInfo == null || m_sessionInfo.hasJournaling == null ? false : m_sessionInfo.hasJournaling.booleanValue();
	}

	public boolean hasAppLogging() {
		return m_sessionInfo == null || m_sessionInfo.hasApplicationJournaling == null ? false : m_sessionInfo.hasApplicationJournaling.booleanValue();
	}

	public boolean hasSecurityJournalling() {
		return m_sessionInfo == null || m_sessionInfo.hasSecurityJournaling == null ? false : m_sessionInfo.hasSecurityJournaling.booleanValue();
	}

	public boolean hasAdminJournalling() {
		return m_sessionInfo == null || m_sessionInfo.hasAdministrationJournaling == null ? false : m_sessionInfo.hasAdministrationJournaling.booleanValue();
	}

	public String getTcServerLocale() {
		return m_sessionInfo == null ? "en" : m_sessionInfo.tcServerLocale;
	}

	public String  getLocationCodePref(){
		return m_sessionInfo == null ? "" : m_sessionInfo.locationCodePref;
	}

	/**
	 * Returns five server configuration strings. Their index order matches the order of the holder
	 * arguments in the server call.
	 */
	public String[] getServerConfigInfo() throws TCException {
        ICCTSession cCTSession = getSessionStub();
        String as[] = new String[5];
			StringHolder oracleServerSessionClientVersion = new StringHolder();
			StringHolder oracleTNSAlias = new StringHolder();
        StringHolder oraclePasswordCase = new StringHolder();
        StringHolder tcServerOSOracleSingleByteEncoding = new StringHolder();
		StringHolder oracleServerSessionTimeoutPeriod = new StringHolder();

		try {
			cCTSession.getServerConfigInfo(oracleServerSessionClientVersion, oracleTNSAlias, oraclePasswordCase,
					tcServerOSOracleSingleByteEncoding, oracleServerSessionTimeoutPeriod);
        } catch (Exception e) {
            throw handleException(e);
        }
			as[0] = oracleServerSessionClientVersion.value;
			as[1] = oracleTNSAlias.value;
        as[2] = oraclePasswordCase.value;
        as[3] = tcServerOSOracleSingleByteEncoding.value;
			as[4] = oracleServerSessionTimeoutPeriod.value;
        return as;
    }

    /**
     * Does nothing for null. Otherwise the array must hold at least six slots: even indexes get
     * registry labels, and odd indexes get host name, log file and journal file in that order. Any
     * failure is wrapped in a plain Exception.
     */
    public void getLogInfo(final String as[]) throws Exception {
        try {
            if (as == null)
                return;
            String aas[] = getLogInfo(getRespObj());
            as[0] = getRegistry().getString("prevHostName");
            as[1] = aas[0];
            as[2] = getRegistry().getString("prevLogFile");
            as[3] = aas[1];
            as[4] = getRegistry().getString("prevJournalFile");
            as[5] = aas[2];
        }
        catch (final Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Reads the three values from the first pseudo object only. When the helper has no pseudo
     * objects, all three entries stay null.
     */
    public String[] getLogInfo(final TcResponseHelper tcResponsehelper) throws TCException {
		logInfo = new String[3];
        try {
			final TcResponseHelper.TcPseudoObj pseudoObj[] = tcResponsehelper.getPseudoObjects();
            if (pseudoObj != null) {
                logInfo[0] = pseudoObj[0].properties.get("hostName");
                logInfo[1] = pseudoObj[0].properties.get("logFile");
                logInfo[2] = pseudoObj[0].properties.get("journalFile");
            }
        }
        catch (final Exception exception) {
            final TCException e = handleException(exception);
            setStatus(e.toString());
            throw e;
        }

		return logInfo;
    }

	/**
	 * Provides the base URL for webdav. NULL indicates WebFolders is not enabled. Returns null if the registry flag "useMSOfficeIntegration"
	 * is not true.
	 *
	 * @return null if WebFolders is not enabled
	 */
	public String getUrl() {
		if (!getRegistry().getBoolean("useMSOfficeIntegration", false))
			return null;

		String sName = serverConnection.getName();

		String url = getRegistry().getString("urlForMSOfficeIntegration_" + sName);

		if (url != null && url.startsWith("http"))
			return url;

		if (serverConnection instanceof TcServiceGatewayWebServiceConnection) {
			final String sUrl = ((TcServiceGatewayWebServiceConnection) serverConnection).getHost();
			// Example: a host whose path is /app/controller is cut before the second slash after
			// the server, giving .../app/webdav. A host whose path is only /app has no second
			// slash, so the whole host is kept and gives .../app/webdav.
			int index = sUrl.indexOf('/', 8); // keep the host and the first path segment.
			if (index > 8) index = sUrl.indexOf('/', index + 1);

			if (index > 9) url = sUrl.substring(0, index);
			else url = sUrl;

			url += "/webdav";
		} else {
			url = getRegistry().getString("defaultUrlForMSOfficeIntegration");
		}
		return url;
	}


	/**
	 * Gets an instance of <code>TCDateFormat</code> to localize and display Date and DateTime properties.
	 *
	 * @return an instance of <code>TCDateFormat</code>
	 */
	public TCDateFormat askTCDateFormat() {
		if (dateFormat == null) {
			dateFormat = new TCDateFormat(this);
		}
		return dateFormat;
	}

	/**
	 * Gets an instance of <code>TCDateFormaterFactory</code> to localize and display Date and DateTime properties.
	 *
	 * @return an instance of <code>TCDateFormaterFactory</code>
	 */
	public TCDateFormaterFactory askTCDateFormaterFactory() {
		if (dateFormaterFactory == null) {
			dateFormaterFactory = new TCDateFormaterFactory(this);
		}
		return dateFormaterFactory;
	}

	/**
	 * Returns the session's <code>TCDateFormat</code>.
	 */
	public SimpleDateFormat askDefaultDateFormat() {
		if (dateFormat == null) {
			dateFormat = new TCDateFormat(this);
		}
		return dateFormat;
	}

	/**
	 * Return the client's Global Universal ID.
	 *
	 * return the client's GUID
	 */
	public String getAppGuid() {
		return getPreferenceService().getString(0, "TC_external_local_app_guid");
    }

    /**
     * Marks the session suspended and removes BOMWindow, BOMLine and ACTLine components from the
     * component manager. It returns the suspended state reported by isSessionSuspended.
     */
    public boolean suspend() throws Exception {
        logger.debug("TCSession:suspend: Suspending the TCSession...");

        setSuspendState(true);

        unregisterORBCallbacks();

        TCComponentManager objectManager = getComponentManager();

        // remove Structure Manager(BOM) object references from component manager.
        Set<String> types = new HashSet<String>(3);
        types.add("BOMWindow");
        types.add("BOMLine");
        types.add("ACTLine");

        objectManager.removeComponentsByType(types);

        logger.debug("Session Suspension - SESSION SUSPENDED");

        return isSessionSuspended();
    }

    public boolean getServerTimeout4Tier() {
        return m_serverReassignment;
    }

	/**
	 * Marks the session as reassigned and drops runtime components and both stubs, so the next
	 * stub call binds to a new connection. It then clears the login flag so the login guard lets
	 * resume proceed. On a timeout with a display, a dialog is queued on the UI thread, and resume
	 * runs with isServerReassign set. A failure is kept as a severity-3 message rather than
	 * thrown.
	 */
	void cleanupStubs(boolean serverTimedOut) {
        TCComponentManager objectManager = getComponentManager();

        m_serverReassignment = true;
        if(serverTimedOut){
            logger.warn("ServerTimeout New: Teamcenter server timed out due to inactivity.");
        }
        if (serverTimedOut && !GraphicsEnvironment.isHeadless()){
           // The dialog and serverRestored run later on the UI thread while holding this session's
           // monitor, so they do not overlap other code that synchronizes on the session.
           synchronized(this){
               Display.getDefault().asyncExec( new Runnable() {
                     @Override
                     public void run() {
                         synchronized(TCSession.this){
                             ServerReassignmentDialog srd = new ServerReassignmentDialog(PlatformHelper.getCurrentShell(), TCSession.this);
                             srd.open();
                             // This handles the cleanup for a new server
                             TcStatefulnessUtil.serverRestored(TCSession.this);
                         }
                     }
               });
           }
        }

        try
        {
            objectManager.removeRunTimeComponents();
            sessionStub = null;
            svrStub = null;
            setLogin(false);

            if (serverTimedOut) {
				isServerReassign = true;
				resume();
				isServerReassign = false;
			}
		} catch (Exception exception) {
			logger.warn(getRegistry().getString("serverTimeout"), exception);
                createInformationException(getRegistry().getString("serverTimeout"), 3);
            }
    }

    /**
     * The default is "Read". "Stateless" registers nothing, "Read" and "Edit" are registered as
     * given, and any other value falls back to "Read".
     */
    private void registerStatefulnessMode() {
        String statefulnessMode = getRegistry().getString("serverStatefulnessMode", "Read");
        if (statefulnessMode.equals("Stateless")) {
            return;
        }
        if (statefulnessMode.equals("Read") || statefulnessMode.equals("Edit")) {
            TcStatefulnessUtil.registerState(this, statefulnessMode);
        } else {
            TcStatefulnessUtil.registerState(this, "Read");
        }
    }

	/**
	 * Logs in again with the stored credentials. Without SSO the stored password is used. With SSO
	 * a new login happens only after a server reassignment, and the token's session key then
	 * replaces the password. Missing credentials raise the serverTimeout error. The resume flag
	 * blocks re-entry and is cleared in finally even when the login fails.
	 */
	public void resume() throws Exception {
		logger.debug("TCSession:resume: Resuming the session non-interactively");

        if(getResumeState())
            return;

        setResumeState(true);
        try {
        String ssoLoginURL = getRegistry().getString("TC_SSO_LOGIN_URL", null);
        boolean isSSOEnabled = false;
        if (ssoLoginURL != null && ssoLoginURL.length() > 0) {
        	isSSOEnabled = true;
		}

        if (credentials != null) {
            getSessionManager().setDefaultSession(this);

			if (m_serverReassignment && isSSOEnabled) {
                SSOAppToken ssoAppTok = null;
				ssoAppTok = getAlternateSSOToken();
				if (ssoAppTok != null) {
                    String sessionKey = ssoAppTok.getSSOSessionKey();
    				String group = credentials.getGroupName();
    				String role = credentials.getRoleName();
                    login(credentials.getServerConnection(), credentials.getUserName(), sessionKey, group, role);
				}
			}

			if (!isSSOEnabled) {
				login(credentials.getServerConnection(), credentials.getUserName(), credentials.getPassword(),
						credentials.getGroupName(), credentials.getRoleName());
			}

            TcStatefulnessUtil.newServer(this);
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Resume", new Object[]{TCSession.class, this});
        }
        else {
			throw handleException(getRegistry().getString("serverTimeout"));
        }

        setSuspendState(false);
        setResumeState(false);
        getSessionManager().setDefaultSession(this);
        getComponentManager().refreshComponentChildrenList();
        } finally {
            setResumeState(false);
        }
    }

	/**
	 * Opens an SSO client on the registry login URL and asks it for a session. A token for this
	 * application id is generated only when a session exists; otherwise the result is null.
	 */
	private SSOAppToken getAlternateSSOToken() throws Exception {
		SSOAppToken ssoAppTok = null;
		String ssoLoginURL = getRegistry().getString("TC_SSO_LOGIN_URL", null);
		SSOClient ssoClient = new SSOClient(ssoLoginURL);
		SSOSession ssoSession = ssoClient.getSSOSession(true);
		if (ssoSession != null) {
			ssoAppTok = ssoSession.generateSSOAppToken(this.getSSOAppID());
		}

		return ssoAppTok;
	}

	/**
	 * Gets the SSO application ID.
	 *
	 * @return The SSO application ID.
	 */
	public String getSSOAppID() {
		String sAppID = null;
		if (m_protocol.equals(TCCS_TRANSPORT))
			sAppID = getTccsProperty(TCCS_SERVICE_SSO, TCCS_PROPERTY_APPID);
		else
			sAppID = getRegistry().getString("TC_SSO_APP_ID", null);
		return sAppID;
	}

	/**
	 * Gets the SSO login URL.
	 *
	 * @return The SSO login URL.
	 */
	public String getSSOLoginURL() {
		String sLoginURL = null;
		if (m_protocol.equals(TCCS_TRANSPORT))
			sLoginURL = getTccsProperty(TCCS_SERVICE_SSO, TCCS_PROPERTY_ENDPOINT);
		else
			sLoginURL = getRegistry().getString(TC_SSO_LOGIN_URL, null);
		return sLoginURL;
	}

	/**
	 * Gets the service property using TCCS.
	 *
	 * @param serviceName  The service name to get the service property.
	 * @param propertyName The property name to get the service property.
	 * @return The property value as a string.
	 */
	public String getTccsProperty(String serviceName, String propertyName) {
		return this.m_tccsEnvironment.getService(serviceName).getProperty(propertyName);
	}

	/**
	 * Hands a new TCComponentManager for this session to the superclass and fires the pre-login
	 * event, so that event comes before any login call.
	 */
	protected void initialize(AIFSessionManager aAIFSessionManager) {
        super.initialize(aAIFSessionManager, new TCComponentManager(this));
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/event/Session/Login/Pre",
                new Object[]{TCSession.class, this});

    }


    /**
     * Acts only when the corba_profile debug category is on: it calls corbaProfileControl(1) on
     * the debug service and logs any failure.
     */
    private void unregisterORBCallbacks() {
        if (Debug.isOn("corba_profile")) {
            try {
                TCDebugService service = (TCDebugService) OSGIUtil.getService(KernelPlugin.getDefault(), TCDebugService.class);
                service.corbaProfileControl(1);
            } catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Does nothing once credentials exist, so only the first login's values are stored.
     */
    private void createCredentials(final String name, final String passwd, final InterfaceServerConnection serverConnection, final String group, final String role, final String locale, boolean useSso) {
        if (credentials == null) {
            credentials = new TCCredentials(name, passwd, serverConnection, group, role, locale, useSso);
        }
    }

    /**
     * Returns null for a null or empty array and when nothing matches. If the
     * TC_external_proxiable_objects preference cannot be read, the list stays null and isTypeOf
     * receives null. A type check that fails for one component is logged, and the rest are still
     * checked.
     */
    @Override
    public TCComponent[] findProxiableObjects(final InterfaceAIFComponent[] objs) {
        if (objs == null || objs.length == 0) {
            return null;
        }
        String[] proxiableObjects = null;
        try {
            proxiableObjects = getPreferenceService().getStringArray(4, "TC_external_proxiable_objects");
        }
        catch (Exception e) {}

        List<TCComponent> comps = new ArrayList<TCComponent>();

        for (InterfaceAIFComponent obj : objs) {
            try {
                if (obj instanceof TCComponent && ((TCComponent)obj).isTypeOf(proxiableObjects)) {
                    comps.add((TCComponent)obj);
                }
            } catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

        if (comps.isEmpty()) {
            return null;
        }
        TCComponent[] components = new TCComponent[comps.size()];
        comps.toArray(components);
        return components;
    }

    /**
     * True when "WorkspaceObject" appears in the component's class name hierarchy.
     * Non-TCComponents and lookup failures give false.
     */
    public boolean isWorkspaceObject(InterfaceAIFComponent comp) {

        if(!(comp instanceof TCComponent))
            return false;

        try {
            String[] classHiers = ((TCComponent)comp).getClassNameHierarchy();
            for(String type : classHiers){
                if(type.equals("WorkspaceObject"))
                    return true;
            }
        }catch (TCException e) {
            return false;
        }

        return false;
    }

    protected boolean getResumeState() {
        return resumeState;
    }

    protected void setResumeState(boolean resume) {
        resumeState = resume;
    }

	public TCComponentWorkContext getCurrentWorkContext() {
		return m_sessionInfo == null || m_sessionInfo.cWorkContext == null ? null : m_sessionInfo.cWorkContext;
    }

    /**
     * A null work context sends the literal string shown in place of a uid, where the other
     * setters send an empty string. The first partial error is thrown.
     */
    public void setCurrentWorkContext(TCComponentWorkContext workcontext) throws TCException {
		final SessionService ss = SessionService.getService(getSoaConnection());
        final com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] nv = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
        nv[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
        nv[0].name = "workContext";
        if (workcontext != null) {
            nv[0].value = workcontext.getUid();
        } else {
            nv[0].value = "AAAAAAAAAAAAAA";
        }

		final com.teamcenter.soa.client.model.ServiceData serviceData = ss.setUserSessionState(nv);
		if (serviceData.sizeOfPartialErrors() > 0) {
			throw new TCException(serviceData.getPartialError(0).getLevels(),
					serviceData.getPartialError(0).getCodes(),
					serviceData.getPartialError(0).getMessages());
        }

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
			return m_sessionInfo == null ? null : m_sessionInfo.cChangeNotice;
    }

	/**
	 * The state name is sent exactly as spelled here. A null project sends an empty value, and the
	 * first partial error is thrown and wrapped by handleException.
	 */
	public void setCurrentProject(TCComponentProject project)
            throws TCException {
        try {
            SessionService ss = SessionService.getService(getSoaConnection());
            com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] nv = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
            nv[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
            nv[0].name = "curentProject";
            if (project != null) {
                nv[0].value = project.getUid();
            } else {
                nv[0].value = "";
            }
            com.teamcenter.soa.client.model.ServiceData serviceData;
            serviceData = ss.setUserSessionState(nv);
            if (serviceData.sizeOfPartialErrors() > 0) {
                throw new TCException(serviceData.getPartialError(0).getLevels(),
                        serviceData.getPartialError(0).getCodes(),
                        serviceData.getPartialError(0).getMessages());
            }
        } catch (Exception e) {
            throw handleException(e);
        }
    }

	/**
	 * A null organization sends an empty value. The cached organization is not updated and no
	 * change event is fired here.
	 */
	public void setCurrentOrganization(TCComponentGroup organization) throws TCException {
		try {
			SessionService ss = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] stateName = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
			stateName[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			stateName[0].name = "currentOrganization";
			if (organization != null) {
				stateName[0].value = organization.getUid();
			} else {
				stateName[0].value = "";
            }
			ss.setUserSessionState(stateName);
		} catch (Exception e) {
			throw handleException(e);
        }
	}

	/**
	 * The server is updated first, then the cached value, then listeners. A null location is sent
	 * as an empty string but cached as null.
	 */
	public void setLocationCodePref( String location ) throws TCException{
		try {
			SessionService ss = SessionService.getService(getSoaConnection());
			com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] stateName = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
			stateName[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
			stateName[0].name = "locationCodePref";
			if( location != null ){
				stateName[0].value = location;
			}else{
				stateName[0].value ="";
			}
			 ss.setUserSessionState(stateName);
			 m_sessionInfo.locationCodePref = location;
			 fireSessionChange();
		}catch(final Exception exception){
			throw handleException(exception);
		}
	}
    /**
     * Same order as setLocationCodePref: server, then cached change notice, then the change event.
     * A server failure leaves the cache unchanged.
     */
    public void setCurrentChangeNotice(TCComponentItemRevision changeNotice) throws TCException {
        try {
            SessionService ss = SessionService.getService(getSoaConnection());
            com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] stateName = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[1];
            stateName[0] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
            stateName[0].name = "currentChangeNotice";

            if (changeNotice != null) {
                stateName[0].value = changeNotice.getUid();
            } else {
                stateName[0].value = "";
            }
            ss.setUserSessionState(stateName);
        	m_sessionInfo.cChangeNotice = changeNotice;
        	fireSessionChange();
        } catch (Exception e) {
            throw handleException(e);
        }
    }

    /**
     * Returns true whenever any interface has ever been registered, even if the set is now empty;
     * logout sets it back to null.
     */
    public boolean refresh() throws TCException {
        if (aisToBeRefreshed != null) {
			for (TCComponentAppInterface ai : aisToBeRefreshed) {
				ai.refreshImportCache();
            }
            return true;
        }
        return false;
    }

    public void registerApplicationInterfaceToRefresh(TCComponentAppInterface tccai) {
        if (aisToBeRefreshed == null)
            aisToBeRefreshed = new HashSet<TCComponentAppInterface>();

        aisToBeRefreshed.add(tccai);
    }

    public void unregisterApplicationInterfaceToRefresh(TCComponentAppInterface tccai) {
        if (aisToBeRefreshed != null)
            aisToBeRefreshed.remove(tccai);
    }

    /**
     * Any transport other than "iiop" counts as four-tier. Being static, it reads the TCSession
     * class registry rather than a session's registry.
     */
    public static boolean isFourTier() {
        Registry rs = Registry.getRegistry(TCSession.class);
        String prot = rs.getString(PORTAL_COMM_PREF, IIOP_TRANSPORT);
        boolean isFourTier = false;
        if (!prot.equals(IIOP_TRANSPORT)) isFourTier = true;
        return isFourTier;
    }


	public InterfaceServerConnection getServerConnection() {
		return serverConnection;
	}

	public Connection getSoaConnection() {
		return soaConnection;
	}

	public TCCredentials getCredentials() {
		return credentials;
    }

	public String getStringFromRegistry(final String sKeyPrefix) {
		return getRegistry().getString(sKeyPrefix);
	}

	public boolean isPartBomUsageEnable() {

		return this.isPartBomUsageEnabled;
	}
	/**
	 * Created on first use; every later call returns the same object.
	 */
	public Object getVMID()
	{
		if( m_vmid == null )
		{
			m_vmid = new VMID();
		}

		return m_vmid;
	}

	/**
	 * Wrap the given message in a TCException.
	 */
	private TCException handleException(String message) {
		return handleException(new TCException(message));
	}

	/**
	 * Process the given exception such that it represents the SOA layer's exception with TC-specific information layered on top of it. If
	 * the given exception is already a TCException it is returned without change. If it was an InvalidCredentialsException, the error code
	 * and level in its detail will be transferred into the TCException.
	 */
	private TCException handleException(Exception e) {
		if (logger.isDebugEnabled()) logger.debug(e.getLocalizedMessage(),e);
		if (e instanceof TCException) {
			return (TCException) e;
		} else {
			TCException tce = new TCException(e);

			if (e instanceof InvalidCredentialsException) {
				// Transfer the error code from the InvalidCredentialsException to the generated TCException
				tce.errorCodes[0] = ((InvalidCredentialsException) e).getError().code;
				tce.errorSeverities[0] = ((InvalidCredentialsException) e).getError().level;
			}

			return tce;
		}
	}

	/**
	 * Does nothing.
	 */
	public void cancelLogin() {
			
	}

	/**
	 * Does nothing.
	 */
	public void done() {
        
	}

	/**
	 * Schedules a login job for TC session credentials.
	 */
	public void performLogin(final ILoginCredentials credentials) {
		// Credentials that are not ITCSessionCredentials are ignored. Otherwise a login job is
		// scheduled and the method returns before it runs.
		if (credentials instanceof ITCSessionCredentials) {
			login((ITCSessionCredentials) credentials, getLoginAuthenticator());	
		}
	}

	
	/**
	 * Performs the login, then runs the LoginAuthenticator extensions.
	 */
	@Override
	public void performLogin() throws Exception {
	    // The LoginAuthenticator extensions run only when the superclass login returns normally.
	    super.performLogin();
	    runLoginAuthenticationExtension();		
	}
	
	 /*
     * Runs every registered LoginAuthenticator extension.
     */
    private void runLoginAuthenticationExtension() throws CoreException {	    
        // Each call instantiates every registered extension anew. Objects that are not
        // IUserLoginAuthenticator are skipped, and a CoreException from any one stops the
        // remaining ones.
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IConfigurationElement[] elements = reg.getConfigurationElementsFor("com.teamcenter.rac.kernel.LoginAuthenticator");
        for(IConfigurationElement ele : elements){
            Object ex = ele.createExecutableExtension("class");
            if(ex instanceof IUserLoginAuthenticator){
            	IUserLoginAuthenticator lAuthentication = (IUserLoginAuthenticator)ex;
                logger.debug(lAuthentication.getClass() + ": Invoking user LoginAuthenticator extension...");
                lAuthentication.runUserLoginAuthentication();
                logger.debug(lAuthentication.getClass() + ": Completed user LoginAuthenticator extension...");                
            }
        }        
    }

	@Deprecated
	String convertTagToUid(int aTag) {
		String[] arrayOfTags = convertTagsToUids(new int[]{aTag});
		return arrayOfTags == null || arrayOfTags.length == 0 ? null : arrayOfTags[0];
	}

	@Deprecated
	String[] convertTagsToUids(int[] aTagArray) {
		// Any server failure is logged and gives null instead of an exception.
		uidSeqValue_uHolder uidsFromTags = new uidSeqValue_uHolder();
		try {
			getSessionStub().convertTagsToUids(aTagArray, uidsFromTags);
		} catch (Exception localException) {
			logger.error(localException.getLocalizedMessage(), localException);
			return null;
		}
		return uidsFromTags.value.seqValue();
	}

	/**
	 * Looks in the cache first and asks OSGi on a miss; only non-null results are cached.
	 */
	private AbstractTCService getService(Class<? extends AbstractTCService> serviceClass) {
		AbstractTCService as = m_serviceClass2Service.get(serviceClass);
		if (as == null) {
			as = (AbstractTCService) OSGIUtil.getService(KernelPlugin.getDefault(), serviceClass);
			if (as != null) {
				m_serviceClass2Service.put(serviceClass, as);
			}
		}
		return as;
	}

	/**
	 * An inner class, so update can use the enclosing session's component manager and logger and
	 * can set its serverVer. The Boolean fields stay null until the first update, and the has...
	 * getters read null as false.
	 */
	private class UserSessionInfo {
		private Boolean hasBypass;
		private Boolean hasJournaling;
		private Boolean hasApplicationJournaling;
		private Boolean hasSecurityJournaling;
		private Boolean hasAdministrationJournaling;
        private String  tcServerLocale;
		private TCComponentUser cUser;
		private TCComponentGroup cGroup;
		private TCComponentRole cRole;
		private TCComponentVolume cVolume;
		private TCComponentWorkContext cWorkContext;
		private TCComponentProject cProject;
		private TCComponentSite cSite;
		private TCComponentGroup cOrganization;
		private TCComponentGroup cLoginGroupOrganization;
		private TCComponentItemRevision cChangeNotice;
		private String locationCodePref;

		/**
		 * Replaces user, group, role, volume, work context, project and site from the response
		 * every time. The organization and change notice are replaced only when their uid
		 * resolves, so a missing uid or a failed lookup keeps the previous value.
		 */
		private void update(Session.GetTCSessionInfoResponse informationResp) {
	        cUser = (TCComponentUser) informationResp.user;
	        cGroup = (TCComponentGroup) informationResp.group;
			cRole = (TCComponentRole) informationResp.role;
			cVolume = (TCComponentVolume) informationResp.tcVolume;
			cWorkContext = (TCComponentWorkContext) informationResp.workContext;
			cProject = (TCComponentProject) informationResp.project;
			cSite = (TCComponentSite) informationResp.site;

		    // This is where the currentOrganization is retrieved from the server side session
	    	String currentOrgUid = String.valueOf((Object) informationResp.extraInfo.get("currentOrganization"));
			if (currentOrgUid != null && !currentOrgUid.equals("null")) {
				try {
					cOrganization = (TCComponentGroup) getComponentManager().getTCComponent(currentOrgUid);
				} catch (TCException e) { }
	        }

			String defaultOrgUid = (String) informationResp.extraInfo.get("loginGroupOrganization");
			if (defaultOrgUid != null && !defaultOrgUid.equals("null")) {
	            try {
					cLoginGroupOrganization = (TCComponentGroup) getComponentManager().getTCComponent(defaultOrgUid);
	            } catch (TCException e) {
	                logger.error(e.getLocalizedMessage(), e);
	            }
        	}

			String changeNoticeUid = String.valueOf((Object) informationResp.extraInfo.get("currentChangeNotice"));
			if(changeNoticeUid != null && !changeNoticeUid.equals("null")) {
				try {
					cChangeNotice = (TCComponentItemRevision) getComponentManager().getTCComponent(changeNoticeUid);
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			// String.valueOf turns a missing server version into the text "null" rather than a
			// null reference.
			TCSession.this.serverVer = String.valueOf(informationResp.serverVersion);
			hasBypass = informationResp.bypass;
			hasApplicationJournaling = informationResp.appJournaling;
			hasSecurityJournaling = informationResp.secJournaling;
			hasAdministrationJournaling = informationResp.admJournaling;
			hasJournaling = informationResp.journaling;
			tcServerLocale = (String) informationResp.extraInfo.get("TCServerLocale");
            locationCodePref = (String) informationResp.extraInfo.get("locationCodePref");
		}
	}
}

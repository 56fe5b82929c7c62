/*
 * Keeps the client-side session state for one Connection and ties it to each service call: it
 * builds the context headers sent with requests, and it learns from login and session responses
 * which server version, user, locales and license features are in effect. cacheStateInformation
 * takes the input and output of a finished call. From them it updates clientContextMap, the
 * version flags and the registration with ClientManager and the event sharer.
 * constructRequestEnvelope then wraps later requests with that cached context. login and
 * getServerInfo issue nested session calls of their own, and resetServer restores policies, shared
 * session fields and licenses in a fixed order under reassignLock. The instance is Serializable,
 * and readResolve rebuilds the two lock objects that are not serialized.
 */
package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.core._2006_03.session.LoginInput;
import com.teamcenter.schemas.core._2006_03.session.LoginResponse;
import com.teamcenter.schemas.core._2006_03.session.LoginSSOInput;
import com.teamcenter.schemas.core._2006_03.session.SetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2007_01.session.ExtraInfo;
import com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoResponse;
import com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestInput;
import com.teamcenter.schemas.core._2007_12.session.SetAndEvaluateIdDisplayRuleInput;
import com.teamcenter.schemas.core._2007_12.session.SetUserSessionStateInput;
import com.teamcenter.schemas.core._2007_12.session.StateNameValue;
import com.teamcenter.schemas.core._2008_03.session.ConnectInput;
import com.teamcenter.schemas.core._2008_03.session.ConnectResponse;
import com.teamcenter.schemas.core._2011_06.session.Credentials;
import com.teamcenter.schemas.core._2011_06.session.ServerInfo;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyInput;
import com.teamcenter.schemas.core._2015_10.session.SetUserSessionStateAndUpdateDefaultsInput;
import com.teamcenter.schemas.soa._2006_03.base.ErrorStack;
import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.SessionRestBindingStub;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2007_01.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.CredentialManager;
import com.teamcenter.soa.client.ErrorCodes;
import com.teamcenter.soa.client.ExceptionHandler;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.common.Version;
import com.teamcenter.soa.common.utils.JaxBUtilities;
import com.teamcenter.soa.common.utils.XmlMarshalException;
import com.teamcenter.soa.exceptions.CanceledOperationException;
import com.teamcenter.soa.exceptions.NotLoadedException;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.client.model.PropertyImpl;
import com.teamcenter.soa.internal.client.model.TcServerDate;
import com.teamcenter.soa.internal.common.AuthUtils;
import com.teamcenter.soa.internal.common.LocaleMessageHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Acts as the Connection's ExceptionHandler only while getServerInfo runs, turning internal-server
 * and canceled-operation failures into OldServerException so that the nested call does not start a
 * login.
 */
public class SessionManager implements ExceptionHandler, Serializable
    {
    	/** Maintains a number to be used by the ClientID */
        protected static int connectionCount = 0;
        private static final long serialVersionUID = 1L;
        /**
         * Service names as they arrive in cacheStateInformation; each operation constant below is
         * one of these plus "." plus the operation name, matching the serviceOperation string
         * built there.
         */
        private static final String SESSION_0603_SERVICE = "Core-2006-03-Session"; //$NON-NLS-1$
        private static final String SESSION_0701_SERVICE = "Core-2007-01-Session"; //$NON-NLS-1$
        private static final String SESSION_0706_SERVICE = "Core-2007-06-Session"; //$NON-NLS-1$
        private static final String SESSION_0712_SERVICE = "Core-2007-12-Session"; //$NON-NLS-1$
        private static final String SESSION_0803_SERVICE = "Core-2008-03-Session"; //$NON-NLS-1$
        private static final String SESSION_1510_SERVICE = "Core-2015-10-Session"; //$NON-NLS-1$

        /**
         * Internal session service name; its operation is matched through REFRESH_POM_METHOD.
         */
        private static final String SESSION_0705_SERVICE = "Internal-Core-2007-05-Session"; //$NON-NLS-1$
        /**
         * Calls to any service whose name starts with this prefix never trigger the server version
         * query in getServerInfo.
         */
        private static final String DEBUG_MONITOR_SERVICE = "Internal-DebugMonitor"; //$NON-NLS-1$

        private static final String LOGOUT_METHOD_NAME = SESSION_0603_SERVICE + ".logout"; //$NON-NLS-1$
        private static final String REFRESH_POM_METHOD = SESSION_0705_SERVICE + ".refreshPOMCachePerRequest"; //$NON-NLS-1$
        private static final String REFRESH2_POM_METHOD = SESSION_0706_SERVICE + ".refreshPOMCachePerRequest"; //$NON-NLS-1$
        private static final String GET_TCSESSION_INFO_METHOD = SESSION_0701_SERVICE + ".getTCSessionInfo"; //$NON-NLS-1$
        private static final String SET_GROUPMEMBER = SESSION_0603_SERVICE + ".setSessionGroupMember";//$NON-NLS-1$
        private static final String SET_DISPLAY_RULE_METHOD = SESSION_0712_SERVICE + ".setAndEvaluateIdDisplayRule"; //$NON-NLS-1$
        private static final String SET_USERSESSION_STATE = SESSION_0712_SERVICE + ".setUserSessionState"; //$NON-NLS-1$
        private static final String LICENSE_CONNECT = SESSION_0803_SERVICE + ".connect"; //$NON-NLS-1$
        private static final String SET_USERSESSION_STATE_UPDATE_DEFAULTS = SESSION_1510_SERVICE + ".setUserSessionStateAndUpdateDefaults"; //$NON-NLS-1$

        /**
         * Namespace of the client context element; the static block registers its bodystring
         * element with JaxBUtilities as CDATA.
         */
        private static final String CONTEXT_NAMESPACE = "http://teamcenter.com/Schemas/Soa/2006-09/ClientContext"; //$NON-NLS-1$
        /**
         * User id held until a login response or getServerInfo supplies the real one;
         * registerWithTcMEM does nothing while usrId still equals it.
         */
        private static final String ANONYMOUS_USER = "Anonymous"; //$NON-NLS-1$
        /**
         * Version threshold compared with compareTo: at or above it, login passes the locale to
         * the SessionService calls and a getTCSessionInfo response turns on partial RCC.
         */
        private static final Version PARTIAL_RCC_SERVER = new Version("V9000.0.0"); //$NON-NLS-1$

        private static Logger logger = Logger.getLogger(SessionManager.class.getName());
        /**
         * Name of the user a serialized Connection was logged in as; while it is empty or null,
         * validateUser performs no check.
         */
        private String serializedUserId = ""; //$NON-NLS-1$

        /**
         * Feature keys of licenses held on the server, kept from successful connect calls and
         * re-acquired one by one in resetServer.
         */
        private Set<String> licenseTokens = new HashSet<String>();

        /**
         * Both start empty; setLocales fills them from login input, login responses, session info
         * and locale state changes.
         */
        private String locale = ""; //$NON-NLS-1$
        private String siteLocale = ""; //$NON-NLS-1$

        /**
         * Transient, so after deserialization both are null until setCredentialManager or a new
         * getTCSessionInfo response sets them again.
         */
        private transient CredentialManager cm = null;
        private transient Session.GetTCSessionInfoResponse tcSessionInfo = null;

        private Connection connection;
        /**
         * Client context entries keyed by the STATE_ names; addClientContextToEnvelope sends each
         * String, Boolean or Integer value as a session header.
         */
        private HashMap<String, Object> clientContextMap = new HashMap<String, Object>();
        private PolicyManager mPolicyManager = null;

        /**
         * Placeholder until a login response or session info reports the real version; it ranks
         * below PARTIAL_RCC_SERVER, so it selects the older login overloads.
         */
        private String serverVersion = "V0.0.0.0"; //$NON-NLS-1$
        private String serverDisplayVersion = "0.0"; //$NON-NLS-1$
        /**
         * Set once the server answers a newer login or getTCSessionInfo; together with
         * enablePartialRcc it decides whether constructRequestEnvelope wraps requests.
         */
        private boolean  useEnvelope = false;
        /**
         * While true, the next call to a service other than the debug monitor makes getServerInfo
         * query the server; it is cleared when version data arrives and set again by resetServer.
         */
        private boolean  checkServerVersion = true;
        /**
         * Once true, setState ignores every name in sharedRccFields, so those values are no longer
         * cached or sent in the context.
         */
        private boolean  enablePartialRcc = false;
        /**
         * True only inside resetServer while the server id is cleared and policies are restored;
         * addClientContextToEnvelope then leaves out the object property policy header.
         */
        private boolean  clearPolicyForServerReAssign = false;
        /**
         * Lets credential types 1 and 4 be prompted once per chain of failures; it is set back to
         * true after a relogin succeeds.
         */
        private boolean  firstRelogin = true;
        /**
         * Tracks whether ClientManager.registerClient has run since the last logout, so
         * registration happens at most once between logouts.
         */
        private boolean  clientIsRegisterd = false;
        /**
         * Marks that the client IP entry has already been dropped, so the removal in
         * cacheStateInformation happens once.
         */
        private boolean sentIP = false;

        /**
         * Session discriminator reported to the event sharer; it starts as hostName plus
         * ".SharedSession" and is replaced by the discriminator from each login's credentials.
         */
        private String loginDescrimator = ""; //$NON-NLS-1$
        /**
         * Whether registerWithTcMEM has registered with the event sharer; it lets that method
         * register once and unregister when OPT_SHARED_EVENTS stops being "true".
         */
        private boolean registeredTcMEM = false;
        /**
         * loginLock guards the credential manager and the relogin sequence, and reassignLock
         * orders server re-assignment against envelope building; both are transient and rebuilt in
         * readResolve.
         */
        private transient Object loginLock = new Object();
        private transient Object reassignLock = new Object();
        /**
         * False when the system property teamcenter.soa.disable.cm is "true"; client ids are then
         * generated locally and the ClientManager register and unregister calls are skipped.
         */
        private boolean useClientManager = true;

        //Define the session variables
        public static final String OPT_ALLOW_UNTRUSTED_CERTIFICATES = "OPT_ALLOW_UNTRUSTED_CERTIFICATES"; //$NON-NLS-1$

        /**
         * Names of client context entries; setState stores them in clientContextMap, and they go
         * out as session headers with enveloped requests.
         */
        public static final String STATE_LOCALE = "locale"; //$NON-NLS-1$
        public static final String STATE_TIMEZONE = "timezone"; //$NON-NLS-1$
        public static final String STATE_TIMEZONE_DST = "timezone-dst"; //$NON-NLS-1$
        public static final String STATE_ALLOW_PAGING = "allowPaging"; //$NON-NLS-1$
        public static final String STATE_BASE_SCHEMA_VERSION = "baseSchemaVersion"; //$NON-NLS-1$
        public static final String STATE_LOGCORRELATION_ID = "logCorrelationID"; //$NON-NLS-1$
        public static final String STATE_BYPASS_FLAG = "bypassFlag"; //$NON-NLS-1$
        public static final String STATE_GROUPMEMBER = "groupMember"; //$NON-NLS-1$
        public static final String STATE_GROUP = "group"; //$NON-NLS-1$
        public static final String STATE_ROLE = "role"; //$NON-NLS-1$
        public static final String STATE_CURRENT_PROJECT = "curentProject"; //$NON-NLS-1$
        public static final String STATE_WORK_CONTEXT = "workContext"; //$NON-NLS-1$
        public static final String STATE_VOLUME = "volume"; //$NON-NLS-1$
        public static final String STATE_LOCAL_VOLUME = "local_volume"; //$NON-NLS-1$
        public static final String STATE_REFRESH_POM = "refreshPOM"; //$NON-NLS-1$
        public static final String STATE_OBJ_PROP_POLICY = "objectPropertyPolicy"; //$NON-NLS-1$
        public static final String STATE_CLIENT_ACCEPTS_CHILD_EVENTS = "clientAcceptsChildEvents"; //$NON-NLS-1$
        public static final String STATE_CURRENT_DISPLAY_RULE = "currentDisplayRule"; //$NON-NLS-1$
        public static final String STATE_COMBINE_BOM_PROPS = "combineBomProps"; //$NON-NLS-1$
        /**
         * Server id reported at login or in session info; resetServer empties it so a stale id is
         * not sent after a re-assignment.
         */
        public static final String STATE_SERVER_ID = "reqServerID"; //$NON-NLS-1$
        public static final String STATE_CLIENT_ID = "clientID"; //$NON-NLS-1$
        public static final String STATE_CLIENT_VERSION = "clientVersion"; //$NON-NLS-1$
        /**
         * Sent only until envelopes are in use; cacheStateInformation then removes it once.
         */
        public static final String STATE_CLIENT_IP_ADDRESS = "clientIP"; //$NON-NLS-1$
        public static final String STATE_LOCATION = "locationCodePref"; //$NON-NLS-1$
        public static final String STATE_ACCEPT_SIGNATURE = "Accept-Signature"; //$NON-NLS-1$
        public static final String STATE_CONTENT_SIGNATURE = "Content-Signature"; //$NON-NLS-1$
        public static final String STATE_CONTENT_SIGNED = "Content-Signed"; //$NON-NLS-1$

        /**
         * Property names on the user session object; setSharedSessionState reads those listed in
         * sharedUsFields and sends them back to the server.
         */
        public static final String USER_SESSION_GROUP = "group"; //$NON-NLS-1$
        public static final String USER_SESSION_ROLE = "role"; //$NON-NLS-1$
        public static final String USER_SESSION_PROJECT = "project"; //$NON-NLS-1$
        public static final String USER_SESSION_WORKCTX = "workcontext"; //$NON-NLS-1$
        public static final String USER_SESSION_VOLUME = "volume"; //$NON-NLS-1$
        public static final String USER_SESSION_LOCAL_VOLUME = "fnd0LocalVolume"; //$NON-NLS-1$
        public static final String USER_SESSION_GROUPMEMBER = "fnd0groupmember"; //$NON-NLS-1$
        public static final String USER_SESSION_DISPLAYRULE = "fnd0displayrule"; //$NON-NLS-1$
        public static final String USER_SESSION_BYPASSFLAG = "fnd0bypassflag"; //$NON-NLS-1$
        public static final String USER_SESSION_ORGANIZATION = "fnd0organization"; //$NON-NLS-1$
        public static final String USER_SESSION_LOCALE = "fnd0locale"; //$NON-NLS-1$
        public static final String USER_SESSION_LOCATION = "fd0LocationCode"; //$NON-NLS-1$

        //Define the set of variable that will be commonized
        private static List<String> sharedUsFields = new ArrayList<String>()
        {
            {
                // Property names replayed by setSharedSessionState after a server re-assignment;
                // only non-empty values are sent.
                add(USER_SESSION_GROUPMEMBER);
                add(USER_SESSION_PROJECT);
                add(USER_SESSION_WORKCTX);
                add(USER_SESSION_VOLUME);
                add(USER_SESSION_LOCAL_VOLUME);
                add(USER_SESSION_DISPLAYRULE);
                add(USER_SESSION_BYPASSFLAG);
                add(USER_SESSION_ORGANIZATION);
                add(USER_SESSION_LOCALE);
                add(USER_SESSION_LOCATION);
        }
        };

        private static List<String> sharedRccFields = new ArrayList<String>()
        {
            {
                // Context names that stop being cached once a server at or above
                // PARTIAL_RCC_SERVER is detected; removeSharedFieldsFromContext also deletes any
                // entries already stored under them.
                add(STATE_GROUPMEMBER);
                add(STATE_GROUP);
                add(STATE_ROLE);
                add(STATE_CURRENT_PROJECT);
                add(STATE_WORK_CONTEXT);
                add(STATE_BYPASS_FLAG);
                add(STATE_LOCALE);
                add(STATE_CURRENT_DISPLAY_RULE);
                add(STATE_LOCATION);
        }
        };

        /**
         * Runs once at class load, so the bodystring element of the client context namespace is
         * marshalled as CDATA for every instance.
         */
        static
        {
            //This map contains elements that are string CDATA.
            JaxBUtilities.addCDataElement(CONTEXT_NAMESPACE + "^bodystring"); //$NON-NLS-1$
        }

        /**
         * Takes the host name, client id, count and IP address from ClientManager, which reserves
         * the id unless the system property disables it. The state entries below are set while
         * enablePartialRcc is still false, so every one is stored.
         */
        public SessionManager(CredentialManager cm, Connection connection)
        {
        	    // Do we want to use the client manager facility?
            useClientManager = !Boolean.valueOf(System.getProperty("teamcenter.soa.disable.cm")).booleanValue(); //$NON-NLS-1$
            this.connection = connection;
            this.cm = cm;
            mPolicyManager = new PolicyManager( connection );

            ClientManager.ClientInfo info = (useClientManager ? ClientManager.reserveClientId() : ClientManager.generateClientId());
            hostName = info.mHostName;
            clientId = info.mClientId;
            // Default discriminator; modifyInput writes this same value into login inputs when the
            // shared discriminator option is on.
            this.loginDescrimator = this.hostName + ".SharedSession"; //$NON-NLS-1$
            // The static count is overwritten by each new SessionManager, so it holds the count of
            // the most recently constructed instance.
            connectionCount = info.mCount;

            // The first offset goes to STATE_TIMEZONE and the second to STATE_TIMEZONE_DST.
            String[] sa = TcServerDate.getTimeZoneOffsets();
            setState(STATE_TIMEZONE, sa[0]);
            setState(STATE_TIMEZONE_DST, sa[1]);
            setState(STATE_ALLOW_PAGING, true);
            setState(STATE_BASE_SCHEMA_VERSION, 2);
            setState(STATE_CLIENT_VERSION, Version.TEAMCENTER_VERSION_LABLEL);
            setState(STATE_CLIENT_ID, clientId);
            setState(STATE_CLIENT_IP_ADDRESS,info.mIpAddress);
            // At first the client advertises every supported signature algorithm and its own
            // preferred one; a newer login response or session info later replaces both with the
            // algorithm chosen from the server's Accept-Signature list.
            setState(STATE_ACCEPT_SIGNATURE, DigitalSignature.getSupportedAlgorithms());
            setState(STATE_CONTENT_SIGNED, DigitalSignature.getPreferedAlgorithm().toString());
        }

        // Reconstitute transient member fields after deserialization.
        private Object readResolve()
        {
            // Deserialization leaves transient fields null, so the locks are recreated here;
            // without them the first synchronized block would throw NullPointerException. The
            // credential manager and session info are not restored.
            loginLock = new Object();
            reassignLock = new Object();
            return this;
        }

        /**
         * Returns the CredentialManager for this Connection.
         *
         * @return CredentialManager
         */
        public CredentialManager getCredentialManager()
        {
            // Reads under loginLock, so a caller waits while login is prompting and relogging with
            // the current manager.
            synchronized (loginLock)
            {
                return cm;
            }
        }

        /**
         * Sets the credential manager for this connection
         *
         * @param cm The CredentialManager to use for this Connection
         */
        public void setCredentialManager(CredentialManager cm)
        {
            synchronized (loginLock)
            {
                // Swapped under loginLock, so a login already in progress finishes with the
                // manager it started with.
                this.cm = cm;
            }
        }

        public PolicyManager getPolicyManager()
        {
            return mPolicyManager;
        }

        /**
         * Empty until a locale is learned; setLocales never overwrites a known locale with an
         * empty one.
         */
        public String getLocale()
        {
            return locale;
        }

        /**
         * Returns the enterprise locale.  The enterprise locale is usually the same
         * as the user's preferred locale.
         *
         * @return The Locale for the Connection
         *
         */
        public String getSiteLocale()
        {
            return siteLocale;
        }

        /**
         * A null loc leaves both fields untouched, and an empty loc replaces locale only while
         * locale is still empty. The site locale falls back to locale when siteLoc is null or
         * empty. Example: locale "en_US", loc "" and siteLoc null keep locale at "en_US" and set
         * siteLocale to "en_US".
         */
        private void setLocales(String loc, String siteLoc)
        {
            if (loc != null)
            {
                if (this.locale.length() == 0 || loc.length() > 0)
                    this.locale = loc;

                if (siteLoc != null && siteLoc.length() > 0)
                    this.siteLocale = siteLoc;
                else
                    this.siteLocale = this.locale;
            }
        }

        /**
         * Null until a getTCSessionInfo response has been cached, and again after deserialization.
         */
        public Session.GetTCSessionInfoResponse getTcSessionInfo()
        {
            return tcSessionInfo;
        }

        /**
         * Attempts to login with the credentials entered by the user at the
         * login dialog.  If the login fails, the method will request credentials
         * again, if so configured, or throw a CanceledOperationException, so the
         * operation can be canceled.
         *
         * @param obe InvalidUserException thrown from this Connection
         *
         * @throws CanceledOperationException If the user had canceled trying to re-login again
         * or the InvalidUserException from this Connection was not one of the two
         * Access Management Exceptions (InvalidCredentialsException, InvalidUserException).
         */
        public void login(Exception obe) throws CanceledOperationException
        {
            // The monitor is reentrant, so the recursive call made after another
            // InvalidCredentialsException runs under the same lock. For credential types 1 and 4,
            // a second attempt before any success throws CanceledOperationException instead of
            // prompting again.
            synchronized (loginLock)
            {
                //For SSO credential types, credentials are only asked for once until a relogin succeeds.
                if (!firstRelogin &&
                    (cm.getCredentialType() == 1 ||
                     cm.getCredentialType() == 4))
                {
                    throw new CanceledOperationException(obe.getMessage());
                }
                // Cleared before prompting; it returns to true only when one of the login calls
                // below completes without an exception.
                firstRelogin = false;

                String[] credentials = null;
                // Only the two access-management exceptions lead to a credential prompt; any other
                // exception cancels the operation with its message.
                if (obe instanceof InvalidCredentialsException)
                {
                    credentials = cm.getCredentials((InvalidCredentialsException) obe);
                }
                else if (obe instanceof InvalidUserException)
                {
                    credentials = cm.getCredentials((InvalidUserException) obe);
                }
                else
                {
                    throw new CanceledOperationException(obe.getMessage());
                }

                // Now attempt to relogin with the returned credentials.
                try
                {
                    // Before any version is known, serverVersion holds the placeholder, which
                    // ranks below PARTIAL_RCC_SERVER and selects the overloads without the locale.
                    Version ver = new Version(serverVersion);
                    SessionService ss = SessionService.getService(connection);
                    // Types 1 and 2 use credential slots 0 to 4; servers at or above the threshold
                    // also receive the current locale, placed before slot 4.
                    if (cm.getCredentialType() == 1)
                    {
                        if (ver.compareTo(PARTIAL_RCC_SERVER) >= 0)
                            ss.loginSSO(credentials[0], credentials[1], credentials[2],
                            		     credentials[3], this.locale, credentials[4]);
                        else
                            ss.loginSSO(credentials[0], credentials[1], credentials[2],
                            		     credentials[3], credentials[4]);
                    }
                    else if (cm.getCredentialType() == 2)
                    {
                        if (ver.compareTo(PARTIAL_RCC_SERVER) >= 0)
                            ss.login(credentials[0], credentials[1], credentials[2],
                            		     credentials[3], this.locale, credentials[4]);
                        else
                            ss.login(credentials[0], credentials[1], credentials[2],
                            		     credentials[3], credentials[4]);
                    }
                    else if (cm.getCredentialType() == 4)
                    {
                        // Type 4 and every type other than 1 and 2 call the sponsored logins with
                        // slots in the order 0, 1, 6, 2, 3, 5, 4, so the credential manager must
                        // return at least seven entries for them.
                        ss.sponsoredLoginSSO(credentials[0], credentials[1], credentials[6],
                        		                   credentials[2], credentials[3], credentials[5],
                        		                   credentials[4]);
                    }
                    else
                    {
                        ss.sponsoredLogin(credentials[0], credentials[1], credentials[6],
                        		                credentials[2], credentials[3], credentials[5],
                        		                credentials[4]);
                    }
                    // Re-arms the single-prompt rule for types 1 and 4 once a relogin has
                    // succeeded.
                    firstRelogin = true;
                }
                catch (InvalidCredentialsException ice)
                {
                    // A failed relogin recurses with the new exception. Types other than 1 and 4
                    // are prompted again; types 1 and 4 get CanceledOperationException because
                    // firstRelogin is now false.
                    login(ice);
                }
            }
        }

        /**
         * Returns the live map that feeds the request headers, so changes made through it affect
         * later envelopes directly.
         */
        public Map<String, ?> getStateMap()
        {
            return clientContextMap;
        }

        /**
         * Read by registerWithTcMEM, and replaced from the login response or from the user_id
         * property fetched in getServerInfo.
         */
        protected String usrId = ANONYMOUS_USER;
        /**
         * The constructor overwrites both with the values from ClientManager.
         */
        protected String hostName = "localhost"; //$NON-NLS-1$
        protected String clientId = "AnonClient"; //$NON-NLS-1$

        /**
         * Returns "Anonymous" until a login response or the session info supplies the user id.
         */
        public String getUserID()
        {
            return usrId;
        }

        public String getClientID()
        {
            return clientId;
        }
        /**
         * Define client context (state) variable.
         * @param name
         * @param value
         */
        public void setState( String name, boolean value )
        {
            // With partial RCC enabled, names in sharedRccFields are dropped without notice; every
            // other name is stored, replacing any previous value.
            if( isSharedRccField(name)==false || enablePartialRcc == false )
                clientContextMap.put( name, value );
        }

        /**
         * Define client context (state) variable.
         * @param name
         * @param value
         */
        public void setState( String name, int value )
        {
            if( isSharedRccField(name)==false || enablePartialRcc == false )
                clientContextMap.put( name, value );
        }

        /**
         * Define client context (state) variable.
         * @param name
         * @param value
         */
        public void setState( String name, String value )
        {
            // A null or empty value deletes the entry, which stops that header from being sent;
            // shared RCC names under partial RCC are neither stored nor removed.
            if( isSharedRccField(name)==false || enablePartialRcc == false )
            {
                if( value==null || value.equals("") )
                {
                    clientContextMap.remove( name );
                }
                else
                {
                    clientContextMap.put( name, value );
                }
            }
        }

        private boolean isSharedUsField(String name)
        {
            return( sharedUsFields.contains(name) );
        }

        private boolean isSharedRccField(String name)
        {
            return( sharedRccFields.contains(name) );
        }

        /**
         * Sets the user name if this Connection was serialized and put into a different application.
         * This is a safety check to ensure that the Connection is not reused between users.
         *
         * @param user_name The serialized user name.
         */
        public void setSerializedUserName(String user_name)
        {
            // An empty or null name turns off the check in validateUser.
            serializedUserId = user_name;
        }

        /**
         * Checks if this Connection has been serialized and then logged in as a different user.
         * If this is the case the method throws an InvalidCredentialsException.
         *
         * @param service The service name.
         * @param operation The operation name.
         * @param input The input to the operation.
         *
         * @throws InvalidCredentialsException If the user stored in the credentials of the input considered
         * from the service and operation is different then the initially logged in user (if serialized)
         *
         */
        public void validateUser(String service, String operation, Object input)
        		throws InvalidCredentialsException
        {
            // Acts only on login operations of a Connection that carries a serialized user name.
            // The login's locale is applied before the names are compared, so it is kept even when
            // the check throws.
            if (serializedUserId!=null &&
                !serializedUserId.equals("") &&
                AuthUtils.isLoginOperation(service, operation))
            {
                Credentials credentials = AuthUtils.getUserCredentials(input);
                String user_name = credentials.getUser();
                setLocales(credentials.getLocale(), null);
                // Exact, case-sensitive comparison of the stored name with the user in the login
                // input.
                if (serializedUserId.equals(user_name) == false)
                {
                    String[] params = {serializedUserId};

                    String message = LocaleMessageHandler
                            .getMessage(ErrorCodes.loginWithSerializedConnectionFailed, params);

                    throw new InvalidCredentialsException(message,
                            ErrorCodes.loginWithSerializedConnectionFailed.getCode(),
                            ErrorCodes.loginWithSerializedConnectionFailed.getSeverity().ordinal());
                }
            }
        }

        /**
         * Headers are added in this order: the object property policy, then each cached state
         * entry, then the child events flag when its option is "true".
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
		private void addClientContextToEnvelope(ServiceRequestEnvelope envelope)
        {
            // resetServer sets the flag while holding this lock, so a thread waiting here resumes
            // only after the flag is cleared. Only requests built on the thread running
            // resetServer, which re-enters the lock, see the flag set.
            synchronized (reassignLock) { // we don't want to include policy id after server re-assignment.
                if ( !clearPolicyForServerReAssign)
                {
                    envelope.addSessionHeader(STATE_OBJ_PROP_POLICY, mPolicyManager.getActive());
                }
            }

            Object o = null;
            Iterator patt = clientContextMap.keySet().iterator();
            while (patt.hasNext())
            {
                String key = (String) patt.next();
                o = clientContextMap.get(key);
                // Values of any type other than String, Boolean or Integer are skipped and never
                // reach the envelope.
                if (o instanceof String)
                {
                    String s = (String) o;
                    envelope.addSessionHeader(key, s);
                }
                if (o instanceof Boolean)
                {
                    boolean booV = ((Boolean) o).booleanValue();
                    envelope.addSessionHeader(key, booV);
                }
                if (o instanceof Integer)
                {
                    int inV = ((Integer) o).intValue();
                    envelope.addSessionHeader(key, inV);
                }
            }

            // The child events header is added only when the connection option is exactly "true".
            if (connection.getOption("clientAcceptsChildEvents").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
                envelope.addSessionHeader(STATE_CLIENT_ACCEPTS_CHILD_EVENTS, true);
        }

        /**
         * Caches the session state carried by a service call's input and output.
         *
         * @param serviceName The service name that was called.
         * @param operationName The operation name that was called.
         * @param input The service input.
         * @param output The service output.
         *
         */
        @SuppressWarnings("unchecked")
		public void cacheStateInformation(String serviceName, String operationName, Object input, Object output)
        {
            // The steps run in this order: client IP removal, login bookkeeping, policy cache
            // update, client registration, per-operation state, server version discovery and,
            // last, event-sharer registration.
            if( useEnvelope && !sentIP )
            {
                // The client IP is only sent until envelopes are in use; drop it from the state once.
                sentIP = true;
                // An empty string makes setState remove the entry.
                setState(STATE_CLIENT_IP_ADDRESS, "" );
            }

            String username;
            // For a login, the user, password, discriminator, group and role from the login input
            // are stored in the credential manager.
            if (AuthUtils.isLoginOperation(serviceName, operationName))
            {

                Credentials credentials = AuthUtils.getUserCredentials(input);
                CredentialManager cm = getCredentialManager();
                String password = "";
                // Credential types 3 and 4 carry the sponsored user after a colon: "main:other"
                // gives username "main" and sets "other" as the sponsored user. The credential
                // manager must then be a SponsoredCredentials.
                if (cm.getCredentialType() == 3 ||
                    cm.getCredentialType() == 4)
                {
                    // Sponsored credentials carry "user:sponsoredUser" in the user field
                    String[] names = credentials.getUser().split(":"); //$NON-NLS-1$
                    username = names[0];
                    String sponsoredUser = names[1];
                    ((CredentialManager.SponsoredCredentials) cm).setSponsoredUser(sponsoredUser);

                }
                else
                {
                    username = credentials.getUser();
                }

                cm.setUserPassword(username, credentials.getPassword(), credentials.getDescrimator());
                cm.setGroupRole(credentials.getGroup(), credentials.getRole());

                // The requested locale is cached first; a newer login response may overwrite it
                // with the server's locale below.
                setState(STATE_LOCALE, credentials.getLocale());

                // The discriminator of the last login replaces the default, so registerWithTcMEM
                // reports the session actually in use.
                this.loginDescrimator =  credentials.getDescrimator();
                if (output instanceof LoginResponse)
                {
                    LoginResponse lor = (LoginResponse)output;
                    Object prop = null;
                    // Older login responses yield only the group member uid.
                    setState(STATE_GROUPMEMBER, lor.getGroupMember().getUid() );
                }

                // Newer login responses carry key and value server info. With it the version is
                // known, so checkServerVersion is cleared, getServerInfo will not query, and
                // envelopes are enabled.
                if( output instanceof com.teamcenter.schemas.core._2011_06.session.LoginResponse )
                {
                    com.teamcenter.schemas.core._2011_06.session.LoginResponse r = (com.teamcenter.schemas.core._2011_06.session.LoginResponse) output;

                    HashMap<String,String> map = new HashMap<String,String>();
                    // A repeated key keeps its last value.
                    for (ServerInfo serverInfo: r.getServerInfo()) {
                        map.put(serverInfo.getKey(), serverInfo.getValue());
                    }

                    checkServerVersion = false;
                    useEnvelope = true;
                    if (map.containsKey("UserID")) //$NON-NLS-1$
                        usrId = map.get("UserID"); //$NON-NLS-1$
                    setLocales(map.get("Locale"), map.get("SiteLocale")); //$NON-NLS-1$ //$NON-NLS-2$

                    // DisplayVersion falls back to Version when the server does not report it.
                    serverVersion = map.get("Version"); //$NON-NLS-1$
                    if (map.containsKey("DisplayVersion")) //$NON-NLS-1$
                        serverDisplayVersion = map.get("DisplayVersion"); //$NON-NLS-1$
                    else
                        serverDisplayVersion = serverVersion;
                    // A missing TcServerID or Locale key yields null, which setState treats as
                    // removal of the entry.
                    setState( STATE_SERVER_ID, map.get( "TcServerID" ) ); //$NON-NLS-1$
                    setState( STATE_LOCALE, map.get( "Locale" ) ); //$NON-NLS-1$

                    StringBuilder sb = new StringBuilder();
                    sb.append( "\nServer Information:\n" ); //$NON-NLS-1$
                    sb.append( "    Version:           " +  map.get("Version") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                    sb.append( "    Display Version:   " +  serverDisplayVersion + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                    sb.append( "    Host Name:         " +  map.get("HostName") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                    sb.append( "    Log File:          " +  map.get("LogFile") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                    sb.append( "    Locale:            " +  map.get("Locale") ); //$NON-NLS-1$ //$NON-NLS-2$
                    Logger.getLogger(Connection.class.getName()).info(sb.toString());

                    // Both entries get the single algorithm chosen from the server's
                    // Accept-Signature value, replacing the list the constructor advertised.
                    setState( STATE_CONTENT_SIGNED, DigitalSignature.getPreferedAlgorithm( map.get(  "Accept-Signature" ) ).toString() ); //$NON-NLS-1$
                    setState( STATE_ACCEPT_SIGNATURE, DigitalSignature.getPreferedAlgorithm( map.get(  "Accept-Signature" ) ).toString() ); //$NON-NLS-1$
                }
            }

            // Pass to policymgr to extract changes to policy cache from service response.
            mPolicyManager.cacheStateInformation(serviceName, operationName, input, output);

            // Joined to match the operation constants; for example, SESSION_0603_SERVICE plus
            // ".logout" equals LOGOUT_METHOD_NAME.
            String serviceOperation = serviceName + "." + operationName; //$NON-NLS-1$

            // A logout unregisters from the event sharer and from ClientManager. The next call of
            // any other operation registers the client again because clientIsRegisterd was
            // cleared.
            if (serviceOperation.equals(LOGOUT_METHOD_NAME))
            {
                //logout cleanly
                connection.getEventSharer().unregisterTcMEM();
                if( useClientManager )
                    ClientManager.unregisterClient( this.clientId );
                clientIsRegisterd = false;
            }
            else if(  clientIsRegisterd == false )
            {
                if( useClientManager )
                    ClientManager.registerClient( this.clientId );
                clientIsRegisterd = true;
            }

            // The group member is taken from the request input, not from the response.
            if (serviceOperation.equals(SET_GROUPMEMBER))
            {
                SetSessionGroupMemberInput ssgmi = (SetSessionGroupMemberInput) input;
                setState(STATE_GROUPMEMBER, ssgmi.getGroupMember().getUid() );
            }

            // Both refresh-POM variants store the refresh flag as a Boolean context entry, which
            // is then sent with each later envelope.
            if (serviceOperation.equals(REFRESH2_POM_METHOD))
            {
                RefreshPOMCachePerRequestInput rpi = (RefreshPOMCachePerRequestInput) input;
                setState(STATE_REFRESH_POM, rpi.isRefresh() );
            }

            if (serviceOperation.equals(REFRESH_POM_METHOD))
            {
                com.teamcenter.schemas.internal.core._2007_05.session.RefreshPOMCachePerRequestInput rpi = (com.teamcenter.schemas.internal.core._2007_05.session.RefreshPOMCachePerRequestInput) input;
                setState(STATE_REFRESH_POM, rpi.isRefresh() );
            }

            // A null display rule clears the entry, because setState removes empty values.
            if (serviceOperation.equals(SET_DISPLAY_RULE_METHOD))
            {
                SetAndEvaluateIdDisplayRuleInput sad = (SetAndEvaluateIdDisplayRuleInput) input;
                if( sad.getDisplayRule() == null )
                    setState( STATE_CURRENT_DISPLAY_RULE, "" );
                else
                    setState( STATE_CURRENT_DISPLAY_RULE, sad.getDisplayRule().getUid() );
            }

            if (serviceOperation.equals(SET_USERSESSION_STATE) ||
                serviceOperation.equals(SET_USERSESSION_STATE_UPDATE_DEFAULTS))
            {
                List<StateNameValue> sv = null;

                if (serviceOperation.equals(SET_USERSESSION_STATE))
                    sv = ((SetUserSessionStateInput) input).getPairs();
                else
                	sv = ((SetUserSessionStateAndUpdateDefaultsInput) input).getPairs();

                // Partial errors carry the state name as their client id, and any pair whose name
                // matches one stays uncached. Example: pairs project=P and volume=V with one error
                // whose client id is "volume" cache only project.
                List<ErrorStack> errors = ((com.teamcenter.schemas.soa._2006_03.base.ServiceData) output).getPartialErrors();
                for (StateNameValue sn : sv)
                {
                    String fieldName = sn.getName();
                    // don't cache state for names that came back with partial errors
                    boolean saveNewValue = true;
                    for (ErrorStack errStack: errors)
                    {
                        String errorFieldName = errStack.getClientId();
                        if (errorFieldName.equals(fieldName))
                        {
                            saveNewValue = false;
                        }
                    }
                    if (saveNewValue)
                    {
                        String value = sn.getValue();
                        setState(fieldName, value);
                        // Both the context name and the user session property name for the locale
                        // also update the locale fields.
                        if (fieldName.equals(STATE_LOCALE) || fieldName.equals(USER_SESSION_LOCALE))
                            setLocales(value, null);
                    }
                }

            }

            // License tokens change only on a connect without partial errors. The action is
            // matched by substring in the order init, release, exit, so "init_get" from
            // resetServer counts as init.
            if( serviceOperation.equals( LICENSE_CONNECT ) )
            {
                ConnectInput ci = (ConnectInput) input;
                ConnectResponse cr = (ConnectResponse) output;
                if( cr.getServiceData().getPartialErrors().size() == 0 )
                {
                    if( ci.getAction().contains( "init" ) )
                        licenseTokens.add( ci.getFeatureKey() );
                    else if( ci.getAction().contains( "release" ) )
                        licenseTokens.remove( ci.getFeatureKey() );
                    else if( ci.getAction().contains( "exit" ) )
                        licenseTokens.clear();
                }
            }

            // Session info is the second source of server data; any other service call instead
            // gives getServerInfo a chance to fetch it.
            if( serviceOperation.equals( GET_TCSESSION_INFO_METHOD ) )
            {
                GetTCSessionInfoResponse r = (GetTCSessionInfoResponse) output;
                List<ExtraInfo> list  = r.getExtraInfo();

                HashMap<String,String> map = new HashMap<String,String>();

                for( ExtraInfo info: list )
                    map.put( info.getKey(), info.getValue() );

                checkServerVersion = false;

                serverVersion = r.getServerVersion();
                if (map.containsKey("DisplayVersion")) //$NON-NLS-1$
                    serverDisplayVersion = map.get("DisplayVersion"); //$NON-NLS-1$
                else
                    serverDisplayVersion = serverVersion;

                useEnvelope = true;
                // TCServerLocale feeds both the locale fields and the locale context entry.
                setLocales(map.get( "TCServerLocale" ), null); //$NON-NLS-1$
                setState( STATE_SERVER_ID, map.get( "TcServerID" ) ); //$NON-NLS-1$
                setState( STATE_LOCALE, map.get( "TCServerLocale" ) ); //$NON-NLS-1$

                StringBuilder sb = new StringBuilder();
                sb.append( "\nServer Information:\n" ); //$NON-NLS-1$
                sb.append( "    Type:      " +  map.get("systemType") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                sb.append( "    Version:   " +  serverVersion + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                sb.append( "    Display Version:   " +  serverDisplayVersion + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                sb.append( "    Host Name: " +  map.get("hostName") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                sb.append( "    Log File:  " +  map.get("syslogFile") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                sb.append( "    Locale:    " +  map.get("TCServerLocale")); //$NON-NLS-1$ //$NON-NLS-2$
                Logger.getLogger(Connection.class.getName()).info(sb.toString());
                // Convert the response into a local object
                tcSessionInfo = SessionRestBindingStub.toLocal(r, (PopulateModel)connection.getModelManager());

                // At or above PARTIAL_RCC_SERVER, the shared fields are dropped from the context.
                // The locale entry set above is therefore removed again on the first such response
                // and ignored on later ones.
                Version ver = new Version(serverVersion);

                useEnvelope = true;
                if( ver.compareTo(PARTIAL_RCC_SERVER) >= 0 )
                {
                    enablePartialRcc = true;
                    removeSharedFieldsFromContext();
                }

                setState( STATE_CONTENT_SIGNED, DigitalSignature.getPreferedAlgorithm( map.get(  "Accept-Signature" ) ).toString() ); //$NON-NLS-1$
                setState( STATE_ACCEPT_SIGNATURE, DigitalSignature.getPreferedAlgorithm( map.get(  "Accept-Signature" ) ).toString() ); //$NON-NLS-1$
            }
            else  //Not the SessionService, but must get server version.
            {
                // getServerInfo returns at once unless checkServerVersion is set.
                getServerInfo(serviceName);
            }
            // Runs after every cached call, so a change of OPT_SHARED_EVENTS takes effect on the
            // next one.
            registerWithTcMEM();
        }

        /**
         * Deletes existing entries for every sharedRccFields name; together with the guard in
         * setState, this keeps them out of all later envelopes.
         */
        private void removeSharedFieldsFromContext()
        {
            for( int i=0; i< sharedRccFields.size(); i++ )
            {
                String fieldName = sharedRccFields.get( i );
                if( clientContextMap.containsKey(fieldName) )
                {
                    clientContextMap.remove(fieldName);
                }
            }
        }

        /**
         * Wraps the service request in an envelope carrying the client context,
         * unless envelopes are not in use for this Connection.
         *
         * @param input The service request
         */
        public String constructRequestEnvelope( String input ) throws XmlMarshalException
        {
            // Any value of the DONT_USE_ENVELOPE option, not only "true", sends the raw input.
            // Both flags stay false until a newer login response or session info arrives, so
            // requests sent before then go out unwrapped.
            if( ( useEnvelope || enablePartialRcc ) && connection.getOption("DONT_USE_ENVELOPE") == null ) //$NON-NLS-1$
            {
                ServiceRequestEnvelope envelope = new ServiceRequestEnvelope();
                addClientContextToEnvelope( envelope );
                envelope.addServiceRequest( input );
                return envelope.toXMLString();
            }
            else
                return input;
        }

        /**
         * Queries the session info once each time checkServerVersion is set, and never for debug
         * monitor services.
         */
        @SuppressWarnings("unused")
		private void getServerInfo( String serviceName )
        {
            // Get the user_id from the tc_session_info object; fall back to the
            // login input value when it is not available.
            if( checkServerVersion && serviceName.startsWith(DEBUG_MONITOR_SERVICE)==false )
            {
                // Cleared before the nested call, so any re-entry into this method during that
                // call returns at once.
                checkServerVersion = false;
                // The previous handler is put back after a normal return or after a caught
                // OldServerException or ServiceException.
                ExceptionHandler previousHandler = connection.getExceptionHandler();

                // Change the exception handler during this call so nested logins don't
                // occur if this call was made from a login event
                connection.setExceptionHandler(this);
                SessionService ss = SessionService.getService(connection);
                try
                {
                    ModelObject info = ss.getTCSessionInfo().user;
                    try
                    {
                        // On success, the server's user_id replaces the login input value held in
                        // usrId.
                        usrId = info.getPropertyObject("user_id").getStringValue(); //$NON-NLS-1$
                    }
                    catch(NotLoadedException e)
                    {
                        // We couldn't get the user_id so we'll use what they gave
                        // us during login for the user id
                        logger.warn("Did not get the user_id from the TcSessionInfo. Will use the login input value.");
                    }
                }
                // This handler throws OldServerException, which marks the server as old
                catch(OldServerException e)
                {
                    // This fixed version ranks below PARTIAL_RCC_SERVER, so later relogins use the
                    // overloads without the locale.
                    serverVersion = "V2005.1.0"; //$NON-NLS-1$
                }
                catch(ServiceException ex)
                {
                }

                connection.setExceptionHandler(previousHandler);
            }
        }

        private void registerWithTcMEM()
        {
            if (usrId.equals(ANONYMOUS_USER))
            {
                // We are in an anonymous connection. Do nothing and return.
                return;
            }

            // Registers once while OPT_SHARED_EVENTS is "true", using the current user id, login
            // discriminator and client id.
            if (connection.getOption("OPT_SHARED_EVENTS").equals("true") ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                if( registeredTcMEM == false )
                {
                    registeredTcMEM = true;
                    connection.getEventSharer().registerWithTcMEM(
                        this.usrId, this.loginDescrimator, clientId, "");
                }
            }
            else if( registeredTcMEM )
            {
                // Previously registered, but now no longer wanting to receive events
                // shared across different SOA clients
                registeredTcMEM = false;
                connection.getEventSharer().unregisterTcMEM();
            }
        }

        /**
         * Returns the version of the server this Connection is logged into.
         *
         * @return The server version that this Connection is logged into
         */
        /**
         * @return the discriminator of the session that the last login named
         */
        public String getDiscriminator()
        {
            return loginDescrimator;
        }

        /**
         * Returns the placeholder until a login response or session info reports a version, or the
         * fixed older version set when the session info call fails in getServerInfo.
         */
        public String getServerVersion()
        {
            return serverVersion;
        }

        /**
         * Restores the policies, shared session state and licenses on the server
         * after a server re-assignment.
         *
         * @param serviceName The service name that was called
         *
         * @throws InternalServerException If the state or the licenses could not be restored.
         */
        public void resetServer(String serviceName) throws InternalServerException
        {
            // Holds reassignLock throughout, so other threads block in addClientContextToEnvelope
            // while the server id is blank and policies are restored. Order matters: the version
            // query and the policy restore run without the policy header, shared session state is
            // replayed next, and licenses last.
            synchronized (reassignLock) {
                // this SessionManager gets re-used when the server is re-assigned. Make sure the server_id is not stale
                SessionService ss = SessionService.getService(connection);
                this.clearPolicyForServerReAssign = true;
                // An empty value removes the stale id, so the next requests carry no server id
                // until a new one is reported.
                setState(STATE_SERVER_ID, "" );
                // Forces getServerInfo to query again, giving a fresh server version and user id.
                checkServerVersion = true;
                getServerInfo(serviceName);
                mPolicyManager.restoreServerPolicies();
                this.clearPolicyForServerReAssign = false;
                setSharedSessionState();

                StringBuilder errorString = new StringBuilder("");

                // A copy is iterated, so the token set can change during the connect calls without
                // disturbing the loop.
                String []tokArray = new String[licenseTokens.size()];
                tokArray = licenseTokens.toArray(tokArray);
                for( int i=0; i< tokArray.length; i++ )
                {
                    // cacheStateInformation treats "init_get" as an init action. The partial error
                    // text for all tokens is collected before deciding whether to fail.
                    errorString.append(checkForPartialErrors( ss.connect(tokArray[i], "init_get").serviceData )); //$NON-NLS-1$
                }

                // A partial error on any token fails the whole re-assignment with one
                // InternalServerException that lists them all.
                if( !errorString.toString().equals("") )
                {
                    logger.error("Failed to acquire a license after server re-assignment." + errorString ); //$NON-NLS-1$
                    String[] params = {errorString.toString() };
                    String message = LocaleMessageHandler.getMessage(ErrorCodes.reassignmnetFailedForLincenses, params);
                    throw new InternalServerException(message, ErrorCodes.reassignmnetFailedForLincenses.getCode(),
                        ErrorCodes.reassignmnetFailedForLincenses .getSeverity().ordinal());
                }
            }
        }

        /**
         * Returns an empty string when there are no partial errors, which callers use as the
         * success test. Example: one error with client id k and two messages gives a "client id:
         * k" line, two tab-separated Level, Code and Message lines, and a blank line.
         */
        private String checkForPartialErrors( com.teamcenter.soa.client.model.ServiceData errServiceData )
        {
            StringBuilder errorString = new StringBuilder("");
            int size = errServiceData.sizeOfPartialErrors();
            for( int ii = 0; ii < size; ii ++ )
            {
                String clientId = errServiceData.getPartialError( ii ).getClientId();
                errorString.append("\nclient id: " + clientId + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
                String[] msgs = errServiceData.getPartialError( ii ).getMessages();
                int[] level = errServiceData.getPartialError( ii ).getLevels();
                int[] code = errServiceData.getPartialError( ii ).getCodes();
                // The levels and codes arrays are read in step with the messages array.
                for( int jj = 0; jj < msgs.length; jj ++ )
                {
                    errorString.append( "\tLevel: " + level[jj] + "\tCode: " + code[jj] + "\tMessage: " + msgs[jj]); //$NON-NLS-1$
                    errorString.append( "\n"); //$NON-NLS-1$
                }
                errorString.append("\n");
            }
            return errorString.toString();
        }

        /**
         * Reads the user session object held by the model manager and sends back every shared
         * property whose value is non-empty; when there is no object or no such value, no call is
         * made.
         */
        private void setSharedSessionState() throws InternalServerException
        {
        	ArrayList<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue> attrsList =
              new ArrayList<com.teamcenter.services.loose.core._2007_12.Session.StateNameValue>();

            // get the user attributes object
            ModelObject tcSessionInfo = connection.getModelManager().getUserSessionObject();
            if(tcSessionInfo!=null)
            {
                String [] attrNames = tcSessionInfo.getPropertyNames();

                for( int i=0; i< attrNames.length; i++ )
                {
                    String fieldName = attrNames[i];
                    if( isSharedUsField( fieldName ) )
                    {
                        try
                        {
                            // A property that is not loaded is logged and skipped instead of
                            // failing the reset.
                            String value = PropertyImpl.retrievePropertyValue(tcSessionInfo.getPropertyObject(fieldName));
                            if( value.length() > 0 )
                            {
                                com.teamcenter.services.loose.core._2007_12.Session.StateNameValue attr =
                                   new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
                                attr.name = fieldName;
                                attr.value = value;
                                attrsList.add(attr);
                            }
                        }
                        catch (NotLoadedException e)
                        {
                            logger.warn("Property not get loaded.\n" + e.getMessage());
                        }
                    }
                }
            }


            // if there any attributes add them to input
            if(attrsList.size()>0)
            {
                // The list is copied into the array type that setUserSessionState takes.
                com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] attrsArray = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[attrsList.size()];
                for(int i=0; i<attrsArray.length; i++)
                {
                	attrsArray[i] = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
                	attrsArray[i] = attrsList.get(i);
                }

                SessionService ss = SessionService.getService(connection);
                // Any partial error while replaying the state fails the re-assignment with
                // InternalServerException.
                com.teamcenter.soa.client.model.ServiceData errServiceData = ss.setUserSessionState(attrsArray);
                String errorString = "";
                errorString = checkForPartialErrors( errServiceData );
                if( !errorString.equals("") )
                {
                    logger.error("Failed to set session state after server re-assignment." + errorString ); //$NON-NLS-1$
                    String[] params = {errorString};
                    String message = LocaleMessageHandler.getMessage(ErrorCodes.reassignmnetFailedForState, params);
                    throw new InternalServerException(message, ErrorCodes.reassignmnetFailedForState.getCode(),
                        ErrorCodes.reassignmnetFailedForState .getSeverity().ordinal());
                }
            }
        }

        /**
         * Unchecked, so it can leave handleException, which declares no checked exceptions, and is
         * caught in getServerInfo.
         */
        private static class OldServerException extends RuntimeException
        {
        }

        /**
         * Handles the InternalServerException by throwing an OldServerException.
         *
         * @param ise The InternalServerException thrown from this Connection
         */
        @Override
        public void handleException(InternalServerException ise)
        {
            // getServerInfo installs this handler for its nested call; both overloads end that
            // call the same way.
            throw new OldServerException();
        }

        /**
         * Handles the CanceledOperationException by throwing an OldServerException.
         *
         * @param coe The CanceledOperationException thrown from this Connection
         */
        @Override
        public void handleException(CanceledOperationException coe)
        {
            throw new OldServerException();
        }

        /**
         * This is a hook to modify the given service input.  The service name
         * and the operation name are supplied to ensure that the proper input
         * is being modified.
         *
         * @param serviceName The service that is being invoked
         * @param operationName The operation that is being invoked on the given service
         * @param input The input to this service
         *
         * @return The modified input
         */
        public Object modifyInput(String serviceName, String operationName, Object input)
        {
            //Update any reference to a policy Id with the real Id.
            if( input instanceof UpdateObjectPropertyPolicyInput )
            {
                // Policy inputs are rewritten whatever the shared discriminator option says; the
                // PolicyManager maps the id, and the same input object is returned with it.
                UpdateObjectPropertyPolicyInput uopInput = (UpdateObjectPropertyPolicyInput) input;
                String id = uopInput.getPolicyID();
                id = mPolicyManager.getRealId(id);

                uopInput.setPolicyID( id );
                return uopInput;
            }

            //Don't continue if not sharing the session discriminator.
            String useShared = connection.getOption("OPT_SHARED_DISCRIMINATOR"); //$NON-NLS-1$
            // Only the exact string "true" turns on the shared discriminator.
            if( useShared.equals("true") == false ) //$NON-NLS-1$
                return input;

            // Every login input variant gets the same hostName plus ".SharedSession"
            // discriminator, matching the default loginDescrimator; the newer variants hold it
            // inside their credentials. Inputs of any other type pass through unchanged.
            if (input instanceof LoginInput)
            {
                LoginInput ii = (LoginInput) input;
                ii.setSessionDiscriminator( hostName + ".SharedSession" ); //$NON-NLS-1$
                input = ii;
            }
            else if (input instanceof LoginSSOInput)
            {
                LoginSSOInput ii = (LoginSSOInput) input;
                ii.setSessionDiscriminator( hostName + ".SharedSession" ); //$NON-NLS-1$
                input = ii;
            }
            else if (input instanceof com.teamcenter.schemas.core._2008_06.session.LoginInput)
            {
                com.teamcenter.schemas.core._2008_06.session.LoginInput ii = (com.teamcenter.schemas.core._2008_06.session.LoginInput) input;
                ii.setSessionDiscriminator( hostName + ".SharedSession" ); //$NON-NLS-1$
                input = ii;
            }

            else if (input instanceof com.teamcenter.schemas.core._2008_06.session.LoginSSOInput)
            {
                com.teamcenter.schemas.core._2008_06.session.LoginSSOInput ii = (com.teamcenter.schemas.core._2008_06.session.LoginSSOInput) input;
                ii.setSessionDiscriminator( hostName + ".SharedSession" ); //$NON-NLS-1$
                input = ii;
            }
            else if (input instanceof com.teamcenter.schemas.core._2011_06.session.LoginInput)
            {
                com.teamcenter.schemas.core._2011_06.session.LoginInput ii = (com.teamcenter.schemas.core._2011_06.session.LoginInput) input;
                ii.getCredentials().setDescrimator( hostName + ".SharedSession" ); //$NON-NLS-1$
                input = ii;
            }
            else if (input instanceof com.teamcenter.schemas.core._2011_06.session.LoginSSOInput)
            {
                com.teamcenter.schemas.core._2011_06.session.LoginSSOInput ii = (com.teamcenter.schemas.core._2011_06.session.LoginSSOInput) input;
                ii.getCredentials().setDescrimator( hostName + ".SharedSession" ); //$NON-NLS-1$
                input = ii;
            }
            return input;
        }
    }

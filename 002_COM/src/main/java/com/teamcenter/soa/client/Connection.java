package com.teamcenter.soa.client;

import com.teamcenter.net.tcserverproxy.admin.Environment;
import com.teamcenter.net.tcserverproxy.client.TSPException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2007_01.Session;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ClientMetaModel;
import com.teamcenter.soa.client.model.ModelManager;
import com.teamcenter.soa.common.Version;
import com.teamcenter.soa.exceptions.CanceledOperationException;
import com.teamcenter.soa.internal.client.EventSharerImpl;
import com.teamcenter.soa.internal.client.HttpRestSender;
import com.teamcenter.soa.internal.client.IiopRestSender;
import com.teamcenter.soa.internal.client.JsonTunnelSender;
import com.teamcenter.soa.internal.client.NotifyRequestListeners;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.SessionManager;
import com.teamcenter.soa.internal.client.Transport;
import com.teamcenter.soa.internal.client.model.CachedClientMetaModel;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpState;

/**
 * A connection to the server: where it is (host path), how requests travel (binding and
 * protocol), who logs in (credential manager), and the client's model of the server's objects
 * and types. Services are got for a connection (XService.getService(connection)) and send their
 * requests through its sender.
 */
public class Connection
{
    /** Keep the model objects between requests ("true"), else empty the data model after each. */
    public static final String OPT_CACHE_MODEL_OBJECTS = "OPT_CACHE_MODEL_OBJECTS";

    /** Hand a server reassignment to the exception handler too ("true"). */
    public static final String OPT_SERVER_REASSIGNMENT = "OPT_SERVER_REASSIGNMENT";

    public static final String OPT_USE_COMPRESSION = "OPT_USE_COMPRESSION";

    public static final String OPT_SHARED_DISCRIMINATOR = "OPT_SHARED_DISCRIMINATOR";

    public static final String OPT_SHARED_EVENTS = "OPT_SHARED_EVENTS";

    /**
     * The exception handler of a connection that has none of its own: the request ends with the
     * error thrown as a SoaRuntimeException.
     */
    private static final ExceptionHandler DEFAULT_HANDLER = new ExceptionHandler()
    {
        public void handleException(InternalServerException ise)
        {
            throw new SoaRuntimeException(ise.getErrorCodes(), ise.getErrorLevels(), ise.getMessages());
        }

        public void handleException(CanceledOperationException coe)
        {
            throw new SoaRuntimeException(new int[] { 0 }, new int[] { 3 }, new String[] { coe.getMessage() });
        }
    };

    /** The listeners of all connections' requests. */
    private static final NotifyRequestListeners requestListeners = new NotifyRequestListeners();

    private final String hostPath;
    private final String binding;
    private final String protocol;
    private final HttpState httpState;
    private final Map<String, String> options = new HashMap<String, String>();
    private final Map<String, Sender> alternateSenders = new HashMap<String, Sender>();
    private ExceptionHandler exceptionHandler;
    private AuthenticationHandler authenticationHandler;
    private String applicationName = "";
    private String applicationVersion = "";
    private final ClientMetaModel metaModel;
    private final EventSharerImpl eventSharer;

    protected ModelManagerImpl modelManager;
    protected SessionManager sessionManager;
    protected Sender sender;

    /**
     * @param hostPath where the server is, e.g. http://host:port/tc
     * @param credentialManager gives the credentials when the server asks for them again
     * @param binding how requests are bound: REST
     * @param protocol how requests travel: HTTP, IIOP or TCCS
     */
    public Connection(String hostPath, CredentialManager credentialManager, String binding, String protocol)
    {
        this(hostPath, null, credentialManager, binding, protocol, false);
    }

    public Connection(String hostPath, HttpState httpState, CredentialManager credentialManager, String binding, String protocol,
            boolean useParallel)
    {
        if (binding == null || !binding.equalsIgnoreCase("REST"))
        {
            throw new IllegalArgumentException("The " + binding + " binding is not supported.");
        }
        this.hostPath = hostPath;
        this.binding = binding;
        this.protocol = protocol;
        this.httpState = httpState;
        options.put(OPT_CACHE_MODEL_OBJECTS, "true");
        options.put(OPT_SERVER_REASSIGNMENT, "false");
        options.put(OPT_USE_COMPRESSION, "false");
        options.put(OPT_SHARED_DISCRIMINATOR, "false");
        options.put(OPT_SHARED_EVENTS, "false");
        options.put("clientAcceptsChildEvents", "false");
        modelManager = new ModelManagerImpl(this);
        metaModel = new CachedClientMetaModel(this);
        eventSharer = new EventSharerImpl(this);
        sessionManager = new SessionManager(credentialManager, this);
        exceptionHandler = DEFAULT_HANDLER;
        if (protocol != null && protocol.equalsIgnoreCase("IIOP"))
        {
            sender = new IiopRestSender(this, sessionManager);
        }
        else
        {
            sender = new HttpRestSender(this, sessionManager);
        }
    }

    public String getHostPath()
    {
        return hostPath;
    }

    public String getBinding()
    {
        return binding;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public HttpState getHttpState()
    {
        return httpState;
    }

    public Sender getSender()
    {
        return sender;
    }

    /**
     * @param name the name of another way to send requests to the same server: JsonTunnel (requests
     *        written as JSON documents)
     * @return that sender, null for an unknown name
     */
    public Sender getAlternateSender(String name)
    {
        synchronized (alternateSenders)
        {
            Sender s = alternateSenders.get(name);
            if (s == null && "JsonTunnel".equals(name))
            {
                s = new JsonTunnelSender(this, sessionManager, new Transport(this, sessionManager.getClientID()), requestListeners);
                alternateSenders.put(name, s);
            }
            return s;
        }
    }

    /**
     * @return the option's value, null for an option that is neither set nor has a default
     */
    public String getOption(String name)
    {
        synchronized (options)
        {
            return options.get(name);
        }
    }

    public void setOption(String name, String value)
    {
        synchronized (options)
        {
            options.put(name, value);
        }
    }

    public ExceptionHandler getExceptionHandler()
    {
        return exceptionHandler;
    }

    public void setExceptionHandler(ExceptionHandler handler)
    {
        exceptionHandler = handler == null ? DEFAULT_HANDLER : handler;
    }

    public void setAuthenticationHandler(AuthenticationHandler handler)
    {
        authenticationHandler = handler;
    }

    public AuthenticationHandler getAuthenticationHandler()
    {
        return authenticationHandler;
    }

    public CredentialManager getCredentialManager()
    {
        return sessionManager.getCredentialManager();
    }

    public void setCredentialManager(CredentialManager credentialManager)
    {
        sessionManager.setCredentialManager(credentialManager);
    }

    public ModelManager getModelManager()
    {
        return modelManager;
    }

    public ClientDataModel getClientDataModel()
    {
        return modelManager;
    }

    public ClientMetaModel getClientMetaModel()
    {
        return metaModel;
    }

    public ObjectPropertyPolicyManager getObjectPropertyPolicyManager()
    {
        return sessionManager.getPolicyManager();
    }

    /**
     * Makes the named policy the one the server applies to this connection's requests.
     */
    public void setObjectPropertyPolicy(String policyName) throws ServiceException
    {
        sessionManager.getPolicyManager().setPolicy(policyName);
    }

    public void setObjectPropertyPolicyPerThread(String policyName) throws ServiceException
    {
        sessionManager.getPolicyManager().setPolicyPerThread(policyName);
    }

    public void clearObjectPropertyPolicyPerThread()
    {
        sessionManager.getPolicyManager().clearPolicyPerThread();
    }

    /**
     * @return what the server told of the session at login, or null before
     */
    public Session.GetTCSessionInfoResponse getTcSessionInfo()
    {
        return sessionManager.getTcSessionInfo();
    }

    public String getLocale()
    {
        return sessionManager.getLocale();
    }

    /**
     * @return the discriminator that names the shared session of this client's host
     */
    public String getDiscriminator()
    {
        return sessionManager.getDiscriminator();
    }

    /**
     * @return the version of the server this connection is logged in to
     */
    public Version getServerVersion()
    {
        return new Version(sessionManager.getServerVersion());
    }

    public void setApplicationName(String name)
    {
        applicationName = name;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public void setApplicationVersion(String version)
    {
        applicationVersion = version;
    }

    public String getApplicationVersion()
    {
        return applicationVersion;
    }

    /**
     * @return the sharer of events between the clients of the shared session
     */
    public EventSharerImpl getEventSharer()
    {
        return eventSharer;
    }

    /**
     * @return the environments (servers) the client communication system is configured with
     */
    public static ArrayList<Environment> getEnvironments() throws TSPException
    {
        Environment[] envs = Environment.getEnvironments();
        return envs == null ? new ArrayList<Environment>() : new ArrayList<Environment>(Arrays.asList(envs));
    }

    /**
     * @return the configured environments of the server version (its version starts with it)
     */
    public static ArrayList<Environment> getEnvsForVersion(String version) throws TSPException
    {
        ArrayList<Environment> list = new ArrayList<Environment>();
        for (Environment e : getEnvironments())
        {
            if (version == null || (e.getVersion() != null && e.getVersion().toString().startsWith(version)))
            {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * @throws TSPException when no environment of the name is configured
     */
    public static Environment getEnvironment(String name) throws TSPException
    {
        for (Environment e : getEnvironments())
        {
            if (e.getName().equals(name))
            {
                return e;
            }
        }
        throw new TSPException("No environment " + name + " is configured.");
    }

    public static void addRequestListener(RequestListener listener)
    {
        requestListeners.addListener(listener);
    }

    public static void removeRequestListener(RequestListener listener)
    {
        requestListeners.removeListener(listener);
    }

    /**
     * @return the listeners of all connections' requests
     */
    public static NotifyRequestListeners getRequestNotifier()
    {
        return requestListeners;
    }

    public String toString()
    {
        return hostPath;
    }
}

/*
 * Tracks which object property policies a connection has registered with the server and which one
 * is active, mapping each client-facing policy name to the server's current id for it. Policies
 * are registered through addPolicy or learned through cacheStateInformation, which mirrors session
 * service calls made outside this class; setPolicy and setPolicyPerThread choose the active one,
 * and getActive resolves it for the calling thread. Dynamic policies keep a local copy with
 * reference counts, updatePolicy queues property changes on that copy, and sendPendingUpdate sends
 * them. The static managedRequests set marks threads running this class's own session calls so
 * both hooks ignore them, and restoreServerPolicies resends every dynamic policy to obtain fresh
 * ids.
 */
package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.core._2007_01.session.SetObjectPropertyPolicyInput;
import com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyOutput;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyInput;
import com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2012_02.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ErrorCodes;
import com.teamcenter.soa.client.ObjectPropertyPolicyManager;
import com.teamcenter.soa.client.model.ClientMetaModel;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyProperty;
import com.teamcenter.soa.common.PolicyType;
import com.teamcenter.soa.common.Version;
import com.teamcenter.soa.internal.common.LocaleMessageHandler;
import com.teamcenter.soa.internal.common.Monitor;
import com.teamcenter.soa.internal.common.PolicyMarshaller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class PolicyManager implements ObjectPropertyPolicyManager, Serializable
{
    private static final long  serialVersionUID = 1L;
    /**
     * Policy messages are logged under the Connection class name so they appear with connection
     * activity; the second logger carries debug output and update failures.
     */
    private static Logger connectionLogger = Logger.getLogger(com.teamcenter.soa.client.Connection.class.getName());
    private static Logger logger = Logger.getLogger(PolicyManager.class.getName());

	/**
	 * Minimum server versions checked by the two addPolicy overloads; a compareTo result below
	 * zero means the server is older.
	 */
	private static final Version v91		= new Version(9000, 1, 0);
	private static final Version v80		= new Version(8000, 0, 0);

	private static final String SESSION_0701_SERVICE = "Core-2007-01-Session";
    private static final String SESSION_0806_SERVICE = "Core-2008-06-Session";
    private static final String SESSION_1106_SERVICE = "Core-2011-06-Session";
    private static final String SESSION_1202_SERVICE = "Core-2012-02-Session";

    /**
     * Matched in cacheStateInformation against serviceName + "." + method, one constant per
     * session interface revision that changes policy state.
     */
    private static final String SET_POLICY_METHOD    = SESSION_0701_SERVICE + ".setObjectPropertyPolicy";
    private static final String SET_POLICY2_METHOD   = SESSION_0806_SERVICE + ".setObjectPropertyPolicy";
    private static final String SET_POLICY3_METHOD   = SESSION_1202_SERVICE + ".setObjectPropertyPolicy";
    private static final String UPDATE_POLICY_METHOD = SESSION_1106_SERVICE + ".updateObjectPropertyPolicy";

	/**
	 * Static, so shared by every instance; each add is paired with a remove in a finally block, so
	 * an exception does not leave a thread marked.
	 */
	private static Set<Thread> managedRequests = Collections.synchronizedSet(new HashSet<Thread>());		// Threads currently sending requests made by the policy manager itself.

	private Connection                          mConnection;
	/**
	 * Current and previous hold client-facing names, not server ids; getRealId translates them.
	 */
	private String                              mCurrentPolicy;
	private String                              mPreviousPolicy;
	/**
	 * Keyed by thread id; an entry overrides mCurrentPolicy for that thread only, in getActive.
	 */
	private Map<Long, String>                   mPerThreadPolicies  = new HashMap<Long, String>();
	/**
	 * Maps each registered name to the server id for it; built-in and newly registered policies
	 * map to themselves until restoreServerPolicies assigns new ids. Key presence is the
	 * registration test used by every setter.
	 */
	private Map<String, String>                 mValidPolicies      = new HashMap<String, String>();
	/**
	 * Keyed by real server id, not by name; only dynamic policies get entries, so a null lookup
	 * marks a fixed, built-in or unknown policy.
	 */
	private Map<String, DynamicPolicy>          mOjbectPropertyPolicies  = new HashMap<String, DynamicPolicy>();

	/**
	 * Starts with Default as both current and previous, and registers the three built-in names so
	 * setPolicy accepts them without any server call.
	 */
	public PolicyManager(Connection connection)
    {
	    mConnection = connection;
	    initialize("Default", "Default");

        mValidPolicies.put("Default", "Default");
        mValidPolicies.put("Empty", "Empty");
        mValidPolicies.put("empty", "empty");
    }

	/**
	 * Overwrites current and previous directly, without the registration check that setPolicy
	 * performs.
	 */
	public void initialize(String firstPolicy, String backupPolicey)
    {
	    connectionLogger.info(LogCorrelation.getId() + ": initializePolicy " + backupPolicey + "/" + firstPolicy);

        mCurrentPolicy  = firstPolicy;
		mPreviousPolicy = backupPolicey;
    }

	/**
	 * Returns early for an already registered name, so a second call sends nothing. Fixed style
	 * registers the name as its own id. Other styles need a 9000.1.0 server and return the id the
	 * server assigned, which the caller must then pass to setPolicy; the policy content returned
	 * by the server becomes the local dynamic copy.
	 */
	@Override
    public String addPolicy(String policyName, PolicyStyle policyStyle) throws ServiceException
    {
		// If the policy is already registered return the policy id, otherwise register the policy.
	    if(mValidPolicies.containsKey(policyName))
	    {
	    	return policyName;
	    }
	    // Marking the thread keeps cacheStateInformation from recording these same calls a second
	    // time.
	    try
		{
			// Mark the Session Service requests of this thread as made by the policy manager
	    	managedRequests.add(Thread.currentThread());
	    	SessionService sessionSvc = SessionService.getService(mConnection);

	    	if(policyStyle.equals(PolicyStyle.Fixed))
	    	{
	    		sessionSvc.setObjectPropertyPolicy(policyName);
	    		mValidPolicies.put(policyName, policyName);
	    		return policyName;
	    	}

	    	// Checked only after the Fixed branch, so fixed policies still work on older servers.
	    	if(mConnection.getServerVersion().compareTo(v91) < 0)
	    	{
	    		String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyManager91server);
	    		connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
	    		throw new ServiceException(localizedMessage, ErrorCodes.policyManager91server.getCode(), ErrorCodes.policyManager91server.getSeverity().ordinal());
	    	}

	    	// RefCounted maps to true; any other non-fixed style creates a dynamic policy without
	    	// reference counting.
	    	boolean useRefCount = policyStyle.equals(PolicyStyle.RefCounted);
	    	Session.SetPolicyResponse output = sessionSvc.setObjectPropertyPolicy(policyName, useRefCount);

	    	// The server id is registered as its own key, so the caller's policyName is not a key
	    	// unless it equals that id.
	    	mValidPolicies.put(output.policyId, output.policyId);
	        DynamicPolicy dynamicPolicy = new DynamicPolicy(output.policyId, output.policy, useRefCount);
	        mOjbectPropertyPolicies.put(output.policyId, dynamicPolicy);
	        return output.policyId;
		}
		finally
		{
			managedRequests.remove(Thread.currentThread());
		}
    }

	/**
	 * Needs an 8000.0.0 server; the given content becomes the local copy, and the server-assigned
	 * id is registered as its own name and returned.
	 */
	@Override
	public String addPolicy(ObjectPropertyPolicy policy, boolean useRefCount) throws ServiceException
	{
		if(mConnection.getServerVersion().compareTo(v80) < 0)
		{
    		String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyManager80server);
    		connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
    		throw new ServiceException(localizedMessage, ErrorCodes.policyManager80server.getCode(), ErrorCodes.policyManager80server.getSeverity().ordinal());
		}

		// Mark the Session Service requests of this thread as made by the policy manager
		try
		{
			managedRequests.add(Thread.currentThread());
            SessionService sessionSvc = SessionService.getService(mConnection);
            String policyId = sessionSvc.setObjectPropertyPolicy(policy);
            mValidPolicies.put(policyId, policyId);
            DynamicPolicy dynamicPolicy = new DynamicPolicy(policyId, policy, useRefCount);
            mOjbectPropertyPolicies.put(policyId, dynamicPolicy);
            return policyId;
		}
		finally
		{
			managedRequests.remove(Thread.currentThread());
		}
	}

	/**
	 * Only changes local state; the name reaches requests through getActive. Setting the current
	 * name again is a no-op, so repeated calls do not overwrite the previous policy with the
	 * current one.
	 */
	@Override
    public void setPolicy(String policyName) throws ServiceException
    {
	    if(!mValidPolicies.containsKey(policyName))
	    {
            String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyNotRegistered, new String[]{policyName});
            connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
            throw new ServiceException(localizedMessage, ErrorCodes.policyNotRegistered.getCode(), ErrorCodes.policyNotRegistered.getSeverity().ordinal());
        }
	    if(!policyName.equals(mCurrentPolicy))
	    {
		    // The log shows the name, plus /id when the server id differs, e.g. (Mine/id2) after
		    // restoreServerPolicies remapped Mine.
		    String realPolicyId = "("  + policyName + (mValidPolicies.get(policyName).equals(policyName) ? "" : "/" + mValidPolicies.get(policyName)) + ")";

	    	connectionLogger.info(LogCorrelation.getId() + ": Setting Object Property Policy " + realPolicyId);
	    	mPreviousPolicy = mCurrentPolicy;
	        mCurrentPolicy  = policyName;
        }
    }

	/**
	 * Synchronized together with clearPolicyPerThread because several threads write the shared
	 * HashMap; the entry lasts until the same thread calls clearPolicyPerThread.
	 */
	@Override
	public synchronized void setPolicyPerThread(String policyName) throws ServiceException
    {
	    if(!mValidPolicies.containsKey(policyName))
	    {
	        String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyNotRegistered, new String[]{policyName});
	        connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
	        throw new ServiceException(localizedMessage, ErrorCodes.policyNotRegistered.getCode(), ErrorCodes.policyNotRegistered.getSeverity().ordinal());
	    }
	    String realPolicyId = "("  + policyName + (mValidPolicies.get(policyName).equals(policyName) ? "" : "/" + mValidPolicies.get(policyName)) + ")";
    	connectionLogger.info(LogCorrelation.getId() + ": Setting Object Property Policy for this thread " + realPolicyId);

	    mPerThreadPolicies.put(new Long(Thread.currentThread().getId()), policyName);
    }

	@Override
    public synchronized void clearPolicyPerThread()
    {
	    mPerThreadPolicies.remove(new Long(Thread.currentThread().getId()));
    	// Logs the connection-wide policy this thread now falls back to.
    	connectionLogger.info(LogCorrelation.getId() + ": Clearing Object Property Policy for this thread (" + getCurrentPolicy() + ")");
    }

	/**
	 * Converts both lists to arrays and delegates to the array overload.
	 */
	@Override
	public void updatePolicy(String policyName, boolean addAsIs, List<PolicyType> incomingAdds, List<PolicyType> incomingRemoves) throws ServiceException
	{
		updatePolicy(policyName, addAsIs,
				incomingAdds.toArray(new PolicyType[incomingAdds.size()]),
				incomingRemoves.toArray(new PolicyType[incomingRemoves.size()]));
	}

	/**
	 * Validates before changing anything: the name must be registered and dynamic, and every added
	 * type must be known to the client meta model, otherwise a ServiceException leaves the local
	 * copy untouched. Changes are applied to the local copy at once and queued as pending for
	 * sendPendingUpdate.
	 */
	@Override
    public void updatePolicy(String policyName, boolean addAsIs, PolicyType[] incomingAdds, PolicyType[] incomingRemoves) throws ServiceException
    {
	    if(!mValidPolicies.containsKey(policyName))
	    {
            String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyNotRegistered, new String[]{policyName});
            connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
            throw new ServiceException(localizedMessage, ErrorCodes.policyNotRegistered.getCode(), ErrorCodes.policyNotRegistered.getSeverity().ordinal());
	    }

	    DynamicPolicy policy = getDynamicPolicy(policyName);
	    if(policy == null)
	    {
            String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyNotDynamic, new String[]{policyName});
            connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
            throw new ServiceException(localizedMessage, ErrorCodes.policyNotDynamic.getCode(), ErrorCodes.policyNotDynamic.getSeverity().ordinal());
	    }
	    ClientMetaModel modelType = mConnection.getClientMetaModel();
	    for(PolicyType type : incomingAdds)
	    {
	    	String typeName = type.getName();
	        if( modelType.getType(typeName, mConnection) == null )
	        {
	            String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.policyInvalidType, new String[]{typeName});
	            connectionLogger.error(LogCorrelation.getId() + ": " + localizedMessage);
	            throw new ServiceException(localizedMessage, ErrorCodes.policyInvalidType.getCode(), ErrorCodes.policyInvalidType.getSeverity().ordinal());
	        }
	    }
		// Removes run before adds, so a property in both lists ends up present: with a count of 1
		// the remove purges it and the add restores it.
		for(PolicyType type : incomingRemoves)
		{
			policy.removeProperties(type, true);
		}
	    for(PolicyType type : incomingAdds)
	    {
	        policy.addProperties(type, true);
	    }
    }

	@Override
    public List<String> getAvailablePolices()
    {
        // Returns a new list of every registered name, built-ins included, in HashMap order.
        List<String> pl = new ArrayList<String>();
	    for(String policyName : mValidPolicies.keySet())
	    {
	        pl.add(policyName);
	    }
	    return pl;
    }

	@Override
    public String getPreviousPolicy()
    {
		return mPreviousPolicy;
    }

	@Override
    public String getCurrentPolicy()
    {
		return mCurrentPolicy;
    }

	/**
	 * Returns the locally held policy object itself, so edits made through it bypass reference
	 * counts and pending lists; null for fixed or unknown names.
	 */
	@Override
    public ObjectPropertyPolicy getPolicy(String policyName)
	{
		DynamicPolicy dPolicy = getDynamicPolicy(policyName);
		return (dPolicy != null) ? dPolicy.mThePolicy : null;
	}

	/**
	 * The calling thread's own policy wins over the connection-wide one, and either is translated
	 * to its server id, e.g. a name Mine mapped to id2 yields id2.
	 */
	public String getActive()
    {
		return (mPerThreadPolicies.containsKey(new Long(Thread.currentThread().getId()))) ?
				getRealId(mPerThreadPolicies.get(new Long(Thread.currentThread().getId()))) :
				getRealId(mCurrentPolicy);
    }

	/**
	 * For dynamic policies only. Sends up any pending adds/removes to the server.
	 * @throws InternalServerException if the server fails to update the policy
	 */
    public void sendPendingUpdate() throws InternalServerException
	{
		// If the request was generated as a result of a request from the Policy Manager
	    // do not process the pending request
		if(managedRequests.contains(Thread.currentThread()))
		{
			return;
		}

		// Only the active policy's pending changes are sent; other dynamic policies keep theirs
		// until they are active during a later call.
		DynamicPolicy policy = getDynamicPolicy(getActive());
		if(policy == null)
		{
			return;
		}
		if(policy.mPendingAdds.size() == 0 && policy.mPendingRemoves.size() == 0)
		{
			return;
		}
		// Pending maps are keyed by type name, so each type appears at most once; both are copied
		// to arrays and cleared before the server call.
		PolicyType[] adds = new PolicyType[policy.mPendingAdds.size()];
		PolicyType[] removes = new PolicyType[policy.mPendingRemoves.size()];

		int iType = 0;
		for(PolicyType type : policy.mPendingAdds.values())
		{
			adds[iType++] = type;
		}
		policy.mPendingAdds.clear();

		iType = 0;
		for(PolicyType type : policy.mPendingRemoves.values())
		{
			removes[iType++] =  type;
		}
		policy.mPendingRemoves.clear();

		// Ignore all notifications made as a result of this changing the policy
		SessionService sessionSvc = SessionService.getService(mConnection);
		try
		{
			// markEnd in the finally block pairs with markStart even when the update fails.
			Monitor.markStart("com.teamcenter.soa.internal.client.PolicyManager.sendPendingUpdate");
			managedRequests.add(Thread.currentThread());
            // Sent under the server id; the hook call this request triggers is skipped because the
            // thread is marked.
            sessionSvc.updateObjectPropertyPolicy(policy.mPolicyName, adds, removes);
		}
		catch (ServiceException e)
		{
		    // Convert the ServiceException to an InternalServerException
            String localizedMessage = LocaleMessageHandler.getMessage(ErrorCodes.faildToUpdatePolicy, new String[]{policy.mPolicyName, e.getMessage()});
            logger.error(LogCorrelation.getId() + ": " + localizedMessage);
            throw new InternalServerException(localizedMessage, ErrorCodes.faildToUpdatePolicy.getCode(), ErrorCodes.faildToUpdatePolicy.getSeverity().ordinal());
		}
		finally
		{
			managedRequests.remove(Thread.currentThread());
			Monitor.markEnd("com.teamcenter.soa.internal.client.PolicyManager.sendPendingUpdate");
		}
	}

	/**
	 * Called with each request's input and output so that policy calls made directly through the
	 * session service are mirrored here; each branch registers the policy and makes it current.
	 * The empty catches follow setPolicy calls on names just put into mValidPolicies, which
	 * therefore pass its registration check.
	 */
	public void cacheStateInformation(String serviceName, String method, Object input, Object output)
    {
		// If the request was generated as a result of a request from the Policy Manager
        // do not process the pending request
		if(managedRequests.contains(Thread.currentThread()))
		{
			return;
		}

        // For example, Core-2008-06-Session with setObjectPropertyPolicy equals
        // SET_POLICY2_METHOD.
        String fullMethodName = serviceName + "." + method;

        // setObjectPropertyPolicy
        if(fullMethodName.equals(SET_POLICY_METHOD))
        {
        	SetObjectPropertyPolicyInput castInput =	(SetObjectPropertyPolicyInput)input;
            String policyName = castInput.getPolicyName();
            // The first interface sends only a name, with no content, so the policy stays
            // non-dynamic.
            mValidPolicies.put(policyName, policyName);
            try
            {
                setPolicy(policyName);
            }
            catch (ServiceException e) { }
        }
        if(fullMethodName.equals(SET_POLICY2_METHOD))
        {
            // Content comes from the request and the id from the response; registered without
            // reference counting.
            ObjectPropertyPolicy policy = PolicyMarshaller.toLocal(
            												((com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyInput)input).
									                            									  getObjectPropertyPolicy());
            String policyName = ((SetObjectPropertyPolicyOutput)output).getOut();
            mValidPolicies.put(policyName, policyName);

            DynamicPolicy objPolicy = new DynamicPolicy(policyName, policy, false);
            mOjbectPropertyPolicies.put(policyName, objPolicy);
            try
            {
                setPolicy(policyName);
            }
            catch (ServiceException e) { }
        }
        if(fullMethodName.equals(SET_POLICY3_METHOD))
        {
            com.teamcenter.schemas.core._2012_02.session.SetObjectPropertyPolicyInput castInput =
			(com.teamcenter.schemas.core._2012_02.session.SetObjectPropertyPolicyInput)input;
            SetPolicyResponse    castOutput = (SetPolicyResponse)output;
            // Here the content comes from the response, and the ref-count flag from the request.
            ObjectPropertyPolicy policy    = PolicyMarshaller.toLocal(castOutput.getObjectPropertyPolicy());
            String policyId      = castOutput.getPolicyId();

            mValidPolicies.put(policyId, policyId);

            DynamicPolicy objPolicy = new DynamicPolicy(policyId, policy, castInput.isUseRefCounting());
            mOjbectPropertyPolicies.put(policyId, objPolicy);
            try
            {
                setPolicy(policyId);
            }
            catch (ServiceException e) { }
        }
        // Applied with pending false because the server already holds these changes. The request
        // carries a real id, which getPolicyId turns back into the registered name before
        // setPolicy, since after a restore the key is still the old id.
        if(fullMethodName.equals(UPDATE_POLICY_METHOD))
        {
            List<com.teamcenter.schemas.soa._2006_03.base.PolicyType> incomingAdds = ((UpdateObjectPropertyPolicyInput)input).getAddProperties();
        	List<com.teamcenter.schemas.soa._2006_03.base.PolicyType> incomingRemoves = ((UpdateObjectPropertyPolicyInput)input).getRemoveProperties();
        	final String policyUId = ((UpdateObjectPropertyPolicyInput)input).getPolicyID();
        	DynamicPolicy policy = getDynamicPolicy(policyUId);

        	for(com.teamcenter.schemas.soa._2006_03.base.PolicyType type : incomingRemoves)
        	{
        		policy.removeProperties(PolicyMarshaller.toLocal(type), false);
        	}
    	    for(com.teamcenter.schemas.soa._2006_03.base.PolicyType type : incomingAdds)
    	    {
    	    	policy.addProperties(PolicyMarshaller.toLocal(type), false);
    	    }
    	    try
    	    {
    	    	setPolicy(getPolicyId(policyUId));
    	    }
            catch (ServiceException e) { }
        }
    }

	/**
	 * Unregistered ids pass through unchanged, so a server id given directly resolves to itself.
	 */
	public String getRealId(String pseudoId)
	{
		return (mValidPolicies.containsKey(pseudoId)) ? mValidPolicies.get(pseudoId) : pseudoId;
	}

	/**
	 * Resends the full content of every dynamic policy and replaces its server id while keeping
	 * the client-facing key; fixed and built-in names have no local copy and are skipped. Returns
	 * at once when no dynamic policy exists.
	 */
	public void restoreServerPolicies()
	{
		if(mOjbectPropertyPolicies.size() == 0)
		{
			return;
		}

        // Before and after state is captured only when info logging is enabled.
        StringBuilder policyState = new StringBuilder();
		if(connectionLogger.isInfoEnabled())
		{
			policyState.append("Current:  " + mCurrentPolicy + "\n");
	        policyState.append("Previous: " + mPreviousPolicy + "\n");
	        policyState.append("Valid Policies Before:\n");
	        for(String polId : mValidPolicies.keySet())
	        {
	            policyState.append(polId + ": " + mValidPolicies.get(polId) + "\n");
	        }
		}

		// Remap the policies
		SessionService sessionSvc = SessionService.getService(mConnection);
		// Iterates a copy of the keys because the loop puts into mValidPolicies.
		String[] policies = mValidPolicies.keySet().toArray(new String[mOjbectPropertyPolicies.size()]);
		for(String policyName : policies)
		{
			DynamicPolicy dPolicy = getDynamicPolicy(policyName);
			if(dPolicy != null)
			{
				// Drop any pending changes because the entire policy is being sent to the server.
			    dPolicy.mPendingAdds.clear();
			    dPolicy.mPendingRemoves.clear();

				// Marked per call so cacheStateInformation does not register the new id as another
				// policy.
				managedRequests.add(Thread.currentThread());
			    String newPolicyId;
			    try
			    {
			        newPolicyId = sessionSvc.setObjectPropertyPolicy(dPolicy.mThePolicy);
			    }
			    finally
			    {
			        managedRequests.remove(Thread.currentThread());
			    }
			    // put returns the id the name mapped to before. Remove runs before put so that an
			    // unchanged id keeps its entry; e.g. Mine to id1 becomes Mine to id2, and the
			    // local copy moves from key id1 to id2.
			    String oldPolicyId = mValidPolicies.put(policyName, newPolicyId);
			    mOjbectPropertyPolicies.remove(oldPolicyId);
			    mOjbectPropertyPolicies.put(newPolicyId, dPolicy);
			}
		}

		if(connectionLogger.isInfoEnabled())
		{
	        policyState.append("Valid Policies After:\n");
	        for(String polId : mValidPolicies.keySet())
	        {
	            policyState.append(polId + ": "+ mValidPolicies.get(polId) + "\n");
	        }
	        policyState.append("\n");
			connectionLogger.info(LogCorrelation.getId() + ": Policies After Server Reassignment:\n" + policyState.toString());

		}
	}

    /**
     * Reverse lookup: the first name in HashMap order whose id matches; with no match the id
     * itself is returned, as for a policy registered under its own id.
     */
    private String getPolicyId(String realId)
    {
    	for(Map.Entry<String, String> map : mValidPolicies.entrySet())
    	{
    		if(map.getValue().equals(realId))
    		{
    			return map.getKey();
    		}
    	}
    	return realId;
    }

    /**
     * Accepts a name or a server id: a registered key is translated first, otherwise the argument
     * is used directly as an id.
     */
    private DynamicPolicy getDynamicPolicy(String policyId)
    {
        return (mValidPolicies.containsKey(policyId)) ?
                mOjbectPropertyPolicies.get(mValidPolicies.get(policyId)) :
                    mOjbectPropertyPolicies.get(policyId);
    }

	/**
	 * Local copy of an editable server-side policy: changes are applied to mThePolicy at once and,
	 * when pending, also recorded per type name for the next sendPendingUpdate.
	 */
	private static class DynamicPolicy implements Serializable
	{
		private static final long serialVersionUID = 1L;
        final private String  mPolicyName;
	    final private ObjectPropertyPolicy mThePolicy;
	    final private boolean mUseRefCounting;

	    /**
	     * One entry per type name; later changes for a type replace or merge into its entry.
	     */
	    final private Map<String, PolicyType> mPendingAdds = new HashMap<String, PolicyType>();
	    final private Map<String, PolicyType> mPendingRemoves = new HashMap<String, PolicyType>();

	    /**
	     * Keys are typeName/propName; counts are incremented only when reference counting is on.
	     */
	    final private Map<String, Integer> mPropRefCounts = new HashMap<String, Integer>();

	    /**
	     * Every property in the initial content starts at count 1, so one remove purges it unless
	     * later adds raised the count.
	     */
	    private DynamicPolicy(String name, ObjectPropertyPolicy policy, boolean useRefCounting)
	    {
	        mPolicyName = name;
	        mThePolicy  = policy;
	        mUseRefCounting = useRefCounting;

	        // Set up the initial ref count of 1
	        for(String typeName : mThePolicy.getTypeNames())
	        {
	            for(String propName : mThePolicy.getType(typeName).getPropertyNames())
	            {
	                mPropRefCounts.put(typeName + "/" + propName, new Integer(1));
	            }
	        }
	    }

        /**
         * An empty property list means every property of that type; unknown types and properties
         * are ignored. Each property is decremented, a missing count counting as 1, and only those
         * reaching 0 are removed. With ref counting, a property at 1 added twice is at 3: one
         * remove leaves 2 and keeps it, two more purge it. Without ref counting counts stay at
         * most 1, so one remove purges.
         */
        private void removeProperties(PolicyType incomingType, boolean bPending)
        {
            PolicyType policyType = mThePolicy.getType(incomingType.getName());
            if(policyType == null)
            {
                return;
            }
            List<String> properties = incomingType.getPropertyNames();
            if(properties.size() == 0)
            {
                properties = policyType.getPropertyNames();
            }
            List<String> purgeProperties = new ArrayList<String>();

            for(String propName : properties)
            {
                PolicyProperty policyProp = policyType.getProperty(propName);
                if(policyProp == null)
                {
                    continue;
                }

                String propKey = incomingType.getName() + "/" + propName;
                Integer refCount = mPropRefCounts.get(propKey);
                if(refCount == null)
                {
                    refCount = new Integer(1);
                }
                refCount = refCount - 1;
                if(refCount == 0)
                {
                    purgeProperties.add(propName);
                    mPropRefCounts.remove(propKey);
                }
                else
                {
                    mPropRefCounts.put(propKey, refCount);
                }
            }

            // Only purge the properties that have a ref count of 0
            if(purgeProperties.size() > 0)
            {
                PolicyType purgePolicyType = new PolicyType(incomingType.getName(),
                        purgeProperties.toArray(new String[purgeProperties.size()]));
                mThePolicy.removeProperties(purgePolicyType);

                // Folds earlier pending removes for this type into the new entry so they are not
                // lost when the map entry is replaced.
                if(bPending)
                {
                    // check for one that may have already been pending.
                    PolicyType pendingType = mPendingRemoves.get(incomingType.getName());
                    if(pendingType != null)
                    {
                        List<String> originalProps = pendingType.getPropertyNames();
                        for(String prop : originalProps)
                        {
                            purgePolicyType.addProperties(prop);
                        }
                    }
                    mPendingRemoves.put(incomingType.getName(), purgePolicyType);
                }
                if(logger.isDebugEnabled())
                {
                    logger.debug("Update policy " + mPolicyName + ": " + purgePolicyType.toString());
                }
            }
        }

        /**
         * With ref counting each property is counted, a new one starting at 1. The change check
         * must run before addType alters the local type; only a real change is queued, and the
         * queued entry is the type as stored after addType, not just the incoming one.
         */
        private void addProperties(PolicyType incomingType, boolean pending)
        {
            if(mUseRefCounting)
            {
                for(String propName : incomingType.getPropertyNames())
                {
                    String propKey = incomingType.getName() + "/" + propName;
                    Integer refCount = mPropRefCounts.get(propKey);
                    if(refCount == null)
                    {
                        refCount = new Integer(0);
                    }
                    refCount = refCount + 1;
                    mPropRefCounts.put(propKey, refCount);
                }
            }

            PolicyType currType = mThePolicy.getType(incomingType.getName());

            boolean diff = typeHasChanges(currType, incomingType);
            mThePolicy.addType(incomingType);
            if(diff)    // Do not list a modified type if the modification did not result in a change
            {
                if(pending)
                {
                    mPendingAdds.put(incomingType.getName(), mThePolicy.getType(incomingType.getName()));
                }
                if(logger.isDebugEnabled())
                {
                    logger.debug("Update policy " + mPolicyName + ": " + incomingType.toString());
                }
            }
        }

        /**
         * True when the type is new, or when any incoming property is missing locally or differs
         * in modifier names or boolean values; properties only in the local type are ignored.
         * Names are sorted before pairing, so order does not matter: local {b,a} and incoming
         * {a,b} with equal values give false.
         */
        private boolean typeHasChanges(PolicyType currType, PolicyType newType)
        {
            if(currType == null)
            {
                return true;
            }
            for(String propName : newType.getPropertyNames())
            {
                PolicyProperty p1 = newType.getProperty(propName);
                PolicyProperty p2 = currType.getProperty(propName);

                // Check for new or missing props
                if(p1 == null)
                {
                    return true;
                }
                if(p2 == null)
                {
                    return true;
                }
                List<String> l1 = p1.getModifierNames();
                List<String> l2 = p2.getModifierNames();

                if(l1.size() != l2.size())
                {
                    return true;
                }
                String[] names1 = l1.toArray(new String[l1.size()]);
                String[] names2 = l2.toArray(new String[l2.size()]);
                Arrays.sort(names1);
                Arrays.sort(names2);
                for(int i = 0; i < names1.length; i++)
                {
                    if(!names1[i].equals(names2[i]))
                    {
                        return true;
                    }
                    if(p1.getBooleanModifier(names1[i]) != p2.getBooleanModifier(names1[i]))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
	}
}

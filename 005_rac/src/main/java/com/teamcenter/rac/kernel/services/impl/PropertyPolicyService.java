/*
 * Manages which object property policy the session's SOA connection uses. The Login Post event
 * stores the session and applies the default policy; every other method reads that stored session,
 * so calling one before the event throws a NullPointerException. Policies are registered with
 * createPropertyPolicy, turned on for the calling thread with setPropertyPolicy, and dropped with
 * restorePropertyPolicy.
 */
package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.soa.common.ObjectPropertyPolicy;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public final class PropertyPolicyService implements IPropertyPolicyService,EventHandler {

    private static final Logger logger = Logger.getLogger(PropertyPolicyService.class);
    
    private static final String defaultPropertyPolicyName = "RACBase";

    private TCSession m_session;
    private String m_emptyPolicy;

	@Override
	public void handleEvent(Event event)
	{
		// Only the Login Post topic is expected; any other topic fails the assertion.
		Assert.isTrue(event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post"));

		m_session = (TCSession) event.getProperty(TCSession.class.getName());

        // Set the default property policy.
		try
		{
		    m_session.getSoaConnection().setObjectPropertyPolicy(defaultPropertyPolicyName);
		}
        catch (ServiceException e)
        {
            // A failure here is only logged, and the stored session is kept.
            logger.error(e.getLocalizedMessage(), e);
        }
	}

    @Override
    public synchronized void disablePropertyPolicy()
    {
        // The empty policy is registered once and its name reused; synchronized stops two threads
        // from both registering it.
        if (m_emptyPolicy == null)
        {
            ObjectPropertyPolicy empty = new ObjectPropertyPolicy();
            m_emptyPolicy = createPropertyPolicy(empty);
        }

        setPropertyPolicy(this.m_emptyPolicy);
    }

	@Override
	public String createPropertyPolicy(ObjectPropertyPolicy policy) {

		SessionService service = SessionService.getService(m_session.getSoaConnection());

		// The returned name identifies the registered policy and is the value setPropertyPolicy
		// takes.
		String policyName = service.setObjectPropertyPolicy(policy);

		// Restore default policy
        try
        {
            // Applies the default policy name to the connection again after the registration call.
            m_session.getSoaConnection().setObjectPropertyPolicy(defaultPropertyPolicyName);
        }
        catch (ServiceException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

		return policyName;
	}

	@Override
	public void setPropertyPolicy(String policy) {

	    try
        {
	        // Affects only the calling thread; restorePropertyPolicy clears it for that thread.
	        m_session.getSoaConnection().setObjectPropertyPolicyPerThread(policy);
	    }
	    catch (ServiceException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
	}

	@Override
	public void restorePropertyPolicy() {

		m_session.getSoaConnection().clearObjectPropertyPolicyPerThread();
	}
}

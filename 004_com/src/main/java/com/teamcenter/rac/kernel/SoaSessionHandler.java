package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.SessionHandler;
import com.teamcenter.soa.client.model.ModelObject;

/**
 * Forwards session object changes to TCSession and only logs errors from TCCS/TcMEM.
 */
public class SoaSessionHandler extends SessionHandler
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(SoaSessionHandler.class);

	private TCSession tcsession;

	public SoaSessionHandler(TCSession session) 
	{
		tcsession = session;
	}

    /**
     * The registry object representing a TC session has 
     * undergone a local update
     * @param sessionObj object that represent a TC registry object
     *
     * @see com.teamcenter.soa.client.SessionHandler#localSessionChange(com.teamcenter.soa.client.model.ModelObject)
     */
	@Override
	public void localSessionChange(ModelObject sessionObj) 
	{
		m_tcLogger.debug("RAC SOA localSessionChange called: "); //$NON-NLS-1$
        // Local session changes are ignored while logging in; shared changes are always processed.
        if (!tcsession.isLoggingIn())
        {
             tcsession.processSessionChange(sessionObj);
        }        
	}
    
    /**
     * A shared object has received an update or change notification.
     * @param sessionObj object that represent a TC registry object
     *
     * @see com.teamcenter.soa.client.SessionHandler#sharedSessionChange(com.teamcenter.soa.client.model.ModelObject)
     */
	@Override
	public void sharedSessionChange(ModelObject sessionObj) 
	{
	    m_tcLogger.info("RAC SOA sharedSessionChange called"); //$NON-NLS-1$
        tcsession.processSessionChange(sessionObj);        
	}


	/**
	 * Handles the InternalServerException from TCCS/TcMEM by logging a warning
	 * with the error message.
	 */
	@Override
	public void handleException(InternalServerException e)
	{
		// The exception is only logged and is not rethrown.
		m_tcLogger.warn("TCCS/TcMEM problem: " + e.getError().message); //$NON-NLS-1$
	}
}

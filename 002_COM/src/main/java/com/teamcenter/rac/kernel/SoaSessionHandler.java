package com.teamcenter.rac.kernel;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.SessionHandler;
import com.teamcenter.soa.client.model.ModelObject;

import org.apache.log4j.Logger;

/**
 * A session handler that can be used to handle changes to the Teamcenter SOA SessionService component.
 *
 * 
 */

public class SoaSessionHandler extends SessionHandler
{
	private TCSession tcsession;
	private final static Logger logger = Logger.getLogger(SoaSessionHandler.class);

	/**
	 * Constructor
	 *
	 * @param clientSession Associated Session
	 */
	public SoaSessionHandler(TCSession clientSession)
    {
		tcsession = clientSession;
	}

	/**
	 * Messages about the SessionService local Session object
	 *
	 * @param session the session object that was modified
	 */
	@Override
	public void localSessionChange(ModelObject session)
    {
		logger.debug("RAC SOA localSessionChange called: ");
        // Local changes are ignored during login; shared changes below are always processed.
        if( !tcsession.isLoggingIn() )//skip while the session is still logging in
        {
            tcsession.processSessionChange( session );
        }
    }

	/**
	 * Messages about the SessionService shared Session object
	 *
	 * @param session the session object that was modified
	 */
	@Override
	public void sharedSessionChange(ModelObject session)
    {
		logger.info("RAC SOA sharedSessionChange called");
        tcsession.processSessionChange( session );
    }

	/**
	 * Log information that the server is experiencing issues.
	 *
	 * @param exception the internal server exception
	 */
	@Override
	public void handleException(InternalServerException exception)
    {
		// Server problems are only logged here and are not rethrown.
		logger.warn("TCCS/TcMEM problem: " + exception.getError().message);
	}
}

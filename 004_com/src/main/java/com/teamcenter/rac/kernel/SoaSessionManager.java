package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.CredentialManager;

public class SoaSessionManager extends com.teamcenter.soa.internal.client.SessionManager
{

    /**
     * Constructor
     * @param credentialManager credential manager utility for authorization session
     * @param connection connection object to connect to an adapter
     *
     * @see com.teamcenter.soa.internal.client.SessionManager#SessionManager(com.teamcenter.soa.client.CredentialManager, com.teamcenter.soa.client.Connection)
     */
    public SoaSessionManager(CredentialManager credentialManager, Connection connection)
    {
        super(credentialManager, connection);
    }

    /**
     * Does nothing; gateway state information is not cached.
     */
    public void cacheGatewayStateInformation(String sDateResponse, String requestSend, String receiveResponse)
    {
    }

    /**
     * @param usrId user identification string for authorization session
     * @param password password of the account for authorization 
     * @param group group for the session
     * @param role role for the session
     * @param locale locale stored in the session state
     * @param discriminator discriminator passed to the credential manager
     */
    public void cacheGatewayLoginInformation(String usrId, String password, String group, final String role, final String locale, final String discriminator)
    {
        // Stores the credentials under the discriminator, keeps the locale as session state, and
        // records the user ID in the inherited usrId field.
        getCredentialManager().setUserPassword(usrId, password, discriminator);
        getCredentialManager().setGroupRole(group, role);
        setState("locale", locale);
        this.usrId = usrId;
    }
}

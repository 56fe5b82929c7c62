/*
 * Builds an SOA client connection whose model manager and session manager are tied to a Teamcenter
 * session. The transport sender is chosen from the soaSender string, and the session manager is
 * handed out already cast to its concrete type.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.CredentialManager;
import com.teamcenter.soa.internal.client.HttpRestSender;
import com.teamcenter.soa.internal.client.IiopRestSender;

import org.apache.commons.httpclient.HttpState;

public class SoaConnection extends Connection
{

    SoaConnection(TCSession session, String url, HttpState httpState, CredentialManager credMgr, String applicationID,
            String soaSender, boolean useParallel)
    {
        // The superclass constructor must run first; the managers and sender below overwrite the
        // fields it inherits.
        super(url, httpState, credMgr, applicationID, soaSender, useParallel);
        modelManager = new SoaModelManager(this, session);

        // Created before the sender because both sender types take this session manager.
        sessionManager = new SoaSessionManager(getCredentialManager(), this);
        // Only "HTTP" and "IIOP" replace the sender; any other value leaves whatever the
        // superclass constructor set.
        if (soaSender.equals("HTTP"))
        {
            sender = new HttpRestSender(this, sessionManager);
        }
        if (soaSender.equals("IIOP"))
        {
            sender = new IiopRestSender(this, sessionManager);
        }
    }

    SoaSessionManager getSessionManager()
    {
        // The cast holds because the constructor stores a SoaSessionManager in this field.
        return (SoaSessionManager) sessionManager;
    }
}

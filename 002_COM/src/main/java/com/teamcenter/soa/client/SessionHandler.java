package com.teamcenter.soa.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.model.ModelObject;

/**
 * Hears of changes of the user's session object: those this client made (local) and those another
 * client of the shared session made (shared).
 */
public abstract class SessionHandler
{
    public abstract void localSessionChange(ModelObject userSessionObject);

    public abstract void sharedSessionChange(ModelObject userSessionObject);

    /**
     * Called when reading the changed session failed.
     */
    public void handleException(InternalServerException e)
    {
    }
}

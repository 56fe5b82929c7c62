/*
 * Holds the portal it was built with and the session manager fetched once from the plugin's
 * session service at construction.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;

public class AIFKernel
{
    private final AIFSessionManager sessionManager;
    private final AIFPortal portal;

    public AIFKernel(AIFPortal portal)
    {
        this.portal = portal;
        // The cast assumes the session service is an AIFSessionManager; any other implementation
        // throws ClassCastException.
        sessionManager = (AIFSessionManager)AifrcpPlugin.getSessionService();
    }

    public AIFSessionManager getSessionManager()
    {
        return sessionManager;
    }

    public AIFPortal getPortal()
    {
        return portal;
    }
}

/*
 * Narrows the session of an AIF temporary proxy link to a TCSession.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentTempProxyLink;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class TCComponentTempProxyLink extends AIFComponentTempProxyLink
{
    public TCComponentTempProxyLink(AbstractAIFSession abstractaifsession, String aAppId, String aObjId)
    {
        super(abstractaifsession, aAppId, aObjId);
    }

    public TCSession getSession()
    {
        // Any other session type, including null, yields null rather than a ClassCastException.
        if(super.getSession() instanceof TCSession)
        {
            return (TCSession)super.getSession();
        } else
        {
            return null;
        }
    }
}

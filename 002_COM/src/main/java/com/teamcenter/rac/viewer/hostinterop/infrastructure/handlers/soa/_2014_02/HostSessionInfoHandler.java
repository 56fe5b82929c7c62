/*
 * Tells the host whether a default Teamcenter session exists and, if one does, its user name,
 * found through the OSGi session service. With no session, the response is returned with whatever
 * IsSessionActive and UserName values the message constructor leaves.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.soa._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.HostSessionInfoResponseMessage;
import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.HostSessionInfoSvc;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

public class HostSessionInfoHandler implements HostSessionInfoSvc.IHostSessionInfoHandler
{
    @Override
    public HostSessionInfoResponseMessage obtainSessionInfo()
    {
        HostSessionInfoResponseMessage bRes = new HostSessionInfoResponseMessage();
        ISessionService sessionSvc = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
        AbstractAIFSession session = sessionSvc.getDefaultSession();
        if (session != null)
        {
            bRes.IsSessionActive = true;
            bRes.UserName = session.getUserName();
        }
        return bRes;
    }
}

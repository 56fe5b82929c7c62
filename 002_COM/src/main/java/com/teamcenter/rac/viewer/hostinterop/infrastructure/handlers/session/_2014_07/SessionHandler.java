/*
 * Refreshes from the server each Teamcenter component named by the given object refs, using the
 * component manager of the active perspective session. If that session is not a TCSession, or it
 * has no component manager, the handler logs an error and returns without refreshing anything.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.session._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.StringArrayProperty;
import com.siemens.splm.browserinterop.infrastructure.services.session._2014_07.ISessionHandler;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.List;

import org.apache.log4j.Logger;

public class SessionHandler implements ISessionHandler
{
    @Override
    public void handleSessionRequest(List<InteropObjectRef> listObjRefs, List<StringArrayProperty> listRequests)
    {
        TCSession tcSession = null;
        AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();

        // The instanceof test also fails for a null session, so a missing session takes this
        // branch too.
        if ( !(session instanceof TCSession) )
        {
            Logger.getLogger(SessionHandler.class).error(SessionHandler.class.getCanonicalName() + "failed to get the TCSession object");
            return;
        }

        tcSession = (TCSession) session;
        TCComponentManager cm = tcSession.getComponentManager();

        if (cm == null)
        {
            Logger.getLogger(SessionHandler.class).error(SessionHandler.class.getCanonicalName() + "failed to get the component manager");
            return;
        }

        // listObjRefs must not be null. A TCException for one reference is logged and the loop
        // continues with the rest. Ids that resolve to null are skipped without logging.
        for (InteropObjectRef objRef : listObjRefs)
        {
            try {
                final TCComponent comp = cm.getTCComponent(objRef.ObjId);
                if (comp != null)
                {
                    comp.refresh();
                }
            } catch (TCException e) {
                Logger.getLogger(SessionHandler.class).error(e.getLocalizedMessage(), e);
            }
        }
    }
}

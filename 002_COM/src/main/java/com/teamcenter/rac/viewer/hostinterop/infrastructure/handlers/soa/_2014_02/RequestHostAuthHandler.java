/*
 * Answers the host's query on whether Teamcenter has an authenticated user. When a default session
 * exists, it queues an operation that asks the server for session info over that session's SOA
 * connection. The reply is true only when the response names a user. An exception from the query
 * is passed to the callback with false rather than rethrown.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.soa._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.RequestHostAuthSvc;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2007_01.Session;

public class RequestHostAuthHandler implements RequestHostAuthSvc.IHandleRequestHostAuthSvc
{
    @Override
    public void handleRequestHostAuth(Object state, RequestHostAuthSvc.IReplyCallback callBack) throws Exception
    {
        final Object cb_state = state;
        final RequestHostAuthSvc.IReplyCallback final_callback = callBack;
        // A default session that is not a TCSession makes this cast throw before any reply is
        // sent.
        final TCSession session = (TCSession)AIFUtility.getDefaultSession();
        // With no default session nothing is queued and the callback reports no active session.
        if (session != null)
        {
            session.queueOperation(new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                    boolean hasActiveSession = false;
                    Exception ex = null;
                    try
                    {
                        // The server query runs inside the queued operation, so
                        // handleRequestHostAuth returns before the reply is sent.
                        Session.GetTCSessionInfoResponse sessionInfoRes = SessionService.getService(session.getSoaConnection()).getTCSessionInfo();

                        if (sessionInfoRes != null)
                        {
                           if (sessionInfoRes.user != null)
                           {
                              hasActiveSession = true;
                           }
                        }
                    } catch (Exception evex)
                    {
                        ex = evex;
                    }
                    // Sent outside the try, so the host gets a reply whether the query succeeded
                    // or failed.
                    final_callback.replyCallback(cb_state, hasActiveSession, ex);
                }
            });
        }
        else
        {
            final_callback.replyCallback(cb_state, false, null);
        }
    }
}

/*
 * Runs SOA service requests sent from the browser host as JSON by passing them through the
 * Teamcenter session's "JsonTunnel" alternate sender. HandleAsyncSoaJsonCall checks for a default
 * session, queues an operation on it and returns without waiting for the call. The queued
 * operation invokes the sender, then hands the callback the caller's state, the result text, any
 * exception and the encoding version. When HostListServiceCalls is set, each call's duration is
 * also logged with its service, request and verb.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.soa._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.soa._2014_02.AsyncSoaJsonMessageSvc;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;
import com.teamcenter.soa.internal.client.Sender;

import org.apache.log4j.Logger;

public class AsyncSoaJsonMessageHandler implements AsyncSoaJsonMessageSvc.IHandleAsyncSoaJsonServiceRequest
{
    /**
     * Read when each handler instance is constructed; Boolean.getBoolean is true only for the
     * value "true", ignoring case.
     */
    private final boolean m_debug_ListServiceCalls = Boolean.getBoolean("HostListServiceCalls");    // Enabled by the HostListServiceCalls system property

    @Override
    public void HandleAsyncSoaJsonCall(String clientService,
                                       String request,
                                       String verb,
                                       Object state,
                                       String messageEncodingVersion,
                                       AsyncSoaJsonMessageSvc.ICallback iCallback) throws Exception
    {
        // Final copies let the anonymous operation below capture the parameters.
        final AsyncSoaJsonMessageSvc.ICallback final_callback = iCallback;
        final Object final_state = state;
        final String final_clientService = clientService;
        final String final_request = request;
        final String final_verb = verb;
        final String final_messageEncodingVersion = messageEncodingVersion;

        // A default session of another type makes this cast throw before anything is queued.
        final TCSession session = (TCSession)AIFUtility.getDefaultSession();
        if (session == null)
        {
            // Thrown to the caller directly; the callback is not invoked in this case.
            throw new Exception("No active Teamcenter session");
        }
        session.queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                // These defaults reach the callback unchanged when no JsonTunnel sender exists: an
                // empty result and no exception.
                String      result = "";
                Exception   ex = null;

                try {
                    StopWatch myStopWatch = null;

                    if (m_debug_ListServiceCalls)
                    {
                        // Use StopWatch to get a measurement of how long the SOA calls take
                        myStopWatch = new StopWatch();
                        myStopWatch.start();
                    }

                    Sender alternateSender = session.getSoaConnection().getAlternateSender("JsonTunnel");
                    if (alternateSender != null)
                    {
                        Object objResult = null;

                        objResult = alternateSender.invoke(final_clientService, final_request, final_verb, "", "");

                        if (myStopWatch != null)
                        {
                            myStopWatch.stop();
                            Logger.getLogger(AsyncSoaJsonMessageHandler.class).info(
                                              myStopWatch.formatInterval(6, myStopWatch.getInterval(), "sec") +
                                              " - " + final_clientService +
                                              " : " + final_request +
                                              " : " + final_verb);
                        }

                        if (objResult != null)
                        {
                            // A null result from the sender leaves the result as an empty string.
                            result = objResult.toString();
                        }
                    }
                } catch (Exception evex) {
                    // The exception is logged and then passed to the callback rather than
                    // rethrown, so the host also gets a reply for failed calls.
                    Logger.getLogger(HostInterOpHelper.class).error(evex.getLocalizedMessage(), evex);
                    ex = evex;
                }
                // Called outside the try, so an exception thrown by the callback itself escapes
                // the operation.
                final_callback.invokeCallback(final_state, result, ex, final_messageEncodingVersion);
            }
        });
    }
}

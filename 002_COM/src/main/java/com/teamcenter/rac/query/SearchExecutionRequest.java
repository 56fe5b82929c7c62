package com.teamcenter.rac.query;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives the request ids of the searches sent to the server, one after the other, so that a
 * running search can be told apart (and cancelled) by its id: {@link #getNextReqId()} starts a
 * new request, {@link #getCurrentReqId()} is the id of the last one started.
 */
public final class SearchExecutionRequest
{
    private static final String PREFIX = "RACSearch_";

    private static final SearchExecutionRequest INSTANCE = new SearchExecutionRequest();

    private final AtomicLong m_counter = new AtomicLong();

    private volatile String m_currentReqId;

    private SearchExecutionRequest()
    {
    }

    public static SearchExecutionRequest getInstance()
    {
        return INSTANCE;
    }

    /**
     * Starts a new request: a new id, which becomes the current one.
     */
    public String getNextReqId()
    {
        String reqId = PREFIX + m_counter.incrementAndGet();
        m_currentReqId = reqId;
        return reqId;
    }

    /**
     * The id of the last request started; null before the first one.
     */
    public String getCurrentReqId()
    {
        return m_currentReqId;
    }
}

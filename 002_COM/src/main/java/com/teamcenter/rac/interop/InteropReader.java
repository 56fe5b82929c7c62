package com.teamcenter.rac.interop;

import java.io.IOException;

import com.teamcenter.rac.kernel.TCException;

/**
 * The reading side of an interoperability session: it takes the messages the external
 * application sends back (e.g. objects to open or refresh) and acts on them in the client. The
 * writer starts the application; the session hands incoming messages to its reader.
 */
public abstract class InteropReader
{
    private final InteropSession interopSession;

    protected InteropReader(InteropSession interopSession)
    {
        this.interopSession = interopSession;
    }

    public InteropSession getInteropSession()
    {
        return interopSession;
    }

    /** Reads and handles the next message of the external application. */
    public abstract void processMessage() throws TCException, IOException;
}

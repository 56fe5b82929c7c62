package com.teamcenter.fms.clientcache.proxy;

import com.teamcenter.fms.util.FMSException;

/**
 * A trivial host agent class thunking the FCC rendering file handler
 * callback.
 *
 */
public final class RenderingFileAgent implements IRenderingFileAgent
{
    private IRenderingFileHandler  handler    = null;
    private Object                 clientObj  = null;

    /**
     * Require two arguments at construction time.
     */
    @SuppressWarnings("unused")
    private RenderingFileAgent()
    {
       // The no-argument form always throws, so an agent cannot be built without a handler and
       // client object, even by reflection.
       throw new UnsupportedOperationException("Cannot construct a RenderingFileAgent without the required parameters.");
    }

    /**
     * Construct with a file handler implementation and client object.
     *
     * @param fileHandler Implementation of the IRenderingFileHandler interface.
     * @param client Opaque client data associated with the request.
     */
    public RenderingFileAgent(final IRenderingFileHandler fileHandler,
                              final Object client)
    {
        super();
        // Both values are kept as given, and clientObj is passed back to the handler on every
        // callback.
        handler = fileHandler;
        clientObj = client;
    }

    /*
     * @see com.teamcenter.fms.clientcache.proxy.IRenderingFileAgent#fccRenderCallback(int, java.lang.String)
     */
    @Override
    public int fccRenderCallback(final int requestId,
                                 final String renderedFilePath)
    {
        // Stays -1 if the handler throws. That includes a NullPointerException when the agent was
        // built with a null handler.
        int returnValue = -1;
        try
        {
            returnValue = handler.renderFileAvailable(requestId,
                                                      clientObj,
                                                      renderedFilePath);
        }
        catch (Throwable t)
        {
           // Dump all Throwables to the console.
           t.printStackTrace();

        }

        return returnValue;
    }

    /**
     * The status code and message are wrapped in an FMSException before reaching the handler. As
     * on the success path, any Throwable is printed and -1 is returned.
     */
    @Override
    public int fccRenderFailure(final int requestId,
                                final int stat,
                                final String message)
    {
        int returnValue = -1;
        try
        {
            returnValue = handler.renderFileFailure(requestId,
                                                    clientObj,
                                                    new FMSException(stat,
                                                                     message));

        }
        catch (Throwable t)
        {
           // Dump all Throwables to the console.
           t.printStackTrace();

        }

        return returnValue;
    }

}

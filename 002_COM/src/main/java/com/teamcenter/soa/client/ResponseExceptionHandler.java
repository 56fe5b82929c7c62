package com.teamcenter.soa.client;

/**
 * An exception handler that also hears of each request that succeeded, e.g. to close a notice of a
 * lost server again. setup() is called before it is put to work.
 */
public abstract class ResponseExceptionHandler implements ExceptionHandler
{
    public void setup()
    {
    }

    /**
     * Called after each request that the server answered without an error.
     */
    public abstract void performSuccessAction();
}

package com.teamcenter.rac.tcgsactions.common;

/**
 * Waiting between polls of the global services server.
 */
public final class Util
{
    private Util()
    {
    }

    /**
     * Waits the given milliseconds; an interrupt ends the wait early and stays set on the thread.
     */
    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(Math.max(0, millis));
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}

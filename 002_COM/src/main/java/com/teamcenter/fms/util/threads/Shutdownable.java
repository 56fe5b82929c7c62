package com.teamcenter.fms.util.threads;

/**
 * A Runnable task that can be stopped and then have its resources released.
 */
public interface Shutdownable
extends Runnable
{
    /**
     * Shuts down the task
     */
    public void shutdown();

    /**
     * Free up resources
     */
    public void free();
}

package com.teamcenter.rac.common;

import org.apache.log4j.Logger;

/**
 * A lock held by one loader at a time, used to run the loads of visualization sessions one after
 * the other. It has no owner: the thread that finishes a load (possibly another than the one that
 * started it) releases it. A waiting thread keeps waiting when it is interrupted, and keeps the
 * interrupt flag set for its caller.
 */
public class LoadSessionLock
{
    private static final Logger logger = Logger.getLogger(LoadSessionLock.class);

    private boolean held;

    public LoadSessionLock()
    {
        held = false;
    }

    /** Waits until the lock is free and takes it. */
    public synchronized void acquire()
    {
        boolean interrupted = false;
        while (held)
        {
            try
            {
                logger.debug("Waiting to acquire LoadSessionLock ...");
                wait();
            }
            catch (InterruptedException e)
            {
                interrupted = true;
            }
        }
        held = true;
        logger.debug("Acquired LoadSessionLock");
        if (interrupted)
            Thread.currentThread().interrupt();
    }

    /** Takes the lock if it is free; returns whether it was taken. */
    public synchronized boolean tryAcquire()
    {
        if (held)
            return false;
        held = true;
        return true;
    }

    /** Frees the lock and wakes one waiting loader; freeing a free lock changes nothing. */
    public synchronized void release()
    {
        held = false;
        logger.debug("Released LoadSessionLock");
        notify();
    }

    public synchronized boolean isHeld()
    {
        return held;
    }
}

package com.teamcenter.fms.fmscache;

import java.util.ArrayList;

/**
 * This class "pokes" caches periodically from a daemon thread by calling
 * pokeCache() on each registered cache. A cache whose poke fails is removed,
 * and the thread stops once no caches remain.
 */
public class FMSCachePoker implements Runnable
{
    private static final long SLEEP_INTERVAL = 1000L;
    /**
     * Shared by all threads and changed only inside synchronized static methods; run() iterates
     * over a copy.
     */
    private static ArrayList<FMSCache> caches = new ArrayList<FMSCache>();
    /**
     * At most one poker exists at a time; non-null means a thread was started and has not been
     * stopped.
     */
    private static FMSCachePoker poker = null;

    private Thread  me = null;
    private volatile boolean running = false;

    /**
     * Private constructor
     */
    private FMSCachePoker()
    {
    }

    /**
     * Add a new FMSCache to the list of caches that we're watching.
     * @param cache Cache to add
     */
    public static synchronized  void add(FMSCache cache)
    {
        caches.add(cache);
        startMe();
    }

    /**
     * Remove a given cache from the list of caches that we're watching.
     * @param cache Cache to remove
     */
    public static synchronized  void remove(FMSCache cache)
    {
        caches.remove(cache);
        // Stop the thread once no caches remain
        if(  poker != null && caches.isEmpty()  )
        {
            poker.stopThread();
            poker = null;
        }
    }

    /**
     * Get the current list of caches.
     * @return Caches currently being managed
     */
    private static synchronized ArrayList<FMSCache> getCaches()
    {
        return new ArrayList<FMSCache>(caches);
    }

    /**
     * Start the daemon thread.
     */
    private static void startMe()
    {
        // Called only from add() while it holds the class lock, so two concurrent adds cannot
        // start two threads.
        if(  poker == null  )
        {
            poker = new FMSCachePoker();
            poker.setRunning(true);
            Thread pokerThread = new Thread(poker);
            // Daemon, so the poker never keeps the JVM alive.
            pokerThread.setDaemon(true);
            pokerThread.start();
        }
    }

    @Override
    public void run()
    {
        // startMe sets running before the thread starts, so a stop made before this point holds.
        setThread(Thread.currentThread());
        while(  isRunning()  )
        {
            try
            {
                // The interrupt from stopThread ends the sleep; continue goes back to the loop
                // test, which then sees running false.
                Thread.sleep(SLEEP_INTERVAL);
            }
            catch(InterruptedException ex)
            {
                /*
                 * Ignore sleep interruptions.
                 */
                continue;
            }
            // Iterating a copy lets remove() change the list mid-pass without a
            // ConcurrentModificationException.
            ArrayList<FMSCache> localCaches = getCaches();
            for(FMSCache cache : localCaches)
            {
                if(  isRunning()  )
                {
                    int nRet = cache.pokeCache();
                    // A non-zero return means the poke failed; stop watching this cache
                    if(nRet != 0)
                    {
                        // Removing the last cache from here stops this same thread. Running goes
                        // false, the rest of the pass is skipped and the loop exits.
                        remove(cache);
                    }
                }
            }
        }
        // Cleared so that a later stopThread on this instance finds no thread to interrupt.
        setThread(null);
    }

    /**
     * Stop the daemon thread.
     * This function is called when there are no active caches;
     * then the thread sees that it won't be 'running' any more
     * and stops on its own.
     */
    private void stopThread()
    {
        setRunning(false);
        Thread me = getThread();
        if(  me != null  )
        {
            /*
             * Force sleep to stop
             */
            me.interrupt();
        }
    }

    /**
     * Return thread
     *
     * @return current thread
     */
    private synchronized Thread getThread()
    {
        return me;
    }

    /**
     * Set thread
     *
     * @param thread The current running thread
     */
    public synchronized void setThread(Thread thread)
    {
        me = thread;
    }

    /**
     * Should the daemon be running?
     *
     * @return {@literal true} if poker should be running
     */
    private boolean isRunning()
    {
        return running;
    }

    /**
     * Configure if cache daemon should be running. If set to {@literal false}, the daemon
     * stops after its current pass.
     *
     * @param ok {@literal true} keep cache daemon running
     */
    private void setRunning(boolean ok)
    {
        // running is volatile, so a change made from another thread is seen by the poker thread
        // without locking.
        running = ok;
    }
}
